package com.vellalio.sdk.ui;

import static com.ixtero.example.vellalio.VellalioGame.click;
import static com.ixtero.example.vellalio.VellalioGame.find;
import static com.ixtero.example.vellalio.VellalioGame.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.ixtero.example.Screens;
import com.ixtero.example.vellalio.VellalioApplication;
import com.ixtero.example.vellalio.VellalioGame;
import com.ixtero.example.vellalio.VellalioGameActivity;
import com.vellalio.sdk.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = VellalioApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginUserNameFragmentTest {
    @Rule
    public final VellalioGame game = new VellalioGame();

    @Test
    public void passwordLoginSignsTheGameInAndSavesTheAccount() throws Exception {
        game.stub.addUser("player01", "secret1");
        VellalioGameActivity activity = game.game();
        SDKMainActivity host = game.signIn(activity, "player01", "secret1");
        // 10001 is the id the stub gives its first user.
        assertEquals("signed in: 10001", activity.status.getText().toString());
        assertEquals("player01", UserManager.getInstance().getLoginUserList(host).get(0).username);
    }

    @Test
    public void theSavedTokenSignsInAgainWithoutThePassword() throws Exception {
        game.stub.addUser("player01", "secret1");
        VellalioGameActivity activity = game.game();
        game.signIn(activity, "player01", "secret1");
        activity.status.setText("");
        // A second SDKMainActivity starts from the saved token and shows AutoLoginFragment instead
        // of the login form.
        SDKMainActivity again = Robolectric.buildActivity(SDKMainActivity.class).setup().get();
        View auto = game.screen(again, "AutoLoginFragment");
        Screens.shoot(again, "vellalio-auto-login");
        Animation spinner = find(auto, "vellalio_id_logindialog_iv_loadingtu").getAnimation();
        // Each step idles 700 ms and advances the spinner, whose repeats trigger the sign-in. 12
        // steps cover 8.4 s.
        for (int frame = 0; frame < 12; frame++) { // it signs in once its spinner has turned five times
            ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
            spinner.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        }
        game.await(() -> activity.status.getText().toString().equals("signed in: 10001"));
    }

    @Test
    public void qqLoginGoesToTheQqAppWhichIsNotHere() throws Exception {
        // Turns QQ login on in the stub's config so the QQ button shows.
        game.stub.openQqLogin();
        SDKMainActivity host = game.next(game.game(), SDKMainActivity.class);
        View login = game.screen(host, "LoginUserNameFragment");
        game.await(() -> find(login, "vellalio_login_qq").isShown());
        Screens.shoot(host, "vellalio-login-qq");
        click(login, "vellalio_id_usernamelogin_iv_autologin");
        click(login, "vellalio_login_qq");
        // With no QQ app installed, the authorisation warning toast appears.
        assertEquals("授权警告！", VellalioGame.toast());
    }

    @Test
    public void loginNeedsBothFieldsTheAgreementAndTheRightPassword() throws Exception {
        game.stub.addUser("player01", "secret1");
        SDKMainActivity host = game.next(game.game(), SDKMainActivity.class);
        View login = game.screen(host, "LoginUserNameFragment");
        type(login, "vellalio_id_usernamelogin_et_username", "player01");
        // A five-character password keeps the button disabled. Six characters enable it.
        type(login, "vellalio_id_usernamelogin_et_password", "12345");
        assertFalse(find(login, "vellalio_id_btn_usernamelogin_login").isEnabled());
        type(login, "vellalio_id_usernamelogin_et_password", "wrong1");
        assertTrue(find(login, "vellalio_id_btn_usernamelogin_login").isEnabled());
        click(login, "vellalio_id_btn_usernamelogin_login");
        // Without the agreement tick nothing is sent, only this toast.
        assertEquals("请先阅读协议,同意并勾选协议", VellalioGame.toast());
        click(login, "vellalio_id_usernamelogin_iv_autologin");
        click(login, "vellalio_id_btn_usernamelogin_login");
        game.await(() -> "用户名或密码错误".equals(VellalioGame.toast()));
        // A refused password leaves the SDK signed out.
        assertFalse(UserManager.getInstance().isLogin());
    }
}
