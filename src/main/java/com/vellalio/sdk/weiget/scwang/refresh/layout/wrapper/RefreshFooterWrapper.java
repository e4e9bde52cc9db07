package com.vellalio.sdk.weiget.scwang.refresh.layout.wrapper;

import android.view.View;

import com.vellalio.sdk.weiget.scwang.refresh.layout.api.RefreshFooter;

/**
 * Adapts any plain View into a RefreshFooter; all behaviour comes from SimpleComponent.
 */
public class RefreshFooterWrapper extends com.vellalio.sdk.weiget.scwang.refresh.layout.simple.SimpleComponent implements RefreshFooter
{
    public RefreshFooterWrapper(View wrappedView) {
        super(wrappedView);
    }

}
