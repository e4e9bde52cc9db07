package com.torvovio.utils;

/**
 * The keys kept in the native library libplugin_phone.so (loaded by NativeLoader): a() gives the private key, b()
 * the public key, each Base64. The library is not part of this tree.
 */
public class NativeUtils {

    /**
     * Calling either method before the native library is loaded throws UnsatisfiedLinkError.
     */
    public static native String a();

    public static native String b();
}
