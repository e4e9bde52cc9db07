package com.vellalio.sdk.ui;

import static com.ixtero.example.vellalio.VellalioGame.click;
import static com.ixtero.example.vellalio.VellalioGame.find;
import static com.ixtero.example.vellalio.VellalioGame.type;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.ixtero.example.Screens;
import com.ixtero.example.vellalio.VellalioApplication;
import com.ixtero.example.vellalio.VellalioGame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = VellalioApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationFragmentTest {
    @Rule
    public final VellalioGame game = new VellalioGame();

    @Test
    public void theServerAsksForTheRealNameAfterLoginAndTakesIt() throws Exception {
        game.stub.addUser("player01", "secret1");
        SDKMainActivity host = game.signIn(game.game(), "player01", "secret1");
        View form = game.screen(host, "CertificationFragment");
        type(form, "vellalio_id_certification_et_realName", "张三");
        // With only 17 characters the ID number is incomplete, so the confirm button stays
        // disabled.
        type(form, "vellalio_id_certification_et_id_number", "11010519491231002");
        assertFalse(find(form, "vellalio_id_certification_btn_confirm").isEnabled());
        // The 18th character, including the X check character, enables the button.
        type(form, "vellalio_id_certification_et_id_number", "11010519491231002X");
        Screens.shoot(host, "vellalio-certification");
        click(form, "vellalio_id_certification_btn_confirm");
        // Accepting the real name finishes the host activity.
        game.await(host::isFinishing);
    }

    @Test
    public void cancellingTheRealNameEndsTheGame() throws Exception {
        game.stub.addUser("player01", "secret1");
        View form = game.screen(game.signIn(game.game(), "player01", "secret1"), "CertificationFragment");
        // Cancelling the real-name form must exit the game. expectExit fails if the click does
        // not.
        VellalioGame.expectExit(() -> click(form, "vellalio_id_certification_btn_cancel"));
    }
}
