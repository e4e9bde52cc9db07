/*
 * Fetches the SDK global configuration with command 802 from the union host and keeps the parsed
 * SdkGlobalConfigInfo. fetchConfig builds and sends the command. handleSuccessResult tells the
 * reply apart by command number, decodes a non-empty body with Gson and records success. getConfig
 * then returns the result.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class GlobalConfigRequest extends BatchRequest {
    public SdkGlobalConfigInfo config;

    @Override
    public boolean handleSuccessResult(int cmd, String key, String name) {
        // An empty reply body leaves both config and the success flag untouched.
        if (cmd == 802 && !TextUtils.isEmpty(key)) {
            boolean b = false;
            try {
                setConfig(new Gson().fromJson(key, SdkGlobalConfigInfo.class));
                b = true;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Success is false when Gson rejects the JSON and true otherwise; on failure, config
            // keeps its earlier value.
            setSuccess(b);
        }
        return true;
    }

    public SdkGlobalConfigInfo getConfig() {
        return config;
    }

    public GlobalConfigRequest fetchConfig() {
        ArrayList<Hashtable<String, Object>> commands = new ArrayList<>();
        new Hashtable<String, Object>();
        Hashtable<String, Object> configArgs = new Hashtable<String, Object>();
        configArgs.put("cmd", 802);
        commands.add(configArgs);
        send(new BaseRequestPackage() {
            @Override
            public String getBaseUrl() {
                return ApiHosts.getUnionBaseUrl();
            }
        }, commands);
        return this;
    }

    public void setConfig(SdkGlobalConfigInfo config) {
        this.config = config;
    }
}
