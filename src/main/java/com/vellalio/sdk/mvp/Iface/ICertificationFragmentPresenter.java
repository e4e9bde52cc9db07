package com.vellalio.sdk.mvp.Iface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Presenter of the real-name screen.
 */
public interface ICertificationFragmentPresenter {
    /**
     * CertificationFragment calls this right after inflating, before it sets its own key listener.
     */
    void onCreateView(Fragment fragment, View view, Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
