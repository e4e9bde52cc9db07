/*
 * Gates startup on the user agreement and privacy policy, shown as a centred popup. show() first
 * decides whether the popup is needed at all. When the switch read through FileUtil is not "true",
 * or an earlier agree is saved in shared preferences, it fires the OnAgreementClick callback at
 * once; otherwise it shows the popup after a delay. Agreeing saves the flag, fires the same
 * callback and dismisses the popup, while declining asks for confirmation and ends the process.
 * Set the callback before show() or before the agree button is tapped, because each path skips it
 * when it is null.
 */
package com.vellalio.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.vellalio.sdk.dialog.NormalDialog;
import com.vellalio.sdk.util.MResource;
import com.sy.sdk.utils.DisplayUtil;
import com.rennonix.hongbao.utils.FileUtil;

public class PopupWindowAgreement extends PopupWindow {

    /**
     * Runs once the user counts as having agreed, whether by tapping agree or because no popup was
     * needed.
     */
    private OnAgreementClick onAgreementClick;
    private AlertDialog alertDialog;

    public void setOnAgreementClick(OnAgreementClick onAgreementClick) {
        this.onAgreementClick = onAgreementClick;
    }

    public interface OnAgreementClick{
         void onClick();
    }
    public PopupWindowAgreement(final Context context) {
        View contentView = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","vellalio_layout_dialog_agreement_policy"),null);
        setContentView(contentView);
        setWidth(DisplayUtil.dip2px(context,320.0F));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        contentView.findViewById(MResource.getIdByName(context,"id","dialog_agreement_policy_deny_bt")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming ends the whole process with System.exit(0); cancelling closes only
                // this dialog and leaves the agreement popup on screen.
                final NormalDialog dialog = new NormalDialog(context,true,"提示", "拒绝同意用户协议和隐私政策,将退出游戏,请问是否继续？", "", "取消", "确认",new NormalDialog.Callback() {
                    @Override
                    public void confirm() {
                        System.exit(0);
                    }
                });
                dialog.show();
            }
        });
        contentView.findViewById(MResource.getIdByName(context, "id", "dialog_agreement_policy_agree_bt")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same preferences file and key that show() reads. apply() updates the in-memory
                // value at once and writes to disk in the background, so a later show() in this
                // process already sees 1.
                SharedPreferences sharedPreferences = context.getSharedPreferences("AGREEMENT_QINGFENG", Context.MODE_PRIVATE);
                sharedPreferences.edit().putInt("agree", 1).apply();
                if (onAgreementClick != null) {
                    onAgreementClick.onClick();
                }
                dismiss();
            }
        });
        // Both policy links open AgreementActivity with a title and a content key, and the popup
        // stays open underneath.
        contentView.findViewById(MResource.getIdByName(context,"id","vellalio_id_agreement_policy_tv1")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "神游用户协议");
                intent.putExtra("content", "user_agreement");
                intent.setClass(context, AgreementActivity.class);
                context.startActivity(intent);
            }
        });
        contentView.findViewById(MResource.getIdByName(context,"id","vellalio_id_agreemnt_policy_tv3")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "隐私协议");
                intent.putExtra("content", "privacy_agreement");
                intent.setClass(context, AgreementActivity.class);
                context.startActivity(intent);
            }
        });
        // Touches outside do nothing, and because the popup takes no focus the back key goes to
        // the activity. The agree and deny buttons are the only ways out.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
    }

    public void show(final View view) {
        // Only the exact string "true" enables the popup. Any other value, null included since
        // TextUtils.equals accepts it, skips the popup and counts as agreed.
        String isAgreement = FileUtil.assetFileName(view.getContext(),"isAgreement");
        if (!(TextUtils.equals(isAgreement,"true"))) {
            if (onAgreementClick != null) {
                onAgreementClick.onClick();
            }
            return;
        }
        SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("AGREEMENT_QINGFENG", Context.MODE_PRIVATE);
        // A missing key reads as 0, so a fresh install shows the popup; the agree button stores 1.
        final int i =  sharedPreferences.getInt("agree", 0);
        if (i > 0) {
            if (onAgreementClick != null) {
                onAgreementClick.onClick();
            }
        } else {
            // Handler() binds to the calling thread's looper, so show() must run on a thread that
            // has one, normally the main thread. Posting runs showAtLocation after the caller
            // returns, 500 ms later. When show() is called from an Activity's onCreate, the anchor
            // is not yet attached to a window.
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                public void run() {
                    showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            };
            handler.postDelayed(runnable, 500);
        }
    }
}
