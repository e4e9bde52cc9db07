/*
 * Login dialog hosting LoginContainerFragment: it ignores taps outside, draws the same
 * orientation-dependent rounded dark background as the other containers, and asks the base class
 * to remove it after dismissal.
 */
package com.ixtero.sdk.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtero.framework.container.base.BaseFragment;
import com.ixtero.sdk.account.LoginContainerFragment;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.ui2.FloatContainer;

public class LoginContainer extends FloatContainer {

    @Override
    public BaseFragment defaultFragment() {
        // Returns a new LoginContainerFragment on every call.
        return new LoginContainerFragment();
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

        // height is the corner radius; each radii array below lists x/y pairs, so two corners are
        // rounded per orientation.
        int height = DeviceInfo.dpToPx(10.0F);
        float[] radii;
        // portrait: round the top corners; landscape: round the left corners
        if (isPortrait(view.getContext())) {
            radii = new float[]{height, height, height, height, 0, 0, 0, 0};
        } else {
            radii = new float[]{height, height, 0, 0, 0, 0, height, height};
        }
        // Same ARGB fill as the other containers: alpha 0xE5 over near-black gray.
        view.setBackground(DrawableUtil.createRoundRadii(Color.parseColor("#E5090909"), radii));
        return view;
    }

    @Override
    public boolean removeAfterDismiss() {
        // Returning true opts into the base class's removal after dismissal.
        return true;
    }
}
