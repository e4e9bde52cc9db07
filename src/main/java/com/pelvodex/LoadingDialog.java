package com.pelvodex;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog of the SDK: a spinner beside a message.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // This must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp; at density 2 that is 32 px.
        int padding = DensityUtil.dipToPx(16, context);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        // Shown until setMessage changes it.
        messageView.setText("加载中...");
        content.addView(messageView);
        setContentView(content);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
