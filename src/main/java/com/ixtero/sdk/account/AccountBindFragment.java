/*
 * Collects a phone number for the account id passed in the fragment's arguments, checks it, and
 * saves it through AccountStore before closing the hosting activity. The base class inflates the
 * layout named by getLayoutResId. onCreateView then wraps the loading view, and onViewCreated
 * reads the id before wiring the input and the submit button. Callbacks from the
 * SubAccountRequestPresenter drive the loading indicator, toasts, a success broadcast and closing.
 * Each callback checks isViewActive first, so a reply that arrives after the view is gone changes
 * nothing.
 */
package com.ixtero.sdk.account;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.reward.SubAccountRequestPresenter;
import com.ixtero.sdk.ui2.ViewStateFragment;

public class AccountBindFragment extends ViewStateFragment<SubAccountRequestPresenter>
        implements View.OnClickListener, SubAccountRequestPresenter.SubAccountRequestView {

    public TintedItemView loadingHelper;
    public String accountId;
    public TextView submitButton;
    public EditText accountInput;

    /**
     * The id is stored under the EXTRA_ID key, which is the key readArguments looks up.
     */
    public static AccountBindFragment newInstance(String accountId) {
        AccountBindFragment fragment = new AccountBindFragment();
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_ID", accountId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The loading helper is created only once the view exists, so the request callbacks below
        // null-check it before use.
        this.loadingHelper = new TintedItemView(view.findViewById(ResourceIds.IdRes.loadingView));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before initViews. accountId stays null when no arguments were set.
        this.readArguments();
        this.initViews(view);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.accountBind;
    }

    public final void readArguments() {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.accountId = arguments.getString("EXTRA_ID");
        }

    }

    public final void initViews(View view) {
        this.setTitleRes(ResourceIds.StringRes.accountBindTitle);
        this.submitButton = (TextView) view.findViewById(ResourceIds.IdRes.submitButton);
        this.accountInput = (EditText) view.findViewById(ResourceIds.IdRes.accountInput);
        GradientDrawable inputDrawable = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.inputBackground), DeviceInfo.dpToPx(10));
        accountInput.setBackground(inputDrawable);
        GradientDrawable submitDrawable = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.buttonBackground), DeviceInfo.dpToPx(10));
        submitButton.setBackground(submitDrawable);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == this.submitButton) {
            submitAccount();
        }
    }

    public final void submitAccount() {
        String account = this.accountInput.getText().toString();
        // An empty string is rejected before the phone check runs. On rejection the input keeps
        // its text and only a toast is shown. On success the number is saved under accountId,
        // which is null if newInstance was not used.
        if (!TextUtils.isEmpty(account) && AppUtil.isPhoneNumber(account)) {
            AccountStore.save(this.accountId, account);
            finishActivity(this);
        } else {
            this.showToastRes(ResourceIds.StringRes.invalidPhoneNumber);
        }
    }

    @Override
    public SubAccountRequestPresenter createPresenter() {
        return new SubAccountRequestPresenter(this);
    }

    @Override
    public void onRequestStart() {
        if (this.isViewActive()) {
            if (this.loadingHelper != null) {
                this.loadingHelper.showDefault();
            }

        }
    }

    @Override
    public void onRequestSuccess(String message) {
        if (this.isViewActive()) {
            this.showToastText(message);
            // The broadcast goes out before finish, so listeners for this action are told of the
            // success even though this screen then closes.
            BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.GET_KuGou_MEMBER_SUCCESS"));
            this.finish();
        }
    }

    @Override
    public void onRequestFailed(String message) {
        if (this.isViewActive()) {
            if (this.loadingHelper != null) {
                this.loadingHelper.dismiss();
            }

            this.showToastText(message);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Closes the fragment and returns true to report the back press as consumed.
        this.finish();
        return true;
    }
}
