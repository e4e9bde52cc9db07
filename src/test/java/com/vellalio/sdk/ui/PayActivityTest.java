package com.vellalio.sdk.ui;

import static com.ixtero.example.vellalio.VellalioGame.click;
import static com.ixtero.example.vellalio.VellalioGame.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ixtero.example.Screens;
import com.ixtero.example.vellalio.VellalioApplication;
import com.ixtero.example.vellalio.VellalioGame;
import com.ixtero.example.vellalio.VellalioGameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics makes views draw real pixels, which the screenshots taken in these tests
 * capture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VellalioApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayActivityTest {
    @Rule
    public final VellalioGame game = new VellalioGame();

    /** Taps the game's pay button (6 yuan) and opens the pay screen once its pay info is shown. */
    private PayActivity buy(VellalioGameActivity activity) throws InterruptedException {
        // A pay tap within two seconds (wall clock) of the login call is dropped: the SDK's double-tap guard.
        Thread.sleep(2000);
        // The game's own layout is the first child of the content frame, and its buttons are
        // searched by their text.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < screen.getChildCount(); i++) {
            View child = screen.getChildAt(i);
            // getText gives a CharSequence, hence contentEquals; every button with this text is
            // tapped.
            if (child instanceof Button && "Buy 60 gems".contentEquals(((Button) child).getText())) {
                child.performClick();
            }
        }
        PayActivity pay = game.next(activity, PayActivity.class);
        // The pay info is filled in after the screen opens, so callers only get the screen once
        // the result line has text.
        game.await(() -> !((TextView) find(pay.getWindow().getDecorView(), "vellalio_pay_result")).getText().toString().isEmpty());
        return pay;
    }

    @Test
    public void anOrderTakesVoucherDiscountAndCoinsThenIsPaidOnTheWeChatPageWhenThePlayerComesBack() throws Exception {
        game.stub.addUser("player01", "secret1");
        game.stub.setCoins("player01", 1);
        game.stub.giveVoucher("player01", 3);
        game.stub.setDiscount(0.9);
        VellalioGameActivity activity = game.game();
        game.signIn(activity, "player01", "secret1");
        PayActivity pay = buy(activity);
        View screen = pay.getWindow().getDecorView();
        Screens.shoot(pay, "vellalio-pay");
        // On the 6 yuan order the voucher takes 2.0, leaving 4.0. The 0.9 discount takes 0.4 of
        // that, leaving 3.6. The one coin then pays 1.0, so 2.6 is left.
        assertEquals("代金劵减¥2.0,折扣减¥0.4,平台币抵扣¥1.0,还需支付¥2.6",
                ((TextView) find(screen, "vellalio_pay_result")).getText().toString());
        click(screen, "vellalio_id_pay_btn_confirm");
        game.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        ActivityController<FloatWebActivity> web = Robolectric.buildActivity(FloatWebActivity.class, shadowOf(pay).getNextStartedActivity()).setup();
        String orderId = game.stub.orders("player01").get(0);
        assertEquals("wx-wap", game.stub.payType(orderId));
        // The WeChat H5 page hands over to the WeChat app by its scheme; the player pays there and comes back.
        WebView page = web.get().findViewById(web.get().getResources().getIdentifier("vellalio_id_web_webview_content", "id",
                web.get().getPackageName()));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=" + orderId);
        game.stub.setPaid(orderId);
        // Pausing and resuming the web screen is the player coming back from WeChat. setPaid comes
        // first, so the order is already paid when that return is handled.
        web.pause().resume();
        game.await(() -> activity.status.getText().toString().equals("paid " + orderId));
        // The single coin was used up by the order; a delta of 0 asks for an exact match.
        assertEquals(0, game.stub.coins("player01"), 0);
    }

    @Test
    public void aVoucherAboveTheOrderIsLeftAndCoinsThatCoverItPayAtOnce() throws Exception {
        game.stub.addUser("player01", "secret1");
        game.stub.setCoins("player01", 10);
        game.stub.giveVoucher("player01", 2);
        VellalioGameActivity activity = game.game();
        game.signIn(activity, "player01", "secret1");
        View screen = buy(activity).getWindow().getDecorView();
        assertEquals("暂无可用", ((TextView) find(screen, "vellalio_voucher")).getText().toString());
        // Ten coins cover the whole 6 yuan order, so the coins pay it all and 10 - 6 = 4 remain.
        assertEquals("平台币抵扣¥6.0", ((TextView) find(screen, "vellalio_pay_result")).getText().toString());
        click(screen, "vellalio_id_pay_btn_confirm");
        game.await(() -> activity.status.getText().toString().startsWith("paid "));
        assertEquals("coinpay", game.stub.payType(game.stub.orders("player01").get(0)));
        assertEquals(4, game.stub.coins("player01"), 0);
    }

    @Test
    public void theAlipayQrRouteOpensTheOrderPageInTheAlipayAppByItsScheme() throws Exception {
        game.stub.addUser("player01", "secret1");
        game.stub.offerPayType("ybzfbh5", "支付宝扫码");
        VellalioGameActivity activity = game.game();
        game.signIn(activity, "player01", "secret1");
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // The Alipay app is made to look installed before the tap, since this route opens it by
        // its scheme.
        shadowOf(activity.getPackageManager()).installPackage(alipay);
        PayActivity pay = buy(activity);
        click(pay.getWindow().getDecorView(), "vellalio_id_pay_btn_confirm");
        game.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent wallet = shadowOf(pay).getNextStartedActivity();
        String orderId = game.stub.orders("player01").get(0);
        assertEquals("ybzfbh5", game.stub.payType(orderId));
        assertEquals(Intent.ACTION_VIEW, wallet.getAction());
        // The qrcode parameter is the order's h5pay page on the server the game talks to, ending
        // with the order id.
        assertEquals("alipays://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=http://127.0.0.1:18802/h5pay/"
                + orderId, wallet.getDataString());
    }

    @Test
    public void payingBeforeLoginIsRefused() throws Exception {
        VellalioGameActivity activity = game.game();
        // This drains every activity started so far, so the final check sees only what the pay tap
        // starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the login screen the game opens on start
        }
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Index 1 is taken as the pay button; this breaks if the order of the layout's children
        // changes.
        screen.getChildAt(1).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
