/*
 * Downloads an image from a URL string and decodes it into a Bitmap. It returns null when the URL
 * is null, malformed, unreachable or not decodable, and reports failures to Logger.e instead of
 * throwing.
 */
package com.ch.sys.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtils {	
	public static Bitmap getHttpBitmap(String url) 
	{
		Bitmap bitmap = null;
		String exceptionersage = null;
		// Set to false on every failure path, including a null URL, so that one message goes to
		// Logger.e after the try.
		Boolean exceptionerror = true;
		try { 
			Logger.i("url:"+url);
			URL myFileUrl = null;
			if (url == null) {
				exceptionersage = "system is safe";
				exceptionerror = false;
			} else {
				myFileUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
				// Only the connect phase is capped, at 5000 ms; no read timeout is set for the
				// body.
				conn.setConnectTimeout(5000);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (MalformedURLException e) {
			exceptionerror = false;
			exceptionersage = "MalformedURLException->" + e.getMessage();
		} catch (IOException e) {
			exceptionerror = false;
			exceptionersage = "IOException->" + e.getMessage();
		}
		if (!exceptionerror) {
			Logger.e(exceptionersage);
		}
		return bitmap;
	}
}
