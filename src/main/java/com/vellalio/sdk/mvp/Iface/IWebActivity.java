package com.vellalio.sdk.mvp.Iface;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Presenter of the web page activity; the activity forwards its life cycle and keys.
 */
public interface IWebActivity {
    void onPCreate(Activity activity, Bundle savedInstanceState);

    void onPResume();

    void onPRestart();

    void onPDestroy();

    void onPBackPressed();

    /**
     * Returns whether the key was handled, which is what Activity.onKeyDown expects back.
     */
    boolean onPKeyDown(int keyCode, KeyEvent event);
}
