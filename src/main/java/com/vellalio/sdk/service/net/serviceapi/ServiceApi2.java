/*
 * Holds one lazily built Retrofit implementation of Service. It is configured with the API base
 * URL, this package's ConverterFactory for bodies, the RxJava 2 call adapter and a default OkHttp
 * client.
 */
package com.vellalio.sdk.service.net.serviceapi;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.vellalio.sdk.util.Constants;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ServiceApi2 {
    private static Service service;
    private static ServiceApi2 mServiceApi;
    private static final int TIME_INTERVAL_REQUEST = 1000;

    private ServiceApi2() {
        // Default TLS: certificate chain and host name are verified
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();
        Retrofit apiAdapter = new Retrofit.Builder()
                .baseUrl(Constants.API_BASE_URL)
                .addConverterFactory(ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        service = apiAdapter.create(Service.class);
    }

    /**
     * The first call runs the private constructor, which stores the Service in the static field.
     * Later calls return that same Service, never the ServiceApi2 object.
     */
    public static Service getInstance() {
        if (mServiceApi == null) {
            synchronized (ServiceApi2.class) {
                if (mServiceApi == null) {
                    mServiceApi = new ServiceApi2();
                }
            }
        }
        return service;
    }


}
