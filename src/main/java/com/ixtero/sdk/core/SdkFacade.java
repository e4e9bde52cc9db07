/*
 * Serves as the static entry point from which the rest of the SDK reads shared state. init must
 * run first. It keeps the application context and config, settles the channel id and registers
 * resource packages. It then starts the framework, storage, download and install helpers, and
 * finally marks the SDK initialized. Host-supplied listeners sit in static fields that
 * CallbackDispatcher reads at delivery time, and getters fall back to defaults while no config is
 * set.
 */
package com.ixtero.sdk.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtero.framework.FwManager;
import com.ixtero.sdk.api.OnLoginListener;
import com.ixtero.sdk.api.OnLogoutListener;
import com.ixtero.sdk.api.OnPayListener;
import com.ixtero.sdk.api.OnPrivacyListener;
import com.ixtero.sdk.api.OnTrumpetSwitchListener;
import com.ixtero.sdk.api.SdkConfig;
import com.ixtero.sdk.channel.ChannelUtils;
import com.ixtero.sdk.config.InstallHelper;
import com.ixtero.sdk.download.FileDownloader2;
import com.ixtero.sdk.reward.AntiAddictionPresenter;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.RedPointStore;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.StoragePaths;

import java.util.List;

public class SdkFacade {

    public static Context context;
    public static SdkConfig config;
    public static boolean initialized;
    public static FileDownloader2.SdkEngine delegate;
    public static OnLoginListener loginListener;
    public static OnPayListener payListener;
    public static OnTrumpetSwitchListener trumpetSwitchListener;
    public static OnLogoutListener logoutListener;
    public static OnPrivacyListener privacyListener;

    public static void init(Context context, SdkConfig config) {
        // Keeps the application context rather than the one passed in, so the static field does
        // not hold on to an Activity.
        SdkFacade.context = context.getApplicationContext();
        SdkFacade.config = config;
        String channel;
        // A channel read from the package wins; only an empty or null result falls back to
        // DeviceInfo's id. The chosen value is written into config, so config must not be null
        // here.
        String channelName = ChannelUtils.readChannel(context);
        if (!TextUtils.isEmpty(channelName)) {
            channel = channelName;
        } else {
            channel = DeviceInfo.getChannelId();
        }
        SdkFacade.config.setChannelId(channel);
        new Bundle();
        // ResourceIds is set up before the extra R packages found in the app are added to it.
        ResourceIds.init(context);
        List<String> rPackages = AppUtil.findRPackages(context);
        if (rPackages != null && rPackages.size() > 0) {
            for (String packageName : rPackages) {
                ResourceIds.addPackage(packageName);
            }
        }
        FwManager.init(context);
        // Storage directories are created only when RedPointStore reports the feature enabled at
        // the moment init runs.
        if (SdkFacade.isFeatureEnabled()) {
            StoragePaths.createDirs();
        }
        // The downloader is rebuilt only when it is missing or no longer active, so a repeated
        // init reuses a live one.
        if (delegate == null || !FileDownloader2.isActive()) {
            delegate = FileDownloader2.create(SdkFacade.context, null);
        }
        InstallHelper.getInstance().init(SdkFacade.context);
        // initialized becomes true only after all the helpers above are set up, so isInitialized
        // reports false while init is still running or if it threw.
        initialized = true;
        AntiAddictionPresenter.getInstance().reset();
    }

    public static boolean isFeatureEnabled() {
        return RedPointStore.getInstance().isFeatureEnabled();
    }

    public static void enable() {
        RedPointStore.getInstance().setEnabled(true);
    }

    public static long getAppId() {
        // While no config is set, getAppId returns 0, getAppKey returns null and getChannelId
        // returns "10000".
        if (config != null) {
            return config.getAppId();
        }
        return 0;
    }

    public static String getAppKey() {
        if (config != null) {
            return config.getAppKey();
        }
        return null;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static OnPayListener getPayListener() {
        return payListener;
    }

    public static String getChannelId() {
        if (config != null) {
            return config.getChannelId();
        }
        return "10000";
    }

    public static void setLoginListener(OnLoginListener onLoginListener) {
        loginListener = onLoginListener;
    }

    public static OnLoginListener getLoginListener() {
        return loginListener;
    }

    public static void setPayListener(OnPayListener onPayListener) {
        payListener = onPayListener;
    }

    public static OnTrumpetSwitchListener getTrumpetSwitchListener() {
        return trumpetSwitchListener;
    }

    public static void setTrumpetSwitchListener(OnTrumpetSwitchListener onTrumpetSwitchListener) {
        trumpetSwitchListener = onTrumpetSwitchListener;
    }

    public static void setLogoutListener(OnLogoutListener onLoginListener) {
        logoutListener = onLoginListener;
    }

    public static OnLogoutListener getLogoutListener() {
        return logoutListener;
    }

    public static void setPrivacyListener(OnPrivacyListener privacyListener) {
        SdkFacade.privacyListener = privacyListener;
    }

    public static OnPrivacyListener getPrivacyListener() {
        return privacyListener;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isSwitchOn() {
        // True only when RedPointStore is not hidden and the config's red_fuli_tips equals 1.
        return !RedPointStore.getInstance().isHidden() && ConfigStore.getInstance().isRedFuliTips();
    }
}
