/*
 * Shows a dialog that cannot be cancelled, counts down and then presses its own button, which
 * dismisses it. Any dismissal cancels the timer, calls AppUtil.finishStaleActivities and kills the
 * current process. onCreate sets the layout, finds the views, sizes the window and registers the
 * show and dismiss listeners that drive this sequence.
 */
package com.ixtero.sdk.bind;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.timer.CountDownTimer;

/**
 * 倒计时弹窗.
 */
public class CountdownDialog extends Dialog {

    /**
     * Created each time the dialog is shown and cancelled on dismiss; it is null if the dialog is
     * dismissed before it was ever shown.
     */
    public CountDownTimer timer;
    public TextView titleView, confirmButton;

    public CountdownDialog(Context context) {
        super(context, ResourceIds.StyleRes.commonDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.countdownDialog);
        // Back presses and outside taps cannot close it, so only the button or the timer's
        // simulated click can end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
        setWindowLayout();
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The total is 3000 and the step is 1000, both in the units of the timer's own
                // API.
                timer = new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long l) {
                        if (titleView != null) {
                            // l / 1000 is integer division, so a value of 2400 is shown as 2. The
                            // number is wrapped in a coloured font tag that Html.fromHtml renders.
                            titleView.setText(Html.fromHtml(String.format("倒计时<font color='#FF952A'>%ss</font>", l / 1000)));
                        }
                    }

                    @Override
                    public void onStart(long l) {
                        if (titleView != null) {
                            titleView.setText(Html.fromHtml(String.format("倒计时<font color='#FF952A'>%ss</font>", l / 1000)));
                        }
                    }

                    // 倒计时结束后自动点击按钮
                    @Override
                    public void onFinish() {
                        if (confirmButton != null) {
                            // performClick runs the same handler as a real tap, so the countdown
                            // ends through the normal dismiss path.
                            confirmButton.performClick();
                        }
                    }
                };

                timer.start();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The null check covers a dismissal that happens before onShow has created the
                // timer.
                if (timer != null) {
                    timer.cancel();
                }
                // 弹窗关闭后结束当前进程
                AppUtil.finishStaleActivities();
                // Any work needed on dismissal must come before this call, because the process is
                // ended by it.
                Process.killProcess(Process.myPid());
            }
        });
    }

    public final void setWindowLayout() {
        Window window = getWindow();
        if (window != null) {
            int width;
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            Resources resources = getContext().getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // Same sizing as the other dialogs: 80% of the width in portrait and 50% otherwise,
            // for example 1080 x 2340 gives 864 px.
            if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                width = (int) (displayMetrics.widthPixels * 0.8);
            } else {
                width = (int) (displayMetrics.widthPixels * 0.5);
            }
            layoutParams.width = width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    public final void initViews() {
        View rootView = findViewById(ResourceIds.IdRes.dialogRoot);
        titleView = findViewById(ResourceIds.IdRes.countdownText);
        confirmButton = findViewById(ResourceIds.IdRes.confirmButton);
        rootView.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.dialogBackground), DeviceInfo.dpToPx(10)));
        // The button uses a 20 dp corner radius, rounder than the 10 dp body.
        confirmButton.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.confirmButtonBackground), DeviceInfo.dpToPx(20)));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss fires the dismiss listener set in onCreate, so this tap also ends the
                // process.
                dismiss();
            }
        });
    }
}
