/*
 * Base for the SDK's payment screens: it registers each activity in a static class-keyed registry,
 * reads its intent data and then builds its views, always in that order. It also suppresses
 * transition animations on entry and exit, and on Android 8.0 it can reset the declared screen
 * orientation. runTask turns a request type into an order or result-query task and runs it
 * asynchronously, with this activity as the callback. finishAll closes every registered activity
 * at once and is the shared exit path after any result or failure.
 */
package com.torvovio.core.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.ixtero.sdk.callback.TaskCallback;
import com.ixtero.sdk.request.OrderTask;
import com.ixtero.sdk.request.PayTask;
import com.ixtero.sdk.request.QueryTask;
import com.ixtero.sdk.helper.OrientationHelper;
import com.ixtero.sdk.log.Logger;
import com.ixtero.sdk.payresult.PayResultDispatcher;
import com.ixtero.sdk.status.RequestType;
import com.ixtero.sdk.task.ApiAsyncTask;
import com.ixtero.sdk.util.StringUtil;
import com.torvovio.api.enums.ErrorCode;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends Activity implements TaskCallback {

    public abstract void initView();

    public abstract void readIntentParams();

    /**
     * Holds one live instance per concrete class: a second instance of the same class replaces the
     * earlier entry, so finishAll would not reach the older one.
     */
    public static HashMap<Class<? extends BaseActivity>, BaseActivity> activities = new HashMap<>(3);

    /**
     * Subclasses call this from onCreate; readIntentParams must run before initView because the
     * views depend on the fields it fills.
     */
    public void initActivity() {
        activities.put(this.getClass(), this);
        readIntentParams();
        initView();
    }

    public void finishAll() {
        for (Map.Entry<Class<? extends BaseActivity>, BaseActivity> item : activities.entrySet()) {
            Logger.info(StringUtil.newBuilder("结束Activity：").append(item.getValue().getLocalClassName()).toString());
            item.getValue().finish();
        }
        // Cleared after the loop so that later finishAll calls do not finish the same activities
        // again.
        activities.clear();
    }

    @Override
    public void finish() {
        super.finish();
        // The drawable is looked up by name at runtime; if it is absent, getIdentifier yields 0,
        // which tells overridePendingTransition to use no animation.
        int id = this.getResources().getIdentifier("no_anim", "drawable", this.getPackageName());
        overridePendingTransition(id, id);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only API level 26 is affected, and only when the helper reports that a fix is needed;
        // the change is made before super.onCreate runs.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O) && OrientationHelper.needsFix(this)) {
            // Android 8.0 上通过反射重置屏幕方向
            boolean result = true;
            try {
                @SuppressWarnings("rawtypes") Class aClass = Activity.class;
                @SuppressWarnings("unchecked") Field field = aClass.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                ActivityInfo o = (ActivityInfo) field.get(this);
                o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                field.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure in the reflection is only logged, and creation continues with the
                // declared orientation.
                result = false;
            }
            Logger.debug("pay:onCreate fixOrientation when Oreo, result = " + result);
        }
        int id = this.getResources().getIdentifier("no_anim", "drawable", this.getPackageName());
        overridePendingTransition(id, id);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Logger.info(this.getClass().getSimpleName() + "执行 onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(this.getClass().getSimpleName() + "执行 onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.info(this.getClass().getSimpleName() + "执行 onStop");
        super.onStop();
    }

    /**
     * 根据任务类型发起任务
     *
     * @param type   任务类型
     * @param params 参数
     */
    public void runTask(RequestType type, String... params) {
        // A missing type or an empty argument list is reported to the payment listener as E999 and
        // closes every SDK screen.
        if ((null == type) || (0 == params.length)) {
            Logger.info(StringUtil.newBuilder("任务参数为空！params：").append(params).toString());
            PayResultDispatcher.Holder.instance.notifyFailedWithCode(ErrorCode.E999, "SDK任务参数为空，请联系SDK开发者");
            this.finishAll();
            return;
        }
        PayTask sdkTask = null;
        switch (type) {
            case ORDER:
                sdkTask = new OrderTask();
                break;
            case QUERY_RESULT:
                sdkTask = new QueryTask();
                break;
            default:
                Logger.warn("未知功能");
                break;
        }
        // The task's outcome is delivered back to this activity through its TaskCallback methods.
        ApiAsyncTask task = new ApiAsyncTask(sdkTask, this);
        task.execute(params);
    }
}
