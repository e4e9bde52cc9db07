/*
 * Base for payment screens. It extends BaseActivity and adds IIPayBaseView plus an initView hook
 * that runs after BaseActivity's onCreate. It keeps its own progress dialog and tip view, separate
 * from BaseActivity's private ones, so its showLoading and hideLoading override the parent's and
 * work only on these fields.
 */
package com.vellalio.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vellalio.sdk.mvp.Iface.IIPayBaseView;
import com.vellalio.sdk.util.MResource;

public class BaseIPayNowActivity extends BaseActivity implements IIPayBaseView {
    /**
     * Protected so subclasses can reach the dialog; onDestroy sets it to null after closing it.
     */
    protected Dialog mProgress;
    private TextView mTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView is empty here. It runs after the window feature and flags are set, so an
        // override may call setContentView.
        initView();
    }

    protected void initView() {

    }

    /**
     * Left empty; only showLoading displays the dialog.
     */
    @Override
    public void showProgressDialog() {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void showLoading() {
        if (mProgress == null) {
            createDialog(this);
        }
        showProgress("加载中。。");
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

    @Override
    protected void onDestroy() {
        // Only a dialog that is still showing is dismissed, cancelled and released before the
        // window goes away; a hidden one stays referenced.
        if (mProgress != null && mProgress.isShowing()){
            mProgress.dismiss();
            mProgress.cancel();
            mProgress = null;
        }
        super.onDestroy();
    }

}
