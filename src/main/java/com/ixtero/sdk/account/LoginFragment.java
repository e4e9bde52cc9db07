/*
 * Runs the login screen, with password checking and submission delegated to OrderPresenter2 and
 * results coming back through the OrderView callbacks. onViewCreated binds the views first and
 * then calls presenter.start(). onCheckPassed swaps the login panel for the account panel and
 * prefills the stored username and password. Pressing login checks the agreement box and password
 * format, then submitLogin either hands a changed password to the presenter or finishes at once.
 * The finishing paths pop back to LoginContainerFragment, broadcast LOGIN_SUCCESS and open
 * SubAccountFragment2. Callbacks do nothing once the activity is no longer alive.
 */
package com.ixtero.sdk.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.framework.utils.FileUtil;
import com.ixtero.framework.utils.ImageUtil;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.ClickableTextUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.StoragePaths;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.reward.OrderPresenter2;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.PresenterFragment;

import java.util.List;

/**
 * 登录页
 */
public class LoginFragment extends PresenterFragment<OrderPresenter2> implements View.OnClickListener, OrderPresenter2.OrderView {

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    public View agreementButton;
    public CheckBox agreeCheckBox;
    public TextView agreeText;
    public View accountPanel;
    public TextView accountNameText;
    public EditText accountEdit;
    public View editButton;
    public View loginPanel;
    public View loginButton;
    public View cardBackground;
    public View inputBackground;
    /**
     * Created in onCreateView, before onViewCreated, so it already exists when presenter.start()
     * runs; showLoading and onSubmitFailed still skip it when it is null.
     */
    public TintedItemView loadingDialog;

    @Override
    public OrderPresenter2 createPresenter() {
        return new OrderPresenter2(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragmentLogin;
    }

    /**
     * 提交登录
     */
    public final void submitLogin() {
        UserInfo userInfo = UserSession.getUserInfo();
        // With no session user there is nothing to compare against, so login is reported failed
        // with an empty message and the flow returns to the container.
        if (userInfo == null) {
            CallbackDispatcher.notifyLoginFailed("");
            backToFragment(LoginContainerFragment.class);
            return;
        }

        String password = accountEdit.getText().toString();
        // The field was prefilled with the stored password in onCheckPassed, so any edit counts as
        // a change. The username, old password and new text go to the presenter, and this method
        // does not wait for the result.
        if (!password.equals(userInfo.getPassword())) { // 密码改变
            presenter.submitOrder(userInfo.getUsername(), userInfo.getPassword(), password);
        } else { // 密码未改变
            // This is the same finishing sequence as onSubmitSuccess: pop to the container,
            // broadcast success, then open the sub-account screen through the container.
            backToFragment(LoginContainerFragment.class);
            BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.LOGIN_SUCCESS"));
            getContainerSupport().startFragmentByContainer(SubAccountFragment2.newInstance());
        }
    }

    /**
     * Captures this fragment's view as a bitmap, triggered from onCheckPassed when the user info
     * has a screenshot tip. It first tries the system image store and falls back to a JPEG file.
     * It returns silently when there is no user id or no view.
     */
    public void saveScreenshot() {
        String userId = UserSession.getUserId();
        if (TextUtils.isEmpty(userId)) return;
        View view = getView();
        if (view == null) return;
        // Dropping the old cache before rebuilding makes the bitmap show the current content,
        // including the credentials just filled in.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // insertImage returns the new image's content URI as a string, or null when it fails; an
        // empty or null result selects the file fallback.
        String imageUrl = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "", "");
        if (!TextUtils.isEmpty(imageUrl)) {
            // The scanner broadcast lets gallery apps index the new image.
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(imageUrl)));
            showToastText(getString(ResourceIds.StringRes.screenshotSaved));
        } else {
            // The file is named after the user id, e.g. id 1001 gives imageDir plus "1001.jpg".
            // Any earlier file at that path is deleted first.
            String savePath = StoragePaths.imageDir + userId + ".jpg";
            FileUtil.deleteFile(savePath);
            // No toast is shown if writing the file fails.
            if (ImageUtil.saveBitmap(bitmap, savePath, Bitmap.CompressFormat.JPEG)) {
                String text = getString(ResourceIds.StringRes.screenshotSavedToPath);
                showToastText(String.format(text, savePath));
            }
        }
    }

    @Override
    public void showLoading() {
        // Each presenter callback checks that the activity is alive before touching views or
        // navigating.
        if (!AppUtil.isAlive(getActivity())) {
            return;
        }
        if (loadingDialog != null) {
            String text = getString(ResourceIds.StringRes.loadingMessage);
            loadingDialog.showMessage(text);
        }
    }

    @Override
    public void onSubmitSuccess() {
        if (!AppUtil.isAlive(getActivity())) {
            return;
        }
        UserInfo userInfo = UserSession.getUserInfo();
        if (userInfo == null) {
            CallbackDispatcher.notifyLoginFailed("");
            backToFragment(LoginContainerFragment.class);
            return;
        }
        List<SubAccountInfo> listSubAccount = userInfo.getSubAccountList();
        // A login that returns no sub-accounts is treated as a failure.
        if (listSubAccount == null || listSubAccount.size() == 0) {
            // A null message becomes an empty string; a non-empty message is passed through
            // unchanged.
            String errorMsg = !TextUtils.isEmpty(userInfo.getMessage()) ? userInfo.getMessage() : "";
            CallbackDispatcher.notifyLoginFailed(errorMsg);
            backToFragment(LoginContainerFragment.class);
            return;
        }
        // Success runs in this order: pop to the container, broadcast LOGIN_SUCCESS, then open
        // SubAccountFragment2 through the container.
        backToFragment(LoginContainerFragment.class);
        BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.LOGIN_SUCCESS"));
        getContainerSupport().startFragmentByContainer(SubAccountFragment2.newInstance());
    }

    @Override
    public void onSubmitFailed(String error) {
        if (!AppUtil.isAlive(getActivity())) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        showToastText(error);
    }

    @Override
    public void onCheckPassed() {
        if (!AppUtil.isAlive(getActivity())) {
            return;
        }
        UserInfo userInfo = UserSession.getUserInfo();
        if (userInfo == null) {
            CallbackDispatcher.notifyLoginFailed("");
            backToFragment(LoginContainerFragment.class);
            return;
        }
        List<SubAccountInfo> listSubAccount = userInfo.getSubAccountList();
        // This uses the same sub-account rule as onSubmitSuccess: without sub-accounts the account
        // panel is never shown.
        if (listSubAccount == null || listSubAccount.size() == 0) {
            String errorMsg = !TextUtils.isEmpty(userInfo.getMessage()) ? userInfo.getMessage() : "";
            CallbackDispatcher.notifyLoginFailed(errorMsg);
            backToFragment(LoginContainerFragment.class);
            return;
        }
        String userId = userInfo.getUsername();
        String userPwd = userInfo.getPassword();
        // Both a username and a password must be present, because both are shown in the account
        // panel.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userPwd)) {
            CallbackDispatcher.notifyLoginFailed("");
            backToFragment(LoginContainerFragment.class);
            return;
        }

        loginPanel.setVisibility(View.GONE);
        accountPanel.setVisibility(View.VISIBLE);
        accountNameText.setText(userId);
        // The prefilled password is the baseline that submitLogin compares against.
        accountEdit.setText(userPwd);
        if (!TextUtils.isEmpty(userInfo.getScreenshotTip())) {
            // Posted to the panel's queue so the capture runs after the newly visible panel and
            // its text have been laid out; a synchronous capture would see the old layout.
            accountPanel.post(new Runnable() {
                @Override
                public void run() {
                    saveScreenshot();
                }
            });
        }
    }

    @Override
    public void onCheckFailed(String error) {
        if (!AppUtil.isAlive(getActivity())) {
            return;
        }
        showToastText(error);
        // A failed check shows the error and returns to the container without calling
        // notifyLoginFailed.
        backToFragment(LoginContainerFragment.class);
    }

    @Override
    public void onReset() {
        if (!AppUtil.isAlive(getActivity())) {
            return;
        }
        backToFragment(LoginContainerFragment.class);
    }

    @Override
    public boolean onBackPressed() {
        // Back reports cancellation to the callback but returns false, so the back event still
        // gets its default handling.
        CallbackDispatcher.notifyLoginFailed(getString(ResourceIds.StringRes.loginCancelled));
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            // The agreement box is checked before the password format, so an unchecked box gives
            // its own toast first.
            if (!agreeCheckBox.isChecked()) {
                showToastText("请勾选同意协议");
                return;
            }
            // Only text that AppUtil.isAlphanumeric accepts may be submitted.
            if (!AppUtil.isAlphanumeric(accountEdit.getText().toString())) {
                showToastRes(ResourceIds.StringRes.passwordInvalid);
                return;
            }
            hideKeyboardIn(getActivity());
            submitLogin();
        } else if (v == agreementButton) {
            presenter.reset();
        } else if (v == editButton && !accountEdit.isEnabled()) {
            accountEdit.setEnabled(true);
            accountEdit.setFocusable(true);
            accountEdit.setFocusableInTouchMode(true);
            accountEdit.requestFocus();
            AppUtil.showKeyboard(getActivity(), accountEdit);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The loading view comes from the inflated layout, so the base onCreateView must return a
        // view that contains loadingView.
        loadingDialog = new TintedItemView(view.findViewById(ResourceIds.IdRes.loadingView));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // initViews must run before start so that callbacks triggered by the presenter find every
        // view field bound.
        presenter.start();
    }

    /**
     * 初始化控件
     */
    public final void initViews(View root) {
        loginPanel = root.findViewById(ResourceIds.IdRes.loginPanel);
        accountPanel = root.findViewById(ResourceIds.IdRes.accountPanel);
        agreementButton = root.findViewById(ResourceIds.IdRes.agreementButton);
        cardBackground = root.findViewById(ResourceIds.IdRes.cardBackground);
        accountNameText = root.findViewById(ResourceIds.IdRes.accountNameText);
        inputBackground = root.findViewById(ResourceIds.IdRes.inputBackground);
        accountEdit = root.findViewById(ResourceIds.IdRes.accountEdit);
        editButton = root.findViewById(ResourceIds.IdRes.editButton);
        loginButton = root.findViewById(ResourceIds.IdRes.loginButton);
        agreeCheckBox = root.findViewById(ResourceIds.IdRes.agreeCheckBox);
        agreeText = root.findViewById(ResourceIds.IdRes.agreeText);

        // Bg
        GradientDrawable agreementBg = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.agreementButtonBackground), DeviceInfo.dpToPx(10));
        agreementButton.setBackground(agreementBg);
        GradientDrawable cardBg = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.cardBackground), DeviceInfo.dpToPx(10));
        cardBackground.setBackground(cardBg);
        GradientDrawable inputBg = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.cardBackground), DeviceInfo.dpToPx(10));
        inputBackground.setBackground(inputBg);
        GradientDrawable buttonBg = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.loginButtonBackground), DeviceInfo.dpToPx(10));
        loginButton.setBackground(buttonBg);

        // 隐私协议
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()), new ConfigManager.ConfigCallback() {
            @Override
            public void onComplete(boolean isSuccess, SdkGlobalConfigInfo configInfo, String errorMsg) {
                if (isSuccess && configInfo != null && configInfo.getLoginCheckAgree() == 1) {
                    if (agreeCheckBox != null) {
                        agreeCheckBox.setChecked(true);
                    }
                }
            }
        });
        // Makes three spans in agreeText: the first toggles the checkbox, and the other two open
        // the agreement pages. Each item's text is a substring of the full string returned by
        // getText.
        ClickableTextUtil.setClickableText(new ClickableTextUtil.ClickableSource<TextView>() {
            @Override
            public ClickableTextUtil.ClickableItem[] getItems() {
                return new ClickableTextUtil.ClickableItem[]{
                        new ClickableTextUtil.ClickableItem() {
                            @Override
                            public int getColor() {
                                return Color.parseColor("#E8E7E7");
                            }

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
                        },
                        createAgreementSpan("《用户协议》"),
                        createAgreementSpan("《隐私政策》")
                };
            }

            @Override
            public TextView getTarget() {
                return agreeText;
            }

            @Override
            public String getText() {
                return "已同意并阅读《用户协议》和《隐私政策》";
            }
        });

        // 监听器
        agreementButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    /**
     * 创建协议类型的ClickableItem
     *
     * @param text 协议名称
     * @return ClickableItem
     */
    public final ClickableTextUtil.ClickableItem createAgreementSpan(final String text) {
        return new ClickableTextUtil.ClickableItem() {

            @Override
            public int getColor() {
                return Color.parseColor("#63B9FD");
            }

            @Override
            public String getText() {
                return text;
            }

            @Override
            public void onClick2() {
                String webUrl;
                // Text containing 用户协议 opens the license URL; any other text, including the
                // privacy policy span, opens the privacy URL.
                if (text.contains("用户协议")) {
                    webUrl = ConfigStore.getInstance().getLicense();
                } else {
                    webUrl = ConfigStore.getInstance().getPrivacy();
                }

                Bundle args = new Bundle();
                // The URL is passed under the EXTRA_WEB_URL key in the bundle given to
                // WebFragment.newInstanceFromBundle.
                args.putString("EXTRA_WEB_URL", webUrl);
                startFragment(WebFragment.newInstanceFromBundle(args));
            }
        };
    }
}
