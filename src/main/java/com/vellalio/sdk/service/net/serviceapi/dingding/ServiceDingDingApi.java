/*
 * Builds, once per process, the Retrofit service used to post error logs. It uses an OkHttpClient
 * with a socket factory from SSLSocketFactoryImp, a fixed HTTPS base URL, this package's converter
 * factory and the RxJava 2 call adapter. The constructor stores the created service in a static
 * field, and getInstance returns that service rather than the wrapper instance.
 */
package com.vellalio.sdk.service.net.serviceapi.dingding;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.vellalio.sdk.service.SSLSocketFactoryImp;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 进行单例以及 做初始化
 */

public class ServiceDingDingApi {
    private static ServiceDingDing service;
    private static ServiceDingDingApi mServiceApi;

    private ServiceDingDingApi() {
        //创建一个证书工厂
        SSLSocketFactoryImp ssl = null;
        try {
            ssl = new SSLSocketFactoryImp(KeyStore.getInstance(KeyStore.getDefaultType()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        //1:创建retrofit对象
        OkHttpClient client = new OkHttpClient
                .Builder()
                .sslSocketFactory(ssl.getSSLContext().getSocketFactory(), ssl.getTrustManager())
                .build();

        // The RxJava 2 adapter is what lets ServiceDingDing methods return Observable, and the
        // client carries the custom socket factory into every call.
        Retrofit apiAdapter = new Retrofit
                .Builder()
                .baseUrl("https://oapi.dingtalk.com")
                .addConverterFactory(ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        //2：创建ServiceApi接口的实例对象
        service = apiAdapter.create(ServiceDingDing.class);
    }


    /**
     * Double-checked under the class lock so that concurrent first callers construct the wrapper
     * only once; later calls skip the lock.
     */
    public static ServiceDingDing getInstance() {
        if (mServiceApi == null) {
            synchronized (ServiceDingDingApi.class) {
                if (mServiceApi == null)
                    mServiceApi = new ServiceDingDingApi();
            }
        }
        return service;
    }



}
