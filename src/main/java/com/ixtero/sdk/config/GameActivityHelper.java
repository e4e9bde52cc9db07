package com.ixtero.sdk.config;

import android.app.Activity;
import android.app.Application;

import com.ixtero.framework.helper.ActivityHolder;

/**
 * Knows the game's activity in front, for the SDK's dialogs and jumps (the framework's ActivityHolder tracks it).
 */
public class GameActivityHelper {
    private static final GameActivityHelper INSTANCE = new GameActivityHelper();

    public static GameActivityHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Register once with the Application, before any dialog asks for the activity in front.
     */
    public void init(Application application) {
        ActivityHolder.getInstance().register(application);
    }

    /** The activity last resumed, or null when it has been destroyed. */
    public Activity getCurrentActivity() {
        // Callers must check for null: with no activity, nothing should be shown.
        return ActivityHolder.getInstance().getCurrentActivity();
    }
}
