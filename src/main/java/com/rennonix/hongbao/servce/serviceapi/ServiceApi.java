/*
 * Builds, once per process, the Retrofit implementation of Service through which the presenters'
 * API calls go. The private constructor sets up an OkHttp client with the SSL socket factory,
 * trust manager and the platform default hostname verifier. It then builds Retrofit with the app's
 * base URL, the custom ConverterFactory for bodies and the RxJava2 call adapter, so Service
 * methods return Observables. getInstance hands out the Service, not the ServiceApi object.
 */
package com.rennonix.hongbao.servce.serviceapi;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.rennonix.hongbao.Constants;
import com.vellalio.sdk.service.SSLSocketFactoryImp;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ServiceApi {
    private static final int TIME_INTERVAL_REQUEST = 1000;
    /**
     * Assigned as a side effect of the constructor and returned by getInstance.
     */
    private static Service service;
    private static ServiceApi mServiceApi;

    private ServiceApi() {
        SSLSocketFactoryImp ssl = null;
        HostnameVerifier hostnameVerifier = null;
        try {
            // ssl supplies both the socket factory and the trust manager given to the client
            // below, built over a KeyStore of the platform default type.
            ssl = new SSLSocketFactoryImp(KeyStore.getInstance(KeyStore.getDefaultType()));
            hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(ssl.getSSLContext().getSocketFactory(), ssl.getTrustManager())
                .hostnameVerifier(hostnameVerifier)
                .build();

        Retrofit apiAdapter = new Retrofit.Builder()
                .baseUrl(Constants.API_BASE_URL)
                .addConverterFactory(ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        service = apiAdapter.create(Service.class);
    }

    /**
     * Lazily creates the single ServiceApi with a check inside the class lock, so concurrent first
     * calls build the client once; the constructor stores the Service in the static field returned
     * here.
     */
    public static Service getInstance() {
        if (mServiceApi == null) {
            synchronized (ServiceApi.class) {
                if (mServiceApi == null) {
                    mServiceApi = new ServiceApi();
                }
            }
        }
        return service;
    }

}
