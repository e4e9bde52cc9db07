package com.vellalio.sdk.mvp.Iface;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Presenter of the user-name register screen.
 */
public interface IRegisterFragmentPresenter {
    /**
     * Takes the fragment and its inflated root view to bind the register screen.
     */
    void onCreateView(Fragment fragment, View view, Bundle savedInstanceState);

    void onDestroy();
}
