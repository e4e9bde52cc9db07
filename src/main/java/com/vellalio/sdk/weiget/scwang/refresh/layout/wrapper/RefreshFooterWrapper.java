/*
 * Lets any existing View serve as a SmartRefreshLayout footer by passing it to the SimpleComponent
 * base; nothing is added.
 */
package com.vellalio.sdk.weiget.scwang.refresh.layout.wrapper;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

public class RefreshFooterWrapper extends com.scwang.smart.refresh.layout.simple.SimpleComponent implements RefreshFooter
{
    public RefreshFooterWrapper(View wrappedView) {
        super(wrappedView);
    }

}
