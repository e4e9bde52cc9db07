package com.ixtero.sdk.nativeloader;

/**
 * NativeLoader 的共享实例持有者
 */
public final class NativeLoaderHolder {
    
    /**
     * NativeLoader 的共享实例
     */
    public static NativeLoader instance = new NativeLoader((byte) 0);

    public NativeLoaderHolder() {}

    /**
     * 获取 NativeLoader 的共享实例
     * 
     * @return NativeLoader 共享实例
     */
    public static NativeLoader getInstance() {
        return instance;
    }
}
