/*
 * When the manifest meta-data flag super85.unity_extra_support is Boolean true, this uses
 * reflection to tell the Unity player inside the given activity that its window has gained focus.
 * The flag is read once per process into the static enabled field and later calls reuse it. A
 * failed superclass lookup switches it off for the rest of the process.
 */
package com.ixtero.sdk.common;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixtero.framework.debug.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UnityExtraSupport {
	public static Boolean enabled = null;

	public static void initUnitySupport(final Activity activity) {
		if (activity == null) {
			return;
		}

		// null means the flag has not been read yet. It is set to false before reading, so a
		// missing, non-Boolean or unreadable flag stays off.
		if (enabled == null) {
			enabled = false;
			try {
				ApplicationInfo appInfo = activity.getPackageManager()
						.getApplicationInfo(activity.getPackageName(),
								PackageManager.GET_META_DATA);
				if (appInfo != null) {
					Bundle bundle = appInfo.metaData;
					if (bundle != null && bundle.containsKey("super85.unity_extra_support")) {
						if (bundle.get("super85.unity_extra_support") instanceof Boolean) {
							enabled = bundle.getBoolean("super85.unity_extra_support");
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				LogUtil.d("[UnityExtraSupport]" + "catch:" + e.getMessage());
			}
			LogUtil.d(String.format("[UnityExtraSupport]%s支持", enabled ? "已开启" : "未开启"));
		}
		if (enabled) {
			invokeWindowFocus(activity);
		}
	}

	public static void invokeWindowFocus(Object activity) {
		// The activity must extend UnityPlayerActivity somewhere up its class chain. mUnityPlayer
		// is read from that declaring class because getDeclaredField does not see inherited
		// fields.
		Class<?> targetClz = findSuperclass(activity.getClass(), "com.unity3d.player.UnityPlayerActivity");
		if (targetClz == null) {
			enabled=false;
			LogUtil.d("[UnityExtraSupport-invokeMethodByReflect]getTargetSuperClass is null");
			return;
		}
		try {
			Field f = targetClz.getDeclaredField("mUnityPlayer");
			f.setAccessible(true);
			Object mUnityPlayer = f.get(activity);
			if (mUnityPlayer != null) {
				Method method = mUnityPlayer.getClass()
						.getDeclaredMethod("windowFocusChanged", boolean.class);
				method.setAccessible(true);
				// Reflection errors from this call or the lookups above are logged and leave
				// enabled unchanged.
				method.invoke(mUnityPlayer, true);
				LogUtil.d("[UnityExtraSupport-invokeMethodByReflect]执行成功");
			} else {
				LogUtil.d("[UnityExtraSupport-invokeMethodByReflect]未获取到mUnityPlayer");
			}

		} catch (NoSuchFieldException | IllegalAccessException
				| NoSuchMethodException | InvocationTargetException e) {
			e.printStackTrace();
			LogUtil.d("[UnityExtraSupport-invokeMethodByReflect]catch->" + e.getMessage());
		}
	}

	public static Class<?> findSuperclass(Class<?> from, String className) {
		// Matches on the fully qualified name while walking up to Object, and returns null when no
		// ancestor matches, such as for a plain Activity subclass.
		if (from.getName().equals(className)) {
			return from;
		} else {
			if (from.getSuperclass() != null) {
				return findSuperclass(from.getSuperclass(), className);
			}
			return null;
		}
	}

}
