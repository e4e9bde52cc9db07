package com.ixtero.sdk.nativeloader;

import android.util.Log;

import com.ixtero.sdk.report.ErrorReporter;

/**
 * 原生库加载器
 * 
 * <p>该类负责加载 SDK 所需的原生库文件（.so 文件）。
 * 共享实例由 {@link NativeLoaderHolder} 持有。</p>
 */
public final class NativeLoader {

    public NativeLoader() {}

    /**
     * 获取 NativeLoader 的共享实例
     * 
     * @return NativeLoader 共享实例
     */
    public static NativeLoader getInstance() {
        return NativeLoaderHolder.getInstance();
    }

    /**
     * 加载原生库
     * 
     * <p>尝试加载名为 "plugin_phone" 的原生库文件（.so 文件）。
     * 如果加载失败，会将异常上报到 ErrorReporter，并记录错误日志。</p>
     * 
     * @return 如果加载成功返回 true，否则返回 false
     */
    public static boolean loadNativeLibrary() {
        try {
            // Any Throwable is caught, including the link errors a missing or incompatible library
            // raises, so a failed load returns false rather than crashing.
            System.loadLibrary("plugin_phone");
            return true;
        } catch (Throwable e) {
            ErrorReporter.getInstance().report(e);
            // Log.e needs a non-null message; some Throwables carry no message.
            Log.e("so_error", e.getMessage());
            return false;
        }
    }

    /**
     * 供 {@link NativeLoaderHolder} 创建共享实例使用
     */
    public NativeLoader(byte marker) {
        // The byte argument is ignored; this overload only exists so the holder can build its
        // instance.
        this();
    }
}
