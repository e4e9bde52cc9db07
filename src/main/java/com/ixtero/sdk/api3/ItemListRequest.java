package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Fetches the item list via command 802 and stores it through setList.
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
        // Success is never set here; callers must judge the result from the stored list.
        if (part == 802 && !TextUtils.isEmpty(value)) {
            setList(ConfigStore.parseConfig(value));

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
