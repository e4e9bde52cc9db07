/*
 * Common base activity for the SDK's screens. It removes the title bar, goes full screen, locks
 * the orientation to the one set in Constants.SCREEN_TYPE, and pins font scale to 1.0 so layouts
 * ignore the system text size. It also implements IBaseView with a lazily built, non-cancelable
 * progress dialog and short toasts, so presenters can drive the UI through that interface.
 */
package com.vellalio.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.base.sdk.mvp.IBaseView;
import com.vellalio.sdk.constants.Constants;
import com.vellalio.sdk.mvp.model.ScreenType;
import com.vellalio.sdk.util.MResource;

public class BaseActivity extends FragmentActivity implements IBaseView {
    private Dialog mProgress;
    private TextView mTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set here, before any subclass calls
        // setContentView, because a window feature cannot be requested once content has been
        // added.
        super.onCreate(savedInstanceState);
        //去除title栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // Orientation is requested only when the current one differs, since a change can make
            // the system recreate the activity. Any exception is printed and the activity keeps
            // running in its current orientation.
            if (Constants.SCREEN_TYPE == ScreenType.SCREEN_LAND){
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setFullScreenWindowLayout(getWindow());
            }else{
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets content draw under a transparent status bar and, on Android 9 and later, into the
     * display cutout along the short edges.
     */
    public void setFullScreenWindowLayout(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /**
     * The message is ignored; this overload shows nothing.
     */
    @Override
    public void showLoading(String message) {

    }

    /**
     * Builds the dialog on first use, then shows it with a fixed loading tip. showProgress relies
     * on createDialog having set both fields.
     */
    @Override
    public void showLoading() {
        if (mProgress == null) {
            createDialog(this);
        }
        showProgress("加载中...");
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() {
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void close() {
        finish();
    }


    private void createDialog(Context context) {
        mProgress = new Dialog(context, MResource.getIdByName(context, "style", "vellalio_base_style_customDialog"));
        View progressView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "base_fragment_progress_dialog"), null);
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mTipView = progressView.findViewById(MResource.getIdByName(context, "id", "id_progress_tv_tip"));
        mProgress.setContentView(progressView);
    }

    private void showProgress(String tipStr) {
        mTipView.setText(tipStr);
        mProgress.show();
    }

    private void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * Runs before onCreate, so the font-scale override is in place before any resources are
     * inflated.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context context) {
        if (null == context) {
            return;
        }
        Configuration configuration = context.getResources().getConfiguration();
        //固定字体缩放，不跟随系统设置
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }
}
