package com.vellalio.sdk.ui;

import static com.ixtero.example.vellalio.VellalioGame.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ixtero.example.Screens;
import com.ixtero.example.vellalio.VellalioApplication;
import com.ixtero.example.vellalio.VellalioGame;
import com.ixtero.example.vellalio.VellalioGameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = VellalioApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SDKSplashActivityTest {
    @Rule
    public final VellalioGame game = new VellalioGame();

    @Test
    public void agreeingStartsTheGameWhichStartsTheSdkAndShowsTheNotice() throws Exception {
        game.stub.setNotice("开服公告", "新服今日开启");
        VellalioGameActivity activity = game.game();
        // The notice opens before the login screen that follows it.
        NotifyActivity notice = game.next(activity, NotifyActivity.class);
        assertEquals("开服公告", ((TextView) VellalioGame.find(notice.getWindow().getDecorView(), "vellalio_title")).getText().toString());
        // Exactly one startup report reached the server.
        assertEquals(Collections.singletonList(100), game.stub.startups());
        game.next(activity, SDKMainActivity.class);
    }

    @Test
    public void theAgreementIsAskedOnceAndRemembered() throws Exception {
        game.game();
        // The first game() accepted the agreement. So this splash starts the game at once, by an
        // intent whose action is the package name, and then closes.
        SDKSplashActivity again = game.splash();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), shadowOf(again).getNextStartedActivity().getAction());
        assertTrue(again.isFinishing());
    }

    @Test
    public void refusingTheAgreementAsksAgainAndThenEndsTheGame() throws Exception {
        SDKSplashActivity splash = game.splash();
        // The agreement is shown in a PopupWindow, so its deny button is found through the
        // application's latest popup.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "dialog_agreement_policy_deny_bt");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("拒绝同意用户协议和隐私政策,将退出游戏,请问是否继续？",
                ((TextView) VellalioGame.find(root, "vellalio_normal_title")).getText().toString());
        Screens.shoot(root, "vellalio-agreement-refused");
        VellalioGame.expectExit(() -> click(root, "vellalio_normal_confirm"));
        // After exiting, nothing further is started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
