/*
 * Base FragmentActivity implementing IBaseView from com.vellalio.sdk.mvp.Iface. It has the same
 * progress dialog, toasts and fixed font scale as BaseActivity, but no title, fullscreen or
 * orientation setup. Every UI method returns early once the activity is finishing, so late
 * presenter callbacks do not show a dialog or toast on a closing screen.
 */
package com.vellalio.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.vellalio.sdk.mvp.Iface.IBaseView;
import com.vellalio.sdk.util.MResource;

public class BaseFragmentActivity extends FragmentActivity implements IBaseView {
    private Dialog mProgress;
    private TextView mTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The message is ignored; this overload does nothing.
     */
    @Override
    public void showLoading(String message) {

    }

    /**
     * showProgress checks isFinishing again, so the dialog is not shown on a finishing activity
     * even right after it was created.
     */
    @Override
    public void showLoading() {
        if (this.isFinishing()) {
            return;
        }
        if (mProgress == null) {
            createDialog(this);
        }
        showProgress("加载中。。");
    }

    @Override
    public void hideLoading() {
        if (this.isFinishing()) {
            return;
        }
        dismissProgress();
    }

    @Override
    public void showToast(String message) {
        if (this.isFinishing()) {
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() {
        if (this.isFinishing()) {
            return;
        }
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


    /**
     * The dialog cannot be cancelled by the back key or an outside touch, so it stays up until
     * hideLoading.
     */
    private void createDialog(Context context) {
        mProgress = new Dialog(context, MResource.getIdByName(context, "style", "vellalio_base_style_customDialog"));
        View progressView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "base_fragment_progress_dialog"), null);
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mTipView = progressView.findViewById(MResource.getIdByName(context, "id", "id_progress_tv_tip"));
        mProgress.setContentView(progressView);
    }

    private void showProgress(String tipStr) {
        if (this.isFinishing()) {
            return;
        }
        mTipView.setText(tipStr);
        mProgress.show();
    }

    /**
     * Unlike BaseActivity, this calls dismiss whether or not the dialog is showing. A null dialog
     * means showLoading never ran.
     */
    private void dismissProgress() {
        if (mProgress == null) {
            return;
        }
        mProgress.dismiss();
    }


    /**
     * attachBaseContext runs before onCreate, so fontScale 1.0 is applied before any layout reads
     * text sizes.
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
