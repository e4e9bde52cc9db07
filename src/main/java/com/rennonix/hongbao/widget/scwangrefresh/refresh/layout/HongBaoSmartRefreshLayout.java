package com.rennonix.hongbao.widget.scwangrefresh.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The red-envelope lists' pull-to-refresh and load-more: SmartRefreshLayout.
 */
public class HongBaoSmartRefreshLayout extends SmartRefreshLayout {

    /**
     * Layout inflation calls this AttributeSet constructor; the class has no code-only
     * constructor.
     */
    public HongBaoSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
