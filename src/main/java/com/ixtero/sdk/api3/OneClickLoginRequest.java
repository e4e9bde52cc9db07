/*
 * Batches three commands into one send through UserApiProvider: 130 carrying the two one-click
 * tokens, then 802 and 208 with no parameters. Result handling is inherited from BaseUserRequest.
 */
package com.ixtero.sdk.api3;

import java.util.ArrayList;
import java.util.Hashtable;

public class OneClickLoginRequest extends BaseUserRequest {

    public OneClickLoginRequest() {
    }

    public OneClickLoginRequest requestOneClickLogin(String oneclickToken, String oneclickAccessToken) {
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        Hashtable<String, Object> hashtable1 = new Hashtable<>();
        hashtable1.put("cmd", 130);
        hashtable1.put("oneclickToken", oneclickToken);
        hashtable1.put("oneclickAccessToken", oneclickAccessToken);
        list.add(hashtable1);

        // The later two entries carry only their cmd, and the list keeps them in the order they
        // are added.
        Hashtable<String, Object> hashtable2 = new Hashtable<>();
        hashtable2.put("cmd", 802);
        list.add(hashtable2);

        Hashtable<String, Object> hashtable3 = new Hashtable<>();
        hashtable3.put("cmd", 208);
        list.add(hashtable3);

        send(new UserApiProvider(), list);
        return this;
    }
}
