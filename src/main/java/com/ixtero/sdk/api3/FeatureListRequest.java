/*
 * Sends a lone command-812 entry through an anonymous package aimed at the union base URL. On a
 * non-empty 812 reply, it reads a page with PageResult.fromJson6 and keeps that page's list as
 * features.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.common.entity.FeatureInfo;
import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.paging.PageResult;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FeatureListRequest extends BatchRequest {

    public List<FeatureInfo> features;

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        if (cmd == 812 && !TextUtils.isEmpty(result)) {
            PageResult<FeatureInfo> pageResult = PageResult.fromJson6(result, FeatureInfo.class);
            // When fromJson6 returns null, features keeps its earlier value (null on a new
            // instance), yet the request is still marked successful below.
            if (pageResult != null) {
                setFeatures(pageResult.getList());
            }
            setSuccess(true);
        }
        return true;
    }

    public List<FeatureInfo> getFeatures() {
        return features;
    }

    public FeatureListRequest requestFeatures() {
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        Hashtable<String, Object> req = new Hashtable<>();
        req.put("cmd", 812);
        list.add(req);
        // The package is an anonymous subclass whose only change is the base URL, so no named URL
        // class is needed.
        send(new BaseRequestPackage() {
            @Override
            public String getBaseUrl() {
                return ApiHosts.getUnionBaseUrl();
            }
        }, list);
        return this;
    }

    public void setFeatures(List<FeatureInfo> features) {
        this.features = features;
    }
}
