/*
 * Collects a name and an ID number and submits them through RegisterPresenter. The authType
 * argument decides how the float container may be closed: 0 clears it as soon as the view is
 * created, 2 hides back and ignores the back key, and any other value wires a close button. A
 * successful submit marks the cached user as verified, stores the name and number, and clears the
 * float container.
 */
package com.ixtero.sdk.account;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.login.RegisterPresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ViewStateFragment;

public class RealNameFragment extends ViewStateFragment<RegisterPresenter> implements View.OnClickListener, RegisterPresenter.RegisterView {

    public EditText nameInput;
    public EditText idNumberInput;
    public TextView submitButton;

    /**
     * Stays 0 until onViewCreated reads it from the arguments.
     */
    public int authType;

    public TintedItemView overlayView;

    /**
     * Creating the fragment here is required, because onViewCreated reads the arguments without a
     * null check.
     */
    public static RealNameFragment newInstance(int type) {
        RealNameFragment fragment = new RealNameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("authType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The overlay is built before onViewCreated, so it exists before a submit can be made.
        overlayView = new TintedItemView(view.findViewById(ResourceIds.IdRes.n0));
        return view;
    }

    public final void initViews(View root) {
        setTitleRes(ResourceIds.StringRes.l);

        submitButton = (TextView) root.findViewById(ResourceIds.IdRes.N0);
        nameInput = (EditText) root.findViewById(ResourceIds.IdRes.k);
        idNumberInput = (EditText) root.findViewById(ResourceIds.IdRes.j_2);


        // The submit button gets a 10dp rounded shape in color q; both inputs share one in color
        // c.
        GradientDrawable drawable = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.q), DeviceInfo.dpToPx(10));
        submitButton.setBackground(drawable);

        drawable = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.c), DeviceInfo.dpToPx(10));
        nameInput.setBackground(drawable);
        idNumberInput.setBackground(drawable);

        submitButton.setOnClickListener(this);
    }

    public final void submit() {
        String name = nameInput.getText().toString();
        String idNumber = idNumberInput.getText().toString();

        // Name is checked before ID number, and only the first empty field is reported.
        if (TextUtils.isEmpty(name)) {
            showToastRes(ResourceIds.StringRes.s);
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            showToastRes(ResourceIds.StringRes.q);
            return;
        }

        presenter.submitRealName(name, idNumber);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.I;
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed; with type 2 it does nothing, so the user cannot leave without
        // submitting.
        if (authType != 2) {
            getContainerSupport().getFloatContainer().clear();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            submit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        authType = getArguments().getInt("authType", 0);
        // Type 0 clears the container straight away, right after the views have been set up.
        if (authType == 0) {
            getContainerSupport().getFloatContainer().clear();
        } else if (authType == 2) {
            hideBackButton();
        } else {
            // Any type other than 0 or 2 makes the view with id x close the float container, if
            // that view is in the layout.
            View closeBtn = view.findViewById(ResourceIds.IdRes.x);
            if (closeBtn != null) {
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RealNameFragment.this.getContainerSupport().getFloatContainer().clear();
                    }
                });
            }
        }
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    public void showLoading() {
        if (!isViewAlive())return;

        if (overlayView != null) {
            overlayView.showLoading();
        }
    }

    @Override
    public void onSuccess(String name, String idNumber, int authType, String idCardUrl) {
        if (!isViewAlive())return;

        if (overlayView != null) {
            overlayView.hideLoading();
        }
        showToastText("已成功提交实名认证信息");

        // 更新 UserInfo
        UserInfo userInfo = UserSession.getUserInfo();
        if (userInfo != null) {
            userInfo.setIsIdentityReg(1);
            userInfo.setCardName(name);
            userInfo.setCardNumber(idNumber);
            UserSession.saveUserInfo(userInfo);
        }

        // The container is cleared after the save, whatever authType is.
        getContainerSupport().getFloatContainer().clear();
    }

    @Override
    public void onFailure(String msg) {
        if (!isViewAlive())return;

        // The overlay is hidden and the form stays open so the user can fix the input and submit
        // again.
        if (overlayView != null) {
            overlayView.hideLoading();
        }
        showToastText(msg);

    }

}
