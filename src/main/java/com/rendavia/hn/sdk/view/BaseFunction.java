/*
 * Manages one reusable indeterminate progress dialog per instance and builds two variants of a
 * fixed-text exit confirmation dialog. showProgressDialog and hideProgressDialog share the
 * loadingActivity field, and both swallow every exception.
 */
package com.rendavia.hn.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class BaseFunction {

    private ProgressDialog loadingActivity = null;

    public BaseFunction baseFunction;

    public void showProgressDialog(Activity activity, String message) {

        if (activity == null) {
            return;
        }
        try {
            Activity context = activity;
            // Climbs to the top-level parent activity, so the dialog attaches to the outermost
            // window when the activity is embedded in another.
            while (context.getParent() != null) {
                context = context.getParent();
            }

            // The dialog is created once and then reused, so its context stays the first top-level
            // activity passed in, even if later calls pass another.
            if (loadingActivity == null) {
                loadingActivity = new ProgressDialog(context);
            }

            loadingActivity.setIndeterminate(true);
            loadingActivity.setCancelable(true);
            loadingActivity.setMessage(message);
            loadingActivity.setOnCancelListener(
                    new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
            loadingActivity.show();
        } catch (Exception e) {
        }
    }

    public void hideProgressDialog(Activity activity) {
        try {
            if (loadingActivity == null) {
                return;
            }
            // cancel fires the empty cancel listener before dismiss; the field is kept, so the
            // next showProgressDialog reuses the same dialog.
            loadingActivity.cancel();
            loadingActivity.dismiss();

        } catch (Exception e) {
        }
    }


    public void showAlertDialog(Activity context,
                                DialogInterface.OnClickListener cancelOncliClickListener, DialogInterface.OnClickListener neutralOncliClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("退出确认");
        builder.setMessage("主公，现在还早，要不要再玩一会？");
        builder.setCancelable(true);
        builder.setPositiveButton("好吧，再玩一会", cancelOncliClickListener);
        builder.setNeutralButton("不要，我要退出", neutralOncliClickListener);
        builder.show();
    }


    public void showAlertDialog(Activity context, DialogInterface.OnClickListener onClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("退出确认");
        builder.setMessage("主公，现在还早，要不要再玩一会？");
        builder.setCancelable(true);
        // In this variant the positive button only closes the dialog; only the neutral button runs
        // the caller's listener.
        builder.setPositiveButton("好吧，再玩一会", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 取消了
            }
        });
        builder.setNeutralButton("不要，我要退出", onClickListener);
        builder.show();
    }



}
