/*
 * Adapts payments to the ICHPay interface: it reports any method as supported and forwards each
 * pay request unchanged to the HNMGXWSDK singleton.
 */
package com.cysalio.fuses.sdk;

import android.app.Activity;

import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.inter.ICHPay;

public class HNMGXWPay implements ICHPay {

    public HNMGXWPay(Activity context) {
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void pay(CHPayParamsBean chPayParamsBean) {
        HNMGXWSDK.getInstance().pay(chPayParamsBean);
    }
}
