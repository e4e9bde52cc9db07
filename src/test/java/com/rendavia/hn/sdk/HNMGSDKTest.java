package com.rendavia.hn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ixtero.example.Screens;
import com.rendavia.hn.sdk.application.HNMGApplication;
import com.rendavia.hn.sdk.plugin.HNMGUser;
import com.rendavia.hn.sdk.task.TruthTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = HNMGApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HNMGSDKTest {
    @Rule
    public final HnGame game = new HnGame();

    @Test
    public void theProxyApplicationHandsItselfToTheSdk() {
        assertEquals(RuntimeEnvironment.getApplication(), HNMGSDK.getInstance().getApplication());
    }

    @Test
    public void channelInitAnswersOne() throws Exception {
        game.start();
        assertEquals("1 初始化成功", game.status().getText().toString());
    }

    @Test
    public void deviceActivationSendsTheDeviceAndLiftsTheEmulatorLimit() throws Exception {
        HNMGUser.isEmulatorLimit = true;
        game.start();
        RecordedRequest activation = game.request("GET", "/api/deviceActive.html");
        assertEquals("robolectric", HnGame.param(activation, "model"));
        assertEquals("1001", HnGame.param(activation, "gameid"));
        for (int i = 0; i < 100 && HNMGUser.isEmulatorLimit; i++) {
            HnGame.idle();
        }
        assertFalse(HNMGUser.isEmulatorLimit);
    }

    @Test
    public void loginIsConfirmedByTheServer() throws Exception {
        game.start();
        game.click(1);
        game.await("playing as guest_g");
        RecordedRequest check = game.request("POST", "/api/checkLogin.html");
        assertFalse(HnGame.param(check, "token").isEmpty());
        assertEquals("hn" + HnGame.param(check, "uid"), HNMGSDK.getInstance().getLoginBean().getSuid());
        Screens.shoot(game.activity, "hn-game");
    }

    @Test
    public void aLoginWithoutTokenIsNotConfirmed() throws Exception {
        game.start();
        new TruthTask().execute("{\"uid\":\"g0\",\"token\":\"\"}");
        game.await("login not confirmed");
        assertNull(HNMGSDK.getInstance().getLoginBean());
    }
}
