package com.rennonix.hongbao.widget.scwangrefresh.refresh.footer;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;

/**
 * The red-envelope lists' load-more footer: arrow and state text.
 */
public class HongBaoClassicsFooter extends ClassicsFooter {

    /**
     * This class has only the code constructor, so it cannot be inflated from layout XML.
     */
    public HongBaoClassicsFooter(Context context) {
        super(context);
    }
}
