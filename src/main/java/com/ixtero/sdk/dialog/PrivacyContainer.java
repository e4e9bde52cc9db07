/*
 * Privacy dialog hosting PrivacyFragment; it takes no arguments, ignores taps outside, uses the
 * orientation-dependent rounded dark background and asks for removal after dismissal.
 * BaseSDKContainer.showPrivacyDialog clears any previous instance before showing a new one.
 */
package com.ixtero.sdk.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtero.framework.container.base.BaseFragment;
import com.ixtero.sdk.account.PrivacyFragment;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.ui2.FloatContainer;

public class PrivacyContainer extends FloatContainer {

    /**
     * Plain factory; no arguments Bundle is set.
     */
    public static PrivacyContainer newInstance() {
        return new PrivacyContainer();
    }

    @Override
    public BaseFragment defaultFragment() {
        return PrivacyFragment.newInstance();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // height is the corner radius: 10 dp through DeviceInfo.dpToPx, filling the x/y pairs of
        // the two rounded corners.
        int height = DeviceInfo.dpToPx(10.0F);
        float[] radii;
        // portrait: round the top corners; landscape: round the left corners
        if (isPortrait(view.getContext())) {
            radii = new float[]{height, height, height, height, 0, 0, 0, 0};
        } else {
            radii = new float[]{height, height, 0, 0, 0, 0, height, height};
        }
        // #E5090909 is ARGB with alpha 0xE5 over near-black gray.
        view.setBackground(DrawableUtil.createRoundRadii(Color.parseColor("#E5090909"), radii));
        return view;
    }

    @Override
    public boolean removeAfterDismiss() {
        // true opts into the base class's removal after dismissal.
        return true;
    }
}
