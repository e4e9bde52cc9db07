package com.ixtero.sdk.config;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Bridge from the account screens to the toolbox. The toolbox facade
 * {@code com.cydator.app.sdk.GMTBOX} is reached by reflection, so the account screens build
 * without it and a missing toolbox only logs.
 */
public class GmtBoxHelper {
    private static final String TAG = "GmtBoxHelper";
    private static final String BOX_CLASS = "com.cydator.app.sdk.GMTBOX";
    private static final GmtBoxHelper INSTANCE = new GmtBoxHelper();

    /**
     * Weak so a finished activity is not kept alive; openBox then finds null and only logs.
     */
    private WeakReference<Activity> activityRef;

    public static GmtBoxHelper getInstance() {
        return INSTANCE;
    }

    /** Called after login with the game's activity: the toolbox sets itself up on it. */
    public void init(Activity activity) {
        // A null activity is ignored, and any activity from an earlier call stays in place.
        if (activity == null) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        call("init", activity);
    }

    /** Opens the toolbox on the activity given to {@link #init}. */
    public void openBox() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null) {
            Log.w(TAG, "openBox before init");
            return;
        }
        call("openBox", activity);
    }

    private void call(String method, Activity activity) {
        try {
            // The method is looked up on each call, takes one Activity and must be static, as it
            // is invoked on null.
            Class.forName(BOX_CLASS).getMethod(method, Activity.class).invoke(null, activity);
        } catch (Exception e) {
            // A missing class, a missing method and an error thrown inside the toolbox all end
            // here as a warning.
            Log.w(TAG, method + " failed", e);
        }
    }
}
