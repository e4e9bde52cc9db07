/*
 * Base response that receives raw bytes from the HTTP layer. A body starting with "{" is treated
 * as an error object, and any other non-empty body goes to the subclass's parseData. The outcome
 * is kept in public success, message and result code fields that callers read afterwards.
 */
package com.ixtero.sdk.base;

import android.text.TextUtils;

import com.ixtero.framework.debug.LogUtil;
import com.ixtero.framework.http.ResponsePackage;

import org.json.JSONObject;

public abstract class BaseResponsePackage implements ResponsePackage {

    public boolean success;
    public int resultCode;
    public byte[] responseData;

    public String message;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        // An empty message reads as "result_ok" on success and "" on failure.
        if (TextUtils.isEmpty(message)) {
            if (isSuccess()) {
                return "result_ok";
            } else {
                return "";
            }
        }
        return message;
    }

    /** The name the presenters use for getMessage. */
    public String getMsg() {
        return getMessage();
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isResponseEmpty() {
        return responseData == null;
    }

    @Override
    public void setResponseData(byte[] data) {
        responseData = data;
        try {
            // Null or empty data is stored but not parsed; isResponseEmpty is true only for null.
            if (responseData != null && responseData.length > 0) {
                // Decodes with the platform default charset.
                String result = new String(responseData);
                LogUtil.d("response", result);
                if (!TextUtils.isEmpty(result)) {
                    if (result.startsWith("{")) {
                        JSONObject obj = new JSONObject(result);
                        setSuccess(false);
                        setMessage(obj.optString("message", ""));
                    } else {
                        parseData(result);
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors are swallowed, leaving success and message as they were before this
            // call.
            e.printStackTrace();
        }
    }

    public abstract void parseData(String content);

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(int updateCode) {
        this.resultCode = updateCode;
    }
}
