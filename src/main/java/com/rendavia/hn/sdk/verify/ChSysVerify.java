package com.rendavia.hn.sdk.verify;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.LoginBean;
import com.rendavia.hn.sdk.constants.UrlConstants;
import com.rendavia.hn.sdk.httpenc.CHSYSHttp;
import com.rendavia.hn.sdk.utils.LogUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Has the SDK's server confirm a channel login.
 */
public class ChSysVerify {
    private static final String AUTH_URL = UrlConstants.URL_CONNECTION + "api/checkLogin.html";
    /** The pay route that the server gives the account: "0" the channel pays, otherwise the web pay page. */
    public static String flag = "0";

    /**
     * Sends the login (the JSON of HNMGXWSDK.callFunctionWith) and the asked pay route; the account it confirms, or
     * null when it confirms none.
     */
    public static LoginBean auth(String result, String flag) {
        try {
            JSONObject login = new JSONObject(result);
            Map<String, String> params = new HashMap<String, String>();
            // Every field of the login JSON goes out as text. appID and flag are put afterwards,
            // so they replace any fields with the same names.
            for (Iterator<String> keys = login.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, login.optString(key));
            }
            params.put("appID", HNMGSDK.getInstance().getAppID());
            params.put("flag", flag);
            String reply = CHSYSHttp.httpPost(AUTH_URL, params);
            if (!CHSYSHttp.getState(reply)) {
                return null;
            }
            JSONObject data = new JSONObject(reply).getJSONObject("data");
            // The server's route wins; when the reply has none, the asked flag is kept.
            ChSysVerify.flag = data.optString("flag", flag);
            return new LoginBean(data.optString("suid"), data.optString("userID"), data.optString("username"));
        } catch (Exception e) {
            LogUtils.getInstance().e("login not confirmed: " + e.getMessage());
            return null;
        }
    }
}
