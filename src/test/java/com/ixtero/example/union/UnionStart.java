package com.ixtero.example.union;

import android.app.DialogFragment;

import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.ixtero.example.Screens;
import com.ixtero.sdk.IxteroStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The union start (not a test): the union host loads the plug-in, the game's screen starts, the player agrees to the
 * privacy terms and logs in; each screen is drawn into app/target/screens and its texts are printed, against the
 * stand-in server. Run: mvn -B -q test -Dtest=UnionStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UnionApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnionStart {
    @Test
    public void start() throws Exception {
        // try-with-resources closes the stub even when the run fails.
        try (IxteroStub stub = IxteroStub.start()) {
            stub.initSdk();
            UnionGameActivity game = Robolectric.buildActivity(UnionGameActivity.class).setup().get();
            System.out.println("[game]\n" + Screens.shoot(game, "union-start-game"));
            // Privacy is agreed through the union API before login is asked for.
            JzUnionSDK.agreePrivacy();
            AbsSDKPlugin.getPlugin().login(game);
            // The login fragment is added asynchronously, so the test waits for its tag.
            stub.await(() -> game.getFragmentManager().findFragmentByTag("LoginContainer") != null);
            DialogFragment login = (DialogFragment) game.getFragmentManager().findFragmentByTag("LoginContainer");
            // The login is a dialog fragment, so its own window's decor is drawn; the activity's
            // decor does not contain it.
            System.out.println("[login]\n" + Screens.shoot(login.getDialog().getWindow().getDecorView(), "union-start-login"));
        }
    }
}
