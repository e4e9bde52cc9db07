/*
 * Keeps a shared ConfigManager, created when the class loads, that wraps a GlobalConfigPresenter
 * built with a null argument. getGlobalConfig returns whatever config the presenter currently
 * holds. loadGlobalConfig hands the app id and callback to the presenter to request config.
 */
package com.ixtero.sdk.config;

import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.login.GlobalConfigPresenter;

/**
 * 配置管理类
 */
public class ConfigManager {

    public final static ConfigManager instance = new ConfigManager();
    public final GlobalConfigPresenter presenter;

    public ConfigManager(){
        presenter = new GlobalConfigPresenter(null);
    }

    public static ConfigManager getInstance(){
        return instance;
    }

    public SdkGlobalConfigInfo getGlobalConfig(){
        return presenter.getConfigInfo();
    }

    public void loadGlobalConfig(String appId, final ResultCallback<SdkGlobalConfigInfo> callback){
        presenter.requestConfig(appId, callback);
    }


    /**
     * onStart, onSuccess and onFinish default to doing nothing, so onComplete is the only method a
     * subclass has to implement.
     */
    public static abstract class ConfigCallback implements ResultCallback<SdkGlobalConfigInfo>{

        public void onStart() {

        }

        @Override
        public void onSuccess(SdkGlobalConfigInfo sdkGlobalConfigInfo) {

        }

        public abstract void onComplete(boolean hasError, SdkGlobalConfigInfo resultInfo, String errMsg);

        public void onFinish() {

        }
    }

}
