/*
 * Base for every reporter: two action entry points map integer codes from the action interfaces
 * onto abstract hooks that subclasses implement. Activity lifecycle codes go through the overload
 * taking an Activity, and the rest through the other. Payment results are passed on only when a
 * synchronous query to the host container confirms reporting for that order. Subclasses decide
 * through initSafely and actionSafely whether null parameter objects are replaced by empty ones.
 * Helpers hand logging and the current Activity to AbsSDKPlugin, and send extra event reports
 * gated by a global config flag.
 */
package com.elbeto.sdk.union.plugin.report.base;

import android.app.Activity;
import android.text.TextUtils;

import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.api.OnFunctionListener;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.plugin.report.Constant;
import com.elbeto.sdk.union.plugin.report.action.AccountAction;
import com.elbeto.sdk.union.plugin.report.action.AppAction;
import com.elbeto.sdk.union.plugin.report.action.BaseAction;
import com.elbeto.sdk.union.plugin.report.action.PayAction;
import com.elbeto.sdk.union.plugin.report.action.RoleAction;
import com.elbeto.sdk.union.plugin.report.config.GlobalConfigHelper;
import com.ixtero.sdk.api.BaseSDKContainer;

import java.util.Hashtable;

import org.json.JSONObject;

public abstract class BaseReportImpl {
    /**
     * Filled by setTag() during superclass construction, before subclass fields are set, so an
     * override must return a constant and not read instance fields.
     */
    protected String TAG = setTag();
    protected boolean mIsInitComplete;
    /**
     * May stay null: the constructors replace a null only when initSafely() returns true.
     */
    protected JSONObject mInitParameter;

    protected String setTag() {
        return "BaseReportImpl";
    }

    public BaseReportImpl() {
        // initSafely() runs from the constructor, so a subclass implementation still sees its own
        // fields uninitialised.
        if (initSafely()) {
            mInitParameter = new JSONObject();
        }
    }

    public BaseReportImpl(JSONObject initParameter) {
        // Keeps the caller's object itself, so later changes made by the caller show up here.
        mInitParameter = initParameter;
        if (mInitParameter == null && initSafely()) {
            mInitParameter = new JSONObject();
        }
    }

    public void action(Activity activity, int action, JSONObject actionParameter) {
        // A null Activity drops the event before any hook runs.
        if (activity == null) {
            return;
        }
        if (actionParameter == null && actionSafely()) {
            actionParameter = new JSONObject();
        }
        // Only codes 9 to 12 are handled here; any other code, including ones the other overload
        // accepts, is ignored silently.
        switch (action) {
            // Activity相关操作
            case AppAction.onCreate:
                onCreate(activity, actionParameter);
                break;
            case AppAction.onPause:
                onPause(activity, actionParameter);
                break;
            case AppAction.onResume:
                onResume(activity, actionParameter);
                break;
            case AppAction.onDestroy:
                onDestroy(activity, actionParameter);
                break;
        }
    }

    public void action(int action, JSONObject actionParameter) {
        // When actionSafely() is false, hooks may receive null and must cope with it.
        if (actionParameter == null && actionSafely()) {
            actionParameter = new JSONObject();
        }
        // Codes 9 to 12 and unknown codes fall through with no effect; lifecycle codes need the
        // Activity overload.
        switch (action) {
            case BaseAction.INIT:
                // INIT takes no parameters; actionParameter is not passed on.
                init();
                break;

            // 账号相关操作
            case AccountAction.REGISTER:
                register(actionParameter);
                break;
            case AccountAction.LOGIN_SUCCESS:
                loginSuccess(actionParameter);
                break;
            case AccountAction.LOGIN_FAILURE:
                loginFailure(actionParameter);
                break;

            // 角色相关操作
            case RoleAction.ROLE_INFO_CHANGE:
                roleInfoChange(actionParameter);
                break;

            // 应用相关操作
            case AppAction.onExit:
                onExit(actionParameter);
                break;
            case PayAction.PAY_ORDER:
                payOrder(actionParameter);
                break;
            case PayAction.PAY_SUCCESS:
                // With a null parameter or no ORDER_ID (optString gives ""), the query goes out
                // without an order id; paySuccess runs only if the host answers 1.
                if (isPayReport(actionParameter != null ? actionParameter.optString(Constant.ORDER_ID) : null)) {
                    paySuccess(actionParameter);
                }
                break;
            case PayAction.PAY_FAILURE:
                // Same gate as PAY_SUCCESS; a declined query drops the failure report without any
                // log.
                if (isPayReport(actionParameter != null ? actionParameter.optString(Constant.ORDER_ID) : null)) {
                    payFailure(actionParameter);
                }
                break;
        }
    }

    /**
     * True asks the constructors to replace a null init parameter with an empty JSONObject; it is
     * called during construction.
     */
    protected abstract boolean initSafely();

    /**
     * True asks both action overloads to replace a null actionParameter with an empty JSONObject
     * before dispatch.
     */
    protected abstract boolean actionSafely();

    protected abstract void init();

    protected abstract void register(JSONObject actionParameter);

    protected abstract void loginSuccess(JSONObject actionParameter);

    protected abstract void loginFailure(JSONObject actionParameter);

    protected abstract void roleInfoChange(JSONObject actionParameter);

    protected abstract void payOrder(JSONObject actionParameter);

    protected abstract void paySuccess(JSONObject actionParameter);

    protected abstract void payFailure(JSONObject actionParameter);

    protected abstract void onCreate(Activity activity, JSONObject actionParameter);

    protected abstract void onPause(Activity activity, JSONObject actionParameter);

    protected abstract void onResume(Activity activity, JSONObject actionParameter);

    protected abstract void onDestroy(Activity activity, JSONObject actionParameter);

    protected abstract void onExit(JSONObject actionParameter);

    protected void debug(String message) {
        AbsSDKPlugin.debug(message);
    }

    protected void debug(String tag, String message) {
        AbsSDKPlugin.debug(tag, message);
    }

    protected Activity getCurrentActivity() {
        return AbsSDKPlugin.getCurrentActivity();
    }

    protected boolean isAgreePrivacy() {
        return JzUnionSDK.isAgreePrivacy();
    }


    /**
     * 上报SEM信息
     */
    protected void reportSemInfo(final String eventType) {
        // Returns before fetching config when eventType is null or empty; the log then shows the
        // literal null.
        if (TextUtils.isEmpty(eventType)) {
            debug(String.format("[%s]sem上报中断（eventType is null）->event_type:%s", TAG, null));
            return;
        }
        // 1、获取全局配置
        GlobalConfigHelper.getInstance().getGlobalConfig(new GlobalConfigHelper.QueryCallback() {
            @Override
            public void onResult(boolean success, String message, GlobalConfigHelper data) {
                if (success) {
                    // 是否需要sem上报（1需要 其他不需要）
                    if (data.getIsReportLog() == 1) {
                        // Hashtable rejects null values, which is why eventType was checked
                        // non-empty above.
                        Hashtable<String, Object> parameter = new Hashtable<>();
                        parameter.put("event_type", eventType);
                        // 2、执行sem上报
                        JzUnionSDK.function(850, parameter, new OnFunctionListener(){

                            @Override
                            public void onResult(boolean success, String message, String data) {
                                // 3、sem信息上报结果
                                debug(String.format("[%s]sem上报%s->event_type:%s", TAG, success ? "成功" : "失败（" + message + "）", eventType));
                            }
                        });
                    } else {
                        // 未开启上报，停止sem上报
                        debug(String.format("[%s]sem上报中断（未开启上报）->event_type:%s", TAG, eventType));
                    }
                } else {
                    // 获取配置失败
                    debug(String.format("[%s]sem上报异常（%s）->event_type:%s", TAG, message, eventType));
                }
            }
        });
    }

    /**
     * 上报SEM信息
     *
     * @param money 金额（分）
     */
    protected void reportSemInfo(final String orderId, final int money, final String eventType) {
        // Same gate as the single-argument form; an empty orderId is logged as an empty string
        // rather than null.
        if (TextUtils.isEmpty(eventType)) {
            debug(String.format("[%s]sem上报中断（eventType is null）->orderId:%s,money:%s（分）,event_type:%s", TAG, !TextUtils.isEmpty(orderId) ? orderId : "", money, null));
            return;
        }
        // 1、获取全局配置
        GlobalConfigHelper.getInstance().getGlobalConfig(new GlobalConfigHelper.QueryCallback() {
            @Override
            public void onResult(boolean success, String message, GlobalConfigHelper data) {
                if (success) {
                    // 是否需要sem上报（1需要 其他不需要）
                    if (data.getIsReportLog() == 1) {
                        Hashtable<String, Object> parameter = new Hashtable<>();
                        // A null or empty orderId is sent as "" because Hashtable would throw on
                        // null. Example: orderId null, money 600 and eventType "pay" give the
                        // entries orderid "", money 600 and event_type "pay".
                        parameter.put("orderid", !TextUtils.isEmpty(orderId) ? orderId : "");
                        parameter.put("money", money);
                        parameter.put("event_type", eventType);
                        // 2、执行sem上报
                        JzUnionSDK.function(850, parameter, new OnFunctionListener(){

                            @Override
                            public void onResult(boolean success, String message, String data) {
                                // 3、sem信息上报结果
                                debug(String.format("[%s]sem上报%s->orderId:%s,money:%s（分）,event_type:%s", TAG, success ? "成功" : "失败（" + message + "）", !TextUtils.isEmpty(orderId) ? orderId : "", money, eventType));
                            }
                        });
                    } else {
                        // 未开启上报，停止sem上报
                        debug(String.format("[%s]sem上报中断（未开启上报）->orderId:%s,money:%s（分）,event_type:%s", TAG, !TextUtils.isEmpty(orderId) ? orderId : "", money, eventType));
                    }
                } else {
                    // 获取配置失败
                    debug(String.format("[%s]sem上报异常（%s）->orderId:%s,money:%s（分）,event_type:%s", TAG, message, !TextUtils.isEmpty(orderId) ? orderId : "", money, eventType));
                }
            }
        });
    }

    /**
     * 是否执行充值上报
     */
    @Deprecated
    private boolean isPayReport() {
        JSONObject jsonObject = BaseSDKContainer.functionSync("getIsPayReport", null);
        return jsonObject != null && jsonObject.optInt("isPayReport") == 1;
    }

    /**
     * 是否执行充值上报
     */
    protected boolean isPayReport(String orderId) {
        // No orderId means no parameter table at all: functionSync receives null, not an empty
        // table.
        Hashtable<String, Object> parameter = null;
        if (!TextUtils.isEmpty(orderId)) {
            parameter = new Hashtable<>();
            parameter.put("orderId", orderId);
        }
        JSONObject jsonObject = BaseSDKContainer.functionSync("getIsPayReport", parameter);
        // optInt yields 0 for a missing or non-numeric field, so anything but 1, or a null reply,
        // counts as no.
        return jsonObject != null && jsonObject.optInt("isPayReport") == 1;
    }

    /**
     * 获取充值上报金额
     *
     * @param orderId 订单号
     */
    protected int getReportMoney(String orderId) {
        // Built exactly like isPayReport, but queries getReportMoney.
        Hashtable<String, Object> parameter = null;
        if (!TextUtils.isEmpty(orderId)) {
            parameter = new Hashtable<>();
            parameter.put("orderId", orderId);
        }
        JSONObject jsonObject = BaseSDKContainer.functionSync("getReportMoney", parameter);
        // A null reply or a missing reportMoney gives 0, which callers cannot tell apart from a
        // real zero amount.
        return jsonObject != null ? jsonObject.optInt("reportMoney") : 0;
    }
}
