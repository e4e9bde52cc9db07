/*
 * Checks runtime permission grants. Below Android M every permission counts as granted; from M on,
 * each named permission must be granted, and an empty list passes. hasStoragePermission applies
 * this to external-storage writes using the SDK context.
 */
package com.ixtero.sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.ixtero.sdk.core.SdkFacade;

public class PermissionUtil {
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		for (String permission : permissions) {
			if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, permission)) {
				return false;
			}
		}
		return true;
	}


	/**
	 * 检查是否已获得写外部存储权限
	 */
	public static boolean hasStoragePermission() {
		return hasPermissions(SdkFacade.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
	}
}
