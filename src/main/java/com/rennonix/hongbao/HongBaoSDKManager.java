package com.rennonix.hongbao;

import android.os.Looper;
import android.util.Log;

import com.rennonix.hongbao.bean.response.InitBean;
import com.rennonix.hongbao.utils.LogUtil;

/**
 * SDK信息管理类
 */

class SDKInfoManager {

    private static SDKInfoManager instance;
    private boolean isInitHongBao = false;
    private InitBean initBean;

    private SDKInfoManager() {
    }

    /**
     * Lazily created singleton; synchronized so concurrent first calls still build only one
     * instance. A call off the main thread is only logged and still returns the instance.
     */
    public static synchronized SDKInfoManager getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e("SDKInfoManager", "实例化失败,未在主线程调用");
        }
        if (instance == null) {
            instance = new SDKInfoManager();
        }
        return instance;
    }

    /**
     * Calls toString on initData, so a null argument throws here after the field has been set.
     */
    public void saveInitData(InitBean initData) {
        this.initBean = initData;
        LogUtil.msg("saveInitData");
        LogUtil.msg(initData.toString());
    }

    public InitBean getInitBean() {
        return initBean;
    }

    public boolean isInitHongBao() {
        return isInitHongBao;
    }
}
