/*
 * Singleton that, on first creation, copies patch_dex.jar from assets into files/atmp and builds a
 * DexClassLoader over it, then creates presenter objects by class name on request. getPresenter
 * resolves "com.vellalio.sdk.mvp.presenter." plus the given simple name with Class.forName and the
 * no-argument constructor, so the class must be on the app's own class path and have an accessible
 * no-arg constructor. Each getInstance call with a non-null Context replaces the stored static
 * Context.
 */
package com.vellalio.sdk;

import android.content.Context;
import android.os.Looper;

import com.vellalio.sdk.util.FileUitl;
import com.vellalio.sdk.util.MgLog;

import dalvik.system.DexClassLoader;

import java.io.File;

public class PresenterManager {

    private static PresenterManager instance;

    private static Context mContext;

    private static DexClassLoader dexClassLoader;

    synchronized public static PresenterManager getInstance(Context context) {
        MgLog.msg("get instance");
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("实例化失败，未在主线程调用");
        }
        if (instance == null) {
            instance = new PresenterManager(context);
        }
        if (context != null) {
            mContext = context;
        }
        return instance;
    }

    private PresenterManager(Context context) {
        mContext = context;
        // The jar ends up at files/atmp/patch_dex.jar in the app's internal storage.
        String filesRoot = context.getFilesDir().getAbsolutePath();
        String atmpDir = filesRoot + File.separator + "atmp";
        String assetsDir = "patch_dex.jar";
        FileUitl.assestCopyTo(true, mContext, atmpDir + File.separator + assetsDir);

        String dexpath = atmpDir + File.separator + assetsDir;
        //创建APK类加载器,并挂载APK路径
        mContext.getDir("dex", Context.MODE_PRIVATE);
        // Derives the native library directory by replacing "/cache" in the cache path with
        // "/lib"; /data/user/0/pkg/cache becomes /data/user/0/pkg/lib.
        String libpath = mContext.getCacheDir().getAbsolutePath().replace("/cache", "/lib");//是为了方便去找APK里面的libs的文件
        // The cache directory receives the optimized dex output, and the app's class loader is the
        // parent, so classes the app already has are found before those in the jar.
        dexClassLoader = new DexClassLoader(dexpath, mContext.getCacheDir().getAbsolutePath(), libpath, mContext.getClassLoader());
    }

    public Object getPresenter(String scheme) {
        // Stays null when the class is missing, abstract or lacks an accessible no-arg
        // constructor, so callers must null-check before casting.
        Object mResult = null;
        String packgePath = "com.vellalio.sdk.mvp.presenter." + scheme;
        MgLog.msg("SDK Plugin: " + packgePath);
        try {
            Class presenterClass = Class.forName(packgePath);
            // 直接从当前包加载，不经过插件类加载器
            MgLog.msg("dexClassLoader loadClass: skip for debug mode");

            mResult = presenterClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            MgLog.msg("SDK Plugin: ClassNotFoundException");
        } catch (InstantiationException e) {
            e.printStackTrace();
            MgLog.msg("SDK Plugin: InstantiationException");

        } catch (IllegalAccessException e) {
            e.printStackTrace();
            MgLog.msg("SDK Plugin: IllegalAccessException");
        }
        return mResult;

    }
}
