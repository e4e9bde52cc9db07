/*
 * Signs a flat JSON request object and AES-encrypts it, and AES-decrypts responses. Encryption
 * parses the JSON into a key-sorted map, builds the signature from that map plus the app key, adds
 * it as the sign field and serializes the map again before encrypting.
 */
package com.vellalio.sdk.service.net;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vellalio.sdk.DeviceManager;
import com.rennonix.hongbao.utils.AESUtil;
import com.vellalio.sdk.util.MD5Util;
import com.vellalio.sdk.util.MgLog;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 加密拦截器:对请求的 json 串签名后进行 AES 加密
 **/
public class EncryptInterceptor {

    String signKey = "sign";

    public byte[] encrypt(byte[] requestJson) throws Exception {
        // The bytes are decoded with the platform default charset.
        return encrypt(new String(requestJson));
    }

    public byte[] encrypt(String requestJson) throws Exception {

        ObjectMapper omp = new ObjectMapper();
        // TreeMap keeps keys sorted, so the signature input does not depend on field order in the
        // JSON.
        TreeMap<String, String> valueMap = omp.readValue(requestJson, TreeMap.class);
        Iterator<Map.Entry<String, String>> iterator = valueMap.entrySet().iterator();
        StringBuilder bodyStringBuilder = new StringBuilder();
        bodyStringBuilder.delete(0, bodyStringBuilder.length());
        MgLog.msg("string =" + bodyStringBuilder.toString());

        while (iterator.hasNext()) {
            Map.Entry item = iterator.next();
            // Pairs are joined with no separator and a null value becomes empty: {"b":2,"a":null}
            // gives "a=b=2".
            bodyStringBuilder.append(item.getKey()).append("=").append(item.getValue() == null ? "" : item.getValue());
        }
        String temp = bodyStringBuilder.append(DeviceManager.appKey).toString();
        // The whole string, app key included, is lowercased before hashing; sign is added
        // afterwards, so it is not part of its own input.
        String sign = MD5Util.MD5(temp.toLowerCase());
        MgLog.msg("sign md5 value =" + sign);
        valueMap.put(signKey, sign);
        byte[] result = omp.writeValueAsBytes(valueMap);
        MgLog.msg("request :" + new String(result));
        result = AESUtil.encrypt(result);
        return result;
    }

    public byte[] decrypt(byte[] responseJson) throws Exception {
        byte[] result = AESUtil.decrypt(responseJson);
        return result;
    }

}
