/*
 * Decrypts each response body with EncryptInterceptor, logs the plain text, and parses it with the
 * Gson TypeAdapter into a BaseResponse subtype. When data is an empty string or an empty array,
 * the object is parsed without data and data is then set to the empty string, keeping code, msg
 * and time from the JSON.
 */
package com.vellalio.sdk.service.net.serviceapi;

import com.google.gson.TypeAdapter;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.service.net.EncryptInterceptor;
import com.vellalio.sdk.util.MgLog;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class WlJacksonResponseBodyConverter<T extends BaseResponse> implements Converter<ResponseBody,T> {
    private TypeAdapter<T> adapter;

    WlJacksonResponseBodyConverter(TypeAdapter<T> adapter){
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        EncryptInterceptor encry = new EncryptInterceptor();
        byte[] resultByte = new byte[]{};
        try {
            // If decryption throws, the error is printed and resultByte stays empty. The
            // JSONObject below then fails, and parsing falls through to the final fromJson.
            resultByte = encry.decrypt(value.bytes());


        } catch (Exception e) {
            e.printStackTrace();
        }
        MgLog.msg("response :"+ new String(resultByte ));
        try {
            JSONObject jsonObject = new JSONObject(new String(resultByte));
            String data = jsonObject.getString("data");
            if(!data.equals("")&&!data.equals("[]")){
                return adapter.fromJson(new String(resultByte));
            }
            else {
                // Empty data: build the response by hand with data set to ""
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                String time = jsonObject.getString("time");
                // Parsed without "data" so the result is of the type T declares; data is then
                // set to the String "".
                jsonObject.remove("data");
                T t = adapter.fromJson(jsonObject.toString());
                t.code = code;
                t.data = "";
                t.time = time;
                t.msg = msg;
                return t;
            }
        }catch (JSONException e){

            e.printStackTrace();

        }
        // Reached when the text is not a JSON object or lacks a data, code, msg or time entry. The
        // adapter then parses the whole text as it is.
        return adapter.fromJson(new String(resultByte));
    }
}
