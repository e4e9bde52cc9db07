/*
 * Sends the two account requests of the red-envelope feature and stores their results in the
 * static fields of ConfigInfoManager and in HongBaoSDKManager's init flag. Each request is built
 * from plain fields and runs on the RxJava io scheduler. Its answer comes back on the Android main
 * thread through a DefaultObserver with success and failure callbacks. No view is ever attached,
 * so a presenter is created per call and only its side effects matter. HongBaoSDKManager.logout
 * clears the same userName, redToken and roleInfo fields that these calls fill.
 */
package com.rennonix.hongbao;

import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.bean.BaseResponse;
import com.rennonix.hongbao.bean.request.HBRoleInfo;
import com.rennonix.hongbao.bean.request.ReqInit;
import com.rennonix.hongbao.bean.request.ReqRoleInfo;
import com.rennonix.hongbao.bean.response.InitBean;
import com.rennonix.hongbao.bean.response.RoleInfoBean;
import com.rennonix.hongbao.servce.serviceapi.DefaultObserver;
import com.rennonix.hongbao.servce.serviceapi.ServiceApi;
import com.rennonix.hongbao.utils.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 初始化
 */
public class InitHongBaoPresenter extends BasePresenter {



    /**
     * 红包初始化
     */
    public void initHongBao(String userName, String token) {
        // Stored before the request leaves, so the user name is already set even if init later
        // fails.
        ConfigInfoManager.userName = userName;
        ReqInit init = new ReqInit();
        init.userName = userName;
        init.token = token;
        // subscribeOn puts the network call on a background thread; observeOn moves both callbacks
        // back to the main thread, so the static fields and the flag are written from the main
        // thread.
        ServiceApi.getInstance().initHongBao(init)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<InitBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<InitBean> model) {
                        LogUtil.msg("红包初始化成功");
                        // The token is stored before the flag turns true.
                        ConfigInfoManager.redToken = model.data.redToken;
                        HongBaoSDKManager.getInstance().setInitHongBao(true);
                    }

                    @Override
                    public void onFail(String message) {
                        LogUtil.msg("红包初始化失败：" + message);
                        // A failed call sets the flag to false even after an earlier success,
                        // while any redToken from that success is left in place.
                        HongBaoSDKManager.getInstance().setInitHongBao(false);
                    }
                });
    }

    /**
     * Copies the six role fields one to one into the request body.
     */
    public void uploadRoleInfo(HBRoleInfo roleInfo) {
        ReqRoleInfo reqRoleInfo = new ReqRoleInfo();
        reqRoleInfo.serverId = roleInfo.serverId;
        reqRoleInfo.serverName = roleInfo.serverName;
        reqRoleInfo.roleId = roleInfo.roleId;
        reqRoleInfo.roleName = roleInfo.roleName;
        reqRoleInfo.roleLevel = roleInfo.roleLevel;
        reqRoleInfo.createRoleTime = roleInfo.createRoleTime;
        ServiceApi.getInstance().roleInfoUpload(reqRoleInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<RoleInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<RoleInfoBean> model) {
                        LogUtil.msg("上传角色信息成功");
                        // Only a success replaces the stored role; on failure the previous value
                        // is kept.
                        ConfigInfoManager.roleInfo = model.data;
                    }

                    @Override
                    public void onFail(String message) {
                        LogUtil.msg("上传角色信息失败：" + message);
                    }
                });
    }
}
