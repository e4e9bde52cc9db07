package com.rennonix.hongbao.servce.serviceapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.rennonix.hongbao.ConfigInfoManager;
import com.rennonix.hongbao.servce.EncryptInterceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Requests go out as JSON with the session's redToken, signed and AES-encrypted by
 * EncryptInterceptor; replies come back encrypted and are read by WlJacksonResponseBodyConverter.
 */
public class ConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson = new Gson();

    public static ConverterFactory create() {
        return new ConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // The body must serialize to a JSON object; a null, a list or a bare string throws
                // IllegalStateException here.
                JsonObject body = gson.toJsonTree(value).getAsJsonObject();
                // Before init there is no token, so the body goes without one. When set, the token
                // replaces any field named redToken.
                if (ConfigInfoManager.redToken != null) {
                    body.addProperty("redToken", ConfigInfoManager.redToken);
                }
                try {
                    // If encryption fails, the call fails before anything is sent.
                    return RequestBody.create(JSON, new EncryptInterceptor().encrypt(body.toString()));
                } catch (Exception e) {
                    throw new IllegalArgumentException("cannot encrypt the request", e);
                }
            }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Every reply type, paged or not, is read by the same decrypting converter.
        return new WlJacksonResponseBodyConverter(gson.getAdapter(TypeToken.get(type)));
    }
}
