/*
 * Real-name dialog built on ListenerDialog rather than FloatContainer: newInstance stores an auth
 * type that defaultFragment passes to RealNameFragment. It shares the orientation-dependent
 * rounded dark background, ignores outside taps and asks for removal after dismissal. Its show
 * override removes any fragment already under the requested tag before showing itself under a
 * fresh one.
 */
package com.ixtero.sdk.dialog;

import android.app.Dialog;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtero.framework.container.base.BaseFragment;
import com.ixtero.sdk.account.RealNameFragment;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.ui2.ListenerDialog;

import java.util.UUID;

public class RealNameCollectContainer extends ListenerDialog {

    /**
     * Prefix for the unique tags that show generates.
     */
    public static String TAG = "RealNameCollectContainer";

    public static RealNameCollectContainer newInstance(int authType) {

        RealNameCollectContainer fragment = new RealNameCollectContainer();
        Bundle args = new Bundle();
        args.putInt("authType", authType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseFragment defaultFragment() {
        // Reads 0 when the key is absent; an instance created without newInstance has null
        // arguments and throws here.
        return RealNameFragment.newInstance(getArguments().getInt("authType", 0));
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
    public void show(FragmentManager manager, String tag) {
        // replace an existing instance and show under a unique tag
        if (manager != null && manager.findFragmentByTag(tag) != null) {
            // commitAllowingStateLoss lets the removal run even after the activity's state has
            // been saved.
            manager.beginTransaction().remove(manager.findFragmentByTag(tag)).commitAllowingStateLoss();
            tag = String.format("%s-%s", TAG, UUID.randomUUID().toString());
        }
        super.show(manager, tag);
    }

    @Override
    public boolean removeAfterDismiss() {
        return true;
    }
}
