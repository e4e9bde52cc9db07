package com.vellalio.sdk.ui;

import static com.ixtero.example.vellalio.VellalioGame.click;
import static com.ixtero.example.vellalio.VellalioGame.type;
import static org.junit.Assert.assertEquals;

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
public class BindPhoneFragmentTest {
    @Rule
    public final VellalioGame game = new VellalioGame();

    @Test
    public void aPlayerWithoutPhoneBindsOneAfterLoginThenGivesTheRealName() throws Exception {
        game.stub.addUser("player01", "secret1");
        // Makes the stub require a phone binding after login, so BindPhoneFragment appears before
        // anything else.
        game.stub.askToBindPhone();
        SDKMainActivity host = game.signIn(game.game(), "player01", "secret1");
        View bind = game.screen(host, "BindPhoneFragment");
        type(bind, "vellalio_id_bind_phone_et_phone", "13600136000");
        click(bind, "vellalio_id_tv_bind_phone_sendsms");
        // The stub creates the code when the send request arrives, so the test waits for it before
        // typing.
        game.await(() -> game.stub.smsCode("13600136000") != null);
        type(bind, "vellalio_id_bind_phone_et_verifyCode", game.stub.smsCode("13600136000"));
        Screens.shoot(host, "vellalio-bind-phone");
        click(bind, "vellalio_id_bind_phone_btn");
        // A successful binding moves straight on to the real-name form. screen() waits for that
        // fragment.
        game.screen(host, "CertificationFragment");
        assertEquals("13600136000", game.stub.mobile("player01"));
    }
}
