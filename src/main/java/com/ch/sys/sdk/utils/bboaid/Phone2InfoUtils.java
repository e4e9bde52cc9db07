/*
 * Requests the device OAID through Oaid25DBHelper and caches it in the static mOAID only when the
 * device reports support.
 */
package com.ch.sys.sdk.utils.bboaid;

import android.app.Activity;

import com.ch.sys.sdk.utils.Logger;

public class Phone2InfoUtils {

	/**
	 * Stays empty until the callback reports support, so readers must handle the empty string.
	 */
	public static String mOAID="";

	public static void getOAID(Activity act){
		try {
			Oaid25DBHelper helper = new Oaid25DBHelper(new Oaid25DBHelper.AppIdsUpdater() {
				@Override
				public void OnIdsAvalid(String ids) {
					Logger.i("1========>" + ids);
				}

				@Override
				public void OnIdsAvalid(boolean isSupport, String oaid, String vaid, String aaid) {
					if (isSupport) {
						mOAID = oaid;
						Logger.i("2========>" + mOAID);
						Logger.i("2========>" + vaid);
						Logger.i("2========>" + aaid);
					}
				}
			});
			helper.getDeviceIds(act);
			// If the helper calls back later, mOAID may still be empty at this point.
			Logger.i("getOAID-------------->"+mOAID);
		} catch (NoClassDefFoundError e) {
			Logger.e("此版本不支持OAID");
		}catch (NoSuchMethodError e) {
			Logger.e("此版本没有OAID");
		}
	}
}
