package com.vellalio.sdk.mvp.Iface;

import android.content.Context;

import com.sy.sdk.listener.OnUploadCallback;

/**
 * Reports a game role: type 1 adds it, any other type updates it.
 */
public interface IOperationRoleInfoPresenter {
    /**
     * All role values go as strings, matching ReqRole; the callback reports the upload result.
     */
    void operationRole(Context context, String serverId, String serverName, String roleName, String roleId,
                       String roleBalance, String vipLevel, String roleLevel, String partyName, String roleCreateTime,
                       int type, OnUploadCallback callback);
}
