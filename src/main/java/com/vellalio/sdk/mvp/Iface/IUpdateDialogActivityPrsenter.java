package com.vellalio.sdk.mvp.Iface;

import android.app.Activity;
import android.os.Bundle;

/**
 * Presenter of the download list activity.
 */
public interface IUpdateDialogActivityPrsenter {
    /**
     * Called from the activity's onCreate with the activity and its saved state.
     */
    void onPCreate(Activity activity, Bundle savedInstanceState);

    void onPDestroy();
}
