package com.elritra.fuses.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.ixtero.example.Screens;
import com.nirvana.unity.NirvanaPlayerActivity;
import com.rendavia.hn.sdk.application.HNMGApplication;
import com.rendavia.hn.sdk.utils.PhoneInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = HNMGApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElritraCenterPlugSplashActivityTest {

    /**
     * Runs the splash through its lifecycle and then one second of main-looper time, so that
     * delayed posts such as the consent dialog or the engine start have run before the test looks.
     */
    private static ElritraCenterPlugSplashActivity splash() {
        ElritraCenterPlugSplashActivity splash = Robolectric.buildActivity(ElritraCenterPlugSplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return splash;
    }

    /**
     * Stored consent: 0 when never set. The tests expect 1 after agreeing and 2 after refusing.
     */
    private static int consent(Context context) {
        return context.getSharedPreferences(PhoneInfoUtil.SP_FLAG, Context.MODE_PRIVATE).getInt(PhoneInfoUtil.isOpenP, 0);
    }

    @Test
    public void agreeingStartsTheEngineAndIsNotAskedAgain() throws Exception {
        ElritraCenterPlugSplashActivity splash = splash();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.shoot(dialog.getWindow().getDecorView(), "hn-consent").contains("《隐私协议》"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, consent(splash));
        Intent engine = shadowOf(splash).getNextStartedActivity();
        assertEquals(NirvanaPlayerActivity.class.getName(), engine.getComponent().getClassName());
        Screens.shoot(Robolectric.buildActivity(NirvanaPlayerActivity.class, engine).setup().get(), "hn-engine");

        // Clears the recorded dialog. A second splash that then shows none proves the stored
        // consent is read back.
        ShadowDialog.reset();
        ElritraCenterPlugSplashActivity again = splash();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(NirvanaPlayerActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingIsStoredAndEndsTheGame() {
        ElritraCenterPlugSplashActivity splash = splash();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Turns System.exit into a SecurityException carrying the status, so the JVM keeps
        // running. checkPermission is left empty so that other checks, including removing this
        // manager, pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            fail("the game did not end");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removed in finally so that later tests can exit normally.
            System.setSecurityManager(null);
        }
        assertEquals(2, consent(splash));
        assertTrue(splash.isFinishing());
    }
}
