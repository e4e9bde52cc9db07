/*
 * Runs a one-tap login screen whose button proceeds only while the agreement box is ticked. A tap
 * loads the SDK global config, checks that it carries a quick-login business id, initialises
 * QuickLoginHelper and asks it for a token. A successful token goes to
 * AccountActionPresenter.startAction, and the AccountActionView methods here (onLoading, onFailed,
 * onSucceeded, onReset) drive the loading flag and overlay. On success, the session's sub-account
 * list decides between a login broadcast that opens SubAccountFragment2 and a login failure
 * reported through CallbackDispatcher. Links in the agreement text open the licence or privacy
 * page in a WebFragment, and pressing back reports a cancelled login.
 */
package com.ixtero.sdk.account;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.sdk.ui2.PresenterFragment;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.common.entity.BrandInfo;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.reward.AccountActionPresenter;
import com.ixtero.sdk.quicklogin.QuickLoginHelper;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.common.ClickableTextUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.util.R;
import com.ixtero.sdk.floatview.TintedItemView;

import java.util.List;

/**
 * The view fields are assigned in onCreateView and initViews and stay null until then, which is
 * why the asynchronous callbacks below null-check them before use.
 */
public class LoginFragment3 extends PresenterFragment<AccountActionPresenter> implements View.OnClickListener, AccountActionPresenter.AccountActionView {
    public ImageView logoView;
    public TextView loginButton;
    public CheckBox agreementCheckBox;
    public TextView agreementText;
    /**
     * Set by onLoading and cleared by onFailed, onSucceeded and onReset; reloadData reads it to
     * decide whether the presenter must be reset.
     */
    public boolean loading;

    public TintedItemView loadingView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_quick_login;
    }

    @Override
    public AccountActionPresenter createPresenter() {
        return new AccountActionPresenter(this);
    }

    /**
     * Does nothing once the fragment is not alive, and resets the presenter only while a login is
     * in progress, so an idle screen keeps its presenter state.
     */
    public void reloadData() {
        if (!isAlive()) return;
        if (loading && presenter != null) {
            presenter.reset();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Reports the login as failed with the localized cancel text through the SDK callback,
        // then returns false.
        CallbackDispatcher.notifyLoginFailed(getString(R.string.login_cancel));
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            // The agreement box gates login: while it is unticked, the tap only shows a toast
            // asking for consent, and no config or token request is made.
            if (agreementCheckBox.isChecked()) {
                startQuickLogin();
            } else {
                showToastText("请勾选同意协议");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Wraps loading_layout from the freshly inflated content view; onLoading shows it and
        // onFailed and onSucceeded dismiss it, each skipping it when it is null.
        loadingView = new TintedItemView(contentView.findViewById(R.id.loading_layout));
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews runs first so that logoView is assigned before the logo request's callbacks
        // can write into it.
        initViews(view);
        adjustBottomMargin(view);
        loadBrandLogo();
    }

    /**
     * Builds one clickable span for a bracketed title. The click picks the URL by whether the text
     * contains 用户协议, so 《用户协议》 opens ConfigStore's licence URL and any other text, such as 《隐私政策》,
     * opens the privacy URL.
     */
    public final ClickableTextUtil.ClickableItem createLinkSpan(final String text) {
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
                String url = text.contains("用户协议") ? ConfigStore.getInstance().getLicense() : ConfigStore.getInstance().getPrivacy();
                Bundle arguments = new Bundle();
                arguments.putString("EXTRA_WEB_URL", url);
                getContainerSupport().startFragmentByContainer(WebFragment.newInstanceFromBundle(arguments));
            }
        };
    }

    public final void initViews(View view) {
        logoView = view.findViewById(R.id.iv_logo);
        loginButton = view.findViewById(R.id.btn_login);
        agreementCheckBox = view.findViewById(R.id.cb_agreement);
        agreementText = view.findViewById(R.id.tv_agreement);
        // Gives the login button a rounded background with 10 dp corners, built in code rather
        // than taken from the layout.
        this.loginButton.setBackground(DrawableUtil.createRoundRect(Color.parseColor("#FC8F2A"), DeviceInfo.dpToPx(10)));
        // Pre-ticks the agreement box only when the config loads and its loginCheckAgree value is
        // exactly 1; any other value or a failed load leaves the box as the layout set it. The
        // request is keyed by this fragment's hashCode.
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()), new ConfigManager.ConfigCallback() {
            @Override
            public void onComplete(boolean success, SdkGlobalConfigInfo config, String message) {
                if (success && config != null && config.getLoginCheckAgree() == 1 && agreementCheckBox != null) {
                    agreementCheckBox.setChecked(true);
                }
            }
        });
        loginButton.setOnClickListener(this);
        // The agreement line is split into three spans matched against the full text. The leading
        // phrase toggles the checkbox, so tapping those words acts like tapping the box, and the
        // two bracketed titles open their documents.
        ClickableTextUtil.setClickableText(new ClickableTextUtil.ClickableSource<TextView>() {
            @Override
            public String getText() {
                return "已同意并阅读" + "《用户协议》" + "和" + "《隐私政策》";
            }

            @Override
            public TextView getTarget() {
                return agreementText;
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
                                if (agreementCheckBox != null) {
                                    agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
                                }
                            }
                        },
                        LoginFragment3.this.createLinkSpan("《用户协议》"),
                        LoginFragment3.this.createLinkSpan("《隐私政策》")
                };
            }
        });
    }


    public final void loadBrandLogo() {
        // Uses the same hashCode key as the agreement check in initViews, here through the
        // ResultCallback form that receives only the config.
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()), new ResultCallback<SdkGlobalConfigInfo>() {
            @Override
            public void onResult(SdkGlobalConfigInfo config) {
                // The config can arrive after the fragment has gone, so this stops before touching
                // any view.
                if (!isAlive()) {
                    return;
                }
                BrandInfo brandInfo = config != null ? config.getBrandInfo() : null;
                // A load starts only when the brand has a non-empty login icon URL; otherwise the
                // layout's own logo stays.
                if (brandInfo != null && !TextUtils.isEmpty(brandInfo.getLoginIcon())) {
                    // Glide is bound to the application context, so the request follows the
                    // application lifecycle rather than this fragment's; that is why both target
                    // callbacks null-check logoView.
                    Glide.with(SdkFacade.getContext().getApplicationContext())
                            .load(brandInfo.getLoginIcon())
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                    if (logoView != null) {
                                        logoView.setImageDrawable(drawable);
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    if (logoView != null) {
                                        // On a failed load the image stays unset, and the logo
                                        // gets a rounded placeholder background with 5 dp corners
                                        // instead.
                                        logoView.setBackground(DrawableUtil.createRoundRect(logoView.getResources().getColor(R.color.logo_placeholder), DeviceInfo.dpToPx(5)));
                                    }
                                }
                            });
                }
            }
        });
    }

    public final void adjustBottomMargin(View view) {
        // The bottom margin of bottom_layout is raised to 47 dp only in portrait and only when its
        // parent is a RelativeLayout; in landscape the layout value stays.
        if (isPortraitIn(getActivity())) {
            View bottomSpace = view.findViewById(R.id.bottom_layout);
            if (bottomSpace != null && bottomSpace.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomSpace.getLayoutParams();
                layoutParams.bottomMargin = DeviceInfo.dpToPx(47);
                bottomSpace.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onReset() {
        // Clears only the flag and leaves the overlay as it is.
        loading = false;
    }

    @Override
    public void onLoading() {
        // Each presenter callback returns early once the fragment is not alive, so late results
        // never touch a detached view.
        if (!isAlive()) return;
        loading = true;
        if (loadingView != null) {
            loadingView.showMessage(getString(R.string.logging_in));
        }
    }

    @Override
    public void onFailed() {
        if (!isAlive()) return;
        loading = false;
        if (loadingView != null) {
            loadingView.dismiss();
        }

    }

    @Override
    public void onSucceeded() {
        if (!isAlive()) return;
        loading = false;
        if (loadingView != null) {
            loadingView.dismiss();
        }
        // The overlay is dismissed before the session check, so a missing user ends with no
        // overlay and no further callback.
        UserInfo userInfo = UserSession.getUserInfo();
        if (userInfo == null) {
            return;
        }
        List<SubAccountInfo> subs = userInfo.getSubAccountInfos();
        // A null or empty sub-account list counts as a failed login, reported with the server's
        // alternative message or an empty message when that is blank. With at least one
        // sub-account, the login broadcast is sent and the sub-account screen opens.
        if (subs == null || subs.size() == 0) {
            CallbackDispatcher.notifyLoginFailed(!TextUtils.isEmpty(userInfo.getAltListMsg()) ? userInfo.getAltListMsg() : "");
        } else {
            BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.LOGIN_SUCCESS"));
            getContainerSupport().startFragmentByContainer(SubAccountFragment2.newInstance());
        }
    }

    public static LoginFragment3 newInstance() {
        return new LoginFragment3();
    }

    /**
     * Each tap runs three gated steps: config load, business-id check, then token request. A
     * failure at either of the first two steps ends with a toast and never reaches
     * QuickLoginHelper.
     */
    public final void startQuickLogin() {
        ConfigManager.getInstance().loadGlobalConfig(String.format("", "login", hashCode()), new ConfigManager.ConfigCallback() {
            @Override
            public void onComplete(boolean success, SdkGlobalConfigInfo config, String message) {
                if (!isAlive()) {
                    return;
                }
                if (!success) {
                    // A null or blank message is replaced before reaching the toast, so
                    // showToastText never receives null.
                    showLoginError(LoginFragment3.this, TextUtils.isEmpty(message) ? "" : message);
                } else if (config == null || TextUtils.isEmpty(config.getNetEaseBusinessId())) {
                    showMissingParams(LoginFragment3.this, "未获取到所需参数");
                } else {
                    // The helper is initialised with the current activity before every token
                    // request, not just once per screen.
                    QuickLoginHelper.getInstance().init(getActivity());
                    QuickLoginHelper.getInstance().requestToken(getActivity(), new QuickLoginTokenListener() {
                        @Override
                        public void onCancelGetToken() {
                            if (!isAlive()) return;
                            showLoginCancelled(LoginFragment3.this, "用户取消登录");
                        }

                        @Override
                        public void onGetTokenError(String code, final String errorMessage) {
                            if (!isAlive()) return;
                            // The error code is dropped, and only the message is placed inside the
                            // failure toast text.
                            showQuickLoginError(LoginFragment3.this, String.format("一键登录失败（%s）", errorMessage));
                        }


                        @Override
                        public void onGetTokenSuccess(final String token, final String accessToken) {
                            if (!isAlive()) {
                                return;
                            }
                            // The presenter call is queued through CallbackDispatcher.post instead
                            // of running inside the quick-login listener. The presenter was built
                            // with this fragment as its view, so its progress comes back through
                            // the AccountActionView methods above.
                            CallbackDispatcher.post(new Runnable() {
                                @Override
                                public void run() {
                                    presenter.startAction(token, accessToken);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Each of the four static helpers below only shows its text as a toast; they give the
     * anonymous callbacks above one named entry per failure case.
     */
    public static void showQuickLoginError(LoginFragment3 loginFragment, final String errorMessage) {
        loginFragment.showToastText(errorMessage);
    }

    public static void showLoginError(LoginFragment3 loginFragment, String message) {
        loginFragment.showToastText(message);
    }

    public static void showMissingParams(LoginFragment3 loginFragment, String missingParams) {
        loginFragment.showToastText(missingParams);
    }

    public static void showLoginCancelled(LoginFragment3 loginFragment, String loginCancelledMessage) {
        loginFragment.showToastText(loginCancelledMessage);
    }


}
