package com.vellalio.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * The one loading dialog the login flow shows while a request runs.
 */
public class DialogUtil {
    /**
     * At most one loading dialog exists at a time.
     */
    private static Dialog mProgress;

    public static void showLoading(Context context) {
        // A second show closes the first rather than stacking.
        hideLoading();
        mProgress = new Dialog(context, MResource.getIdByName(context, "style", "vellalio_base_style_customDialog"));
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "base_fragment_progress_dialog"), null);
        ((TextView) view.findViewById(MResource.getIdByName(context, "id", "id_progress_tv_tip"))).setText("加载中...");
        // Neither back nor a touch outside closes it; only hideLoading does.
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setContentView(view);
        mProgress.show();
    }

    public static void hideLoading() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        // Cleared even when not showing, so hiding twice is harmless.
        mProgress = null;
    }
}
