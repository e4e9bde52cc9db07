package com.vellalio.sdk.service.net.serviceapi.dingding;

import com.google.gson.TypeAdapter;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.util.MgLog;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * Converts response bodies into BaseResponse subtypes, building the response without its data when the data
 * field is empty or an empty array so the adapter never parses an empty payload.
 */
public class WlJacksonResponseBodyConverter<T extends BaseResponse> implements Converter<ResponseBody, T> {

    private TypeAdapter<T> adapter;

    WlJacksonResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // 响应体只能读取一次
        String body = new String(value.bytes());
        MgLog.msg("response :" + body);

        try {
            JSONObject jsonObject = new JSONObject(body);
            String data = jsonObject.getString("data");
            // Example: {"data":"[]","code":0,...} yields a T with data "", built by the adapter
            // from the remaining fields.
            if (data.equals("") || data.equals("[]")) {
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                String time = jsonObject.getString("time");
                jsonObject.remove("data");
                T t = adapter.fromJson(jsonObject.toString());
                t.code = code;
                t.data = "";
                t.time = time;
                t.msg = msg;
                return t;
            }

            return adapter.fromJson(body);

        } catch (JSONException e) {
            e.printStackTrace();
            return adapter.fromJson(body);

        }
    }
}
