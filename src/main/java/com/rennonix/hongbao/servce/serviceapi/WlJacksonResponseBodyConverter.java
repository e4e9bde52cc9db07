/*
 * Turns an encrypted HTTP response body into a BaseResponse subtype. It AES-decrypts the bytes
 * through EncryptInterceptor and then peeks at the JSON. When data is an empty string, or an empty
 * array with a code other than 1, it builds a bare BaseResponse by hand. Otherwise parsing is left
 * to the Gson TypeAdapter.
 */
package com.rennonix.hongbao.servce.serviceapi;

import com.google.gson.TypeAdapter;
import com.vellalio.sdk.bean.BaseResponse;
import com.rennonix.hongbao.servce.EncryptInterceptor;
import com.rennonix.hongbao.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class WlJacksonResponseBodyConverter<T extends BaseResponse> implements Converter<ResponseBody, T> {
    private TypeAdapter<T> adapter;

    WlJacksonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        EncryptInterceptor encry = new EncryptInterceptor();
        byte[] resultByte = new byte[0];
        try {
            // If decryption throws, resultByte stays empty; new JSONObject then throws
            // JSONException and the adapter receives an empty string.
            resultByte = encry.decrypt(value.bytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.msg("response :" + new String(resultByte));
        try {
            JSONObject jsonObject = new JSONObject(new String(resultByte));
            String data = jsonObject.getString("data");
            // Example: {"code":0,"msg":"x","time":"t","data":[]} takes this branch and gets an
            // empty ArrayList as data, while the same body with code 1 goes to the adapter; a
            // missing code, msg or time throws JSONException and also falls back to the adapter.
            if (data.equals("") || (data.equals("[]") && jsonObject.getInt("code") != 1)) {
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                String time = jsonObject.getString("time");
                T t = (T) new BaseResponse<>();
                t.code = code;
                t.data = "";
                if (data.equals("[]")) {
                    t.data = new ArrayList<>();
                }
                t.time = time;
                t.msg = msg;
                return t;
            } else {
                return adapter.fromJson(new String(resultByte));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not a JSON object, or that lacks a field read above, is parsed by the
            // adapter alone.
            return adapter.fromJson(new String(resultByte));
        }
    }
}
