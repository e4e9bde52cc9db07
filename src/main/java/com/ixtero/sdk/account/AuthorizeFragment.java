/*
 * Shows a login screen that lets the user sign in through a separate companion app once an
 * agreement checkbox is ticked. Views are bound in onViewCreated, and there the global config is
 * fetched to pre-tick the box and to load a brand logo. A button click asks AppJumpHelper whether
 * the companion app can be used. It then fetches the config again to find that app's package and
 * starts its authorized-login activity for result with request code 2. onActivityResult passes the
 * returned username, token and user id to AccountLoginFragment, and a back press reports a
 * cancelled login.
 */
package com.ixtero.sdk.account;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.common.entity.AppBoxInfo;
import com.ixtero.sdk.common.entity.BrandInfo;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.config.AppJumpHelper;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.ui2.SdkFragment;
import com.ixtero.sdk.common.ClickableTextUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;

public class AuthorizeFragment extends SdkFragment implements View.OnClickListener {

    public static AuthorizeFragment newInstance() {
        return new AuthorizeFragment();
    }

    /**
     * bindViews fills these view references, so they are null until onViewCreated runs; the
     * asynchronous callbacks check brandLogoView and agreementCheckBox for null for that reason.
     */
    public ImageView brandLogoView;
    public TextView authorizeButton;
    public CheckBox agreementCheckBox;
    public TextView agreementTextView;

    /**
     * Reads the companion app's package from the global config and starts its login activity by
     * explicit component name. Nothing happens when the config, its AppBoxInfo or the package name
     * is empty. When the package exists but has no such activity, resolveActivity returns null and
     * a toast asks the user to upgrade instead.
     */
    public final void launchAuthorizedApp() {
        ConfigManager.getInstance()
                .loadGlobalConfig(String.valueOf(hashCode()), new ResultCallback<SdkGlobalConfigInfo>() {
                    @Override
                    public void onResult(SdkGlobalConfigInfo sdkGlobalConfigInfo) {
                        // The config arrives asynchronously, and the fragment may be detached by
                        // then; getActivity below would then have no activity to use.
                        if (!isAlive()) return;
                        AppBoxInfo appBoxInfo = sdkGlobalConfigInfo != null ? sdkGlobalConfigInfo.getAppBoxInfo() : null;
                        if (appBoxInfo != null && !TextUtils.isEmpty(appBoxInfo.getAppBoxPackageName())) {
                            Intent intent = new Intent("android.intent.action.MAIN");
                            // 1 << 15 is 0x8000, the value of Intent.FLAG_ACTIVITY_CLEAR_TASK.
                            intent.addFlags(1 << 15);
                            // The host app's display name is sent under the appName extra.
                            intent.putExtra("appName", DeviceInfo.getAppName(getActivity()));
                            intent.setComponent(new ComponentName(appBoxInfo.getAppBoxPackageName(), "com.ixtero.android.ui.activity.AuthorizedLoginActivity"));
                            if (getActivity().getPackageManager().resolveActivity(intent, 0) != null) {
                                // onActivityResult matches request code 2 to recognise this
                                // result.
                                startActivityForResult(intent, 2);
                            } else {
                                showToastText("APP当前版本不支持授权登录，请升级");
                            }
                        }
                    }
                });
    }

    /**
     * Runs from the authorize button. launchAuthorizedApp runs only when AppJumpHelper reports
     * true; a false result ends without any message.
     */
    public final void verifyAndLaunch() {
        AppJumpHelper.checkAppBox(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                if (aBoolean) {
                    launchAuthorizedApp();
                }
            }
        });
    }

    /**
     * Loads the login icon URL from BrandInfo into brandLogoView with Glide. The load uses the
     * application context, so it is not tied to this fragment's lifecycle, which is why the target
     * callbacks check brandLogoView for null. On failure the view gets a rounded placeholder
     * background in the logo_placeholder color with a 5dp corner radius.
     */
    public final void loadBrandLogo() {
        ConfigManager.getInstance()
                .loadGlobalConfig(String.valueOf(hashCode()), new ResultCallback<SdkGlobalConfigInfo>() {
                    @Override
                    public void onResult(SdkGlobalConfigInfo globalConfigInfo) {
                        if (!isAlive()) return;
                        BrandInfo brandInfo = globalConfigInfo != null ? globalConfigInfo.getBrandInfo() : null;
                        if (brandInfo != null && !TextUtils.isEmpty(brandInfo.getLoginIcon())) {
                            Glide.with(SdkFacade.getContext().getApplicationContext())
                                    .load(brandInfo.getLoginIcon())
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            if (brandLogoView != null) {
                                                brandLogoView.setImageDrawable(resource);
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            if (brandLogoView != null) {
                                                brandLogoView.setBackground(DrawableUtil.createRoundRect(brandLogoView.getResources().getColor(ResourceIds.ColorRes.logo_placeholder), (float) DeviceInfo.dpToPx(5.0F)));
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragment_authorize;
    }

    // Result of the authorized login activity started with request code 2
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Cancelled results, other request codes and a null Intent are
        // ignored without any message.
        if (resultCode == -1 && requestCode == 2 && data != null) {
            String username = data.getStringExtra("username");
            String token = data.getStringExtra("token");
            String userId = data.getStringExtra("userid");
            // All three extras must be non-empty. If any one is missing, the failure toast shows
            // and the user stays on this screen.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
                showToastRes(ResourceIds.StringRes.authorize_login_failed);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("username", username);
                bundle.putString("token", token);
                bundle.putString("userid", userId);
                // The credentials go on to AccountLoginFragment under the same keys they arrived
                // with.
                getContainerSupport().startFragmentByContainer(AccountLoginFragment.newInstance(bundle));
            }
        }
    }

    public void onLoginDone() {

    }

    @Override
    public boolean onBackPressed() {
        // Leaving with back counts as a cancelled login and is reported through
        // CallbackDispatcher; returning false does not mark the press as consumed.
        CallbackDispatcher.notifyLoginFailed(getString(ResourceIds.StringRes.login_cancel));
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == authorizeButton) {
            // The agreement must be ticked before any check of the companion app runs.
            if (!agreementCheckBox.isChecked()) {
                showToastText("请勾选同意协议");
            } else {
                verifyAndLaunch();
            }
        }
    }

    /**
     * Builds a blue link segment for the agreement sentence. Tapping it opens WebFragment with the
     * license URL when the title contains 用户协议, and with the privacy URL for any other title.
     */
    public final ClickableTextUtil.ClickableItem createAgreementItem(final String title) {
        return new ClickableTextUtil.ClickableItem() {

            @Override
            public int getColor() {
                return Color.parseColor("#63B9FD");
            }

            @Override
            public String getText() {
                return title;
            }

            @Override
            public void onClick2() {
                String url;
                if (title.contains("用户协议")) {
                    url = ConfigStore.getInstance().getLicense();
                } else {
                    url = ConfigStore.getInstance().getPrivacy();
                }
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_WEB_URL", url);
                getContainerSupport().startFragmentByContainer(WebFragment.newInstanceFromBundle(bundle));
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews runs before loadBrandLogo, so the logo callback has a view to fill.
        bindViews(view);
        adjustBottomMargin(view);
        loadBrandLogo();
    }

    /**
     * Applies only in portrait. It sets the bottom margin of layout_account to 47dp, and only when
     * its params are RelativeLayout params, so the cast cannot fail.
     */
    public final void adjustBottomMargin(View rootView) {
        if (isPortraitIn(getActivity())) {
            View accountContainer = rootView.findViewById(ResourceIds.IdRes.layout_account);
            if (accountContainer != null && accountContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) accountContainer.getLayoutParams();
                params.bottomMargin= DeviceInfo.dpToPx(47.0F);
                accountContainer.setLayoutParams(params);
            }
        }
    }

    public final void bindViews(View view) {
        brandLogoView = view.findViewById(ResourceIds.IdRes.iv_brand_logo);
        authorizeButton = view.findViewById(ResourceIds.IdRes.btn_authorize);
        agreementCheckBox = view.findViewById(ResourceIds.IdRes.cb_agreement);
        agreementTextView = view.findViewById(ResourceIds.IdRes.tv_agreement);
        // Orange rounded background with a 10dp corner radius, built in code.
        authorizeButton.setBackground(DrawableUtil.createRoundRect(Color.parseColor("#FC8F2A"), (float) DeviceInfo.dpToPx(10.0F)));
        // The checkbox starts ticked when the config loads successfully and getLoginCheckAgree is
        // 1. Any other value, a failure or a null config leaves it as the layout set it.
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()), new ConfigManager.ConfigCallback() {
            @Override
            public void onComplete(boolean success, SdkGlobalConfigInfo globalConfig, String reason) {
                if (success && globalConfig != null) {
                    if (globalConfig.getLoginCheckAgree() == 1) {
                        if (agreementCheckBox != null) {
                            agreementCheckBox.setChecked(true);
                        }
                    }
                }
            }
        });

        authorizeButton.setOnClickListener(this);

        // Splits the agreement sentence into three clickable segments: the grey lead-in toggles
        // the checkbox, and the two titles open their pages through createAgreementItem.
        ClickableTextUtil.setClickableText(new ClickableTextUtil.ClickableSource<TextView>() {
            @Override
            public TextView getTarget() {
                return agreementTextView;
            }

            @Override
            public String getText() {
                return "已同意并阅读《用户协议》和《隐私政策》";
            }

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
                                // Tapping the lead-in text acts like tapping the checkbox itself.
                                if (agreementCheckBox != null) {
                                    agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
                                }
                            }

                            @Override
                            public String getText() {
                                return "已同意并阅读";
                            }
                        },
                        createAgreementItem("《用户协议》"),
                        createAgreementItem("《隐私政策》")
                };
            }
        });
    }
}
