package com.vellalio.sdk.ui;

import static com.ixtero.example.vellalio.VellalioGame.click;
import static com.ixtero.example.vellalio.VellalioGame.type;

import android.view.View;

import com.ixtero.example.Screens;
import com.ixtero.example.vellalio.VellalioApplication;
import com.ixtero.example.vellalio.VellalioGame;
import com.ixtero.example.vellalio.VellalioGameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = VellalioApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForgetPasswordFragmentTest {
    @Rule
    public final VellalioGame game = new VellalioGame();

    /**
     * Opens forget-password from the login page and requests a code for the bound phone. It
     * returns once the sent toast appears, so the code exists on the stub.
     */
    private View codeSent(SDKMainActivity host) throws InterruptedException {
        click(game.screen(host, "LoginUserNameFragment"), "vellalio_id_login_tv_forgetpwd");
        View forget = game.screen(host, "ForgetPasswordFragment");
        type(forget, "vellalio_id_forget_password_et_phone", "13900139000");
        click(forget, "vellalio_id_tv_forget_password_sendsms");
        game.await(() -> "短信已发送".equals(VellalioGame.toast()));
        return forget;
    }

    @Test
    public void theTextedCodeLetsThePlayerSetANewPassword() throws Exception {
        // The third argument binds the phone to the account, which the code request requires.
        game.stub.addUser("player01", "secret1", "13900139000");
        VellalioGameActivity activity = game.game();
        SDKMainActivity host = game.next(activity, SDKMainActivity.class);
        View forget = codeSent(host);
        type(forget, "vellalio_id_forget_password_et_vaildcode", game.stub.smsCode("13900139000"));
        Screens.shoot(host, "vellalio-forget-password");
        click(forget, "vellalio_id_forget_password_btn_login");
        View reset = game.screen(host, "SettingNewPasswordFragment");
        type(reset, "vellalio_id_setting_new_password_et", "newpass1");
        type(reset, "vellalio_id_setting_new_password_et_resetting", "newpass1");
        Screens.shoot(host, "vellalio-setting-new-password");
        click(reset, "vellalio_id_setting_new_password_btn");
        View login = game.screen(host, "LoginUserNameFragment");
        type(login, "vellalio_id_usernamelogin_et_username", "player01");
        type(login, "vellalio_id_usernamelogin_et_password", "newpass1");
        // This tick is the agreement. Login is refused with a toast until it is set.
        click(login, "vellalio_id_usernamelogin_iv_autologin");
        click(login, "vellalio_id_btn_usernamelogin_login");
        // The new password works only if the game activity reports the sign-in.
        game.await(() -> activity.status.getText().toString().startsWith("signed in"));
    }

    @Test
    public void aWrongCodeOrAPhoneWithoutAccountIsRefused() throws Exception {
        game.stub.addUser("player01", "secret1", "13900139000");
        SDKMainActivity host = game.next(game.game(), SDKMainActivity.class);
        View forget = codeSent(host);
        // Any code other than the one the stub sent is refused.
        type(forget, "vellalio_id_forget_password_et_vaildcode", "000000");
        click(forget, "vellalio_id_forget_password_btn_login");
        game.await(() -> "验证码错误".equals(VellalioGame.toast()));
        // A phone bound to no account is refused when the code is requested, before any code is
        // sent.
        type(forget, "vellalio_id_forget_password_et_phone", "13700137000");
        click(forget, "vellalio_id_tv_forget_password_sendsms");
        game.await(() -> "该手机号未绑定账号".equals(VellalioGame.toast()));
    }
}
