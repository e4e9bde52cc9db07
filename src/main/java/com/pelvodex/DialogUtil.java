package com.pelvodex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class DialogUtil {

    /**
     * A dialog without a title that shows the given view.
     */
    public static Dialog createDialog(Context context, View content) {
        Dialog dialog = new Dialog(context);
        // This must come before setContentView, or requestFeature throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        return dialog;
    }
}
