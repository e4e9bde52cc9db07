/*
 * Asks for confirmation before submitting a task and shows progress while the submit runs. A
 * confirm tap lazily creates a second TaskSubmitPresenter, kept in presenter2 apart from the one
 * createPresenter supplies, and calls submit. The view callbacks then drive a progress dialog:
 * showLoading opens it, showError closes it with a toast, and showSuccess closes it and opens
 * ContactServiceFragment. Cancel and the back key both finish the page, and onDestroy releases
 * presenter2 if it was ever created.
 */
package com.ixtero.sdk.account;

import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.reward.TaskSubmitPresenter;
import com.ixtero.sdk.ui2.ViewStateFragment;

public class PaymentFragment extends ViewStateFragment<TaskSubmitPresenter>
        implements TaskSubmitPresenter.TaskSubmitView, View.OnClickListener {
    public TextView confirmButton;
    public TextView cancelButton;
    public LinearLayout buttonContainer;
    public ProgressDialog progressDialog;
    /**
     * Created on the first confirm tap and reused on later taps. It stays null if confirm is never
     * tapped, which is why onDestroy checks it.
     */
    public TaskSubmitPresenter presenter2;

    public static PaymentFragment newInstance() {
        PaymentFragment fragment = new PaymentFragment();
        return fragment;
    }

    public final void loadData() {
        // Later confirm taps submit again through the same presenter instead of building another
        // one.
        if (presenter2 == null) {
            presenter2 = new TaskSubmitPresenter(this);
        }
        presenter2.submit();
    }

    public final void initViews(View container) {

        setTitleRes(ResourceIds.StringRes.paymentTitle);
        buttonContainer = container.findViewById(ResourceIds.IdRes.contentLayout);
        confirmButton = container.findViewById(ResourceIds.IdRes.confirmButton);
        cancelButton = container.findViewById(ResourceIds.IdRes.cancelButton);

        GradientDrawable bgNormal = DrawableUtil.createRoundRect(this.getResources().getColor(ResourceIds.ColorRes.panelBackground), (float) DeviceInfo.dpToPx(10.0F));
        // Same colour and radius as bgNormal, but built as a separate instance, so the container
        // and the confirm button each get their own drawable.
        GradientDrawable maskPressed = DrawableUtil.createRoundRect(this.getResources().getColor(ResourceIds.ColorRes.panelBackground), (float) DeviceInfo.dpToPx(10.0F));

        GradientDrawable dialogBg = DrawableUtil.createRoundRect(this.getResources().getColor(ResourceIds.ColorRes.accentBackground), (float) DeviceInfo.dpToPx(10.0F));

        buttonContainer.setBackground(bgNormal);

        confirmButton.setBackground(maskPressed);

        cancelButton.setBackground(dialogBg);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Built from the host activity in initViews, so the dialog callbacks below depend on
        // initViews having run first. setCancelable(false) keeps the back key and outside taps
        // from closing the dialog while a submit is showing.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }



    @Override
    public TaskSubmitPresenter createPresenter() {
        return new TaskSubmitPresenter(this);
    }

    @Override
    public void showError(String errorMessage) {
        // A callback that arrives after the view is inactive is dropped, so the dialog is not
        // touched and no toast is shown.
        if (!isViewActive()) {
            return;
        }
        progressDialog.dismiss();
        showToastText(errorMessage);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragmentPayment;
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {

        // Every confirm tap calls submit; nothing here stops a second tap before showLoading has
        // opened the dialog.
        if (v == confirmButton) {
            loadData();
        } else if (v == cancelButton) {
            finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter2 is not the framework presenter, so it is released separately here.
        if (presenter2 != null) {
            presenter2.onDestroy();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void showSuccess(String qq) {
        // Closes the dialog before the next page is pushed, so it does not stay over
        // ContactServiceFragment.
        progressDialog.dismiss();
        startFragment(ContactServiceFragment.newInstance());
    }

    @Override
    public void showLoading() {
        if (!isViewActive()) {
            return;
        }
        // The empty message leaves the dialog with only its progress indicator.
        progressDialog.setMessage("");
        progressDialog.show();
    }
}
