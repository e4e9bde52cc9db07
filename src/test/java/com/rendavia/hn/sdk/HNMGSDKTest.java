package com.rendavia.hn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ixtero.example.Screens;
import com.ixtero.example.hn.HnGameActivity;
import com.quicksdk.Payment;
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
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * HNMGApplication is set as the test application, so the SDK gets that instance, as the first test
 * checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HNMGApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HNMGSDKTest {
    /**
     * The rule starts a fresh stub server before each test and shuts it down after.
     */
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
        // isEmulatorLimit is static and outlives tests, so it is set here explicitly. The
        // activation reply is expected to clear it.
        HNMGUser.isEmulatorLimit = true;
        game.start();
        RecordedRequest activation = game.request("GET", "/api/deviceActive.html");
        assertEquals("robolectric", HnGame.param(activation, "model"));
        assertEquals("1001", HnGame.param(activation, "gameid"));
        // Waits at most 100 rounds, each about 10 ms, for the flag to be cleared.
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
        // The SDK's suid is "hn" followed by the uid the check request sent.
        assertEquals("hn" + HnGame.param(check, "uid"), HNMGSDK.getInstance().getLoginBean().getSuid());
        Screens.shoot(game.activity, "hn-game");
    }

    @Test
    public void aLoginWithoutTokenIsNotConfirmed() throws Exception {
        game.start();
        // An empty token must not be confirmed, so no login bean is kept.
        new TruthTask().execute("{\"uid\":\"g0\",\"token\":\"\"}");
        game.await("login not confirmed");
        assertNull(HNMGSDK.getInstance().getLoginBean());
    }

    @Test
    public void anEmulatorIsStoppedAtLoginWhenTheServerFlagsIt() throws Exception {
        // An emulator-like model and fingerprint make the server set the limit flag. The loop
        // waits for that flag before login is clicked.
        ShadowBuild.setModel("Android SDK built for x86");
        ShadowBuild.setFingerprint("generic/sdk_x86/generic_x86:9/PSR1/1:userdebug/test-keys");
        game.start();
        for (int i = 0; i < 100 && !HNMGUser.isEmulatorLimit; i++) {
            HnGame.idle();
        }
        game.click(1);
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.shoot(limit.getWindow().getDecorView(), "hn-limit").contains("限制模拟器登录"));
        limit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        game.await("playing on");
    }

    @Test
    public void switchingAccountLogsOut() throws Exception {
        game.login();
        game.click(2);
        game.await("logged out");
        assertNull(HNMGSDK.getInstance().getLoginBean());
    }

    @Test
    public void theChannelLeavesAnOrderUnpaid() throws Exception {
        game.login();
        game.click(4);
        // The trailing space keeps a longer code that starts with 11 from matching.
        game.await("11 ");
        game.request("POST", "/pay/getOrderNo.html");
        assertEquals("gems60", HnGame.param(game.request("POST", "/pay/getOrderID.html"), "productId"));
    }

    @Test
    public void enteringTheGameReportsTheRole() throws Exception {
        game.login();
        game.click(3);
        assertEquals("r100", HnGame.param(game.request("GET", "/log/levelFlow/1.do"), "roleID"));
        assertEquals("3", HnGame.param(game.request("POST", "/log/levelFlow/1.do"), "dataType"));
    }

    @Test
    public void theSessionLengthAndTheLoginLogAreReported() throws Exception {
        game.login();
        assertTrue(HnGame.param(game.request("POST", "/reportLog"), "infoTx").contains(" 3265"));
        game.click(3);
        // Advances the main looper clock by 60 seconds, which is the session length the duration
        // report must carry.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        HNMGSDK.getInstance().submitExtraData(HnGameActivity.role(5));
        assertEquals("60", HnGame.param(game.request("POST", "/reportDuration"), "time"));
    }

    @Test
    public void exitAsksWithTheGameExitDialog() throws Exception {
        game.start();
        game.click(5);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(Screens.shoot(exit.getWindow().getDecorView(), "hn-exit").contains("亲爱的主人，您确定要退出嘛~"));
        exit.findViewById(920723).performClick();
        game.await("playing on");
        assertFalse(exit.isShowing());
    }

    @Test
    public void resultCodesTellNoNetworkAndPaid() throws Exception {
        game.login();
        // Payment is a singleton, so the paid flag is reset in finally to keep other tests unpaid.
        Payment.getInstance().setPaid(true);
        try {
            game.click(4);
            game.await("10 pay success");
        } finally {
            Payment.getInstance().setPaid(false);
        }
        ConnectivityManager network = (ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next call must report code 0.
        shadowOf(network).setActiveNetworkInfo(null);
        game.click(1);
        game.await("0 The network now is unavailable");
    }
}
