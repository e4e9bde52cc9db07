package com.pelvodex.paymentmain.business;

import android.content.Context;

import com.pelvodex.ApiConfig;
import com.pelvodex.paymentmain.util.PaymentConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account requests. Replies reach the callback as a JSONObject; a reply that is no JSON reaches
 * onSuccess as its text, and a failed request reaches onFail as the error body's JSON (empty when
 * there is none).
 */
public class AccountFactory {

    private final Context context;

    private AccountFactory(Context context) {
        this.context = context;
    }

    public static AccountFactory createFactory(Context context) {
        return new AccountFactory(context);
    }

    public void loginOut(String userName, final ResponseCallBack callBack) {
        String[] paramsKey = {"appkey", "username"};
        String[] paramsValue = {"" + PaymentConstants.MMY_APPKEY, userName};
        // The path carries its leading "/", because BASE_URL is kept without a trailing one.
        RequestFactory.createRequestFactory().request(context, ApiConfig.BASE_URL + "/user/loginout",
                paramsKey, paramsValue, new ResponseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            // Only a JSON object parses. An array or plain text throws, and the
                            // raw text is passed on instead.
                            callBack.onSuccess(new JSONObject((String) response));
                        } catch (JSONException e) {
                            callBack.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFail(Object response) {
                        JSONObject reply;
                        try {
                            // A network error with no message arrives as null, which
                            // String.valueOf turns into "null"; that does not parse, so the
                            // callback gets an empty object.
                            reply = new JSONObject(String.valueOf(response));
                        } catch (JSONException e) {
                            reply = new JSONObject();
                        }
                        callBack.onFail(reply);
                    }
                });
    }
}
