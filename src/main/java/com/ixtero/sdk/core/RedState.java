/*
 * Holds red-envelope binding state for the process in a lazily created singleton: two switches,
 * plus the bound role's key, value and info object and the list of role entries. ConfigStore sets
 * bindRoleEnabled from the config's is_bind_role flag. The other fields start as false or null and
 * change only through their setters.
 */
package com.ixtero.sdk.core;

import com.ixtero.sdk.common.entity.RedBindRoleInfo;
import com.ixtero.sdk.common.entity.RedRoleInfo;

import java.util.List;

/**
 * 红包状态管理类
 * 用于管理红包绑定、角色等相关状态信息
 */
public class RedState {

    /** 单例实例 */
    public static RedState instance;

    /** 是否启用红包绑定功能 */
    public boolean bindEnabled;

    /** 是否启用角色绑定功能 */
    public boolean bindRoleEnabled;

    /** 绑定角色的键 */
    public String bindRoleKey;

    /** 绑定角色的值 */
    public String bindRoleValue;

    /** 红包角色信息列表 */
    public List<RedRoleInfo> redRoles;

    /** 绑定的角色信息 */
    public RedBindRoleInfo bindRoleInfo;

    /**
     * 获取单例实例（线程安全）
     * @return RedState 实例
     */
    public static synchronized RedState getInstance() {
        // Creation happens under the class lock, so callers racing on first use share one
        // instance.
        if (instance == null) {
            instance = new RedState();
        }
        return instance;
    }

    // ==================== Getter 方法 ====================

    public String getBindRoleKey() {
        return bindRoleKey;
    }

    public String getBindRoleValue() {
        return bindRoleValue;
    }

    public RedBindRoleInfo getBindRoleInfo() {
        return bindRoleInfo;
    }

    public List<RedRoleInfo> getRedRoles() {
        return redRoles;
    }

    public boolean isBindRoleEnabled() {
        return bindRoleEnabled;
    }

    public boolean isBindEnabled() {
        return bindEnabled;
    }

    // ==================== Setter 方法 ====================

    public void setBindRoleValue(String bindRoleValue) {
        this.bindRoleValue = bindRoleValue;
    }

    public void setBindEnabled(boolean bindEnabled) {
        this.bindEnabled = bindEnabled;
    }

    public void setBindRoleInfo(RedBindRoleInfo redBindRoleInfo) {
        bindRoleInfo = redBindRoleInfo;
    }

    public void setRedRoles(List<RedRoleInfo> list) {
        // Keeps the caller's list reference as given, so later changes the caller makes to that
        // list show through getRedRoles.
        redRoles = list;
    }

    public void setBindRoleKey(String bindRoleKey) {
        this.bindRoleKey = bindRoleKey;
    }

    public void setBindRoleEnabled(boolean bindRoleCfg) {
        bindRoleEnabled = bindRoleCfg;
    }
}
