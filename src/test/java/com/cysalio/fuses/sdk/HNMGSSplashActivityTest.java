package com.cysalio.fuses.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixtero.example.Screens;
import com.ixtero.example.hn.HnGameActivity;
import com.rendavia.hn.sdk.application.HNMGApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Native graphics mode lets Screens.shoot draw real pixels of the splash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HNMGApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HNMGSSplashActivityTest {
    @Test
    public void theSplashStartsTheGameThatTheConfigNames() throws Exception {
        HNMGSSplashActivity splash = Robolectric.buildActivity(HNMGSSplashActivity.class).setup().get();
        Screens.shoot(splash, "hn-splash");
        // Moves the main looper clock on by one second; the splash must start the game within that
        // time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(HnGameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself once it hands over to the game.
        assertTrue(splash.isFinishing());
    }
}
