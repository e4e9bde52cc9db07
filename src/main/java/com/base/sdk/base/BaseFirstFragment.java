/*
 * Gives pages that supply their own content view a shared loading dialog, toast, empty-data view
 * and close action. onCreateView asks the subclass for its view, takes the context from that view
 * when none is set, then calls initFragment and looks up the empty-data view, so the view already
 * exists inside initFragment. The loading dialog is built from mContext on the first showLoading
 * call and reused afterwards.
 */
package com.base.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.base.sdk.mvp.IViewContract;
import com.base.sdk.util.MResource;

public abstract class BaseFirstFragment extends Fragment implements IViewContract.IRefreshView {
    public View mContentView;
    /**
     * Becomes true on onResume and is never set back to false here.
     */
    protected boolean mFragmentHasLoad = false;
    /**
     * Taken from the content view in onCreateView, and getContext returns it, so it is null before
     * the view is created.
     */
    protected Context mContext;
    private Dialog mProgress;
    private TextView mTipView;
    private TextView notDataView;
    public abstract View getContentView();
    public abstract void initFragment();
    public abstract void closePageFragment();
    public abstract void firstLoadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception while building the view is printed and yields a null view instead of
        // propagating.
        try {
            mContentView = getContentView();
            // A context set earlier is kept. If getContentView returns null, initView throws on
            // the null view and the catch returns null.
            if (mContentView != null && mContext == null)
                mContext = mContentView.getContext();
            initFragment();
            initView();
            return mContentView;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initView() {
        // Resolves the "not_data" id through MResource by type and name; notDate shows or hides
        // this view.
        notDataView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","not_data"));
    }

    /**
     * Walks the base contexts of ContextWrapper objects until an Activity is found, and returns
     * null if the chain ends without one.
     */
    private Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());
        return null;
    }

    public void onResume() {
        super.onResume();
        mFragmentHasLoad = true;
    }

    public void showLoading(String tip) {
        // The dialog is created once with mContext and reused for later calls; only the tip text
        // changes.
        if (mProgress == null)
            createDialog(mContext);
        showProgress(tip);
    }
    @Override
    public void showLoading() {
        if (mProgress == null)
            createDialog(mContext);
        showProgress("加载中...");
    }
    @Override
    public void showErr() {
    }

    private void createDialog(Context context) {
        // Style and layout are found by name through MResource. The dialog ignores back presses
        // and outside touches, so it closes only through hideLoading.
        mProgress = new Dialog(context, MResource.getIdByName(context,"style","vellalio_base_style_customDialog"));
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","base_fragment_progress_dialog"), null);
        mProgress.setCancelable(false);
        mProgress.setCanceledOnTouchOutside(false);
        mTipView = v.findViewById(MResource.getIdByName(context,"id","id_progress_tv_tip"));
        mProgress.setContentView(v);
    }

    private void showProgress(String tip) {
        mTipView.setText(tip);
        mProgress.show();
    }

    private void dismissProgress() {
        // Does nothing when no dialog has been created or when it is not showing.
        if (mProgress != null && mProgress.isShowing())
            mProgress.dismiss();
    }

    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void enableNoMore(boolean show) {

    }

    @Override
    public void showToast(String show) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(mContext, show, 0).show();
    }

    @Override
    public void notDate(boolean isNotData) {
        // INVISIBLE hides the view but keeps its space in the layout.
        notDataView.setVisibility(isNotData ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void close() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }
}
