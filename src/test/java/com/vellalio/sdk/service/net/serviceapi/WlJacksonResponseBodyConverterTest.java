package com.vellalio.sdk.service.net.serviceapi;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennonix.hongbao.utils.AESUtil;
import com.vellalio.sdk.VellalioRule;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.account.ConfigBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class WlJacksonResponseBodyConverterTest {
    @Rule
    public final VellalioRule sdk = new VellalioRule();

    private BaseResponse<ConfigBean> read(String reply) throws Exception {
        WlJacksonResponseBodyConverter<BaseResponse<ConfigBean>> converter = new WlJacksonResponseBodyConverter<>(
                new Gson().getAdapter(new TypeToken<BaseResponse<ConfigBean>>() { }));
        // Encrypts the reply with AESUtil, as the server sends it, so the converter must decrypt
        // before Gson parses it.
        return converter.convert(ResponseBody.create(MediaType.parse("text/plain"), AESUtil.encrypt(reply.getBytes("UTF-8"))));
    }

    @Test
    public void aReplyIsDecryptedAndAnEmptyPayloadComesBackAsAnEmptyString() throws Exception {
        BaseResponse<ConfigBean> full = read("{\"code\":1,\"msg\":\"ok\",\"time\":\"1\",\"data\":{\"qqLogin\":1}}");
        // "data":[] cannot be parsed as a ConfigBean object; the converter hands it back as an
        // empty string instead.
        BaseResponse<ConfigBean> empty = read("{\"code\":0,\"msg\":\"无\",\"time\":\"2\",\"data\":[]}");

        assertEquals(true, full.data.isOpenQqLogin());
        // The cast to Object stops the compiler from casting data to ConfigBean, which the empty
        // string is not.
        assertEquals("0 无 2 ", empty.code + " " + empty.msg + " " + empty.time + " " + (Object) empty.data);
    }
}
