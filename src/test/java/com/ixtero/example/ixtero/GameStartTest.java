package com.ixtero.example.ixtero;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixtero.example.Screens;
import com.ixtero.sdk.IxteroStub;
import com.ixtero.sdk.account.LoginFragment2;
import com.ixtero.sdk.account.LoginPanel;
import com.ixtero.sdk.account.PrivacyFragment;
import com.ixtero.sdk.common.ResourceIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the example game with the ixtero SDK and its stand-in server, then what the game shows first: the
 * privacy dialog and, once the player agrees, the login panel; saves target/screens/ixtero-start.png,
 * ixtero-privacy.png and ixtero-login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class GameStartTest {
    private IxteroStub stub;

    @Before
    public void setUp() throws Exception {
        // A new stub for each test. tearDown closes it even when the test fails.
        stub = IxteroStub.start();
    }

    @After
    public void tearDown() throws Exception {
        stub.close();
    }

    @Test
    public void theGameStartsWithTheSdk() throws Exception {
        stub.initSdk();
        // The game is built only after the server has seen a call with code 802, because its first
        // screen must already read "ixtero SDK ready".
        stub.await(() -> !stub.server.callsOf(802).isEmpty());
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        String texts = Screens.shoot(game, "ixtero-start");
        System.out.println("ixtero start, first screen:\n" + texts);
        assertTrue(texts, texts.contains("Demo Game") && texts.contains("ixtero SDK ready"));

        LoginPanel panel = new LoginPanel(stub, game);
        PrivacyFragment privacy = panel.screen(PrivacyFragment.class);
        // The privacy text is filled in asynchronously. A shot taken before it has content would
        // miss the expected markers.
        stub.await(() -> ((TextView) LoginPanel.view(privacy, ResourceIds.IdRes.privacyContent)).length() > 0);
        texts = panel.shoot("PrivacyContainer", "ixtero-privacy");
        System.out.println("privacy dialog:\n" + texts);
        assertTrue(texts, texts.contains("《隐私协议》") && texts.contains("同意"));

        // The login fragment is looked up only after the agree click.
        panel.click(privacy, ResourceIds.IdRes.agreeButton);
        panel.screen(LoginFragment2.class);
        texts = panel.shoot("LoginContainer", "ixtero-login");
        System.out.println("login panel:\n" + texts);
        assertTrue(texts, texts.contains("账号登录") && texts.contains("登录"));
    }
}
