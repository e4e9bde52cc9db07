// Stand-in for QuickSDK (a channel sign-in/billing host SDK that no registry serves): its splash base shows the colour that the subclass gives, then calls onSplashStop().
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class QuickSdkSplashActivity extends Activity {
    private static final long SPLASH_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(getBackgroundColor());
        setContentView(splash);
        splash.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, SPLASH_MILLIS);
    }

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();
}
