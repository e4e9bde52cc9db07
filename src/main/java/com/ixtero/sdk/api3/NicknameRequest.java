/*
 * Sends one command-126 entry carrying altid and nickname to the union base URL, and keeps no
 * result fields of its own.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class NicknameRequest extends BatchRequest {

    public NicknameRequest() {
    }

    public NicknameRequest requestNickname(String altId, String nickname) {
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("cmd", 126);
        // Both values go into a Hashtable, which throws NullPointerException on null, so neither
        // argument may be null.
        hashtable.put("altid", altId);
        hashtable.put("nickname", nickname);
        list.add(hashtable);
        send(new NicknameUrl(), list);
        return this;
    }

    public class NicknameUrl extends BaseRequestPackage {

        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }
}
