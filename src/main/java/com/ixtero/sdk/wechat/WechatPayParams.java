/*
 * Builds and reads pay parameters. toQueryString joins a map into key=value pairs separated by
 * "&". The two parse methods read fixed keys from a JSON reply into a new map, renaming some keys.
 * On any JSON error they report it and return null. notifyPayChannel passes results to the
 * inherited callback when one is set. No state is kept beyond what BaseProtocol holds, so the
 * helpers can be called in any order.
 */
package com.ixtero.sdk.wechat;

import com.ixtero.sdk.model.PayChannel;
import com.ixtero.sdk.dialog.LoadingDialog;
import com.ixtero.sdk.protocol.BaseProtocol;
import com.ixtero.sdk.report.ErrorReporter;
import com.ixtero.sdk.listener2.ActionListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPayParams extends BaseProtocol
{
    public WechatPayParams(ActionListener callback,
            LoadingDialog loadingDialog)
    {
        super(callback, loadingDialog);
    }

    /**
     * Pair order follows HashMap iteration, which is unspecified: {a=1, b=2} may give "a=1&b=2" or
     * "b=2&a=1". Keys and values are appended as given, and a null value becomes the text null.
     */
    public String toQueryString(HashMap<String, String> params)
    {
        final StringBuilder result = new StringBuilder();
        Set<Map.Entry<String, String>> entrys = params.entrySet();
        for (Map.Entry<String, String> entry : entrys)
        {
            result.append(entry.getKey()).append("=").append(entry.getValue())
                    .append("&");
        }

        // 无参数时没有结尾的"&"可去掉
        if (result.length() == 0)
        {
            return "";
        }
        // Drops the trailing "&": "a=1&b=2&" has length 8, and substring(0, 7) gives "a=1&b=2".
        return result.substring(0, result.length() - 1);
    }

    /**
     * Maps appId to wxAppId, miniUser to miniOriginalId and keeps miniPath. A missing key or
     * malformed text makes getString or the constructor throw JSONException, so one absent key
     * discards the whole result.
     */
    public HashMap<String, String> parseAppPayParams(String responseStr)
    {
        try{
            JSONObject json = new JSONObject(responseStr);
            HashMap<String, String> data = new HashMap<String, String>(json.length());

            data.put("wxAppId", json.getString("appId"));
            data.put("miniOriginalId", json.getString("miniUser"));
            data.put("miniPath", json.getString("miniPath"));

            return data;

        }catch (JSONException e)
        {
            // After reporting, control falls through to return null, so callers must check for
            // null.
            ErrorReporter.getInstance().report(e);
        }
        return null;
    }
    /**
     * Copies wxAppId, prepayId, sign and miniOriginalId under their own names; like
     * parseAppPayParams, it returns null if any of them is missing.
     */
    public HashMap<String, String> parsePrepayParams(String responseStr)
    {
        try{
            JSONObject json = new JSONObject(responseStr);
            HashMap<String, String> data = new HashMap<String, String>(json.length());

            data.put("wxAppId", json.getString("wxAppId"));
            data.put("prepayId", json.getString("prepayId"));
            data.put("sign", json.getString("sign"));
            data.put("miniOriginalId", json.getString("miniOriginalId"));

            return data;

        }catch (JSONException e)
        {
            ErrorReporter.getInstance().report(e);
        }
        return null;
    }

    /**
     * 通知商户支付结果回调PayChannel
     * @param payChannel 结果信息体
     */
    @Override
    public void notifyPayChannel(PayChannel payChannel)
    {
        // With no callback set, the result is dropped without an error.
        if (callback != null)
        {
            callback.onAction(payChannel);
        }
    }
}
