package com.rennonix.hongbao.widget.scwangrefresh.refresh.header;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The red-envelope lists' pull-to-refresh header: arrow, state text and time of the last refresh.
 */
public class HongBaoClassicsHeader extends ClassicsHeader {

    /**
     * This class has only the code constructor; without an AttributeSet constructor, XML layouts
     * cannot inflate this header.
     */
    public HongBaoClassicsHeader(Context context) {
        super(context);
    }
}
