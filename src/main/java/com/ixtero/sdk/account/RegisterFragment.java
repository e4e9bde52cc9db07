/*
 * Drives a registration screen: two text fields and an agreement checkbox are validated and sent
 * to VerifyPresenter together with any real-name data gathered earlier. On view creation the ID
 * config is read from ConfigStore; if none is cached, presenter.checkStatus() is called and the
 * onCheckPassed callback reads the store again, closing the page when it is still empty. A nonzero
 * pre-registration real-name flag opens RealNameAuthFragment with request code 5, whose result
 * fills userName and idCard. After submission the VerifyView callbacks route either to sub-account
 * selection or to the login failure callback.
 */
package com.ixtero.sdk.account;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.ClickableTextUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.IdConfigInfo;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.reward.VerifyPresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ViewStateFragment;

import java.util.List;

/**
 * 注册 Fragment
 * <p>
 * 提供账号和密码输入框，以及协议同意复选框；协议文字中的《用户协议》和《隐私政策》
 * 可点击跳转到 {@link WebFragment}。
 * 继承自 {@link ViewStateFragment}，使用 MVP 架构模式。
 * <p>
 * 若配置要求注册前实名，则先跳转到 {@link RealNameAuthFragment}，
 * 通过 {@link #onFragmentResult(int, int, Intent)} 接收姓名和身份证号。
 *
 * @see RealNameAuthFragment 实名认证 Fragment
 * @see WebFragment 网页显示 Fragment（协议文档）
 * @see com.ixtero.sdk.reward.VerifyPresenter 注册 Presenter
 */
public class RegisterFragment extends ViewStateFragment<VerifyPresenter>
        implements View.OnClickListener, VerifyPresenter.VerifyView {

    public TextView loginButton;
    public CheckBox agreeCheckBox;
    public TextView agreementText;

    public EditText nameInput;
    public EditText idCardInput;
    /**
     * Real-name values returned by RealNameAuthFragment; they stay null when no real-name step ran
     * and are passed as the last two arguments of startVerify.
     */
    public String userName;
    public String idCard;
    /**
     * Wraps the loading_view from the layout; it is created in onCreateView, and the callbacks
     * check it for null before use.
     */
    public TintedItemView progressDialog;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragment_register;
    }

    @Override
    public VerifyPresenter createPresenter() {
        return new VerifyPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        progressDialog = new TintedItemView(view.findViewById(ResourceIds.IdRes.loading_view));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        adjustBottomMargin(view);
        loadConfig();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // -1: 结果正常返回；5: 实名认证请求码
        if (resultCode != -1 || requestCode != 5 || data == null) {
            return;
        }
        // authReg defaults to 0 when absent; any nonzero value stores the returned name and ID
        // number, even when they are empty.
        int authReg = data.getIntExtra("authReg", 0);
        if (authReg != 0) {
            userName = data.getStringExtra("name");
            idCard = data.getStringExtra("idCard");
        }
        // Only mode 2 closes the page when either value is missing; for example authReg 1 with an
        // empty name keeps the form open with an empty userName.
        if (authReg == 2 && (TextUtils.isEmpty(userName) || TextUtils.isEmpty(idCard))) {
            finish();
        }
    }

    /**
     * Runs only in portrait and only when content_layout sits in a RelativeLayout; in any other
     * case the layout is left untouched.
     */
    public final void adjustBottomMargin(View view) {
        if (!isPortraitIn(getActivity())) {
            return;
        }
        View scrollContent = view.findViewById(ResourceIds.IdRes.content_layout);
        if (scrollContent == null) {
            return;
        }
        ViewGroup.LayoutParams lp = scrollContent.getLayoutParams();
        if (!(lp instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lp;
        // Fixed 47dp bottom margin, converted to pixels for the current screen.
        params.bottomMargin = DeviceInfo.dpToPx(47);
        scrollContent.setLayoutParams(params);
    }

    public final void initViews(View view) {
        setTitleRes(ResourceIds.StringRes.register_title);

        loginButton = (TextView) view.findViewById(ResourceIds.IdRes.btn_register);
        agreeCheckBox = (CheckBox) view.findViewById(ResourceIds.IdRes.cb_agree);
        agreementText = (TextView) view.findViewById(ResourceIds.IdRes.tv_agreement);

        // The views et_account and et_password supply the two values that submitRegistration
        // validates and sends as name and idCard.
        nameInput = (EditText) view.findViewById(ResourceIds.IdRes.et_account);
        idCardInput = (EditText) view.findViewById(ResourceIds.IdRes.et_password);
        GradientDrawable loginBg = DrawableUtil.createRoundRect(
                getResources().getColor(ResourceIds.ColorRes.button_background),
                DeviceInfo.dpToPx(10));
        loginButton.setBackground(loginBg);

        GradientDrawable inputBg = DrawableUtil.createRoundRect(
                getResources().getColor(ResourceIds.ColorRes.input_background),
                DeviceInfo.dpToPx(10));
        nameInput.setBackground(inputBg);
        idCardInput.setBackground(inputBg);

        // The request is keyed by this fragment's hashCode string; when the loaded global config
        // has loginCheckAgree equal to 1 the agreement box starts checked, while a failure or any
        // other value leaves it as the layout set it.
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()),
                new ConfigManager.ConfigCallback() {
                    @Override
                    public void onComplete(boolean success, SdkGlobalConfigInfo config, String errorMessage) {
                        if (success && config != null && config.getLoginCheckAgree() == 1) {
                            if (agreeCheckBox != null) {
                                agreeCheckBox.setChecked(true);
                            }
                        }
                    }
                });

        loginButton.setOnClickListener(this);
        // The agreement text gets three clickable items: the leading phrase toggles the checkbox,
        // so tapping the words acts like tapping the box, and the two bracketed titles open
        // documents through createLink.
        ClickableTextUtil.setClickableText(new ClickableTextUtil.ClickableSource<TextView>() {
            @Override
            public String getText() {
                return "已同意并阅读《用户协议》和《隐私政策》";
            }

            @Override
            public TextView getTarget() {
                return agreementText;
            }

            @Override
            public ClickableTextUtil.ClickableItem[] getItems() {
                return new ClickableTextUtil.ClickableItem[] {
                        new ClickableTextUtil.ClickableItem() {
                            @Override
                            public void onClick2() {
                                if (agreeCheckBox != null) {
                                    agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                                }
                            }

                            @Override
                            public String getText() {
                                return "已同意并阅读";
                            }

                            @Override
                            public int getColor() {
                                return Color.parseColor("#E8E7E7");
                            }
                        },
                        createLink("《用户协议》"),
                        createLink("《隐私政策》")
                };
            }
        });
    }

    /**
     * Builds a link item whose click opens WebFragment with the URL stored under EXTRA_WEB_URL;
     * which document opens depends on the item's own text.
     */
    public final ClickableTextUtil.ClickableItem createLink(final String text) {
        return new ClickableTextUtil.ClickableItem() {
            @Override
            public void onClick2() {
                String url;
                // Any text containing 用户协议 maps to the license URL; every other text, such as
                // 《隐私政策》, maps to the privacy URL.
                if (text.contains("用户协议")) {
                    url = ConfigStore.getInstance().getLicense();
                } else {
                    url = ConfigStore.getInstance().getPrivacy();
                }
                Bundle args = new Bundle();
                args.putString("EXTRA_WEB_URL", url);
                startFragment(WebFragment.newInstanceFromBundle(args));
            }

            @Override
            public String getText() {
                return text;
            }

            @Override
            public int getColor() {
                return Color.parseColor("#63B9FD");
            }
        };
    }

    /**
     * Checks run in order and stop at the first failure with a toast: the name must pass
     * isAlphanumericId, the idCard field must pass isAlphanumeric, and the agreement box must be
     * checked.
     */
    public final void submitRegistration() {

        String name = nameInput.getText().toString();
        // This local idCard holds the typed text and hides the field of the same name, which is
        // read as this.idCard below.
        String idCard = idCardInput.getText().toString();
        if (!AppUtil.isAlphanumericId(name)) {
            showToastRes(ResourceIds.StringRes.account_format_error);
            return;
        }

        if (!AppUtil.isAlphanumeric(idCard)) {
            showToastRes(ResourceIds.StringRes.register_password_error);
            return;
        }

        if (!agreeCheckBox.isChecked()) {
            showToastText("请勾选同意协议");
            return;
        }
        // Sends the typed values plus the real-name values from onFragmentResult, which are null
        // when no real-name step returned.
        presenter.startVerify(name, idCard, this.userName, this.idCard);
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            submitRegistration();
        }
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    @Override
    public void showCheckLoading() {
        // Each VerifyView callback returns early unless isViewAlive() is true, so a result
        // arriving after the view is gone touches no widgets.
        if (!isViewAlive()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.showLoading("初始化数据加载中...");
        }
    }

    @Override
    public void onCheckPassed() {
        if (!isViewAlive()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.hideLoading();
        }

        // Once the check passes, initConfig rereads ConfigStore and either continues to
        // startIdVerify or closes the page.
        initConfig();
    }

    @Override
    public void onCheckFailed(String message) {
        if (!isViewAlive()) {
            return;
        }
        // A failed check shows the message and closes the registration page.
        showToastText(message);
        finish();
    }

    @Override
    public void showSubmitLoading() {
        if (!isViewAlive()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.showLoading(getString(ResourceIds.StringRes.registering));
        }
    }

    @Override
    public void onSubmitSuccess() {
        if (!isViewAlive()) {
            return;
        }
        // Reads the user stored in UserSession; when none is stored nothing else happens here.
        UserInfo userInfo = UserSession.getUserInfo();
        if (userInfo != null) {
            List<SubAccountInfo> subAccounts = userInfo.getSubAccountInfos();
            // A non-empty sub-account list returns to LoginContainerFragment, broadcasts
            // LOGIN_SUCCESS and opens SubAccountFragment2 through the container.
            if (subAccounts != null && subAccounts.size() != 0) {
                backToFragment(LoginContainerFragment.class);
                BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.LOGIN_SUCCESS"));
                getContainerSupport().startFragmentByContainer(SubAccountFragment2.newInstance());
            } else {
                // With no sub-accounts the login failure callback receives the user's alt list
                // message, or a default message when that is empty, and the float container is
                // then cleared.
                CallbackDispatcher.notifyLoginFailed(
                        !TextUtils.isEmpty(userInfo.getAltListMsg()) ? userInfo.getAltListMsg() : "数据异常，请稍后重试");
                getContainerSupport().getFloatContainer().clear();
            }
        }
    }

    @Override
    public void onSubmitFailed() {
        if (!isViewAlive()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.hideLoading();
        }
    }

    /**
     * Called after a passed check; if the store still has no ID config it shows a toast and
     * finishes instead of starting verification.
     */
    public final void initConfig() {
        IdConfigInfo config = ConfigStore.getInstance().getIdConfigInfo();
        if (config == null) {
            showToastText("获取初始化数据失败");
            finish();
            return;
        }

        startIdVerify(config);
    }

    /**
     * 加载 ID 配置数据，无缓存时由 presenter 检查
     */
    public final void loadConfig() {
        // A cached config skips the presenter check entirely and goes straight to startIdVerify.
        IdConfigInfo cached = ConfigStore.getInstance().getIdConfigInfo();
        if (cached != null) {
            startIdVerify(cached);
            return;
        }

        presenter.checkStatus();
    }

    public final void startIdVerify(IdConfigInfo config) {
        // 判断是否开启注册前实名
        if (config.getRealNameAuthRegBefore() != 0) {
            // Request code 5 is the only one onFragmentResult accepts; a flag of 0 opens nothing
            // and the form is used directly.
            startFragmentForResult(RealNameAuthFragment.newInstance(config.getRealNameAuthRegBefore()), 5);
        }
    }

}
