/*
 * Runs a login screen that uses a phone number and an SMS code. On the first send-code tap, an
 * SmsCodePresenter is created; it reports back through the view callbacks and leaves a session
 * token in this fragment. The login button then passes phone and code to the BindActionPresenter
 * made by createPresenter. Most callbacks from either presenter return early once the view is
 * detached. The agreement checkbox gates login: the global config can pre-tick it, and the
 * agreement text can toggle it. After a successful bind, the current user's password flag, the
 * global config and the user's sub-account list decide between password setup, the sub-account
 * list or a reported login failure.
 */
package com.ixtero.sdk.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.common.ClickableTextUtil;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.BrandInfo;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.login.SmsCodePresenter;
import com.ixtero.sdk.reward.BindActionPresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.PresenterFragment;

import java.util.List;

public class LoginFragment4 extends PresenterFragment<BindActionPresenter> implements
        View.OnClickListener,
        SmsCodePresenter.SmsCodeView,
        BindActionPresenter.BindActionView {
    public TintedItemView titleBar;
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView sendCodeButton;
    public TextView loginButton;
    public ProgressDialog progressDialog;
    public CheckBox agreeCheckBox;
    public TextView agreementText;
    public ImageView logoView;
    /**
     * Created only on the first send-code click, so it stays null until then and onDestroy has to
     * null-check it.
     */
    public SmsCodePresenter smsPresenter;

    /**
     * Set by onCodeRequesting; login refuses to submit while it is empty, so a code must be
     * requested first, but the token itself is not passed to startBind.
     */
    public String token;

    /**
     * True from onLoading until onSucceeded, onFailed or onReset; cancelRequest resets the
     * presenter only while it is set.
     */
    public boolean loading;

    public static LoginFragment4 newInstance() {
        return new LoginFragment4();
    }

    @Override
    public BindActionPresenter createPresenter() {
        return new BindActionPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.x;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Wraps the title-bar view so the binding message can be shown and dismissed; it is built
        // here rather than in initViews.
        titleBar = new TintedItemView(view.findViewById(ResourceIds.IdRes.n0));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews has to run first, because adjustLayoutMargins reads logoView in landscape and
        // loadBrandLogo's callback writes into logoView.
        initViews(view);
        adjustLayoutMargins(view);

        loadBrandLogo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Still null if the user never tapped send-code.
        if (smsPresenter != null) {
            smsPresenter.onDestroy();
        }
    }

    public final void initViews(View contentView) {
        logoView = contentView.findViewById(ResourceIds.IdRes.y);
        loginButton = contentView.findViewById(ResourceIds.IdRes.d1);
        sendCodeButton = contentView.findViewById(ResourceIds.IdRes.V0);
        phoneEdit = contentView.findViewById(ResourceIds.IdRes.s);
        codeEdit = contentView.findViewById(ResourceIds.IdRes.h);
        agreeCheckBox = contentView.findViewById(ResourceIds.IdRes.f);
        agreementText = contentView.findViewById(ResourceIds.IdRes.X1);

        // Both buttons share one colour; the send button gets 5dp rounded corners and the login
        // button gets 10dp.
        sendCodeButton.setBackground(DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.q), DeviceInfo.dpToPx(5)));
        loginButton.setBackground(DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.q), DeviceInfo.dpToPx(10)));
        // Keyed by this fragment's hashCode. The box is pre-ticked only when the load succeeds and
        // loginCheckAgree equals 1; any other result leaves the checkbox as inflated.
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()), new ConfigManager.ConfigCallback() {
            @Override
            public void onComplete(boolean success, SdkGlobalConfigInfo globalConfig, String error) {
                if (success && globalConfig != null && globalConfig.getLoginCheckAgree() == 1) {
                    if (agreeCheckBox != null) {
                        agreeCheckBox.setChecked(true);
                    }
                }
            }
        });

        loginButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        // The dialog cannot be cancelled by touch or back, so it stays up until onCodeSent or
        // showError dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        // The agreement sentence is given as three items: the leading item toggles the checkbox
        // and the two link items open web pages.
        ClickableTextUtil.setClickableText(new ClickableTextUtil.ClickableSource<TextView>() {
            @Override
            public String getText() {
                return "已同意并阅读《用户协议》和《隐私政策》";
            }

            @Override
            public ClickableTextUtil.ClickableItem[] getItems() {
                return new ClickableTextUtil.ClickableItem[]{
                        new ClickableTextUtil.ClickableItem() {
                            @Override
                            public String getText() {
                                return "已同意并阅读";
                            }

                            @Override
                            public int getColor() {
                                return Color.parseColor("#E8E7E7");
                            }

                            @Override
                            public void onClick2() {
                                // Tapping the leading words flips the checkbox, so the text
                                // behaves like the checkbox's label.
                                if (agreeCheckBox != null) {
                                    agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                                }
                            }
                        },
                        createAgreementItem("《用户协议》"),
                        createAgreementItem("《隐私政策》")
                };
            }

            @Override
            public TextView getTarget() {
                return agreementText;
            }
        });

    }

    public final void adjustLayoutMargins(View view) {
        // Portrait lifts the container with a 47dp bottom margin, while landscape trims the logo's
        // top margin to 10dp. Each change is applied only when the layout params have the expected
        // parent type; otherwise the inflated margins stay.
        if (isPortraitIn(getActivity())) {
            View container = view.findViewById(ResourceIds.IdRes.q0);
            if (container != null && container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
                params.bottomMargin = DeviceInfo.dpToPx(47);
                container.setLayoutParams(params);
            }
        } else {
            if (logoView != null && logoView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) logoView.getLayoutParams();
                lp.topMargin = DeviceInfo.dpToPx(10);
                logoView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Builds one of the two link items, coloured differently from the leading item; the item's own
     * text decides which URL it opens.
     */
    public final ClickableTextUtil.ClickableItem createAgreementItem(final String text) {
        return new ClickableTextUtil.ClickableItem() {
            @Override
            public String getText() {
                return text;
            }

            @Override
            public int getColor() {
                return Color.parseColor("#63B9FD");
            }

            @Override
            public void onClick2() {
                // Opens the licence or the privacy page depending on the clicked item
                String url;
                // Any text without the user-agreement phrase, which here means the privacy item,
                // falls through to the privacy URL.
                if (text.contains("用户协议")) {
                    url = ConfigStore.getInstance().getLicense();
                } else {
                    url = ConfigStore.getInstance().getPrivacy();
                }
                Bundle args = new Bundle();
                args.putString("EXTRA_WEB_URL", url);
                getContainerSupport().startFragmentByContainer(WebFragment.newInstanceFromBundle(args));
            }
        };
    }

    @Override
    public boolean onBackPressed() {
        // Reports a login failure with a fixed string resource before returning false.
        CallbackDispatcher.notifyLoginFailed(getString(ResourceIds.StringRes.L));
        return false;
    }

    @Override
    public void onClick(View clickView) {
        if (clickView == loginButton) {
            // The agreement must be ticked before any of login's field checks run.
            if (agreeCheckBox.isChecked()) {
                login();
            } else {
                showToastText("请勾选同意协议");
            }
        } else if (clickView == sendCodeButton) {
            String phone = phoneEdit.getText().toString();
            // Only emptiness is checked here; the phone-number format is checked later in login.
            // The presenter is created on first use and reused for later sends.
            if (TextUtils.isEmpty(phone)) {
                showToastRes(ResourceIds.StringRes.Z);
            } else {
                if (smsPresenter == null) {
                    smsPresenter = new SmsCodePresenter(this);
                }
                smsPresenter.sendCode(null, phone, 1);
            }
        }
    }

    @Override
    public void showProgress() {
        // Presenter callbacks can arrive after the views are gone, so this callback and most
        // others bail out when the view is detached.
        if (!isViewAttached()) {
            return;
        }

        progressDialog.setMessage(getString(ResourceIds.StringRes.y));
        progressDialog.show();
    }

    @Override
    public void onCodeRequesting(String sessionToken) {
        if (!isViewAttached()) {
            return;
        }

        // Kept for login, which only checks that it is non-empty.
        token = sessionToken;
    }

    @Override
    public void onCodeSent() {
        if (!isViewAttached()) {
            return;
        }

        // Closes the dialog opened by showProgress once the code has gone out.
        progressDialog.dismiss();
    }

    @Override
    public void showCountdown(int seconds) {
        if (!isViewAttached()) {
            return;
        }

        // Disabled during the countdown so no second request can start; onCountdownFinished
        // re-enables it and restores the label from a string resource.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setText(String.format("", seconds));
    }

    @Override
    public void onCountdownFinished() {
        if (!isViewAttached()) {
            return;
        }

        sendCodeButton.setEnabled(true);
        sendCodeButton.setText(ResourceIds.StringRes.w);
    }

    @Override
    public void showError(String message) {
        if (!isViewAttached()) {
            return;
        }

        // Dismisses the progress dialog, even if it was never shown, and shows the presenter's
        // message as a toast.
        progressDialog.dismiss();
        showToastText(message);
    }

    /**
     * Checks run in this order: phone empty or rejected by AppUtil.isPhoneNumber, then missing
     * token, then empty code; each failure shows its own string and stops. Example: a valid phone
     * with a typed code but no code requested yet gets the second message.
     */
    public final void login() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || !AppUtil.isPhoneNumber(phone)) {
            showToastRes(ResourceIds.StringRes.Z);
        } else if (TextUtils.isEmpty(token)) {
            showToastRes(ResourceIds.StringRes.c0);
        } else if (TextUtils.isEmpty(code)) {
            showToastRes(ResourceIds.StringRes.k);
        } else {
            // Only phone and code reach startBind, after the keyboard is hidden.
            hideKeyboardIn(getActivity());

            presenter.startBind(phone, code);
        }
    }

    @Override
    public void onSucceeded() {
        if (!isViewAttached()) {
            return;
        }

        // Clears the loading flag and the title message before routing.
        loading = false;
        if (titleBar != null) {
            titleBar.dismiss();
        }

        // Routing depends on the session's current user; if there is none, nothing further happens
        // and no callback is dispatched.
        final UserInfo userInfo = UserSession.getCurrentUser();
        if (userInfo != null) {
            // A flag of 0 defers to the config: a getSetPwdCloseForUnSetUser other than 1 opens
            // SetPasswordFragment, and exactly 1 falls to the sub-account check. Example: flag 0
            // with setting 0 opens password setup, while flag 0 with setting 1 checks
            // sub-accounts.
            if (userInfo.getIsPassword() == 0) {
                ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()), new ConfigManager.ConfigCallback() {
                    @Override
                    public void onComplete(boolean success, SdkGlobalConfigInfo globalConfig, String error) {
                        if (success && globalConfig != null) {
                            if (globalConfig.getSetPwdCloseForUnSetUser() != 1) {
                                getContainerSupport().startFragmentByContainer(SetPasswordFragment.newInstance());
                            } else {
                                List<SubAccountInfo> subAccountInfoList = userInfo.getSubAccountInfos();
                                // A missing or empty list fails the login with the user's
                                // alternate message, or with an empty string when that message is
                                // blank.
                                if (subAccountInfoList == null || subAccountInfoList.size() == 0) {
                                    CallbackDispatcher.notifyLoginFailed(!TextUtils.isEmpty(userInfo.getAltListMsg()) ? userInfo.getAltListMsg() : "");
                                } else {
                                    // The success broadcast goes out only when at least one
                                    // sub-account exists, just before the sub-account list opens.
                                    BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.LOGIN_SUCCESS"));
                                    getContainerSupport().startFragmentByContainer(SubAccountFragment2.newInstance());
                                }
                            }
                        } else {
                            // A failed or empty config load is reported as a login failure
                            // carrying the loader's error text.
                            CallbackDispatcher.notifyLoginFailed(error);
                        }
                    }
                });
            } else {
                // Any non-zero password flag skips the config load and goes straight to the
                // sub-account check.
                List<SubAccountInfo> subAccountInfoList = userInfo.getSubAccountInfos();
                if (subAccountInfoList == null || subAccountInfoList.size() == 0) {
                    CallbackDispatcher.notifyLoginFailed(!TextUtils.isEmpty(userInfo.getAltListMsg()) ? userInfo.getAltListMsg() : "");
                } else {
                    BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.LOGIN_SUCCESS"));
                    getContainerSupport().startFragmentByContainer(SubAccountFragment2.newInstance());
                }
            }
        }
    }

    @Override
    public void onLoading() {
        if (!isViewAttached()) {
            return;
        }

        // Marks a bind as in progress, so cancelRequest has something to reset.
        loading = true;
        if (titleBar != null) {
            titleBar.showMessage(getString(ResourceIds.StringRes.M));
        }
    }

    @Override
    public void onReset() {
        // No attach check is needed, since only the flag changes and no view is touched.
        loading = false;
    }

    @Override
    public void onFailed() {
        if (!isViewAttached()) {
            return;
        }

        loading = false;
        if (titleBar != null) {
            titleBar.dismiss();
        }
    }

    public void cancelRequest() {
        if (!isViewAttached()) {
            return;
        }
        // Resets the presenter only while a bind is in progress, as tracked by onLoading and
        // cleared by the other callbacks.
        if (loading && presenter != null) {
            presenter.reset();
        }
    }

    public final void loadBrandLogo() {
        // Uses the same hashCode key as the other config loads, but through a ResultCallback that
        // receives only the config, which may be null.
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()), new ResultCallback<SdkGlobalConfigInfo>() {
            @Override
            public void onResult(SdkGlobalConfigInfo globalConfig) {

                if (!isViewAttached()) {
                    return;
                }

                // The icon is fetched only when the brand info has a non-empty login icon URL;
                // otherwise the layout's logo stays.
                BrandInfo brandInfo = globalConfig != null ? globalConfig.getBrandInfo() : null;
                if (brandInfo != null && !TextUtils.isEmpty(brandInfo.getLoginIcon())) {
                    // Glide is bound to the application context, so the load is not tied to this
                    // fragment's lifecycle; the target therefore null-checks logoView in both
                    // outcomes.
                    Glide.with(SdkFacade.getContext().getApplicationContext())
                            .load(brandInfo.getLoginIcon())
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    if (logoView != null) {
                                        logoView.setImageDrawable(resource);
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    if (logoView != null) {
                                        // When loading fails, the logo gets a 5dp rounded
                                        // background in the buttons' colour instead of an image.
                                        logoView.setBackground(DrawableUtil.createRoundRect(logoView.getResources().getColor(ResourceIds.ColorRes.q), DeviceInfo.dpToPx(5)));
                                    }
                                }
                            });
                }
            }
        });
    }
}
