package com.ixtero.example.vellalio;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.ixtero.example.Screens;
import com.vellalio.sdk.ui.AgreementActivity;
import com.vellalio.sdk.ui.NotifyActivity;
import com.vellalio.sdk.ui.SDKMainActivity;
import com.vellalio.sdk.ui.SDKSplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The vellalio start (not a test): the splash with its agreement popup and the user agreement, the game it starts, the game notice and the
 * login screen, against the stand-in server; each screen is drawn into app/target/screens and its texts are printed.
 * Run: mvn -B -q test -Dtest=VellalioStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VellalioApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VellalioStart {
    @Rule
    public final VellalioGame game = new VellalioGame();

    @Test
    public void start() throws Exception {
        game.stub.setNotice("开服公告", "新服<size value=\"20\">今日10点</size>开启，欢迎各位玩家！");
        SDKSplashActivity splash = game.splash();
        System.out.println("[splash]\n" + Screens.shoot(splash, "vellalio-start-splash"));
        // The agreement popup is a PopupWindow of the application, not a view in the splash's
        // window, so it is taken from the shadow application.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        System.out.println("[agreement]\n" + Screens.shoot(popup, "vellalio-start-agreement"));
        VellalioGame.click(popup, "vellalio_id_agreement_policy_tv1");
        // Tapping the policy text starts the user agreement from the splash; the popup itself
        // stays open.
        AgreementActivity agreement = game.next(splash, AgreementActivity.class);
        TextView text = (TextView) VellalioGame.find(agreement.getWindow().getDecorView(), "vellalio_id_agreement_content");
        // The agreement text arrives after a request, so the shot waits for it; shooting earlier
        // would draw an empty page.
        game.await(() -> text.getText().length() > 0);
        System.out.println("[user agreement]\n" + Screens.shoot(agreement, "vellalio-start-user-agreement"));
        // The same popup is clicked again after the user agreement, and agreeing lets the splash
        // start the game.
        VellalioGame.click(popup, "dialog_agreement_policy_agree_bt");
        VellalioGameActivity activity = game.next(splash, VellalioGameActivity.class);
        System.out.println("[game]\n" + Screens.shoot(activity, "vellalio-start-game"));
        NotifyActivity notice = game.next(activity, NotifyActivity.class);
        System.out.println("[notice]\n" + Screens.shoot(notice, "vellalio-start-notice"));
        SDKMainActivity login = game.next(activity, SDKMainActivity.class);
        // The login panel shows its user-name screen only after it loads, so the shot waits for
        // that screen.
        game.screen(login, "LoginUserNameFragment");
        System.out.println("[login]\n" + Screens.shoot(login, "vellalio-start-login"));
    }
}
