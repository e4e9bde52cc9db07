/*
 * Payment dialog: newInstance packs the PayInfo into the arguments Bundle and defaultFragment
 * hands that Bundle to PayFragment. Like the other containers it ignores outside taps, uses the
 * orientation-dependent rounded dark background, and asks for removal after dismissal.
 */
package com.ixtero.sdk.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtero.framework.container.base.BaseFragment;
import com.ixtero.sdk.api.PayInfo;
import com.ixtero.sdk.account.PayFragment;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.ui2.FloatContainer;

public class PayContainer extends FloatContainer {

    public static PayContainer newInstance(PayInfo payInfo) {
        PayContainer fragment = new PayContainer();
        // A null payInfo leaves the arguments unset, so getArguments() returns null and
        // PayFragment.newInstance receives null.
        if (payInfo != null) {
            Bundle bundle = new Bundle();
            // Stored as a Parcelable under the key "payInfo", which any reader of the Bundle must
            // use.
            bundle.putParcelable("payInfo", payInfo);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public BaseFragment defaultFragment() {
        // The whole arguments Bundle is forwarded, not the PayInfo alone.
        return PayFragment.newInstance(getArguments());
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

        // 10 dp radius; each radii array lists x/y pairs, rounding two corners.
        int height = DeviceInfo.dpToPx(10.0F);
        float[] radii;
        // portrait: round the top corners; landscape: round the left corners
        if (isPortrait(view.getContext())) {
            radii = new float[]{height, height, height, height, 0, 0, 0, 0};
        } else {
            radii = new float[]{height, height, 0, 0, 0, 0, height, height};
        }
        view.setBackground(DrawableUtil.createRoundRadii(Color.parseColor("#E5090909"), radii));
        return view;
    }

    @Override
    public boolean removeAfterDismiss() {
        // true opts into the base class's removal after dismissal.
        return true;
    }
}
