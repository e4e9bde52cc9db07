/*
 * Confirmation dialog for leaving the game that shows the current username and calls
 * Callback.confirm when the user confirms. It repeats BaseNothingDialog's setup inline but extends
 * Dialog directly. Unlike that base, it can be dismissed by back press or an outside touch.
 * onCreate inflates the layout, sets it and wires the buttons, logging any exception instead of
 * throwing.
 */
package com.vellalio.sdk.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.util.MgLog;
import com.vellalio.sdk.view.OnClick;

public class ExitGameDialog extends Dialog {

    private final Context mContext;
    private final Callback mCallBack;

    public interface Callback {
        void confirm();
    }

    public ExitGameDialog(@NonNull Context context, @NonNull Callback callback) {
        super(context);
        this.mContext = context;
        this.mCallBack = callback;
        // Back press and outside touches dismiss the dialog without calling confirm.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        // An application context is rejected after the cancel flags are set, so construction fails
        // before any window feature is requested.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("ExitGameDialog of Context can't be ApplicationContext!!!");
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // mContentView must be set before initDialog, which looks up the username and button
            // views on it.
            mContentView = getContentView();
            setContentView(mContentView);
            initDialog();
        } catch (Exception e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
        }
    }

    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "vellalio_layout_dialog_exit_game"), null);
    }

    public void initDialog() {
        initView();
    }

    private void initView() {
        TextView username = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_username"));//用户名
        // Filled on each onCreate from the username UserManager returns for this context.
        username.setText(UserManager.getInstance().getUsername(getContext()));
        TextView cancel = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_cancel"));//取消
        TextView confirm = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_confirm"));//确认
        cancel.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        confirm.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirm runs before dismiss, so the caller acts while the dialog is still
                // attached.
                mCallBack.confirm();
                dismiss();
            }
        }));
    }

    @Override
    public void show() {
        // Shown only for a non-finishing Activity context. The window dimming and keyboard
        // settings follow the same pattern as BaseNothingDialog.
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                super.show();
            }
        }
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
