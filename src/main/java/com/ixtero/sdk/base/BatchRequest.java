/*
 * Sends one request through HttpClientExecutor with itself as the response handler, then walks the
 * returned JSON array of per-command results. For each entry it records a success, records an
 * error, shows a toast or stops. Subclasses override the two handle methods, whose return value
 * says whether to keep reading entries.
 */
package com.ixtero.sdk.base;

import com.ixtero.framework.http.HttpClientExecutor;
import com.ixtero.framework.utils.NetWorkUtil;
import com.ixtero.framework.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchRequest extends BaseResponsePackage {
    public void send(BaseRequestPackage req, ArrayList<Hashtable<String, Object>> params) {
        // State is reset first so a reused instance does not report the previous call's result.
        success = false;
        message = null;
        responseData = null;

        if (!NetWorkUtil.isNetworkAvailable()) {
            setMessage("");
            ToastUtil.show("");
            return;
        }
        req.setParams(params);
        HttpClientExecutor.request(req, this);
    }

    @Override
    public void parseData(String content) {
        try {
            JSONArray array = new JSONArray(content);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = array.getJSONObject(i);
                int cmd = object.optInt("cmd");
                int code = object.optInt("code");
                String message = object.optString("message");
                // Example: [{code:5},{code:1}] records code 5 as an error and keeps going; the
                // success entry then sets success true and stops, leaving resultCode at 5.
                switch (code) {
                    case 1:
                        boolean continued = handleSuccessResult(cmd, object.optString("data"), message);
                        if (!continued) {
                            return;
                        }
                        break;
                    case 200011:

                        showToast(cmd, message);
                        return;
                    default:
                        boolean con = handleErrorResult(cmd, code, message);
                        if (!con) {
                            return;
                        }
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(int cmd, String message) {

        ToastUtil.show(message);
    }

    public boolean handleSuccessResult(int cmd, String json, String message) {
        setMessage(message);
        setSuccess(true);
        // Returning false ends parsing at the first success entry.
        return false;
    }

    public boolean handleErrorResult(int cmd, int code, String message) {
        setResultCode(code);
        setMessage(message);
        setSuccess(false);
        // Returning true keeps reading, so the last error entry's code and message win.
        return true;
    }
}
