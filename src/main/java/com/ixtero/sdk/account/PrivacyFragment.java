/*
 * Asks the user to accept the user and privacy agreements before the SDK continues, and reports
 * the choice to the listener held by SdkFacade. initViews styles the two buttons and requests the
 * global config. Its callback either settles the choice without asking, when both agreement URLs
 * are empty or the pop-up type is 1 or 2, or calls showPrivacyText to render the notice with two
 * tappable links that open WebFragment. The ConfigLoadPresenter callbacks work from the values in
 * ConfigStore instead. Every agreeing path calls BaseSDK.agreePrivacy, and every outcome except a
 * process kill ends by clearing the float container.
 */
package com.ixtero.sdk.account;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtero.framework.debug.LogUtil;
import com.ixtero.framework.helper.ActivityHolder;
import com.ixtero.sdk.api.BaseSDK;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.ClickableTextUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.login.ConfigLoadPresenter;
import com.ixtero.sdk.ui2.ViewStateFragment;

/**
 * 隐私协议确认页面
 *
 */
public class PrivacyFragment extends ViewStateFragment<ConfigLoadPresenter> implements ConfigLoadPresenter.ConfigLoadView, View.OnClickListener {

    public static PrivacyFragment newInstance() {
        PrivacyFragment fragment = new PrivacyFragment();
        return fragment;
    }
    public TextView contentView;
    public TextView disagreeButton;
    public TextView agreeButton;


    /**
     * Wraps the layout's loading view. It is created in onCreateView, so it already exists when
     * initViews starts the config request whose callbacks use it.
     */
    public TintedItemView agreementView;

    @Override
    public ConfigLoadPresenter createPresenter() {
        return new ConfigLoadPresenter(this);
    }

    /**
     * Needs contentView, so it may run only after initViews has looked that view up. The two link
     * texts from createLink also occur word for word inside the notice string returned by getText.
     */
    public final void showPrivacyText() {
        ClickableTextUtil.setClickableText(new ClickableTextUtil.ClickableSource<TextView>() {
            @Override
            public ClickableTextUtil.ClickableItem[] getItems() {
                ClickableTextUtil.ClickableItem[] result = new ClickableTextUtil.ClickableItem[2];
                result[0] = createLink("《用户协议》");
                result[1] = createLink("《隐私协议》");
                return result;
            }

            @Override
            public TextView getTarget() {
                return contentView;
            }

            @Override
            public String getText() {
                String privacy = "尊敬的用户，我们非常重视您的个人信息和隐私保护。为了更好保障您的个人权益，在使用我们的服务前，请务必打开以下链接并审慎阅读《用户协议》、《隐私协议》的全部内容，同意并接受全部条款后方可开始使用我们的服务。";
                return privacy;
            }
        });
    }



    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragmentPrivacy;
    }

    /**
     * Unlike the config callback in initViews, this path reads the URLs from ConfigStore and has
     * no pop-up type check. Any stored license or privacy URL therefore leads to the notice.
     */
    @Override
    public void onConfigLoaded() {

        if (!isViewActive()) {
            return;
        }
        // The notice is skipped only when both URLs are empty; one non-empty URL is enough to show
        // it.
        if (TextUtils.isEmpty(ConfigStore.getInstance().getLicense()) && TextUtils.isEmpty(ConfigStore.getInstance().getPrivacy())) {
            BaseSDK.agreePrivacy();
            // Only the one-argument onPrivacyClick is called here, while the agree button and the
            // config callback also call the two-argument form.
            if (SdkFacade.getPrivacyListener() != null) {
                SdkFacade.getPrivacyListener().onPrivacyClick(true);
            }
            getContainerSupport().getFloatContainer().clear();
        } else {
            if (agreementView != null) {
                agreementView.dismiss();
            }
            showPrivacyText();
        }
    }




    @Override
    public void onClick(View v) {

        if (v == disagreeButton) {
            // With no listener, neither the callback nor finishAllOnExit runs, and the check below
            // then falls through to clearing the float container.
            if (SdkFacade.getPrivacyListener() != null) {
                SdkFacade.getPrivacyListener().onPrivacyClick(false);
                ActivityHolder.getInstance().finishAllOnExit();
            }
            // Example: when the listener's killProcessAfterDisagree returns true, the stale
            // activities are finished and the process kills itself, so the float container is not
            // cleared. When it returns false, only the container is cleared.
            if (SdkFacade.getPrivacyListener() != null && SdkFacade.getPrivacyListener().killProcessAfterDisagree()) {
                AppUtil.finishStaleActivities();
                Process.killProcess(Process.myPid());
            } else {
                getContainerSupport().getFloatContainer().clear();
            }
        } else if (v == agreeButton) {
            // Privacy is recorded through BaseSDK before the listener is told, in both the
            // single-argument and two-argument calls that follow.
            BaseSDK.agreePrivacy();
            if (SdkFacade.getPrivacyListener() != null) {
                SdkFacade.getPrivacyListener().onPrivacyClick(true);
                SdkFacade.getPrivacyListener().onPrivacyClick(true, true);
            }
            getContainerSupport().getFloatContainer().clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // onCreateView always runs before onViewCreated, so this wrapper exists before initViews
        // registers the config callbacks that check it.
        agreementView = new TintedItemView(view.findViewById(ResourceIds.IdRes.loadingView));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    /**
     * Each link is drawn in a fixed colour. When tapped, it pushes WebFragment with a URL passed
     * under EXTRA_WEB_URL.
     */
    public final ClickableTextUtil.ClickableItem createLink(final String text) {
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
                // The URL is chosen by the link text when the link is tapped. '《用户协议》' contains
                // the marker and opens the license URL; '《隐私协议》' does not, so it opens the privacy
                // URL. Both are read from ConfigStore at tap time, not when the link is built.
                String licenseUrl = text.contains("用户协议") ? ConfigStore.getInstance().getLicense() : ConfigStore.getInstance().getPrivacy();
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_WEB_URL", licenseUrl);
                startFragment(WebFragment.newInstanceFromBundle(bundle));
            }
        };
    }

    /**
     * Takes no action and returns true, so the back key does not settle the choice.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Handled like a refusal: the listener is told false and the container is cleared, with no
     * call to BaseSDK.agreePrivacy.
     */
    @Override
    public void onConfigLoadFailed(String failMessage) {

        if (!isViewActive()) {
            return;
        }

        showToastText("获取初始化数据失败");
        if (SdkFacade.getPrivacyListener() != null) {
            SdkFacade.getPrivacyListener().onPrivacyClick(false);
        }
        getContainerSupport().getFloatContainer().clear();
    }

    /**
     * Starts the config load, so every call sends a new request. The request is tagged with this
     * fragment's hashCode as a string.
     */
    public final void initViews(View container) {

        setTitleText("温馨提示");
        hideBackButton();

        contentView = container.findViewById(ResourceIds.IdRes.privacyContent);
        disagreeButton = container.findViewById(ResourceIds.IdRes.disagreeButton);
        agreeButton = container.findViewById(ResourceIds.IdRes.agreeButton);

        GradientDrawable bgNormal = DrawableUtil.createRoundRect(this.getResources().getColor(ResourceIds.ColorRes.agreeBackground), (float) DeviceInfo.dpToPx(5.0F));
        agreeButton.setBackground(bgNormal);

        GradientDrawable maskPressed = DrawableUtil.createRoundRect(this.getResources().getColor(ResourceIds.ColorRes.disagreeBackground), (float) DeviceInfo.dpToPx(5.0F));
        disagreeButton.setBackground(maskPressed);

        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);


        ConfigManager.ConfigCallback configCallback = new ConfigManager.ConfigCallback() {
            @Override
            public void onStart() {
                if (!isViewActive()) {
                    return;
                }
                if (agreementView != null) {
                    agreementView.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (!isViewActive()) {
                    return;
                }
                if (agreementView != null) {
                    agreementView.showMessage("初始化数据加载中...");
                }
            }

            @Override
            public void onComplete(boolean success, SdkGlobalConfigInfo data, String message) {
                // A failed load and a null payload both take the final else, which refuses privacy
                // with both flags false.
                if (success && data != null) {
                    if (TextUtils.isEmpty(data.getLicenseUrl()) && TextUtils.isEmpty(data.getPrivacyUrl())) {
                        BaseSDK.agreePrivacy();
                        if (SdkFacade.getPrivacyListener() != null) {
                            SdkFacade.getPrivacyListener().onPrivacyClick(true);
                            SdkFacade.getPrivacyListener().onPrivacyClick(true, true);
                        }

                        getContainerSupport().getFloatContainer().clear();
                        LogUtil.d("[PrivacyFragment-onOriginalResult]Both the licenseUrl and privacyUrl are empty");
                    } else {
                        // 1：直接按拒绝处理；2：直接按同意处理；其余：展示协议内容
                        int privacyPopUpType = data.getPrivacyPopUpType();
                        LogUtil.d(String.format("[PrivacyFragment-onOriginalResult]privacyPopUpType is %s", privacyPopUpType));
                        if (privacyPopUpType == 1) {
                            if (SdkFacade.getPrivacyListener() != null) {
                                SdkFacade.getPrivacyListener().onPrivacyClick(false);
                                // The second argument is true on each settled path in this
                                // callback and false only in the load-failure branch below.
                                SdkFacade.getPrivacyListener().onPrivacyClick(false, true);
                            }
                            getContainerSupport().getFloatContainer().clear();
                        } else if (privacyPopUpType == 2) {
                            BaseSDK.agreePrivacy();
                            if (SdkFacade.getPrivacyListener() != null) {
                                SdkFacade.getPrivacyListener().onPrivacyClick(true);
                                SdkFacade.getPrivacyListener().onPrivacyClick(true, true);
                            }
                            getContainerSupport().getFloatContainer().clear();
                        } else {
                            // Any other pop-up type, including zero, shows the notice and leaves
                            // the decision to the two buttons.
                            showPrivacyText();
                            LogUtil.d("[PrivacyFragment-onOriginalResult]设置协议视图");
                        }
                    }
                } else {
                    showToastText("获取初始化数据失败");
                    if (SdkFacade.getPrivacyListener() != null) {
                        SdkFacade.getPrivacyListener().onPrivacyClick(false);
                        SdkFacade.getPrivacyListener().onPrivacyClick(false, false);
                    }
                    getContainerSupport().getFloatContainer().clear();
                    LogUtil.d(String.format("[PrivacyFragment-onOriginalResult]获取初始化数据失败（%s）", message));
                }
            }
        };

        // The callback is built anew on each initViews call, so a recreated view registers a fresh
        // callback rather than reusing an earlier one.
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()), configCallback);
    }
}
