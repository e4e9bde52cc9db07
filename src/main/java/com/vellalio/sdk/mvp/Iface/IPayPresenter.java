package com.vellalio.sdk.mvp.Iface;

import android.content.Intent;
import android.os.Bundle;

/**
 * Presenter of the pay screen; the activity forwards its life cycle.
 */
public interface IPayPresenter {
    /**
     * Called from the activity's onCreate; the activity itself is passed as the view.
     */
    void onPCreate(IIPayBaseView activity, Bundle savedInstanceState);

    void onPDestroy();

    void onPActivityResult(int requestCode, int resultCode, Intent data);
}
