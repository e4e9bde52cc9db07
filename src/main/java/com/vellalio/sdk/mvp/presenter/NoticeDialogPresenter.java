/*
 * Builds popup dialogs over an Activity's window: createNotice fills a notice layout with a title,
 * a date and HTML content, and createInstallTip fills an install prompt with button handlers
 * supplied by the caller. Both create methods store the layout, the PopupWindow and the host
 * window in fields, so show, dismiss and cancel act on whichever popup was created last. A create
 * method must run before show or dismiss. The context passed in must be an Activity, because its
 * window is obtained through a cast.
 */
package com.vellalio.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellalio.sdk.mvp.Iface.INoticeDialogPresnetner;
import com.vellalio.sdk.util.MResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * dialog P
 **/

public class NoticeDialogPresenter implements INoticeDialogPresnetner {
    private View mLayoutView;
    /**
     * Replaced by each create call and cleared by cancel; show and dismiss need it to be set.
     */
    private PopupWindow mPopWindow;
    /**
     * Window of the Activity given to the last create call; show anchors the popup on its decor
     * view, and createNotice dims it.
     */
    private Window mWindow;

    @Override
    public void createNotice(Context context, String title, String content, String date) {
        mLayoutView = LayoutInflater.from(context).inflate(MResource.getIdByName(context,
                "layout", "vellalio_layout_dialog_notice"), null);

        TextView titleNoticeTv = mLayoutView.findViewById(MResource.getIdByName(context,
                "id", "vellalio_id_notice_tv_title"));
        TextView timeNoticeTv = mLayoutView.findViewById(MResource.getIdByName(context,
                "id", "vellalio_id_notice_tv_date"));
        WebView contentNoticeTv = mLayoutView.findViewById(MResource.getIdByName(context,
                "id", "vellalio_id_notice_tv_content"));
        ImageButton closeNoticeIbtn = mLayoutView.findViewById(MResource.getIdByName(context,
                "id", "vellalio_id_notice_ibtn_close"));

        closeNoticeIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        titleNoticeTv.setText(TextUtils.isEmpty(title) ? "" : title);
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // date holds seconds since the epoch, multiplied by 1000 for Date and formatted as
        // yyyy-MM-dd in the device's time zone. For example, "86400" becomes 86400000 ms, one day
        // after the epoch. A non-numeric date makes Long.valueOf throw NumberFormatException.
        timeNoticeTv.setText(TextUtils.isEmpty(date) ? "" : sdr.format(new Date(Long.valueOf(date) * 1000)));


        contentNoticeTv.setHorizontalScrollBarEnabled(false);
        contentNoticeTv.setVerticalScrollBarEnabled(false);
        // content is loaded as HTML with no base URL and UTF-8 encoding.
        contentNoticeTv.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        mPopWindow = new PopupWindow(mLayoutView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setOutsideTouchable(true);
        // A background drawable is set along with outside-touchable so that a touch outside the
        // popup can dismiss it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());

        mWindow = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // When the host window is not active, the popup gets an overlay window type:
        // TYPE_APPLICATION_OVERLAY when SDK_INT is 23 or higher, TYPE_SYSTEM_ALERT below that.
        if (!mWindow.isActive()) {
            if (Build.VERSION.SDK_INT >= 23) {
                mPopWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            }else {
                mPopWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        // The host window is dimmed to 0.7 as soon as the popup is built, before show runs; the
        // dismiss listener sets it back to 1.0.
        lp.alpha = 0.7f;
        mWindow.setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mWindow.getAttributes();
                lp.alpha = 1.0f;
                mWindow.setAttributes(lp);
            }
        });
    }

    /**
     * Unlike createNotice, this method leaves the host window's alpha and the popup's window type
     * as they are and sets no dismiss listener; ok and cancel are attached to the buttons exactly
     * as given.
     */
    @Override
    public void createInstallTip(Context context, String title, View.OnClickListener ok,
                                 View.OnClickListener cancel) {
        mLayoutView = LayoutInflater.from(context).inflate(MResource.getIdByName(context,
                "layout", "vellalio_layout_dialog_install"), null);

        TextView titleNoticeTv = mLayoutView.findViewById(MResource.getIdByName(context,
                "id", "vellalio_id_install_tv_title"));
        titleNoticeTv.setText(TextUtils.isEmpty(title) ? "" : title);
        Button btnInstall = mLayoutView.findViewById(MResource.getIdByName(context,
                "id", "vellalio_id_install_btn_install"));
        Button btnCancel = mLayoutView.findViewById(MResource.getIdByName(context,
                "id", "vellalio_id_install_btn_cancle_installtip"));
        btnInstall.setOnClickListener(ok);
        btnCancel.setOnClickListener(cancel);
        mWindow = ((Activity) context).getWindow();
        mPopWindow = new PopupWindow(mLayoutView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void show() {
        // Centres the popup over the decor view of the stored window.
        mPopWindow.showAtLocation(mWindow.getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        mPopWindow.dismiss();
    }

    @Override
    public void cancel() {
        // Checks for a popup first and clears the field after dismissing it, so a second cancel
        // does nothing.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }
}
