package com.ixtero.framework.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the app's live activities, so they can all be finished when the user leaves the game, and the one in front.
 */
public class ActivityHolder implements Application.ActivityLifecycleCallbacks {
    private static final ActivityHolder INSTANCE = new ActivityHolder();
    /**
     * Iteration works on a snapshot, so removals from onActivityDestroyed never disturb a loop in
     * finishAllOnExit.
     */
    private final List<Activity> activities = new CopyOnWriteArrayList<>();
    /**
     * Held weakly so the holder does not keep a finished activity in memory.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    private boolean registered;

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Application application) {
        // Registering twice would add every activity to the list twice.
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /** The activity last resumed, or null when it has been destroyed. */
    public Activity getCurrentActivity() {
        return current.get();
    }

    public void finishAllOnExit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Cleared at once; the later onActivityDestroyed calls then find nothing to remove.
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
        // Set on creation as well, so current is filled before the first resume.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        // Only the current activity's destruction clears it; other activities being destroyed
        // leave it alone.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
