/*
 * Obtains the device OAID through MdidSdkHelper and stores it in Constants.oaid. initOaid loads
 * the native library and registers a PEM certificate whose asset name comes from the pemName
 * property; initSdk then requests identifiers. Results arrive either in the onSupport callback or,
 * for the codes the branches log as failures, through an empty IdSupplierImpl passed to
 * onSupportHandle. Both entry points do nothing unless the "isOpen" asset equals "true", and
 * initSdk does not load the library or certificate itself, so those come only from initOaid.
 */
package com.vellalio.sdk;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.vellalio.sdk.util.Constants;
import com.vellalio.sdk.util.MgLog;
import com.rennonix.hongbao.utils.FileUtil;
import com.sy.sdk.utils.MLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class OaidManager {
    private static OaidManager instance;
    private static final String TAG = "OaidManager";
    /**
     * Lets a successful certificate registration be skipped on repeat calls; after a failure the
     * next initOaid tries again.
     */
    private boolean isCertInit = false;

    private OaidManager() {
    }

    synchronized public static OaidManager getInstance() {
        MgLog.msg("实例化");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("实例化失败,未在主线程调用");
        }
        if (instance == null) {
            instance = new OaidManager();
        }
        return instance;
    }

    public void initOaid(Context context) {
        boolean isOpen = TextUtils.equals(FileUtil.assetFileName(context, "isOpen"), "true") ? true : false;
        if (!isOpen) {
            return;
        }
        System.loadLibrary("msaoaidsec");
        initCert(context);
    }

    private void initCert(Context context) {
        if (!isCertInit) {
            try {
                String cert = loadPemFromAssetFile(context, assetFileName(context));
                // Catching Error covers linkage and native-library failures from the SDK classes;
                // isCertInit then stays false.
                isCertInit = MdidSdkHelper.InitCert(context, cert);
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        if (!isCertInit) {
            MgLog.msg("getDeviceIds: cert init failed");
        }
    }

     private String assetFileName(Context context) {
         String pemName = "";
         try {
             Properties props = new Properties();
             // 读取assets中的配置文件
             InputStream fis = context.getAssets().open("shenyousdk_config.properties");
             props.load(fis);
             pemName = props.getProperty("pemName", "");
         } catch (IOException e) {
             e.printStackTrace();
             MLog.msg(3, "get not pem name");
         }
         return pemName;
     }

    public void initSdk(Context context) {
        boolean isOpen = TextUtils.equals(FileUtil.assetFileName(context, "isOpen"), "true") ? true : false;
        if (!isOpen) {
            return;
        }
        try {
            // Caps the SDK's wait for identifiers at 5000 ms.
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error e) {
            e.printStackTrace();
        }
        // If InitSdk throws, code stays 0, matches no branch and ends in the unknown-code log.
        int code = 0;
        try {
            code = MdidSdkHelper.InitSdk(context, true, true, true, true, new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    String oaid = idSupplier.getOAID();
                    Log.e(TAG, "oaid:" + oaid);
                    onSupportHandle(idSupplier);
                }
            });
        } catch (Error E) {
            E.printStackTrace();
        }
        // Passed to onSupportHandle on each failure code, so Constants.oaid is still written, from
        // whatever this default supplier returns.
        IdSupplierImpl idSupplier = new IdSupplierImpl();
        if (code == 1008616) {
            MgLog.msg("cert not init or check not pass");
            onSupportHandle(idSupplier);
            return;
        }

        if (code == 1008612) {
            MgLog.msg("device not supported");
            onSupportHandle(idSupplier);
            return;
        }

        if (code == 1008613) {
            MgLog.msg("failed to load config file");
            onSupportHandle(idSupplier);
            return;
        }
        if (code == 1008611) {
            MgLog.msg("manufacturer not supported");
            onSupportHandle(idSupplier);
            return;
        }
        // For the delayed result, the ids reach onSupport through the listener later, so nothing
        // is written here.
        if (code == 1008614) {
            /**
             * 1008614 结果延后返回
             * 获取接口是异步的，需要等待异步回调结果
             */
            Log.i(TAG, "result delay (async)");
            return;
        }
        if (code == 1008615) {
            MgLog.msg("sdk call error");
            onSupportHandle(idSupplier);
            return;
        }
        // Returns without writing; on this path Constants.oaid is set only from the onSupport
        // callback.
        if (code == 1008610) {
            /**
             * 1008610 调用成功
             */
            Log.i(TAG, "result ok (sync)");
            return;
        } else {
            MgLog.msg("getDeviceIds: unknown code: " + code);
        }
    }

    /**
     * Reached both from the SDK listener and directly with a default supplier; it logs every id
     * and stores only the OAID, overwriting any earlier value in Constants.oaid.
     */
    public void onSupportHandle(IdSupplier idSupplier) {
        if (idSupplier == null) {
            MgLog.msg("onSupport: supplier is null");
            return;
        }
        //获取设备是否支持OAID/AAID，true 代表支持，false 代表不支持
        boolean isSupport = idSupplier.isSupported();
        //获取是否限制跟踪，true 代表限制
        boolean isLimitTrackingEnabled = idSupplier.isLimited();
        // 获取OAID
        String OAID = idSupplier.getOAID();
        //获取VAID
        String VAID = idSupplier.getVAID();
        // 获取AAID
        String AAID = idSupplier.getAAID();

        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        builder.append("limit: ").append(isLimitTrackingEnabled ? "true" : "false").append("\n");
        builder.append("OAID: ").append(OAID).append("\n");
        builder.append("VAID: ").append(VAID).append("\n");
        builder.append("AAID: ").append(AAID).append("\n");
        final String idsStr = builder.toString();
        MgLog.msg("onSupport: ids: \n" + idsStr);
        Constants.oaid=OAID;
    }










    /**
     * Reads the asset line by line and adds '\n' after each line, so a non-empty result always
     * ends in a newline and CRLF endings become LF; returns "" when the asset cannot be opened or
     * read.
     */
    public String loadPemFromAssetFile(Context context, String assetFileName) {
        InputStream is;
        try {
            is = context.getAssets().open(assetFileName);
            String readLine;
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            StringBuilder response = new StringBuilder();
            while ((readLine = in.readLine()) != null) {
                response.append(readLine);
                response.append('\n');
            }
            MgLog.msg("证书字符串" + response);
            return response.toString();
        } catch (IOException e) {
            MgLog.msg("loadPemFromAssetFile failed");
            return "";
        }
    }


}
