package com.ixtero.sdk.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.channelselect.ChannelManager;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.login.ConfigLoadPresenter;
import com.ixtero.sdk.ui2.PresenterFragment;

/**
 * Loads initial SDK configuration before entering the login flow.
 */
public class LaunchFragment extends PresenterFragment<ConfigLoadPresenter> implements ConfigLoadPresenter.ConfigLoadView {

    public TintedItemView statusView;
    public boolean loading;

    public static LaunchFragment newInstance() {
        return new LaunchFragment();
    }

    /**
     * Creates the configuration loading presenter.
     */
    @Override
    public ConfigLoadPresenter createPresenter() {
        return new ConfigLoadPresenter(this);
    }

    /**
     * Inflates the launch view and stores status container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        statusView = new TintedItemView(contentView.findViewById(ResourceIds.id.launch_content));
        return contentView;
    }

    /**
     * Starts loading required configuration after view creation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadInitialData();
    }

    /**
     * Decides whether to load configuration or enter the login container.
     */
    public final void loadInitialData() {
        if (ConfigStore.getInstance().getIdConfigInfo() == null) {
            statusView.showLoading("初始化数据加载中...");
            loading = true;
            presenter.loadConfig();
        } else {
            goToHome();
        }
    }

    /**
     * Routes to the service selection page when required or directly to login.
     */
    public final void goToHome() {
        if (ConfigStore.getInstance().getIdConfigInfo() == null) {
            CallbackDispatcher.notifyLoginFailed("");
            getContainerSupport().getFloatContainer().clear();
            return;
        }
        if (ChannelManager.getInstance().hasService()) {
            ChannelManager.getInstance().showService(getActivity(), new ResultCallback() {
                @Override
                public void onResult(boolean success, String message) {
                    if (success) {
                        backToFragment(LoginContainerFragment.class, 1);
                    } else {
                        CallbackDispatcher.notifyLoginFailed("");
                        getContainerSupport().getFloatContainer().clear();
                    }
                }
            });
        } else {
            backToFragment(LoginContainerFragment.class, 1);
        }
    }

    /**
     * Enters the login container after configuration is available.
     */
    @Override
    public void onConfigLoaded() {
        if (!isAttached()) {
            return;
        }
        loading = false;
        goToHome();
    }

    /**
     * Closes the session because required configuration failed to load.
     */
    @Override
    public void onConfigLoadFailed(String message) {
        if (!isAttached()) {
            return;
        }
        loading = false;
        CallbackDispatcher.notifyLoginFailed("");
        getContainerSupport().getFloatContainer().clear();
    }

    /**
     * Closes the launch page or cancels the login session while loading.
     */
    @Override
    public boolean onBackPressed() {
        if (loading) {
            CallbackDispatcher.notifyLoginFailed("");
        }
        getContainerSupport().getFloatContainer().clear();
        return true;
    }

    /**
     * Resolves the launch layout resource.
     */
    @Override
    public int getLayoutResId() {
        return ResourceIds.layout.fragment_launch;
    }
}
