/*
 * Base for GET requests that builds a query string and appends it to getBaseUrl. The query holds
 * shared device, app and session fields, the subclass's params list packed as a URL-encoded JSON
 * array, and an MD5 sign. getRequestUrl calls getGetRequestParams, which takes a fresh map from
 * getCommonParams and joins it with toQueryString. setParams must run before getRequestUrl for the
 * params to be included. Headers, settings and the POST body are null, so subclasses only supply
 * the base URL and params.
 */
package com.ixtero.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.ixtero.framework.debug.LogUtil;
import com.ixtero.framework.http.RequestPackage;
import com.ixtero.framework.utils.MD5Util;
import com.ixtero.framework.utils.NetWorkUtil;
import com.ixtero.framework.utils.RSAUtil;
import com.ixtero.framework.utils.UrlEncodeUtil;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.OaidProvider;
import com.ixtero.sdk.config.AppStateHelper;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.session.UserSession;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Set;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseRequestPackage implements RequestPackage {
    /**
     * Each table becomes one JSON object in the array sent as "params"; when this is null, no
     * "params" entry is sent.
     */
    public ArrayList<Hashtable<String, Object>> params;

    @Override
    public int getRequestType() {
        return 1;
    }

    @Override
    public int getConnTimeOut() {
        return 10;
    }

    @Override
    public int getDataTimeOut() {
        return 20;
    }

    @Override
    public Hashtable<String, String> getRequestHeaders() {
        return null;
    }

    @Override
    public Hashtable<String, String> getSettings() {
        return null;
    }


    /**
     * Joins entries in insertion order as key=value pairs separated by "&", then drops the
     * trailing "&". The text starts with "?" when isAppend is true and "&" otherwise. Values are
     * appended as they are, so callers encode them first. For example, {a=1, b=2} with true gives
     * "?a=1&b=2", while a null or empty map gives "" with no prefix.
     */
    public static String toQueryString(boolean isAppend, LinkedHashMap<String, Object> map) {
        if (map == null || map.size() <= 0) {
            return "";
        }
        StringBuilder sbBuilder = new StringBuilder();
        sbBuilder.append(isAppend ? "?" : "&");
        Set<String> set = map.keySet();
        for (String key : set) {
            sbBuilder.append(key + "=" + map.get(key) + "&");
        }
        sbBuilder.deleteCharAt(sbBuilder.length() - 1);
        return sbBuilder.toString();
    }

    @Override
    public String getGetRequestParams() {
        LinkedHashMap<String, Object> map = getCommonParams();
        String jsonParams = "";
        if (params != null && params.size() >= 0) {
            int size = params.size();
            try {
                JSONArray array = new JSONArray();
                for (int i = 0; i < size; i++) {
                    Hashtable<String, Object> table = params.get(i);
                    Set<String> set = table.keySet();
                    JSONObject obj = new JSONObject();
                    for (String key : set) {
                        // A key given in params is removed from the common map, so it appears only
                        // inside the JSON and not as its own query field.
                        map.remove(key);
                        obj.put(key, table.get(key));
                    }
                    array.put(obj);
                }
                jsonParams = array.toString();
            } catch (Exception e) {
                // On failure jsonParams stays empty, and that empty string is still sent and
                // signed.
                e.printStackTrace();
            }

            map.put("params", UrlEncodeUtil.encode(jsonParams));
        }

        // The sign covers the raw JSON, not the URL-encoded form; with params null it covers only
        // the app key, app id and channel id. It is put last, so it is the final query field.
        String sign = SdkFacade.getAppKey() + SdkFacade.getAppId() + SdkFacade.getChannelId() + jsonParams;
        map.put("sign", UrlEncodeUtil.encode(MD5Util.getMd5(sign)));
        String paramsStr = toQueryString(true, map);

        LogUtil.d("request", getBaseUrl() + paramsStr);
        return paramsStr;
    }

    @Override
    public String getRequestUrl() {
        return getBaseUrl() + getGetRequestParams();
    }

    @Override
    public RequestBody getPostRequestBody() {
        return null;
    }

    /**
     * Returns a new insertion-ordered map on each call, so callers can remove or add keys freely.
     * Some values are URL-encoded here, while others such as appid, oaid, userid, altid and the
     * app version name are put in raw.
     */
    public static LinkedHashMap<String, Object> getCommonParams() {
        Context context = SdkFacade.getContext();
        LinkedHashMap<String, Object> commonParam = new LinkedHashMap<String, Object>();
        commonParam.put("platform", 1);
        commonParam.put("appid", SdkFacade.getAppId());
        commonParam.put("imei", UrlEncodeUtil.encode(DeviceInfo.getDeviceMd5(context)));//设备号
        commonParam.put("imei2", UrlEncodeUtil.encode(DeviceInfo.getDeviceId2(context)));
        commonParam.put("imei3", UrlEncodeUtil.encode(DeviceInfo.getImei(context)));
        commonParam.put("androidid", UrlEncodeUtil.encode(DeviceInfo.getAndroidId(context)));
        commonParam.put("model", UrlEncodeUtil.encode(DeviceInfo.getDeviceModel()));//手机型号
        String networkType = "unknown";
        // The network type is only queried while the app is in the foreground; otherwise "unknown"
        // is sent.
        if (AppStateHelper.getInstance().isAppInForeground()) {
            networkType = NetWorkUtil.getNetworkType();
        }
        commonParam.put("nettype", networkType);
        commonParam.put("sdkversioncode", String.valueOf(219));//sdk版本号
        commonParam.put("sdkversionname", "2.1.9");//sdk版本名称
        commonParam.put("appversioncode", String.valueOf(DeviceInfo.getVersionCode()));//应用版本号
        commonParam.put("appversionname", DeviceInfo.getVersionName());//应用版本名称
        commonParam.put("channelid", String.valueOf(SdkFacade.getChannelId()));
        commonParam.put("sdkid", 10000);
        commonParam.put("oaid", OaidProvider.getInstance().getOaid());
        // Session fields are sent only when non-empty, and the token is RSA-encrypted before it is
        // URL-encoded.
        if (!TextUtils.isEmpty(UserSession.getUserId())) {
            commonParam.put("userid", UserSession.getUserId());
        }

        if (!TextUtils.isEmpty(UserSession.getUserName())) {
            commonParam.put("username", UrlEncodeUtil.encode(UserSession.getUserName()));
        }

        if (!TextUtils.isEmpty(UserSession.getToken())) {
            commonParam.put("token", UrlEncodeUtil.encode(RSAUtil.getRASEncrypt(UserSession.getToken())));
        }

        if (!TextUtils.isEmpty(UserSession.getAltId())) {
            commonParam.put("altid", UserSession.getAltId());
        }

        commonParam.put("agreeprivacy", SdkFacade.isFeatureEnabled() ? 1 : 0);
        commonParam.put("androidversion", AppUtil.getOsVersion());

        return commonParam;
    }

    public void setParams(ArrayList<Hashtable<String, Object>> params) {
        this.params = params;
    }
}
