/*
 * Writes debug logs only when debugging is on, either through the setDebug flag or through a
 * marker file named debug in the flavor's config folder on external storage. Messages longer than
 * 4000 characters are split into consecutive chunks so that logcat does not cut them off.
 */
package com.ixtero.framework.debug;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixtero.framework.utils.FileUtil;
import com.ixtero.framework.utils.FlavorsUtil;

@SuppressWarnings("ALL")
public class LogUtil {

	// 调试TAG标志
	public static final String TAG = FlavorsUtil.getLogTag();

	private static boolean sIsDebug = false;
	

	
	public static boolean isDebug(){
		return sIsDebug;
	}
	
	/**
	 * 通过查找本地是否存在配置文件来判定是否打开log
	 **/
	private static boolean isDebugHack() {
		try {
			String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
			String logPath = sdcard + String.format("/Android/%s/config/", FlavorsUtil.getSdkFolderName());
			return FileUtil.isFileExist(logPath + "debug");
		} catch (Exception e) {
			return false;
		}
	}

	public static void setDebug(boolean isDebug) {
		sIsDebug = isDebug;
	}

	public static void d(String str) {
		d(TAG, str);
	}

	public static void d(String tag, String msg) {
		// While the flag is false, every call checks the file system for the marker file.
		if (sIsDebug ||isDebugHack()) {
			printLog(tag, msg);
		}
	}

	private static void printLog(String argsTag, String message) {
		// Empty or null messages are dropped.
		if (TextUtils.isEmpty(message))
			return;
		String tag = TextUtils.isEmpty(argsTag) ? TAG : argsTag;
		int maxLength = 4000;
		if (message.length() > maxLength) {
			// A 9000-character message is logged as the ranges 0–4000 and 4000–8000, and then
			// 8000–9000 through the else branch.
			for (int i = 0; i < message.length(); i += maxLength) {
				if (i + maxLength < message.length())
					Log.d(tag, message.substring(i, i + maxLength));
				else
					Log.d(tag, message.substring(i, message.length()));
			}
		} else {
			Log.d(tag, message);
		}

	}

}
