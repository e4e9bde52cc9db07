/*
 * Collects a real name and ID card number, sends them to RegisterPresenter.submitBinding, and
 * closes with a result Intent. Every exit path, whether the system back action, the back button or
 * success, returns the "authReg" value from the fragment's arguments, and success also returns the
 * name and masked ID. TintedItemView is created in onCreateView over the content area, shown while
 * loading and dismissed on failure or success.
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

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.login.RegisterPresenter;
import com.ixtero.sdk.ui2.ViewStateFragment;

public class RealNameAuthFragment extends ViewStateFragment<RegisterPresenter> implements View.OnClickListener, RegisterPresenter.RegisterView {
    public TextView submitButton;
    public EditText nameInput;
    public EditText idCardInput;
    public TintedItemView titleBar;

    /**
     * The authReg value is stored in the arguments so that it survives recreation and can be
     * echoed back in every result Intent.
     */
    public static RealNameAuthFragment newInstance(int authReg) {
        RealNameAuthFragment fragment = new RealNameAuthFragment();
        Bundle args = new Bundle();
        args.putInt("authReg", authReg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    /**
     * setTitleRes is called here, after the base onCreateView, and the one input background
     * drawable is shared by both fields.
     */
    public final void bindViews(View root) {
        setTitleRes(ResourceIds.StringRes.realNameTitle);
        this.submitButton = root.findViewById(ResourceIds.IdRes.btnSubmit);
        this.nameInput = root.findViewById(ResourceIds.IdRes.etName);
        this.idCardInput = root.findViewById(ResourceIds.IdRes.etIdCard);
        this.submitButton.setBackground(DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.submitBackground), DeviceInfo.dpToPx(10)));
        GradientDrawable inputBg = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.inputBackground), DeviceInfo.dpToPx(10));
        this.nameInput.setBackground(inputBg);
        this.idCardInput.setBackground(inputBg);
        this.submitButton.setOnClickListener(this);
    }

    /**
     * Validation stops at the first empty field, name before ID card, and shows only that field's
     * tip; whitespace-only text still counts as filled.
     */
    public final void submit() {
        String name = this.nameInput.getText().toString();
        String idCard = this.idCardInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToastRes(ResourceIds.StringRes.nameEmptyTip);
        } else if (TextUtils.isEmpty(idCard)) {
            showToastRes(ResourceIds.StringRes.idCardEmptyTip);
        } else {
            // The presenter reports back through showLoading, then onSuccess or onFailure.
            this.presenter.submitBinding(name, idCard);
        }
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.realNameAuthLayout;
    }

    /**
     * The loading state is dismissed before the message is toasted; nothing is done once the view
     * is gone.
     */
    @Override
    public void onFailure(String message) {
        if (isViewValid()) {
            if (this.titleBar != null) {
                this.titleBar.dismiss();
            }
            showToastText(message);
        }
    }

    /**
     * Back returns a result that carries only authReg, defaulting to 0 when the arguments lack it,
     * and consumes the event.
     */
    @Override
    public boolean onBackPressed() {
        Intent result = new Intent();
        if (getArguments() != null) {
            result.putExtra("authReg", getArguments().getInt("authReg", 0));
        }
        setResult(result);
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == this.submitButton) {
            submit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // titleBar must exist before onViewCreated and any presenter callback, which is why it is
        // built here right after the base view is inflated.
        this.titleBar = new TintedItemView(view.findViewById(ResourceIds.IdRes.authContent));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // The on-screen back button mirrors onBackPressed so that both paths return the same
        // authReg result.
        View btnBack = view.findViewById(ResourceIds.IdRes.btnBack);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent result = new Intent();
                    if (RealNameAuthFragment.this.getArguments() != null) {
                        result.putExtra("authReg", RealNameAuthFragment.this.getArguments().getInt("authReg", 0));
                    }
                    RealNameAuthFragment.this.setResult(result);
                    RealNameAuthFragment.this.finish();
                }
            });
        }
    }

    /**
     * Loading is shown only while the view is valid; a callback that arrives after the view is
     * destroyed is ignored.
     */
    @Override
    public void showLoading() {
        if (isViewValid() && this.titleBar != null) {
            this.titleBar.showDefault();
        }
    }

    /**
     * userId and result are not used; only name and the masked ID leave this page.
     */
    @Override
    public void onSuccess(String name, String idCardMasked, int userId, String result) {
        if (isViewValid()) {
            if (this.titleBar != null) {
                this.titleBar.dismiss();
            }
            showToastText("已成功提交实名认证信息");
            Intent intent = new Intent();
            if (getArguments() != null) {
                intent.putExtra("authReg", getArguments().getInt("authReg", 0));
            }
            // The caller receives the name as entered and the masked ID as returned by the
            // presenter.
            intent.putExtra("name", name);
            intent.putExtra("idCard", idCardMasked);
            setResult(intent);
            finish();
        }
    }
}
