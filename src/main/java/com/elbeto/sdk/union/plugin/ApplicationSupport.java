/*
 * Finds the process's Application by calling the platform's ActivityThread.currentApplication
 * through reflection, and shares it from one eagerly created instance that holds it only weakly.
 * The first getApplication call runs the lookup and stores the result; later calls read the stored
 * reference.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Application;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApplicationSupport {
    private static final ApplicationSupport sInstance = new ApplicationSupport();

    private WeakReference<Application> mApplication;

    private ApplicationSupport() {
    }

    public static ApplicationSupport getInstance() {
        return sInstance;
    }

    public Application getApplication() {
        if (mApplication != null) return mApplication.get();
        // Stores the result, even null, so the recursive call below returns through the branch
        // above and the lookup is not repeated.
        mApplication = new WeakReference<>(_getApplicationByReflect());
        return getApplication();
    }

    Application _getApplicationByReflect() {
        try {
            Method forName = Class.class.getMethod("forName", String.class);
            forName.setAccessible(true);
            Class<?> activityThread = (Class<?>) forName.invoke(null, "android.app.ActivityThread");
            // currentApplication is static, so it is invoked with a null receiver; any of the
            // caught failures is logged and yields null.
            Method getApplication = activityThread.getDeclaredMethod("currentApplication");
            getApplication.setAccessible(true);
            return (Application) getApplication.invoke(null);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }
}
