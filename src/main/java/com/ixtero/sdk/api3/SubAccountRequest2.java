/*
 * Fetches sub-account details with command 123 on the union host, and also batches command 811
 * when MarketHelper says the enter-game event should show. The 123 reply becomes subAccount
 * through SubAccountInfo.fromJson. The 811 reply is not kept on this object; it is handed to the
 * MarketHelper singleton, so callers read it there.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.common.entity.RandomActivityInfo;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.config.MarketHelper;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class SubAccountRequest2 extends BatchRequest {

    public SubAccountInfo subAccount;

    @Override
    public boolean handleSuccessResult(int requestId, String key, String name) {
        if (requestId == 123) {
            // Success is set for 123 even with an empty body, whatever fromJson returns.
            setSubAccount(SubAccountInfo.fromJson(key));
            setSuccess(true);
        } else if (requestId == 811) {
            if (!TextUtils.isEmpty(key)) {
                // An empty 811 body clears the stored event info by passing null, rather than
                // keeping the old value.
                MarketHelper.getInstance().setEnterGameEventInfo(RandomActivityInfo.fromJson2(key));
            } else {
                MarketHelper.getInstance().setEnterGameEventInfo((RandomActivityInfo) null);
            }
            // Either reply alone marks success, so success does not show that both commands
            // produced data.
            setSuccess(true);
        }
        return true;
    }

    public class SubAccountUrlSource extends BaseRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }

    public SubAccountRequest2 fetchSubAccount(String accountId) {
        ArrayList<Hashtable<String, Object>> commands = new ArrayList<>();
        Hashtable<String, Object> startArgs = new Hashtable<>();
        startArgs.put("cmd", 123);
        startArgs.put("altid", accountId);
        commands.add(startArgs);
        // The 811 command is added after 123 only when this check passes at send time; otherwise
        // the batch holds a single command.
        if (MarketHelper.getInstance().shouldShowEnterGameEvent()) {
            Hashtable<String, Object> activityEventArgs = new Hashtable<>();
            activityEventArgs.put("cmd", 811);
            activityEventArgs.put("type", 1);
            commands.add(activityEventArgs);
        }
        send(new SubAccountUrlSource(), commands);
        return this;
    }

    public SubAccountInfo getSubAccount() {
        return subAccount;
    }

    public void setSubAccount(SubAccountInfo subAccount) {
        this.subAccount = subAccount;
    }
}
