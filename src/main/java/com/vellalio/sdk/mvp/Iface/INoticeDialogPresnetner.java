package com.vellalio.sdk.mvp.Iface;

import android.content.Context;
import android.view.View;

/**
 * A notice dialog and an install prompt.
 */
public interface INoticeDialogPresnetner {
    void createNotice(Context context, String title, String content, String date);

    /**
     * ok and cancel are the click listeners of the prompt's two buttons.
     */
    void createInstallTip(Context context, String title, View.OnClickListener ok, View.OnClickListener cancel);

    void show();

    void dismiss();

    void cancel();
}
