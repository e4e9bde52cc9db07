package com.ixtero.example.hn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cysalio.fuses.sdk.HNMGSSplashActivity;
import com.ixtero.example.Screens;
import com.rendavia.hn.sdk.HnGame;
import com.rendavia.hn.sdk.application.HNMGApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The HN start (not a test): HNMGSSplashActivity, then the game it starts, against the stand-in server; each screen is
 * drawn into app/target/screens and its texts are printed. Run: mvn -B -q test -Dtest=HnStart
 * -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HNMGApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HnStart {
    @Rule
    public final HnGame game = new HnGame();

    @Test
    public void start() throws Exception {
        // Drawn before idling, so the shot shows the splash before its delayed start runs.
        HNMGSSplashActivity splash = Robolectric.buildActivity(HNMGSSplashActivity.class).setup().get();
        System.out.println("[splash]\n" + Screens.shoot(splash, "hn-start-splash"));
        // One second of looper time lets the splash start the game. getNextStartedActivity then
        // returns that intent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HnGameActivity.class.getName(), next.getComponent().getClassName());
        // The splash's intent is handed to the rule, and what the rule returns is drawn as the
        // game screen.
        System.out.println("[game]\n" + Screens.shoot(game.start(next), "hn-start-game"));
    }
}
