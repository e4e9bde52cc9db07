/*
 * Fetches red-point entries and a feature list in one batch sent to the union host: command 801
 * with optional filters, followed by command 812 with no arguments. handleSuccessResult tells the
 * replies apart by command number. It parses the 801 reply with RedPointInfo.parseList and the 812
 * reply with PageResult.fromJson6, filling redPoints and features for their getters.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.common.entity.FeatureInfo;
import com.ixtero.sdk.common.entity.RedPointInfo;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;
import com.ixtero.sdk.paging.PageResult;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class RedPointFeatureRequest extends BatchRequest {

    public List<RedPointInfo> redPoints;
    public List<FeatureInfo> features;

    public class RedPointUrlSource extends BaseRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }

    public RedPointFeatureRequest fetchRedPoints(String moduleIds, String gameCode, String channelCode) {
        ArrayList<Hashtable<String, Object>> commands = new ArrayList<>();
        Hashtable<String, Object> startArgs = new Hashtable<>();
        startArgs.put("cmd", 801);
        // Each filter is added only when it is non-empty; the game code goes under stime and the
        // channel code under ptime.
        if (!TextUtils.isEmpty(moduleIds)) {
            startArgs.put("modidlist", moduleIds);
        }
        if (!TextUtils.isEmpty(gameCode)) {
            startArgs.put("stime", gameCode);
        }
        if (!TextUtils.isEmpty(channelCode)) {
            startArgs.put("ptime", channelCode);
        }
        commands.add(startArgs);
        // The 812 command is always appended after 801 in the same batch.
        Hashtable<String, Object> featureArgs = new Hashtable<>();
        featureArgs.put("cmd", 812);
        commands.add(featureArgs);
        send(new RedPointUrlSource(), commands);
        return this;
    }

    public void setRedPoints(List<RedPointInfo> redPoints) {
        this.redPoints = redPoints;
    }

    public List<FeatureInfo> getFeatures() {
        return features;
    }

    public List<RedPointInfo> getRedPoints() {
        return redPoints;
    }

    @Override
    public boolean handleSuccessResult(int requestId, String key, String name) {
        if (requestId == 801 && !TextUtils.isEmpty(key)) {
            List<RedPointInfo> beans = RedPointInfo.parseList(key);
            setRedPoints(beans);
            // Only the 801 reply marks success; the 812 reply never changes it, so a batch where
            // only 812 parses leaves success unset here.
            setSuccess(true);
        } else if (requestId == 812 && !TextUtils.isEmpty(key)) {
            PageResult<FeatureInfo> result = PageResult.fromJson6(key, FeatureInfo.class);
            // A null parse result keeps the earlier features value, which starts as null.
            if (result != null) {
                setFeatures(result.getList());
            }
        }
        return true;
    }

    public void setFeatures(List<FeatureInfo> features) {
        this.features = features;
    }
}
