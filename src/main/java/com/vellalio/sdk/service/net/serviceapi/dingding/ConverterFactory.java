package com.vellalio.sdk.service.net.serviceapi.dingding;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Plain JSON both ways, for the crash-log robot.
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
                // Plain JSON with no encryption; Gson drops null fields, so a ReqErrorLog without
                // text sends only msgtype.
                return RequestBody.create(JSON, gson.toJson(value));
            }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This WlJacksonResponseBodyConverter is the one in this dingding package, not the one in
        // serviceapi.
        return new WlJacksonResponseBodyConverter(gson.getAdapter(TypeToken.get(type)));
    }
}
