/*
 * Fetches a list of item codes with command 2409 from the union host. The reply body is a JSON
 * array; each element is read as a string and added to items, which getItems exposes once the
 * reply is handled.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ItemListRequest2 extends BatchRequest {
    /**
     * Starts as an empty list rather than null, so getItems returns an empty list before any reply
     * arrives.
     */
    public List<String> items = new ArrayList<String>();

    @Override
    public boolean handleSuccessResult(int cmd, String key, String name) {
        if (cmd == 2409 && !TextUtils.isEmpty(key)) {
            try {
                JSONArray array = new JSONArray(key);
                for(int i = 0; i < array.length(); i++){
                    String itemCode = array.getString(i);
                    // Appends to the existing list, so codes from an earlier reply to this same
                    // object remain. If reading an element throws, the codes already added stay in
                    // the list, but success is not set.
                    items.add(itemCode);
                }
                setItems(items);
                this.setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public List<String> getItems() {
        return items;
    }

    public ItemListRequest2 fetchItems(){
        ArrayList<Hashtable<String, Object>> commands = new ArrayList<>();
        Hashtable<String, Object> args = new Hashtable();
        args.put("cmd", 2409);
        commands.add(args);
        send(new BaseRequestPackage() {
            @Override
            public String getBaseUrl() {
                return ApiHosts.getUnionBaseUrl();
            }
        }, commands);
        return this;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
