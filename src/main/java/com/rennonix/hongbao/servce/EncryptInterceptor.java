/*
 * Signs and encrypts outgoing request bodies and decrypts incoming ones. encrypt parses the JSON
 * object into a TreeMap so its keys iterate in natural order. It joins each key=value pair with no
 * separator, appends the app key, lowercases the whole string and stores its MD5 in the sign
 * field. The signed map is then serialised back to JSON bytes and AES-encrypted.
 */
package com.rennonix.hongbao.servce;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennonix.hongbao.ConfigInfoManager;
import com.rennonix.hongbao.utils.AESUtil;
import com.rennonix.hongbao.utils.LogUtil;
import com.vellalio.sdk.util.MD5Util;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class EncryptInterceptor {

    String signKey = "sign";

    public byte[] encrypt(byte[] requestJson) throws Exception {
        return encrypt(new String(requestJson));
    }

    public byte[] encrypt(String requestJson) throws Exception {
        ObjectMapper omp = new ObjectMapper();
        // The body must be a flat JSON object; for {"b":"2","a":"1"} the signed string becomes
        // a=1b=2 followed by the app key, then lowercased.
        TreeMap<String, String> valueMap = omp.readValue(requestJson, TreeMap.class);
        Iterator<Map.Entry<String, String>> iterator = valueMap.entrySet().iterator();
        StringBuilder bodyStringBuilder = new StringBuilder();
        bodyStringBuilder.delete(0, bodyStringBuilder.length());
        LogUtil.msg("string =" + bodyStringBuilder.toString());
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            bodyStringBuilder
                    .append(entry.getKey())
                    .append("=")
                    .append(entry.getValue() == null ? "" : entry.getValue());
        }
        // valueMap key + value 自然排序后的字符串
        String temp = bodyStringBuilder.append(ConfigInfoManager.appKey).toString();
        String sign = MD5Util.MD5(temp.toLowerCase());
        LogUtil.msg("sign md5 value =" + sign);
        // The sign is added after hashing, so it is not part of its own input; a field already
        // named sign would be hashed and then replaced.
        valueMap.put(signKey, sign);
        byte[] result = omp.writeValueAsBytes(valueMap);
        LogUtil.msg("request :" + new String(result));
        return AESUtil.encrypt(result);
    }

    /**
     * Only AES-decrypts; the plain JSON bytes are parsed by the response converter.
     */
    public byte[] decrypt(byte[] responseJson) throws Exception {
        byte[] result = AESUtil.decrypt(responseJson);
        return result;
    }
}
