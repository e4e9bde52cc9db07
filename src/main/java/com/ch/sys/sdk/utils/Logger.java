/*
 * A thin wrapper over android.util.Log that prefixes each message and turns each level on or off
 * by one bit of TAG_LOG.
 */
package com.ch.sys.sdk.utils;

import android.util.Log;

public class Logger {
	private static final String TAG = "HNMG";
	/**
	 * Debug uses bit 1, error bit 2 and info bit 4. With 0xfffc, bits 1 and 2 are clear and bit 4
	 * is set, so d and e write nothing and only i logs.
	 */
	private static final int TAG_LOG = 0xfffc;
	public static void d(String msg) {
		if ((TAG_LOG & 1) == 1) {
			Log.d(TAG, " mg:"+msg);
		}
	}
	
	public static void e(String msg) {
		if ((TAG_LOG & 2) == 2) {
			Log.e(TAG, " mg:"+msg);
		}
	}

	public static void e(String tag, String msg) {
		if ((TAG_LOG & 2) == 2) {
			Log.e(tag, " mg:"+msg);
		}
	}
	
	public static void i(String msg) {
		if ((TAG_LOG & 4) == 4) {
			Log.i(TAG, " mg:");
		}
	}
}
