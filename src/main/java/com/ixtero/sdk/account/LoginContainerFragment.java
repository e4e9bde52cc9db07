/*
 * Runs the login screen: a row of tab views and a set of child fragments, one per login mode, with
 * one fragment shown at a time through the child fragment manager. After the view is created it
 * binds and colors the tabs and starts a launch fragment. A result with request code 1 then calls
 * loadLoginModes, which fetches the global config, builds the mode fragments, adds them all with
 * only the first shown, and trims and reorders the tabs to match. Tab clicks update the selection
 * and swap the visible fragment, calling a stop or reload hook on each page being hidden. The four
 * fragment fields are the shared state: a null field means that mode was not built, and code that
 * uses it checks for null first.
 */
package com.ixtero.sdk.account;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.framework.utils.FlavorsUtil;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.channelselect.ChannelManager;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.SdkFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页面容器，通过页签在各登录方式页面之间切换。
 * 使用 ChildFragmentManager展示。
 */
public class LoginContainerFragment extends SdkFragment implements View.OnClickListener {


    /**
     * Bound in bindViews. selectTab calls setSelected on all four without null checks, so
     * bindViews must run before any tab selection.
     */
    public TextView smsTab;
    public TextView accountTab;
    public TextView quickTab;
    public TextView yunyouTab;

    /**
     * Set by createModeFragment or buildModeFragments and overwritten each time modes are built;
     * stays null for a mode that was not built.
     */
    public AuthorizeFragment smsFragment;
    public LoginFragment2 accountFragment;
    public LoginFragment4 quickFragment;
    public LoginFragment3 yunyouFragment;

    /**
     * 创建按钮样式
     */
    public final ColorStateList createTabTextColor() {

        // ColorStateList uses the first row that matches the view's state, and the empty row
        // matches any state, so it must stay last as the default: selected tabs are orange and all
        // others are grey.
        int[][] states = {
                {android.R.attr.state_selected},
                {}
        };

        int[] colors = {
                //橙色
                Color.parseColor("#FC8F2A"),
                //灰色
                Color.parseColor("#CFCFCF")
        };
        return new ColorStateList(states, colors);

    }

    /**
     * 尝试静默登录
     */
    public final void restoreSession() {
        // With no stored user while the channel service reports a login, the flow stops here:
        // login failure is reported and the float container is cleared.
        UserInfo userInfo = UserStore.getLastLoginUser();
        if (userInfo == null && ChannelManager.getInstance().isServiceLoggedIn()) {
            CallbackDispatcher.notifyLoginFailed("取消登录(get init config fail)");
            getContainerSupport().getFloatContainer().clear();
            return;
        }

        boolean canSlientLogin = true;
        if (userInfo != null) {
            String username = userInfo.getUsername();
            String password = userInfo.getToken();
            String uid = userInfo.getUserId();

            // All three of username, token and user id must be non-empty to open the bind-account
            // page; if any is missing, the code falls through to the config refetch below.
            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(uid)) {
                Bundle fragmentData = new Bundle();
                fragmentData.putString("username", username);
                fragmentData.putString("token", password);
                fragmentData.putString("userid", uid);
                startFragment(BindAccountFragment3.newInstance(fragmentData));
                canSlientLogin = false;
            }
        }

        if (canSlientLogin) {
            // 拉取最新
            String taskKey = String.format("%s_%s", "executeLogin", this.hashCode());
            ConfigManager.getInstance().loadGlobalConfig(taskKey, new ConfigManager.ConfigCallback() {
                @Override
                public void onComplete(boolean success, SdkGlobalConfigInfo configInfo, String reason) {
                    // LoginFragment opens only when the fetch succeeded, a config came back and
                    // its auto-registration flag is exactly 1; in every other case nothing is
                    // started.
                    if (success && configInfo != null && configInfo.getIsOpenAutoReg() == 1) {
                        startFragment(LoginFragment.newInstance());
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.login_container;
    }

    /**
     * Splits on commas and parses each piece, so "1,3,2" gives [1, 3, 2]; empty input or any piece
     * that is not a plain integer, such as " 3" or the empty piece in "1,,3", yields null for the
     * whole string.
     */
    public final int[] parseToLoginModes(String loginModes) {
        if (TextUtils.isEmpty(loginModes)) {
            return null;
        }
        String[] modeArr = loginModes.split(",");
        try {
            int[] modes = new int[modeArr.length];
            for (int i = 0; i < modeArr.length; i++) {
                modes[i] = Integer.parseInt(modeArr[i]);
            }
            return modes;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 获取要显示的模式列表
     */
    public final void loadLoginModes() {
        // The task key pairs the action name with this instance's hash code, in the same way as
        // restoreSession.
        String taskKey = String.format("%s_%s", "setSupportLoginMode", this.hashCode());

        // 如果最终没有可用的登录模式，需要给出错误提示：不支持任何登录模式。
        final ResultCallback<SdkGlobalConfigInfo> configCallback = new ResultCallback<SdkGlobalConfigInfo>() {
            @Override
            public void onResult(SdkGlobalConfigInfo modeInfo) {
                // The auto-registration page stays available unless a config is present with
                // appLoginClose equal to 1; a null config also leaves modes null, so the default
                // fragment list is used.
                boolean isAutoRegVisible = modeInfo == null || modeInfo.getAppLoginClose() != 1;
                int[] modes = parseToLoginModes(modeInfo != null ? modeInfo.getLoginModeSort() : null);

                // 获取模式对应的Fragment
                List<SdkFragment> fragments = buildModeFragments(isAutoRegVisible, modes);
                if (fragments.size() == 0) {
                    CallbackDispatcher.notifyLoginFailed("登录失败（No login mode is supported）");
                    getContainerSupport().getFloatContainer().clear();
                    return;
                }

                // All fragments go into the same container in one transaction, and every one after
                // the first is hidden, so the first mode in config order is the visible page.
                // commitAllowingStateLoss does not throw if the activity state was already saved
                // when this asynchronous callback runs.
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                for (SdkFragment fragment : fragments) {
                    ft.add(fragmentContainerId(), fragment);
                    if (fragment != fragments.get(0)) {
                        ft.hide(fragment);
                    }
                }
                ft.commitAllowingStateLoss();
                // 设置页签可见性
                updateTabVisibility(fragments);
            }
        };
        ConfigManager.getInstance().loadGlobalConfig(taskKey, configCallback);
    }

    /**
     * 模式4只在 yunyou 版本下可用
     */
    public final SdkFragment createModeFragment(boolean isAutoRegVisible, int mode) {

        // Mode 1 gives the SMS page only when auto-registration is visible, 2 the account page, 3
        // the quick page, and 4 the yunyou page only for the "yunyou" flavor; any other number, or
        // a blocked case, returns null. For example, modes [3, 1] with auto-registration hidden
        // give only the quick page.
        if (mode == 1 && isAutoRegVisible) {
            smsFragment = AuthorizeFragment.newInstance();
            return smsFragment;

        } else if (mode == 2) {
            accountFragment = LoginFragment2.newInstance();
            return accountFragment;

        } else if (mode == 3) {
            quickFragment = LoginFragment4.newInstance();
            return quickFragment;

        } else if (mode == 4 && FlavorsUtil.getFlavorName().equals("yunyou")) {
            // 云游
            yunyouFragment = LoginFragment3.newInstance();
            return yunyouFragment;
        }
        return null;
    }

    /**
     * 返回显示的Fragment列表，第一个Fragment显示状态，其他隐藏
     */
    public final List<SdkFragment> buildModeFragments(boolean isAutoRegVisible, int[] modes) {
        // Created lazily so that it stays null when no mode yields a fragment, which selects the
        // default list below.
        List<SdkFragment> loginFragments = null;

        if (modes != null && modes.length != 0) {
            for (int mode : modes) {
                SdkFragment fragment = createModeFragment(isAutoRegVisible, mode);
                if (fragment != null) {
                    if (loginFragments == null) {
                        loginFragments = new ArrayList<>();
                    }
                    loginFragments.add(fragment);
                }
            }
        }

        // The default order is SMS (if auto-registration is visible), account, quick, then yunyou
        // (flavor only). For example, modes [1] with auto-registration hidden yield nothing, so
        // the result is [account, quick].
        if (loginFragments == null) {
            // 没有可用模式时使用默认列表
            loginFragments = new ArrayList<>();
            if (isAutoRegVisible) {
                smsFragment = AuthorizeFragment.newInstance();
                loginFragments.add(smsFragment);
            }
            accountFragment = LoginFragment2.newInstance();
            loginFragments.add(accountFragment);
            quickFragment = LoginFragment4.newInstance();
            loginFragments.add(quickFragment);
            if (FlavorsUtil.getFlavorName().equals("yunyou")) {
                // 云游
                yunyouFragment = LoginFragment3.newInstance();
                loginFragments.add(yunyouFragment);
            }
        }
        return loginFragments;
    }

    public final void bindViews(View root) {
        // The lookups are used without null checks, so the layout must contain all four tab ids.
        smsTab = root.findViewById(ResourceIds.IdRes.login_tab_sms);
        accountTab = root.findViewById(ResourceIds.IdRes.login_tab_account);
        quickTab = root.findViewById(ResourceIds.IdRes.login_tab_quick);
        yunyouTab = root.findViewById(ResourceIds.IdRes.login_tab_yunyou);

        // 设置颜色
        ColorStateList textColor = createTabTextColor();
        smsTab.setTextColor(textColor);
        accountTab.setTextColor(textColor);
        quickTab.setTextColor(textColor);
        yunyouTab.setTextColor(textColor);

        // All four tabs share this fragment as their listener; onClick tells them apart by
        // identity.
        smsTab.setOnClickListener(this);
        accountTab.setOnClickListener(this);
        quickTab.setOnClickListener(this);
        yunyouTab.setOnClickListener(this);
    }

    /**
     * 设置页签的可见性和顺序
     */
    public final void updateTabVisibility(List<SdkFragment> fragments) {

        // The tab row is taken from the first tab whose parent is a ViewGroup. All hiding,
        // reordering and clearing below act only on that parent's children.
        ViewGroup parent = null;
        if (smsTab != null && smsTab.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) smsTab.getParent();
        }

        if (parent == null && accountTab != null && accountTab.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) accountTab.getParent();
        }

        if (parent == null && quickTab != null && quickTab.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) quickTab.getParent();
        }

        if (parent == null && yunyouTab != null && yunyouTab.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) yunyouTab.getParent();
        }

        if (parent == null) {
            return;
        }

        if (fragments != null && fragments.size() != 0) {

            List<View> tabVisiableList = null;

            // Each fragment maps to its tab by type, in fragment order, so the tab list follows
            // the page order.
            for (SdkFragment f : fragments) {
                if (f instanceof AuthorizeFragment) {
                    if (tabVisiableList == null) {
                        tabVisiableList = new ArrayList<>();
                    }
                    tabVisiableList.add(smsTab);
                }

                if (f instanceof LoginFragment2) {
                    if (tabVisiableList == null) {
                        tabVisiableList = new ArrayList<>();
                    }
                    tabVisiableList.add(accountTab);
                }

                if (f instanceof LoginFragment4) {
                    if (tabVisiableList == null) {
                        tabVisiableList = new ArrayList<>();
                    }
                    tabVisiableList.add(quickTab);
                }

                if (f instanceof LoginFragment3) {
                    if (tabVisiableList == null) {
                        tabVisiableList = new ArrayList<>();
                    }
                    tabVisiableList.add(yunyouTab);
                }
            }

            if (tabVisiableList != null && tabVisiableList.size() != 0) {
                // 隐藏不需要的页签
                final int childCount = parent.getChildCount();
                // Any child of the row that is not in the list is set to GONE, whether or not it
                // is a tab.
                for (int i = 0; i < childCount; i++) {
                    if (!tabVisiableList.contains(parent.getChildAt(i))) {
                        parent.getChildAt(i).setVisibility(View.GONE);
                    }
                }

                // 只显示一个tab时，这个tab不显示
                if (tabVisiableList.size() == 1) {
                    tabVisiableList.get(0).setVisibility(View.GONE);
                }

                // 根据Fragment顺序重新调整页签显示顺序
                final int tabVisibleCount = tabVisiableList.size();
                // bringChildToFront moves a child to the end of the child list. Doing this in list
                // order leaves the tabs ordered like the fragments: for [quick, sms], quick moves
                // to the end, then sms moves after it.
                for (int i = 0; i < tabVisibleCount; i++) {
                    if (parent.indexOfChild(tabVisiableList.get(i)) != -1) {
                        parent.bringChildToFront(tabVisiableList.get(i));
                    }
                }

                // 选中页签
                for (int i = 0; i < tabVisibleCount; i++) {
                    if (tabVisiableList.get(i).getVisibility() == View.VISIBLE) {
                        tabVisiableList.get(i).setSelected(true);
                        break;
                    }
                }
            } else {
                // No fragment matched a tab type, so the tab row is emptied.
                if (parent.getChildCount() > 0) {
                    parent.removeAllViews();
                }
            }

        } else {
            if (parent.getChildCount() > 0) {
                parent.removeAllViews();
            }
        }


    }


    @Override
    public void onClick(View view) {
        // The selection changes before the page swap. The show methods return early when their
        // fragment is null, so the selected tab can change even when the page does not.
        selectTab(view);
        if (view == smsTab) {
            showSmsTab();

        } else if (view == accountTab) {
            showAccountTab();

        } else if (view == quickTab) {
            showQuickTab();

        } else if (view == yunyouTab) {
            showYunyouTab();

        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Results are ignored once the view is gone or when the result code is not RESULT_OK.
        if (!isViewAlive() || resultCode != Activity.RESULT_OK) {
            return;
        }

        // Request code 1 rebuilds the mode pages and tabs and then tries to restore the session.
        if (requestCode == 1) {
            // 重新获取支持的模式
            loadLoginModes();
            restoreSession();
        } else if (requestCode == 3) {
            // Request code 3 switches to the account page and fills in the returned username.
            if (accountFragment != null) {
                selectTab(accountTab);
            }
            showAccountTab();
            if (data != null && accountFragment != null) {
                accountFragment.prefillAccount(data.getStringExtra("username"));
            }
        } else if (requestCode == 4) {
            // Request code 4 only fills in the username, without switching tabs.
            if (data != null && accountFragment != null) {
                accountFragment.prefillAccount(data.getStringExtra("username"));
            }
        } else if (requestCode == 6) {

            // Request code 6 requires a current session user. With no sub-accounts, login failure
            // is reported using the user's message, or a fixed text when that message is empty;
            // otherwise a login-success broadcast is sent and the sub-account page opens through
            // the container.
            UserInfo userInfo = UserSession.getCurrentUser();
            if (userInfo == null) {
                return;
            }
            List<SubAccountInfo> subs = userInfo.getSubAccountInfos();
            if (subs == null || subs.size() == 0) {
                String msg = TextUtils.isEmpty(userInfo.getAltListMsg()) ? "数据异常，请稍后重试" : userInfo.getAltListMsg();
                CallbackDispatcher.notifyLoginFailed(msg);
                return;
            } else {
                BroadcastUtil.sendBroadcast(new Intent("com.ixtero.sdk.LOGIN_SUCCESS"));
                getContainerSupport().startFragmentByContainer(SubAccountFragment2.newInstance());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // Tabs must be bound before any result arrives. Within this class, loadLoginModes is
        // called only from the request-code-1 result, so no mode pages exist yet at this point.
        startFragment(LaunchFragment.newInstance());
    }

    /**
     * 设置页签选中状态
     */
    public final void selectTab(View index) {
        // Marks the given tab as selected and clears the other three; a view that is none of the
        // four changes nothing.
        if (index == smsTab) {
            smsTab.setSelected(true);
            accountTab.setSelected(false);
            quickTab.setSelected(false);
            yunyouTab.setSelected(false);
        } else if (index == accountTab) {
            accountTab.setSelected(true);
            smsTab.setSelected(false);
            quickTab.setSelected(false);
            yunyouTab.setSelected(false);
        } else if (index == quickTab) {
            quickTab.setSelected(true);
            smsTab.setSelected(false);
            accountTab.setSelected(false);
            yunyouTab.setSelected(false);
        } else if (index == yunyouTab) {
            yunyouTab.setSelected(true);
            quickTab.setSelected(false);
            smsTab.setSelected(false);
            accountTab.setSelected(false);
        }
    }


    /**
     * Each show method follows the same pattern: return if the target page was not built, then, in
     * one transaction, hide every other built page, call its hook (cancel requests, onLoginDone or
     * reloadData) and show the target.
     */
    public final void showSmsTab() {
        if (smsFragment == null) {
            return;
        }
        if (getChildFragmentManager() == null) {
            return;
        }
        // getChildFragmentManager is checked for null just above, before this transaction starts.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (accountFragment != null) {
            ft.hide(accountFragment);
            accountFragment.cancelPendingRequests();
        }
        if (quickFragment != null) {
            ft.hide(quickFragment);
            quickFragment.cancelRequest();
        }
        if (yunyouFragment != null) {
            ft.hide(yunyouFragment);
            yunyouFragment.reloadData();
        }
        ft.show(smsFragment).commitAllowingStateLoss();
    }

    public final void showAccountTab() {
        if (accountFragment == null) {
            return;
        }
        if (getChildFragmentManager() == null) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (smsFragment != null) {
            ft.hide(smsFragment);
            smsFragment.onLoginDone();
        }
        if (quickFragment != null) {
            ft.hide(quickFragment);
            quickFragment.cancelRequest();
        }
        if (yunyouFragment != null) {
            ft.hide(yunyouFragment);
            yunyouFragment.reloadData();
        }
        ft.show(accountFragment).commitAllowingStateLoss();
    }

    public final void showQuickTab() {
        if (quickFragment == null) {
            return;
        }
        if (getChildFragmentManager() == null) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (smsFragment != null) {
            ft.hide(smsFragment);
            smsFragment.onLoginDone();
        }
        if (accountFragment != null) {
            ft.hide(accountFragment);
            accountFragment.cancelPendingRequests();
        }
        if (yunyouFragment != null) {
            ft.hide(yunyouFragment);
            yunyouFragment.reloadData();
        }
        ft.show(quickFragment).commitAllowingStateLoss();
    }

    public final void showYunyouTab() {
        if (yunyouFragment == null) {
            return;
        }
        if (getChildFragmentManager() == null) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (smsFragment != null) {
            ft.hide(smsFragment);
            smsFragment.onLoginDone();
        }
        if (accountFragment != null) {
            ft.hide(accountFragment);
            accountFragment.cancelPendingRequests();
        }
        if (quickFragment != null) {
            ft.hide(quickFragment);
            quickFragment.cancelRequest();
        }
        ft.show(yunyouFragment).commitAllowingStateLoss();
    }
}
