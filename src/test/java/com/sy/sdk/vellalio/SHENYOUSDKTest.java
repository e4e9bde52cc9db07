package com.sy.sdk.vellalio;

import static com.ixtero.example.vellalio.VellalioGame.click;
import static com.ixtero.example.vellalio.VellalioGame.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtero.example.Screens;
import com.ixtero.example.vellalio.VellalioApplication;
import com.ixtero.example.vellalio.VellalioGame;
import com.ixtero.example.vellalio.VellalioGameActivity;
import com.sy.sdk.SHENYOUSDKManager;
import com.sy.sdk.listener.OnVerifiedInfoCallback;
import com.sy.sdk.listener.VerifiedInfoResult;
import com.vellalio.sdk.ui.SDKMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The game's calls to the facade after a login with the real name given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VellalioApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SHENYOUSDKTest {
    @Rule
    public final VellalioGame game = new VellalioGame();

    /**
     * Logs in and confirms the real-name form; the login counts as complete when the host screen
     * finishes.
     */
    private VellalioGameActivity signedIn() throws Exception {
        game.stub.addUser("player01", "secret1");
        VellalioGameActivity activity = game.game();
        SDKMainActivity host = game.signIn(activity, "player01", "secret1");
        View form = game.screen(host, "CertificationFragment");
        type(form, "vellalio_id_certification_et_realName", "张三");
        type(form, "vellalio_id_certification_et_id_number", "11010519491231002X");
        click(form, "vellalio_id_certification_btn_confirm");
        game.await(host::isFinishing);
        return activity;
    }

    private static void tap(VellalioGameActivity activity, String text) {
        // Every sibling of the status line is cast to TextView, and every match is clicked.
        ViewGroup screen = (ViewGroup) activity.status.getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (text.equals(((TextView) screen.getChildAt(i)).getText().toString())) {
                screen.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void theRoleIsReportedToTheServer() throws Exception {
        VellalioGameActivity activity = signedIn();
        // Entering the server makes the game report its role; the stub keeps it by user, server id
        // and role id.
        tap(activity, "Enter server");
        game.await(() -> "role reported".contentEquals(activity.status.getText()));
        assertNotNull(game.stub.role("player01", "s1", "r1"));
    }

    @Test
    public void theGameGetsTheVerifiedInfo() throws Exception {
        VellalioGameActivity activity = signedIn();
        final VerifiedInfoResult[] result = new VerifiedInfoResult[1];
        SHENYOUSDKManager.getInstance().getImpl().getVerifiedInfo(activity, new OnVerifiedInfoCallback() {
            @Override
            public void requestSucc(VerifiedInfoResult info) {
                result[0] = info;
            }

            @Override
            public void requestFail(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        game.await(() -> result[0] != null);
        // The verified record returns the real name given at sign-in.
        assertEquals("张三", result[0].getData().getRealname());
        assertEquals("女", result[0].getData().getSex());
    }

    @Test
    public void logoutTellsTheGame() throws Exception {
        VellalioGameActivity activity = signedIn();
        tap(activity, "Logout");
        game.await(() -> "logged out".contentEquals(activity.status.getText()));
    }

    @Test
    public void exitAsksAndEndsTheGame() throws Exception {
        VellalioGameActivity activity = signedIn();
        Thread.sleep(2100); // a tap on exit within 2 s of the login is dropped
        tap(activity, "Exit");
        // The exit dialog names the signed-in account.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("player01", ((TextView) VellalioGame.find(root, "vellalio_username")).getText().toString());
        Screens.shoot(root, "vellalio-exit");
        // Confirming ends the game, so the tap runs inside expectExit; afterwards the activity is
        // finishing.
        VellalioGame.expectExit(() -> click(root, "vellalio_confirm"));
        assertEquals(true, activity.isFinishing());
    }
}
