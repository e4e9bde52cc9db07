/*
 * Answers notch queries on one vendor ROM by calling a system utility class through reflection, so
 * the code runs where that class is absent. hasNotch and getNotchHeight load the class through the
 * context's class loader and fall back to false or 0 on any failure. isNotchSupport instead reads
 * a boolean from the app's own manifest meta-data.
 */
package com.sy.sdk.screen;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 华为手机刘海屏
 */
public class HwNotch implements INotch {
    @Override
    public boolean hasNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The class is loaded by name at run time; on other ROMs this throws
            // ClassNotFoundException and the result stays false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the class object passed as the receiver is ignored; the
            // Object result is unboxed to boolean.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            // Returning from finally yields ret on every path, so any failure reads as no notch.
            return ret;
        }
    }

    @Override
    public boolean isNotchSupport(Context context) {
        boolean isNotchSupport = false;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appinfo.metaData;
            if (bundle != null) {
                // Bundle.getBoolean returns false when the key is absent, as does a missing bundle
                // or package.
                isNotchSupport = bundle.getBoolean("android.notch_support");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return isNotchSupport;
    }

    @Override
    public int getNotchHeight(Context context) {
        // This default is kept when the lookup fails, giving a height of 0.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("NotchScreenUtil", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("NotchScreenUtil", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("NotchScreenUtil", "getNotchSize Exception");
        }
        // Only the second element is reported; for example, a returned array {a, b} yields b.
        return ret[1];
    }


}
