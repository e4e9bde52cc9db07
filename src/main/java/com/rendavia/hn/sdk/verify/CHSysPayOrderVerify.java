package com.rendavia.hn.sdk.verify;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.bean.CHSysOrderBean;
import com.rendavia.hn.sdk.bean.LoginBean;
import com.rendavia.hn.sdk.constants.UrlConstants;
import com.rendavia.hn.sdk.httpenc.CHSYSHttp;
import com.rendavia.hn.sdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the SDK's server for an order number (and the way to pay it).
 */
public class CHSysPayOrderVerify {

    public static CHSysOrderBean getOrder(CHPayParamsBean params) {
        // The default server; the endpoint path also serves as the log label.
        return getOrder(params, UrlConstants.URL_CONNECTION + UrlConstants.PAY_ORDERS, UrlConstants.PAY_ORDERS);
    }

    /** The order that the server at url (path: its endpoint, for the log) gives, or null when it gives none. */
    public static CHSysOrderBean getOrder(CHPayParamsBean params, String url, String path) {
        LoginBean login = HNMGSDK.getInstance().getLoginBean();
        Map<String, String> map = new HashMap<String, String>();
        // Before login the uid goes out empty instead of failing.
        map.put("uid", login == null ? "" : login.getUserID());
        map.put("appID", HNMGSDK.getInstance().getAppID());
        map.put("channelID", HNMGSDK.getInstance().getCurrChannel());
        map.put("cpOrderID", params.getOrderID());
        map.put("extension", params.getExtension());
        map.put("productId", params.getProductId());
        map.put("productName", params.getProductName());
        map.put("price", String.valueOf(params.getPrice()));
        map.put("serverId", params.getServerId());
        map.put("roleId", params.getRoleId());
        String reply = CHSYSHttp.httpPost(url, map);
        try {
            // A reply the server marks as failed gives null.
            if (!CHSYSHttp.getState(reply)) {
                LogUtils.getInstance().e(path + ": no order");
                return null;
            }
            // A good state with no data object throws here, and that also gives null.
            JSONObject data = new JSONObject(reply).getJSONObject("data");
            CHSysOrderBean order = new CHSysOrderBean(data.optString("orderID"), data.optString("extension"),
                    data.optString("productId"));
            // Missing fields read as 0 or "". Only others stays null when it is absent.
            order.setIDStatus(data.optInt("IDStatus"));
            order.setBindUrl(data.optString("bindUrl"));
            order.setFlag(data.optString("flag"));
            order.setOthers(data.optString("others", null));
            order.setCheckY(data.optString("checkY"));
            return order;
        } catch (JSONException e) {
            LogUtils.getInstance().e(path + ": " + e.getMessage());
            return null;
        }
    }
}
