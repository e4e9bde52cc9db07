/*
 * Caches the app's label and package name in public static fields, filling each from
 * PackageManager on first request. While a field is still empty, every call repeats the lookup,
 * and a NameNotFoundException leaves the field empty, so the caller gets an empty string back.
 */
package com.ixtero.sdk.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cydator.util.StringUtil;

public class AppInfo {
  public static String packageName = "";
  public static String appName = "";

  public static String getAppName(Context context) {
    if (StringUtil.isEmpty(appName)) {
      PackageManager pm = context.getPackageManager();
      try {
        // Flags 0 asks for no extra metadata, because only the label is read from the result.
        ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0x0);
        appName = (String) pm.getApplicationLabel(ai);
      } catch (final PackageManager.NameNotFoundException ignored) {
      }
    }
    return appName;
  }

  public static String getPackageName(Context context) {
    if (StringUtil.isEmpty(packageName)) {
      PackageManager pm = context.getPackageManager();
      try {
        packageName = pm.getPackageInfo(context.getPackageName(), 0).packageName;
      } catch (PackageManager.NameNotFoundException ignored) {
      }
    }
    return packageName;
  }
}
