/*
 * Application subclass whose onCreate only runs the platform default.
 */
package com.ixtero.framework.base;

import android.app.Application;

public class BaseApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
