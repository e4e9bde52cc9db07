/*
 * Sends command 802 with no further parameters to the union base URL through the inner ApiHost.
 * The reply is handed to the static ConfigStore.parseConfig, and nothing from it is stored on this
 * request object.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Fetches the config list via command 802 into ConfigStore; success is whether it parsed.
 */
public class ItemListRequest extends BatchRequest {

    public ItemListRequest fetchList() {
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd", 802);

        parameters.add(p1);

        send(new ApiHost(), parameters);

        return this;
    }

    @Override
    public boolean handleSuccessResult(int part, String value, String extra) {
        if (part == 802 && !TextUtils.isEmpty(value)) {
            // Success mirrors parseConfig's boolean result, so a reply that fails to parse sets
            // success false rather than leaving it unset. An empty or other-command value changes
            // nothing.
            setSuccess(ConfigStore.parseConfig(value));

        }

        return true;
    }

    public class ApiHost extends BaseRequestPackage {
        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }


}
