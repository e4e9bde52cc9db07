/*
 * Copies role details reported by the game into a request and adds the user's token, username, a
 * device id and a channel id. It then sends the request either as a new role or as an update,
 * depending on the type flag. addRole and updateRole differ only in the endpoint they call. Both
 * report through the same OnUploadCallback rules: a server code of 1 counts as success, any other
 * server code is passed on with its message, and a failure that never produced a server code is
 * reported as -999. A null callback is allowed.
 */
package com.vellalio.sdk.mvp.presenter2;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.mvp.Iface.IOperationRoleInfoPresenter;
import com.vellalio.sdk.service.net.req.ReqRole;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalio.sdk.util.Util;
import com.sy.sdk.listener.OnUploadCallback;
import com.sy.sdk.utils.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OperationRoleInfoPresenter extends BasePresenter implements IOperationRoleInfoPresenter {

    @Override
    public void operationRole(Context context, String serverId, String serverName, String roleName,
                              String roleId, String roleBalance, String vipLevel, String roleLevel,
                              String partyName, String roleCreateTime, int type, OnUploadCallback callback) {
        ReqRole reqRole = new ReqRole();
        reqRole.serverId = serverId;
        reqRole.serverName = serverName;
        reqRole.roleName = roleName;
        reqRole.roleId = roleId;
        reqRole.roleBalance = roleBalance;
        // Parameter names and request fields differ in case: roleLevel goes to rolelevel and
        // vipLevel goes to viplevel.
        reqRole.rolelevel = roleLevel;
        reqRole.partyName = partyName;
        reqRole.viplevel = vipLevel;
        reqRole.imeil = Util.getUniquePsuedoID();
        reqRole.token = UserManager.getInstance().getToken(context);
        reqRole.username = UserManager.getInstance().getUsername(context,false);
        // A non-empty HumeSDK channel is parsed as an int; otherwise the static
        // DeviceManager.agentid is used.
        if(TextUtils.isEmpty(HumeSDK.getChannel(context))){
            reqRole.channel_id = DeviceManager.agentid;
        }else{
            reqRole.channel_id = Integer.parseInt(HumeSDK.getChannel(context));
        }
        // Only a type of exactly 1 creates a role. Every other value, including 0 or 2, goes to
        // updateRole.
        if(1 == type){
            addRole(reqRole,callback);
        }else{
            updateRole(reqRole,callback);
        }
    }

    private void addRole(ReqRole req, OnUploadCallback callback) {
        MLog.msg(4, "走的是addRole");
        ServiceApi2.getInstance().addRoleInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        if (callback != null) {
                            // A reply that reaches onSuccess can still be a rejection. For
                            // example, code 0 with message "x" reaches the callback as
                            // upLoadFail(0, "x").
                            if (data.code == 1) {
                                callback.upLoadSucced();
                            } else {
                                callback.upLoadFail(data.code, data.msg);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (callback != null) {
                            // -999 marks failures that never produced a server code, so callers
                            // can tell them apart from codes sent by the server.
                            callback.upLoadFail(-999, msg);
                        }
                    }
                });
    }

    private void updateRole(ReqRole req, OnUploadCallback callback) {
        MLog.msg(4, "走的是updateRole");
        ServiceApi2.getInstance().updateRoleInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        if (callback != null) {
                            if (data.code == 1) {
                                callback.upLoadSucced();
                            } else {
                                callback.upLoadFail(data.code, data.msg);
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (callback != null) {
                            callback.upLoadFail(-999, msg);
                        }
                    }
                });
    }
}
