/*
 * Returns the absolute path of external storage with one trailing separator removed. It falls back
 * to /sdcard when the directory is null or blank, or when the lookup throws.
 */
package com.elsavia.util;

import android.os.Environment;

import java.io.File;

public final class StorageUtils {

	/**
	 * 取得SDCARD根目录
	 * 
	 * @return "/sdcard" - 获取失败
	 */
	public static String getExternalStoragePath() {
		try {
			File sdRootFile = Environment.getExternalStorageDirectory();
			String externalStorageState = sdRootFile != null ? sdRootFile
					.getAbsolutePath() : null;
			String roolPath = externalStorageState != null ? externalStorageState
					.trim() : null;
			if ((roolPath != null) && (roolPath.length() > 0)) {
				// Only one trailing separator is removed, e.g. "/mnt/sd/" becomes "/mnt/sd".
				if (roolPath.endsWith(File.separator)) {
					roolPath = roolPath
							.substring(0, roolPath.length() - 1);
				}
				return roolPath;
			}
		} catch (Throwable e) {
			return "/sdcard";
		}

		return "/sdcard";
	}

}
