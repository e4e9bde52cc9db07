/*
 * Lets any existing View serve as a SmartRefreshLayout header by passing it to the SimpleComponent
 * base; nothing is added.
 */
package com.vellalio.sdk.weiget.scwang.refresh.layout.wrapper;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

public class RefreshHeaderWrapper extends com.scwang.smart.refresh.layout.simple.SimpleComponent implements RefreshHeader
{

    public RefreshHeaderWrapper(View wrapperView) {
        super(wrapperView);
    }


}
