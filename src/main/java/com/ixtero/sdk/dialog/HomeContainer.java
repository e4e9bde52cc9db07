/*
 * Floating container that opens on FloatTabFragment and paints its root view with a dark, mostly
 * opaque background whose rounded corners follow orientation.
 */
package com.ixtero.sdk.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtero.framework.container.base.BaseFragment;
import com.ixtero.sdk.account.FloatTabFragment;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.ui2.FloatContainer;

public class HomeContainer  extends FloatContainer {

    @Override
    public BaseFragment defaultFragment() {
        return FloatTabFragment.newInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // height holds the corner radius, 10 dp run through DeviceInfo.dpToPx; radii come as x/y
        // pairs per corner, so four nonzero entries round two corners.
        int height = DeviceInfo.dpToPx(10.0F);
        float[] radii;
        // portrait: round the top corners; landscape: round the left corners
        if (isPortrait(view.getContext())) {
            radii = new float[]{height, height, height, height, 0, 0, 0, 0};
        } else {
            radii = new float[]{height, height, 0, 0, 0, 0, height, height};
        }
        // #E5090909 is ARGB: alpha 0xE5 (229 of 255) over the near-black RGB 09 09 09.
        view.setBackground(DrawableUtil.createRoundRadii(Color.parseColor("#E5090909"), radii));
        return view;
    }
}
