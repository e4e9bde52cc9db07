package com.vellalio.sdk.ui;

import static com.ixtero.example.vellalio.VellalioGame.click;
import static com.ixtero.example.vellalio.VellalioGame.type;
import static org.junit.Assert.assertEquals;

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
public class RegisterFragmentTest {
    @Rule
    public final VellalioGame game = new VellalioGame();

    /**
     * Taps a link on the login-by-name screen and returns the named screen it leads to.
     */
    private View open(SDKMainActivity host, String link, String fragment) throws InterruptedException {
        click(game.screen(host, "LoginUserNameFragment"), link);
        return game.screen(host, fragment);
    }

    @Test
    public void aNewNameAndPasswordOpenAnAccountAndSignIn() throws Exception {
        VellalioGameActivity activity = game.game();
        SDKMainActivity host = game.next(activity, SDKMainActivity.class);
        View register = open(host, "vellalio_id_login_tv_toregister", "RegisterFragment");
        type(register, "vellalio_id_register_et_username", "newbie1");
        type(register, "vellalio_id_register_et_pwd", "secret1");
        click(register, "vellalio_id_register_cb");
        Screens.shoot(host, "vellalio-register");
        click(register, "vellalio_id_register_btn_register");
        game.await(() -> activity.status.getText().toString().startsWith("signed in"));
        // After a sign-up by name, the bind phone screen is expected next.
        game.screen(host, "BindPhoneFragment");
    }

    @Test
    public void aPhoneWithTheTextedCodeOpensAnAccount() throws Exception {
        VellalioGameActivity activity = game.game();
        SDKMainActivity host = game.next(activity, SDKMainActivity.class);
        View phone = open(host, "vellalio_id_usernamelogin_layout_phone", "RegisterPhoneFragment");
        type(phone, "vellalio_id_phone_register_et_phone", "13800138000");
        click(phone, "vellalio_id_tv_phone_register_sendsms");
        // The code is read from the server only after the SMS toast, once the server has issued
        // it.
        game.await(() -> "短信已发送".equals(VellalioGame.toast()));
        type(phone, "vellalio_id_phone_register_et_verifyCode", game.stub.smsCode("13800138000"));
        click(phone, "vellalio_id_phone_register_cb");
        Screens.shoot(host, "vellalio-register-phone");
        click(phone, "vellalio_id_phone_register_btn_login");
        // The phone route asks for a password on a further screen before the account is opened.
        View password = game.screen(host, "RegisterSettingPasswordFragment");
        type(password, "vellalio_id_setting_password_et_password", "secret1");
        type(password, "vellalio_id_setting_password_et_resetting", "secret1");
        click(password, "vellalio_id_phone_register_cb");
        Screens.shoot(host, "vellalio-register-password");
        click(password, "vellalio_id_setting_password_btn_login");
        game.await(() -> activity.status.getText().toString().startsWith("signed in"));
        // The account opened this way carries the phone number as its mobile.
        assertEquals("13800138000", game.stub.mobile("13800138000"));
    }

    @Test
    public void aShortNameABadPhoneAndAWrongCodeAreRefused() throws Exception {
        SDKMainActivity host = game.next(game.game(), SDKMainActivity.class);
        View register = open(host, "vellalio_id_login_tv_toregister", "RegisterFragment");
        type(register, "vellalio_id_register_et_username", "abc");
        type(register, "vellalio_id_register_et_pwd", "secret1");
        click(register, "vellalio_id_register_cb");
        click(register, "vellalio_id_register_btn_register");
        // Account names must be 6 to 11 characters long; abc has 3.
        assertEquals("请输入6-11位的账号", VellalioGame.toast());
        // This goes back to the name login screen, where the phone link is.
        click(register, "vellalio_id_register_btn_to_login");
        View phone = open(host, "vellalio_id_usernamelogin_layout_phone", "RegisterPhoneFragment");
        type(phone, "vellalio_id_phone_register_et_phone", "1380013800");
        // Ten digits keep the SMS button disabled.
        assertEquals(false, VellalioGame.find(phone, "vellalio_id_tv_phone_register_sendsms").isEnabled());
        type(phone, "vellalio_id_phone_register_et_phone", "13800138000");
        // The wrong code is not refused here, only when the password screen is submitted.
        type(phone, "vellalio_id_phone_register_et_verifyCode", "000000");
        click(phone, "vellalio_id_phone_register_cb");
        click(phone, "vellalio_id_phone_register_btn_login");
        View password = game.screen(host, "RegisterSettingPasswordFragment");
        type(password, "vellalio_id_setting_password_et_password", "secret1");
        type(password, "vellalio_id_setting_password_et_resetting", "secret1");
        click(password, "vellalio_id_phone_register_cb");
        click(password, "vellalio_id_setting_password_btn_login");
        game.await(() -> "验证码错误".equals(VellalioGame.toast()));
    }
}
