/*
 * Wraps the AppLog analytics library behind a switch read from an asset. init reads the "isOpen"
 * asset value and, only when it equals "true", builds an InitConfig from the jl_appId property and
 * the APK channel and starts AppLog. Every later call (setUserId, register, setPayType, pay)
 * returns at once while the switch is off, so init must run first or all events are dropped.
 * setPayType stores a value that pay attaches to each purchase event.
 */
package com.vellalio.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.vellalio.sdk.util.MgLog;
import com.sy.sdk.listener.PayParam;
import com.rennonix.hongbao.utils.FileUtil;
import com.sy.sdk.utils.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppLogManager {
    private static AppLogManager instance;
    private boolean isOpen = false;
    private static final String TAG = "AppLogManager";
    private String payType = "";

    private AppLogManager() {
    }

    synchronized public static AppLogManager getInstance() {
        MgLog.msg("实例化");
        // The off-main-thread check only logs; the instance is still created and returned.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("实例化失败,未在主线程调用");
        }
        if (instance == null) {
            instance = new AppLogManager();

        }
        return instance;
    }

    public void init(Activity context) {
        // Any value other than exactly "true", including a missing asset, leaves reporting off for
        // every method below.
        isOpen = TextUtils.equals(FileUtil.assetFileName(context, "isOpen"), "true") ? true : false;
        if (!isOpen) {
            return;
        }
        String channelId = DeviceManager.getInstance(context).getChannel(context);
        // An APK without a channel marker reports under channel "100".
        if (TextUtils.isEmpty(channelId)) {
            channelId = "100";
        }
        InitConfig initConfig = new InitConfig(getAppId(context), channelId);
        initConfig.setUriConfig(0);
        initConfig.setImeiEnable(false);
        initConfig.setAutoTrackEnabled(true);
        initConfig.setLogEnable(false);
        initConfig.setEnablePlay(true);
        initConfig.setMacEnable(false);
        AppLog.setEncryptAndCompress(true);
        AppLog.init(context, initConfig,context);
    }

    private String getAppId(Context context) {
        String appId = "";
        try {
            Properties props = new Properties();
            // 读取assets中的配置文件
            InputStream fis = context.getAssets().open("shenyousdk_config.properties");
            props.load(fis);
            // A missing file and a missing key both yield "", which InitConfig then receives as
            // the app id.
            appId = props.getProperty("jl_appId", "");
        } catch (IOException e) {
            e.printStackTrace();
            MLog.msg(3, "not appId");
        }
        return appId;
    }

    public void setUserId(String name) {
        if (!isOpen) {
            return;
        }
        AppLog.setUserUniqueID(name);
    }

    public void register() {
        if (!isOpen) {
            return;
        }
        GameReportHelper.onEventRegister("一键用户名注册", true);
    }

    /**
     * Ignored while reporting is off, so a pay type set before init is lost and pay reports "".
     */
    public void setPayType(String payType) {
        if (!isOpen) {
            return;
        }
        this.payType = payType;
    }

    public void pay(PayParam payParam,boolean isSuccess) {
        if (!isOpen) {
            return;
        }
        try {
            // The cast truncates toward zero, so "6.99" is reported as 6. A null or unparsable
            // money string throws here, and the catch branch reports the same event with amount 0.
            Double moneyD =  Double.parseDouble(payParam.money);
            int money = (int) (moneyD.doubleValue());
            GameReportHelper.onEventPurchase("充值",payParam.productName, "", 1, payType, "¥", isSuccess, TextUtils.isEmpty(payParam.money)?0:money);
        } catch (Exception e) {
            e.printStackTrace();
            GameReportHelper.onEventPurchase("充值",payParam.productName, "", 1, payType, "¥", isSuccess, 0);
        }

    }
}
