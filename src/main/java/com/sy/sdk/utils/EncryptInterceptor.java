package com.sy.sdk.utils;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sy.sdk.bean.BaseBean;
import com.vellalio.sdk.DeviceManager;

/**
 * Signs and encrypts a BaseBean's fields (its toTreeMap) as the SDK's requests are: the work is
 * com.vellalio.sdk.service.net.EncryptInterceptor's, with the app key read from the manifest.
 */
public class EncryptInterceptor {

    public byte[] encrypt(Context context, BaseBean bean) throws Exception {
        // The result is unused; the call only ensures the DeviceManager instance exists before the
        // interceptor runs.
        DeviceManager.getInstance(context);
        // Fields pass through toTreeMap, so the JSON keys come out in sorted order.
        return new com.vellalio.sdk.service.net.EncryptInterceptor()
                .encrypt(new ObjectMapper().writeValueAsString(bean.toTreeMap()));
    }
}
