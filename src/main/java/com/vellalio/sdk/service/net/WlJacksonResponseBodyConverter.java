/*
 * Retrofit converter that turns an encrypted response body into a BaseEntity-derived result. It
 * decrypts the body, parses the envelope and then reshapes data according to its JSON form. Plain
 * lists and paged objects become lists of typed items, and an object holding a code becomes a
 * one-element string list. Any other non-empty object is read as the typed result and carries the
 * envelope's code, message and time. Any failure yields null.
 */
package com.vellalio.sdk.service.net;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.vellalio.sdk.entity.BaseEntity;
import com.vellalio.sdk.util.MgLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class WlJacksonResponseBodyConverter<T extends BaseEntity> implements Converter<ResponseBody, T> {

    private final ObjectReader adapter;
    private final ObjectMapper mapper;

    WlJacksonResponseBodyConverter(ObjectReader adapter, ObjectMapper mapper) {


        this.adapter = adapter;
        this.mapper = mapper;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        T t = null;

        try {
            EncryptInterceptor encry = new EncryptInterceptor();
            byte[] resultByte = encry.decrypt(value.bytes());
            MgLog.msg("response :" + new String(resultByte));
            // The same reader parses both the envelope here and each item below.
            BaseEntity base = (BaseEntity) adapter.readValue(resultByte);
            // An empty-string payload is returned without reshaping.
            if (base.data == "") {
                return (T) base;
            }
            // Each list element that Jackson parsed into a map is written back to JSON and read
            // again as T; other elements are dropped, so [{...}, 5] gives one item.
            if (base.data instanceof ArrayList) {
                BaseEntity entity = new BaseEntity();
                ArrayList<T> beanList = new ArrayList<T>();

                ArrayList temp = (ArrayList) base.data;
                for (int i = 0; i < temp.size(); i++) {
                    Object ob = temp.get(i);
                    if (ob instanceof LinkedHashMap) {
                        String jsonStr = mapper.writeValueAsString(ob);
                        T t1 = (T) adapter.readValue(jsonStr);
                        beanList.add(t1);
                    }
                }
                entity.code = base.code;
                entity.msg = base.msg;
                entity.time = base.time;
                entity.data = beanList;
                base = entity;
                return (T) base;
            }
            // Data that is not an object, or an empty object, is returned as parsed.
            if (!(base.data instanceof LinkedHashMap) || ((LinkedHashMap) base.data).size() <= 0) {
                return (T) base;
            }
            LinkedHashMap map = (LinkedHashMap) base.data;
            BaseEntity entity = new BaseEntity();
            // The paged form needs both total and data; if the inner data is not a list, the whole
            // data object is read as T instead.
            if (map.get("total") != null && map.get("data") != null) {
                ArrayList<T> beanList = new ArrayList<T>();
                if (!(map.get("data") instanceof ArrayList)) {
                    T t1 = convertEntity(base);
                    return t1;
                }
                ArrayList temp = (ArrayList) map.get("data");
                for (int i = 0; i < temp.size(); i++) {
                    Object ob = temp.get(i);
                    if (ob instanceof LinkedHashMap) {
                        String jsonStr = mapper.writeValueAsString(ob);
                        T t1 = (T) adapter.readValue(jsonStr);
                        beanList.add(t1);
                    }
                }
                entity.code = base.code;
                entity.msg = base.msg;
                entity.time = base.time;
                entity.data = beanList;
                // total and offset are the numbers Jackson parsed from the paged object.
                entity.total = (Integer) map.get("total");
                entity.offset = (Integer) map.get("offset");
                base = entity;
                return (T) base;
            }
            // An object with a code field is reduced to a list holding only that code value.
            if (map.get("code") != null) {
                ArrayList<String> beanList = new ArrayList<String>();
                String code = (String) map.get("code");
                beanList.add(code);
                entity.code = base.code;
                entity.msg = base.msg;
                entity.time = base.time;
                entity.data = beanList;
                base = entity;
                return (T) base;
            }
            t = convertEntity(base);
        } catch (Exception e) {
            // Any failure, including decryption or a cast, makes the call return null instead of
            // throwing.
            e.printStackTrace();
            return null;
        } finally {
            // The body is closed on every path, early returns included.
            value.close();
        }
        return t;
    }

    /**
     * Re-serializes data, reads it as T and copies the envelope fields onto it; data keeps its raw
     * parsed form.
     */
    private T convertEntity(BaseEntity base) throws IOException {
        String jsonData = mapper.writeValueAsString(base.data);
        T t = (T) adapter.readValue(jsonData);
        t.code = base.code;
        t.time = base.time;
        t.msg = base.msg;
        t.data = base.data;
        return t;
    }
}
