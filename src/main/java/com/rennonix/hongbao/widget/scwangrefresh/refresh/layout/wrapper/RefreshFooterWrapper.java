/*
 * Adapts any View into a SmartRefreshLayout footer, with SimpleComponent supplying the
 * RefreshFooter behaviour around it.
 */
package com.rennonix.hongbao.widget.scwangrefresh.refresh.layout.wrapper;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 刷新底部包裹类
 */
public class RefreshFooterWrapper extends SimpleComponent implements RefreshFooter {
    public RefreshFooterWrapper(View wrapper) {
        super(wrapper);
    }
}
