package com.rennonix.hongbao;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.rennonix.hongbao.bean.request.HBRoleInfo;
import com.rennonix.hongbao.bean.response.InitBean;
import com.rennonix.hongbao.utils.LogUtil;

/**
 * SDK信息管理类
 */

public class HongBaoSDKManager {

    private static HongBaoSDKManager instance;
    /**
     * Only setInitHongBao sets it; init does not.
     */
    private boolean isInitHongBao = false;
    private InitBean initBean;

    private HongBaoSDKManager() {
    }

    /**
     * Lazily created singleton; synchronized so concurrent first calls still build only one
     * instance. A call off the main thread is only logged and still returns the instance.
     */
    public static synchronized HongBaoSDKManager getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e("HongBaoSDKManager", "实例化失败,未在主线程调用");
        }
        if (instance == null) {
            instance = new HongBaoSDKManager();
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

    public void setInitHongBao(boolean initHongBao) {
        isInitHongBao = initHongBao;
    }

    /**
     * Opens the red-envelope session of the user who has just signed in. The server's address and
     * the key requests are signed with come from the settings; the AES key is the SDK's, set when
     * the SDK starts (AESUtil is shared).
     */
    public void init(Activity activity, String userName, String token) {
        // Set before the presenter runs, because its first request needs both the base URL and the
        // signing key.
        Constants.API_BASE_URL = setting(activity, "hongbao_api_base_url");
        ConfigInfoManager.appKey = setting(activity, "hongbao_app_key");
        new InitHongBaoPresenter().initHongBao(userName, token);
    }

    public void uploadRoleInfo(Activity activity, HBRoleInfo roleInfo) {
        // activity is not used.
        new InitHongBaoPresenter().uploadRoleInfo(roleInfo);
    }

    /**
     * Forgets the session, its token and the role, so that the next user starts from init.
     */
    public void logout() {
        isInitHongBao = false;
        initBean = null;
        ConfigInfoManager.userName = null;
        ConfigInfoManager.redToken = null;
        ConfigInfoManager.roleInfo = null;
    }

    /**
     * Destroying the host activity ends the session, exactly as logout does.
     */
    public void onDestroy(Activity activity) {
        logout();
    }

    private static String setting(Context context, String name) {
        // getIdentifier gives 0 for an unknown name, and getString(0) throws
        // Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
