package com.vellalio.sdk.mvp.Iface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Presenter of the forgotten-password screen.
 */
public interface IForgetPasswordFragmentPresenter {
    void onCreateView(Fragment fragment, View view, Bundle savedInstanceState);

    /**
     * Receives the fragment's activity results unchanged: request code, result code and intent
     * data.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
