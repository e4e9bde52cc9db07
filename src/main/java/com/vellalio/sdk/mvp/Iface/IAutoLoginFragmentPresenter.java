package com.vellalio.sdk.mvp.Iface;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Presenter of the auto-login screen (the fragment hands it its view).
 */
public interface IAutoLoginFragmentPresenter {
    /**
     * Takes the fragment and its inflated root view to bind the auto-login screen.
     */
    void onCreateView(Fragment fragment, View view, Bundle savedInstanceState);

    void onDestroy();
}
