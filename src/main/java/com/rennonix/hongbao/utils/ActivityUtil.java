package com.rennonix.hongbao.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityUtil {
    public static void goChildFragmentForWord(Fragment inviteRuleFragment) {
        // 通过反射创建宿主SDK的页面并打开子Fragment
        String packageName = "com.rennonix.sdk.ui.FloatActivity";
        LogUtil.msg("SDK Plugin: " + packageName);
        Object[] paras = new Object[]{inviteRuleFragment};
        try {
            Class<?> clsLoader = Class.forName(packageName);
            Constructor<?> constructor = clsLoader.getConstructor();
            Object dexClassLoader = constructor.newInstance();
            Method methodCreate = clsLoader.getMethod("onCreate", Bundle.class);
            methodCreate.invoke(dexClassLoader, new Bundle());

            LogUtil.msg("dexClassLoader loadClass: skip for debug mode");

            //反射执行方法
            Method method = clsLoader.getMethod("goChildFragmentForWord", Fragment.class);
            method.invoke(dexClassLoader, paras);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtil.msg("SDK Plugin: ClassNotFoundException");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtil.msg("SDK Plugin: IllegalAccessException");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            LogUtil.msg("SDK Plugin: NoSuchMethodException");
        } catch (InvocationTargetException | InstantiationException e) {
            e.printStackTrace();
        }
    }
}
