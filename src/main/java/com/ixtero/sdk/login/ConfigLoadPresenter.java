/*
 * Loads the global SDK config through ConfigManager and reports the outcome to a ConfigLoadView.
 * loadConfig passes a callback, and on a usable result the config is serialized with Gson and
 * handed to ConfigStore.parseConfig before the view is told it loaded.
 */
package com.ixtero.sdk.login;

import com.google.gson.Gson;
import com.ixtero.framework.base.BaseWorkerPresenter;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.core.ConfigStore;

/**
 * 配置加载 Presenter
 */
public class ConfigLoadPresenter extends BaseWorkerPresenter<ConfigLoadPresenter.ConfigLoadView> {

    public interface ConfigLoadView {
        void onConfigLoaded();
        void onConfigLoadFailed(String reason);
    }

    public ConfigLoadPresenter(ConfigLoadView view) {
        super(view);
    }

    public void loadConfig() {
        // The string form of this presenter's hash code is passed as the request tag.
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(this.hashCode()), new ConfigManager.ConfigCallback() {
            @Override
            public void onComplete(boolean success, SdkGlobalConfigInfo config, String message) {
                // If the view is gone by the time the callback fires, nothing is reported.
                if (mView != null) {
                    // A config with no id config info counts as a failure, and the callback's
                    // message is passed on as the reason.
                    if (!success || config == null || config.getIdConfigInfo() == null) {
                        mView.onConfigLoadFailed(message);
                    } else {
                        // ConfigStore is fed before onConfigLoaded is called.
                        ConfigStore.parseConfig(new Gson().toJson(config));
                        mView.onConfigLoaded();
                    }
                }
            }
        });
    }
}
