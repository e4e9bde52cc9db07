/*
 * Blocking HTTP helper. httpGet and httpPost turn a parameter map into a URL-encoded query with
 * map2Url and send it to the address after toServer has swapped the host for a resource-configured
 * server, if one is set. Each returns the response body with its line breaks removed, or null on
 * any failure. getState then reads such a body as JSON and reports whether its code field is
 * nonzero. Calls run on the caller's thread and log progress through LogUtils.
 */
package com.rendavia.hn.sdk.httpenc;

import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CHSYSHttp {

    /**
     * 发送get请求
     * 
     * @param urls 请求地址
     * @param params 请求参数(无查询字符串传null)
     * @return 服务端响应数据
     */
    public static String httpGet(String urls, Map<String, String> params) {
        String query = "";
        String result = null;
        if (params != null) {
            // An empty map makes map2Url return null, and the concatenation below then yields an
            // address ending in "?null". A null map keeps the query empty, which leaves a trailing
            // "?".
            query = map2Url(params);
        }

        urls = toServer(urls);
        LogUtils.getInstance().setTestString(1, "httpGet get请求地址：" + urls);
        urls = urls + "?" + query;
        HttpURLConnection conn = null;
        InputStreamReader in = null;
        try {
            // Permitting everything in this thread's StrictMode policy stops Android from throwing
            // for network work on the main thread. The relaxed policy stays on the calling thread
            // after return.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            URL url = new URL(urls);
            LogUtils.getInstance().setTestString(1, "httpGet get请求地址：HttpURLConnection" + urls);
            conn = (HttpURLConnection) url.openConnection();
            // Only a connect timeout of 5 seconds is set; reads have no timeout here.
            conn.setConnectTimeout(5000);
            // The first getResponseCode call sends the request, and later calls reuse the stored
            // status instead of requesting again.
            LogUtils.getInstance().setTestString(1, "httpGet get请求地址：getResponseCode:" + conn.getResponseCode());
            if (conn != null && conn.getResponseCode() == 200) {
                LogUtils.getInstance().setTestString(1, "httpGet get请求地址：InputStreamReader");
                in = new InputStreamReader(conn.getInputStream());
                LogUtils.getInstance().setTestString(1, "httpGet get请求地址：bufferedReader");
                BufferedReader buff = new BufferedReader(in);
                LogUtils.getInstance().setTestString(1, "httpGet get请求地址：strBuffer");
                StringBuffer strBuffer = new StringBuffer();
                String line = null;
                LogUtils.getInstance().setTestString(1, "httpGet get请求地址：line" + urls);
                // readLine drops line terminators, so a multi-line body comes back joined without
                // separators.
                while ((line = buff.readLine()) != null) {
                    strBuffer.append(line);
                }
                LogUtils.getInstance().setTestString(1, "httpGet get请求地址：" + urls);
                result = strBuffer.toString();
                LogUtils.getInstance().setTestString(1, "httpGet get 请求result：" + result);
            } else {
                LogUtils.getInstance().setTestString(4, "httpGet 请求URL超时:");
                // Any status other than 200 lands here, not only timeouts. The exception is caught
                // just below, so the caller receives null.
                throw new RuntimeException("请求URL超时");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getInstance().setTestString(4, "httpGet get 请求result：" + result);
            LogUtils.getInstance().e("httpGet 请求：error info:" + e.getMessage());
        } finally {
            if (conn != null) {
                try {
                    LogUtils.getInstance().setTestString(1, "httpGet get请求返回操作码：" + conn.getResponseCode() );
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
        return result;
    }

    /**
     * 发送POST请求
     * 
     * @param urls 请求地址
     * @param params 请求参数
     */
    public static String httpPost(String urls, Map<String, String> params) {
        String query = "";
        String result = null;
        if (params != null) {
            query = map2Url(params);
        }
        HttpURLConnection conn = null;
        InputStreamReader in = null;
        urls = toServer(urls);
        try {
            LogUtils.getInstance().setTestString(1, "httpPost post请求：" + urls);
            LogUtils.getInstance().setTestString(1, "httpPost post请求：" + params);
            URL url = new URL(urls);

            // Both branches end with the same connection object; the HTTPS cast adds no settings
            // here.
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                // https请求
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                conn = https;
            } else {
                // http请求
                conn = (HttpURLConnection) url.openConnection();
            }

            conn.setDoInput(true);// 设置可输入
            conn.setDoOutput(true);// 设置该连接是可以输出的
            conn.setRequestMethod("POST");// 设置请求方式
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setUseCaches(false);// 不能使用缓存
            conn.setConnectTimeout(5 * 1000);// 连接超时
            DataOutputStream dop = new DataOutputStream(conn.getOutputStream());// 得到输出流
            // writeBytes keeps only the low byte of each char. That preserves the percent-encoded
            // values but not non-ASCII keys, which map2Url leaves raw. An empty map makes query
            // null, so this call throws NullPointerException, which the catch turns into a null
            // result.
            dop.writeBytes(query);
            dop.flush();
            dop.close();
            LogUtils.getInstance().setTestString(1, urls + " connection=>" + conn.getResponseCode());
            in = new InputStreamReader(conn.getInputStream());
            BufferedReader buff = new BufferedReader(in);

            String line = null;
            StringBuffer strBuffer = new StringBuffer();
            while ((line = buff.readLine()) != null) {
                strBuffer.append(line);
            }

            result = strBuffer.toString();
            LogUtils.getInstance().setTestString(1, "YHhttpPost post请求result：" + result);

        } catch (Exception e) {
            LogUtils.getInstance().setTestString(4, "YHhttpPost post请求result：" + e.getMessage());
            LogUtils.getInstance().e("YHhttpPost 请求：error info:" + e.getMessage());
        } finally {
            if (conn != null) {
                try {
                    LogUtils.getInstance().setTestString(1, "YHhttpPost post请求返回操作码：" + conn.getResponseCode() );
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }

            }

        }
        return result;
    }

    /**
     * Sends a request meant for one of the SDK's hosts to the server that the setting hn_server_url names (string
     * resource), when the game has that setting.
     */
    private static String toServer(String urls) {
        Context app = HNMGSDK.getInstance().getApplication();
        // getIdentifier returns 0 when the package defines no such string, and the address is then
        // left untouched.
        int setting = app.getResources().getIdentifier("hn_server_url", "string", app.getPackageName());
        // The pattern replaces the scheme, the host and the slash after the host, so the setting
        // should end in a slash to keep the path separate. Addresses that do not start with http
        // or https pass through unchanged. A $ or \ in the setting is read as replacement syntax.
        return setting == 0 ? urls : urls.replaceFirst("^https?://[^/]+/", app.getString(setting));
    }

    /**
     * Returns true only for a non-null body whose code field is nonzero: {"code":1} gives true.
     * {"code":0}, or a body without code (optInt yields 0), gives false. Text that is not a JSON
     * object throws JSONException to the caller.
     */
    public static boolean getState(String result) throws JSONException {
    	boolean flagVerify = false;
    	if (result != null) {
    		JSONObject json = new JSONObject(result);
    		int resCode = json.optInt("code");
    		if (resCode != 0) {
    	        LogUtils.getInstance().setTestString(3, "success");
    			LogUtils.getInstance().d("success");
    			flagVerify = true;
    		} else {
    	        LogUtils.getInstance().setTestString(4, "Request is suc");
				LogUtils.getInstance().e("Request IS ERROR");
				flagVerify = false;
    		}

    	}
		return flagVerify;
	}

    /**
     * 将map转换为url
     * 
     * @param paramToMap 参数
     * @return 编码后的查询字符串, map为空时返回null
     */
    public static String map2Url(Map<String, String> paramToMap) {
        // Returning null here, not an empty string, is what produces the "?null" address in
        // httpGet and the NullPointerException in httpPost.
        if (paramToMap == null || paramToMap.isEmpty()) {
            return null;
        }
        StringBuffer url = new StringBuffer();
        boolean isfist = true;
        for (Map.Entry<String, String> entry : paramToMap.entrySet()) {
            if (isfist) {
                isfist = false;
            } else {
                url.append("&");
            }

            // Keys are appended unencoded and values are UTF-8 form-encoded, in the map's
            // iteration order. A map iterating a="x y" then b="" gives a=x+y&b=. A null or empty
            // value leaves just the key and "=".
            url.append(entry.getKey()).append("=");
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                try {
                    url.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }
        return url.toString();
    }


}
