package com.ixtero.framework;

import android.app.Application;
import android.content.Context;

import com.ixtero.framework.helper.ActivityHolder;

/**
 * Framework bootstrap: keeps the application context that the framework's utils and presenters use.
 */
public class FwManager {
    private static Context sContext;

    public static void init(Context context) {
        // The application context is kept so no activity is held. A null context throws here.
        sContext = context.getApplicationContext();
        if (sContext instanceof Application) {
            ActivityHolder.getInstance().register((Application) sContext);
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
