/*
 * Forwards game events to the ByteDance AppLog SDK once it has been started with APP_ID and
 * CHANNEL_ID from the init parameters. init sets the inherited mIsInitComplete flag only on
 * success, and register, the login events, level changes and payment success check that flag
 * before calling GameReportHelper. Register, login success and payment success also call
 * reportSemInfo whether or not init completed. Payment amounts come from getReportMoney in fen and
 * are reported to AppLog as whole yuan.
 */
package com.elbeto.sdk.union.plugin.report.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.elbeto.sdk.union.plugin.ApplicationSupport;
import com.elbeto.sdk.union.plugin.report.base.BaseReportImpl;

import java.math.BigDecimal;

import org.json.JSONObject;

public class ByteDanceReportImpl extends BaseReportImpl {

    public ByteDanceReportImpl(JSONObject initParameter) {
        super(initParameter);
    }

    @Override
    protected String setTag() {
        return "ByteDanceReportImpl";
    }

    /**
     * Both safety checks answer true here, while the fallback implementation answers false.
     */
    @Override
    protected boolean initSafely() {
        return true;
    }

    @Override
    protected boolean actionSafely() {
        return true;
    }

    @Override
    protected void init() {
        debug(String.format("[%s]调用初始化", TAG));
        // optString returns an empty string for a missing key, so isEmpty rejects both a missing
        // and an empty APP_ID.
        if (TextUtils.isEmpty(mInitParameter.optString("APP_ID"))) {
            debug(String.format("[%s]不执行初始化->%s", TAG, "APP_ID is null"));
            return;
        }
        if (TextUtils.isEmpty(mInitParameter.optString("CHANNEL_ID"))) {
            debug(String.format("[%s]不执行初始化->%s", TAG, "CHANNEL_ID is null"));
            return;
        }
        // If no application context is available, init returns early and leaves mIsInitComplete
        // false, so the gated events below are not sent.
        Context context = ApplicationSupport.getInstance().getApplication();
        if(null == context){
            debug(String.format("[%s]不执行初始化->%s", TAG, "context is null"));
            return;
        }
        final InitConfig initConfig = new InitConfig(mInitParameter.optString("APP_ID"), mInitParameter.optString("CHANNEL_ID"));
        initConfig.setUriConfig(0);//选择sdk服务所在国家的配置
        initConfig.setEnablePlay(true);//采集渠道信息
        initConfig.setAbEnable(true);
        initConfig.setAutoStart(true); //设置为false的时候, sdk不会立即开始运行，而是缓存埋点.
        // optBoolean yields false when DEBUG is absent, which turns SDK logging off.
        initConfig.setLogEnable(mInitParameter.optBoolean("DEBUG"));                //是否打印AppLog打印日志的log。
        if(mInitParameter.optBoolean("DEBUG")){
            debug(String.format("[%s-%s]已开启调试模式，即将打印头条SDK日志", TAG, AppLog.getSdkVersion()));
            // Routes SDK log lines into this plugin's debug output, with the throwable appended
            // when there is one.
            initConfig.setLogger(new ILogger() {
                @Override
                public void log(String s, Throwable throwable) {
                    debug(String.format("[%s]（来自头条SDK）->s:%s%s", TAG, s, null != throwable ? "\nthrowable:"+ throwable.toString(): ""));
                }
            });
        }else{
            debug(String.format("[%s-%s]未开启调试模式，不打印头条SDK日志", TAG, AppLog.getSdkVersion()));
        }
        debug(String.format("[%s]执行初始化", TAG));
        AppLog.init(context,initConfig);
        // Set only after AppLog.init returns; every early return above leaves it false.
        mIsInitComplete = true;
    }

    @Override
    protected void register(JSONObject parameter) {
        debug(String.format("[%s]调用注册成功统计", TAG));
        if(!mIsInitComplete){
            debug(String.format("[%s]当前未完成初始化，不上报头条注册成功统计", TAG));
        }else {
            GameReportHelper.onEventRegister("official", true);
        }
        // Runs even when init is incomplete, so this report does not depend on AppLog.
        reportSemInfo("reg");
    }

    @Override
    protected void loginSuccess(JSONObject parameter) {
        debug(String.format("[%s]调用登录成功统计", TAG));
        if (!mIsInitComplete) {
            debug(String.format("[%s]当前未完成初始化，不上报头条登录成功统计", TAG));
        } else {
            // The user id is set before the login event so that the event is tied to that user; a
            // missing USER_ID sets an empty string.
            AppLog.setUserUniqueID(parameter.optString("USER_ID"));
            GameReportHelper.onEventLogin("official", true);
        }
        reportSemInfo("login");
    }

    @Override
    protected void loginFailure(JSONObject parameter) {
        debug(String.format("[%s]调用登录失败统计", TAG));
        if (!mIsInitComplete) {
            debug(String.format("[%s]当前未完成初始化，不上报头条登录失败统计", TAG));
        } else {
            GameReportHelper.onEventLogin("official", false);
        }
    }

    @Override
    protected void roleInfoChange(JSONObject parameter) {
        debug(String.format("[%s]调用角色信息变化统计", TAG));
        if (!mIsInitComplete) {
            debug(String.format("[%s]当前未完成初始化，不上报头条角色信息变化统计", TAG));
        } else {
            // ROLE_LEVEL is read as text; "15" reports level 15, while "15a" throws
            // NumberFormatException and is only logged.
            if(!TextUtils.isEmpty(parameter.optString("ROLE_LEVEL"))){
                try{
                    int roleLevel = Integer.parseInt(parameter.optString("ROLE_LEVEL"));
                    GameReportHelper.onEventUpdateLevel(roleLevel);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                    debug(String.format("[%s]角色信息变化统计上报异常（%s）", TAG, e.getMessage()));
                }
            }else{
                debug(String.format("[%s]角色信息变化统计上报中断（roleLevel is null）", TAG));
            }
        }
    }

    /**
     * No event is sent when an order is created.
     */
    @Override
    protected void payOrder(JSONObject initParameter) {

    }

    @Override
    protected void paySuccess(JSONObject parameter) {
        debug(String.format("[%s]调用支付成功统计", TAG));
        String orderNo = parameter.optString("ORDER_ID");
        // The amount comes back in fen for the given order number.
        int discountMoneyFen = getReportMoney(orderNo);
        int goodsBuyCount = parameter.optInt("GOODS_NUM");
        BigDecimal discountMoneyFenbd = new BigDecimal(discountMoneyFen);
        // Dividing by 100 always terminates, so BigDecimal.divide without a scale cannot throw
        // here; 1999 fen becomes 19.99.
        final BigDecimal discountMoneyYuan = discountMoneyFenbd.divide(new BigDecimal(100));
        if (!mIsInitComplete) {
            debug(String.format("[%s]当前未完成初始化，不上报头条支付成功统计", TAG));
        } else {
            // intValue truncates the fraction, so 1999 fen is logged and reported as 19 yuan.
            debug(String.format("[%s]上报支付成功统计->%s（元）", TAG, discountMoneyYuan.intValue()));
            // Goods type, name and id are fixed literal strings; only the count and the amount
            // vary.
            GameReportHelper.onEventPurchase("goodsType", "goodsName", "goodsId", goodsBuyCount, "official", "¥", true, discountMoneyYuan.intValue());
        }
        // reportSemInfo receives the amount in fen, not the yuan value sent to AppLog.
        reportSemInfo(orderNo, discountMoneyFenbd.intValue(), "order");
    }

    @Override
    protected void payFailure(JSONObject initParameter) {
        debug(String.format("[%s]调用支付失败统计", TAG));
        String orderNo = initParameter.optString("ORDER_ID");
        int discountMoneyFen = getReportMoney(orderNo);
        int goodsBuyCount = initParameter.optInt("GOODS_NUM");
        BigDecimal discountMoneyFenbd = new BigDecimal(discountMoneyFen);
        final BigDecimal discountMoneyYuan = discountMoneyFenbd.divide(new BigDecimal(100));
        debug(String.format("[%s]上报支付失败统计->%s（元）", TAG, discountMoneyYuan.intValue()));
        // Reports the same truncated yuan amount as the success path, with the result flag set to
        // false.
        GameReportHelper.onEventPurchase("goodsType", "goodsName", "goodsId", goodsBuyCount, "official", "¥", false, discountMoneyYuan.intValue());
    }

    /**
     * The lifecycle hooks and onExit do nothing for this channel.
     */
    @Override
    protected void onCreate(Activity activity, JSONObject parameter) {

    }

    @Override
    protected void onPause(Activity activity, JSONObject parameter) {

    }

    @Override
    protected void onResume(Activity activity, JSONObject parameter) {

    }

    @Override
    protected void onDestroy(Activity activity, JSONObject parameter) {

    }

    @Override
    protected void onExit(JSONObject parameter) {

    }

}
