package com.ixtero.sdk.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixtero.sdk.widget.LoadingStyle;

/** A spinning wait dialog with a message, shown while a pay request runs. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        this(context, LoadingStyle.SPIN_INDETERMINATE);
    }

    public LoadingDialog(Context context, LoadingStyle style) {
        super(context);
        setIndeterminate(true);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A touch outside does not close it; the back key still can, since cancelable is left as
        // it is.
        setCanceledOnTouchOutside(false);
    }

    public void startLoading() {
        // Needs the main thread and a live activity context; showing on a finished activity
        // throws.
        show();
    }

    public boolean isLoading() {
        return isShowing();
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }

    public void updateMessage(String text) {
        setMessage(text);
    }
}
