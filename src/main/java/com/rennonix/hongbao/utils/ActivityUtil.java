/*
 * Each navigation call goes directly to HongBaoActivity when the context is one. Otherwise it is
 * dispatched by reflection to the same-named public method on the host SDK's activity class, found
 * by its fixed name.
 */
package com.rennonix.hongbao.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.rennonix.hongbao.HongBaoActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Opens and closes the module's pages on the screen that shows them: HongBaoActivity, or the
 * host SDK's float centre when the centre is embedded there.
 */
public class ActivityUtil {
    public static void goChildFragmentForWord(Context host, Fragment inviteRuleFragment) {
        if (host instanceof HongBaoActivity) {
            ((HongBaoActivity) host).goChildFragmentForWord(inviteRuleFragment);
            return;
        }
        invoke(host, "goChildFragmentForWord", inviteRuleFragment);
    }

    public static void goChildFragmentBack(Context host) {
        if (host instanceof HongBaoActivity) {
            ((HongBaoActivity) host).goChildFragmentBack();
            return;
        }
        invoke(host, "goChildFragmentBack");
    }

    private static void invoke(Context host, String name, Fragment... inviteRuleFragment) {
        // 通过反射调用宿主SDK的页面打开子Fragment
        String packageName = "com.vellalio.sdk.ui.FloatActivity";
        LogUtil.msg("SDK Plugin: " + packageName);
        Object[] paras = inviteRuleFragment;
        try {
            Class<?> clsLoader = Class.forName(packageName);

            //反射执行方法
            Method method = paras.length == 0 ? clsLoader.getMethod(name) : clsLoader.getMethod(name, Fragment.class);
            method.invoke(host, paras);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtil.msg("SDK Plugin: ClassNotFoundException");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtil.msg("SDK Plugin: IllegalAccessException");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            LogUtil.msg("SDK Plugin: NoSuchMethodException");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
