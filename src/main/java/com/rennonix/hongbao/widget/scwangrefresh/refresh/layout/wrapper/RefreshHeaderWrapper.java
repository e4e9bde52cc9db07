/*
 * Adapts any View into a SmartRefreshLayout header, with SimpleComponent supplying the
 * RefreshHeader behaviour around it.
 */
package com.rennonix.hongbao.widget.scwangrefresh.refresh.layout.wrapper;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 刷新头部包裹类
 */
public class RefreshHeaderWrapper extends SimpleComponent implements RefreshHeader {
    public RefreshHeaderWrapper(View wrapper) {
        super(wrapper);
    }
}
