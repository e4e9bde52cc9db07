/*
 * Resolves a channel identifier by asking up to three optional channel-reader libraries in turn,
 * each loaded by class name through reflection so that none is a compile-time dependency.
 * getChannelId gets the Application from ApplicationSupport and passes it to each reader, and the
 * first non-empty answer wins. Each reader returns null when the context is null, when its class
 * or method is absent, or when the call fails, and logs the outcome through AbsSDKPlugin.debug.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.elbeto.sdk.union.bridge.AbsSDKPlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ChannelHelper {

    public static String getChannelId() {
        Application application = ApplicationSupport.getInstance().getApplication();
        // The order sets priority: the second and third readers are asked only when the earlier
        // one gave null or an empty string, and if all fail the third reader's null or empty
        // result is returned.
        String retValue = getKSChannelId(application);
        if (TextUtils.isEmpty(retValue)) retValue = getTTChannelId(application);
        if (TextUtils.isEmpty(retValue)) retValue = getGDTChannelId(application);
        return retValue;
    }

    private static String getKSChannelId(Context context) {
        String retValue = null;
        if (context != null) {
            try {
                Class<?> clazz = Class.forName("com.kwai.monitor.payload.TurboHelper");
                Method method = clazz.getDeclaredMethod("getChannel", Context.class);
                method.setAccessible(true);
                // getChannel is static, so the receiver is null; a null result leaves retValue
                // null instead of being cast.
                Object object = method.invoke(null, context);
                if (object != null) {
                    retValue = (String) object;
                }
                AbsSDKPlugin.debug("getKSChannelId:" + retValue);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                AbsSDKPlugin.debug("getKSChannelId->catch:" + e.getMessage());
            }
        } else {
            AbsSDKPlugin.debug("getKSChannelId:context is null");
        }
        return retValue;
    }

    private static String getTTChannelId(Context context) {
        String retValue = null;
        if (context != null) {
            try {
                Class<?> clazz = Class.forName("com.bytedance.hume.readapk.HumeSDK");
                Method method = clazz.getDeclaredMethod("getChannel", Context.class);
                method.setAccessible(true);
                Object object = method.invoke(null, context);
                if (object != null) {
                    retValue = (String) object;
                }
                // getVersion only feeds the log line; the channel is already in retValue, so if
                // this lookup fails the catch still lets that channel be returned.
                Method method2 = clazz.getDeclaredMethod("getVersion");
                method2.setAccessible(true);
                String version = (String) method2.invoke(null);
                AbsSDKPlugin.debug("getTTChannelId:" + retValue + ",HumeSDK Version:" + version);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                AbsSDKPlugin.debug("getTTChannelId->catch:" + e.getMessage());
            }
        } else {
            AbsSDKPlugin.debug("getTTChannelId:context is null");
        }
        return retValue;
    }

    private static String getGDTChannelId(Context context) {
        String retValue = null;
        if (context != null) {
            try {
                Class<?> clazz = Class.forName("com.leon.channel.reader.ChannelReaderUtil");
                Method method = clazz.getDeclaredMethod("getChannel", Context.class);
                method.setAccessible(true);
                Object object = method.invoke(null, context);
                if (object != null) {
                    retValue = (String) object;
                }
                AbsSDKPlugin.debug("getGDTChannelId:" + retValue);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                AbsSDKPlugin.debug("getGDTChannelId->catch->" + e.getMessage());
            }
        } else {
            AbsSDKPlugin.debug("getGDTChannelId:context is null");
        }
        return retValue;
    }
}
