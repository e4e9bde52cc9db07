/*
 * Base for the SDK's dialogs: it rejects an application context, removes the title bar and window
 * background, and starts non-cancelable, leaving size and layout to subclasses. onCreate asks the
 * subclass for its view through getContentView, keeps it in mContentView and then calls
 * initDialog, so subclasses can look up their widgets there. show() displays only over a live
 * Activity and then sets dimming and focus on the window.
 */
package com.rennonix.hongbao.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rennonix.hongbao.utils.LogUtil;

/**
 * 无任何规则的dialog的base（如长宽高）
 */
public abstract class BaseNothingDialog extends Dialog {

    public View mContentView;
    protected Context mContext;

    public BaseNothingDialog(Context context) {
        super(context);
        // A context equal to its own application context fails here with IllegalArgumentException,
        // before any window is built.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // Subclasses that want back-press or outside-touch dismissal switch these on after
        // super().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public Context getBaseContext() {
        return mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from building the view is logged and swallowed, so the dialog can appear
        // with partial or no content instead of crashing.
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            initBaseView();
            initDialog();
        } catch (Exception e) {
            LogUtil.msg(e.getMessage());
            e.printStackTrace();
        }
    }

    private void initBaseView() {
        if (mContentView == null) return;

    }

    public abstract View getContentView();

    public abstract void initDialog();

    @Override
    public void show() {
        // Showing over a finishing Activity, or over a non-Activity context, is skipped; the
        // window settings below are still applied.
        if (mContext instanceof Activity && !(((Activity) mContext).isFinishing())) {
            super.show();
        }
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1.0f;
            params.dimAmount = 0.5f;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Clearing these flags lets the dialog take focus and raise the soft keyboard for
            // input fields.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
}
