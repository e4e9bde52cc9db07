/*
 * Base for borderless, non-cancelable dialogs that must be tied to an Activity. The constructor
 * rejects an application context, removes the title and makes the window background transparent.
 * onCreate then asks the subclass for its content view, sets it and calls initDialog, catching and
 * logging any exception instead of throwing. show() displays the dialog only for a live Activity
 * and sets dimming and keyboard behaviour on its window.
 */
package com.vellalio.sdk.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.vellalio.sdk.util.MgLog;

public abstract class BaseNothingDialog extends Dialog {

    public Context getBaseContext() {
        return mContext;
    }

    /**
     * Context passed to the constructor. show() uses it to check for a live Activity, and
     * subclasses use it to inflate layouts.
     */
    protected Context mContext;
    /**
     * Set in onCreate from getContentView before initDialog runs, so subclasses can look up their
     * views on it inside initDialog.
     */
    public View mContentView;


    public abstract View getContentView();

    public abstract void initDialog();

    public BaseNothingDialog(@NonNull Context context) {
        super(context);

        // A context equal to its own application context throws IllegalArgumentException, since
        // Android dialogs need an Activity window to attach to.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }

        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setCancelable(false); //声明此属性，点击Dialog外时，Dialog不会消失
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            initBaseView();
            initDialog();
        } catch (Exception e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
        }
    }

    private void initBaseView() {
        if (mContentView == null) {
            return;
        }
    }

    @Override
    public void show() {
        // The dialog is shown only for an Activity that is not finishing; any other context skips
        // super.show().
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                super.show();
            }
        }
        // Dims the content behind to half and clears the not-focusable and alt-focusable-IM flags.
        // It also asks for the soft keyboard to be visible, so text fields in the dialog can take
        // input.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            lp.dimAmount = 0.5f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
}
