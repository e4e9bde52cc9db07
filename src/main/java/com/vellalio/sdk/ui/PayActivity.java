package com.vellalio.sdk.ui;

import android.content.Intent;
import android.os.Bundle;

import com.vellalio.sdk.PresenterManager;
import com.vellalio.sdk.mvp.Iface.IPayPresenter;
import com.vellalio.sdk.util.MResource;

/**
 * The pay screen that SHENYOUSDK.pay opens (by name, with the charge_* extras); PayPresenter
 * fills it and pays.
 */
public class PayActivity extends BaseIPayNowActivity {

    private IPayPresenter mPayPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is looked up by its registered name; the cast fails at once if that name
        // holds another presenter type.
        mPayPresenter = (IPayPresenter) PresenterManager.getInstance(this).getPresenter("PayPresenter");
        mPayPresenter.onPCreate(this, savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(MResource.getIdByName(this, "layout", "vellalio_layout_activity_pay"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base activity handles the result first, then the presenter gets it.
        mPayPresenter.onPActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told before the activity's own teardown runs.
        mPayPresenter.onPDestroy();
        super.onDestroy();
    }
}
