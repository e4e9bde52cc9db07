package com.ixtero.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixtero.example.R;
import com.ixtero.example.Screens;
import com.ixtero.example.ixtero.GameActivity;
import com.ixtero.sdk.IxteroStub;
import com.ixtero.sdk.api.PayInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.account.PayActivity;
import com.ixtero.sdk.payflow.WeChatH5PayPresenter;
import com.ixtero.sdk.payflow.WebPayPresenter;
import com.ixtero.sdk.account.RechargeFragment;
import com.ixtero.sdk.account.WebFragment;
import com.ixtero.sdk.api.BaseSDKContainer;
import com.ixtero.sdk.dialog.HomeContainer;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.session.UserSession;
import com.torvovio.core.activity.AliPaySDKActivity;
import com.torvovio.core.activity.AlipayH5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The pay jobs from the example game's pay button, signed in, against the stand-in server: the pay panel's
 * channels and voucher, each channel's presenter, the result poll and the host's OnPayListener; the coin recharge
 * page; the torvovio pay pages' result reaching the waiting presenter. Saves the pay screens as ixtero-pay*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class PayFlowTest {
    private IxteroStub stub;
    private ActivityController<GameActivity> gameController;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        stub = IxteroStub.start();
        stub.initSdk();
        // Init's 802 call must have gone out before the game starts and a user signs in.
        await(() -> !stub.server.callsOf(802).isEmpty());
        UserInfo user = new UserInfo();
        user.setUserId("u1");
        user.setUserName("player1");
        user.setToken(stub.server.openSession("u1"));
        UserSession.setUserInfo(user);
        // paying is static; a pay left under way by another test would make startPay refuse.
        PayActivity.paying = false;
        gameController = Robolectric.buildActivity(GameActivity.class).setup();
        game = gameController.get();
    }

    @After
    public void tearDown() throws Exception {
        // Dismisses the pay panel so it does not outlive the test.
        DialogFragment payPanel = (DialogFragment) game.getFragmentManager().findFragmentByTag("PayContainer");
        if (payPanel != null) {
            payPanel.dismissAllowingStateLoss();
        }
        UserSession.setUserInfo(null);
        stub.close();
    }

    @Test
    public void payWithVoucherThroughAlipayIsPaidAfterThePoll() throws Exception {
        // Amounts are in fen. V5 takes 500 (5元) off orders of at least 600 (6元), so the ¥6 order
        // drops to 1元.
        stub.server.addVoucher("u1", "V5", "5元券", 500, 600);
        openPayPanel();
        Screens.shoot(panel(), "ixtero-pay");
        assertEquals("¥6元", text(ResourceIds.IdRes.priceText));
        // The panel lists six pay methods for this app.
        assertEquals(6, rows(ResourceIds.IdRes.payList));

        panel().findViewById(ResourceIds.IdRes.voucherText).performClick();
        await(() -> rows(ResourceIds.IdRes.recyclerView) > 0
                && list(ResourceIds.IdRes.recyclerView).findViewById(ResourceIds.IdRes.actionButton) != null);
        Screens.shoot(panel(), "ixtero-pay-voucher");
        list(ResourceIds.IdRes.recyclerView).findViewById(ResourceIds.IdRes.actionButton).performClick();
        await(() -> text(ResourceIds.IdRes.amountText).equals("1元"));

        // From here on, PayTask reports the Alipay payment as paid.
        PayTask.setPaid(true);
        pay();
        payServerOrderWhenPolled();
        assertTrue(status(), status().startsWith("Paid · order IX"));
    }

    @Test
    public void theVoucherPickerMarksAVoucherUnderTheOrdersThresholdUnusable() throws Exception {
        // V8 needs an order of 1000 (10元), more than this ¥6 order, so the picker marks it 不可用.
        stub.server.addVoucher("u1", "V5", "5元券", 500, 600).addVoucher("u1", "V8", "8元券", 800, 1000);
        openPayPanel();
        panel().findViewById(ResourceIds.IdRes.voucherText).performClick();
        await(() -> rows(ResourceIds.IdRes.recyclerView) == 2);
        String texts = Screens.shoot(panel(), "ixtero-pay-vouchers");
        assertFalse(texts, texts.contains("暂无代金券")); // the hint of an empty list
        ViewGroup vouchers = list(ResourceIds.IdRes.recyclerView);
        assertEquals("使用", ((TextView) vouchers.getChildAt(0).findViewById(ResourceIds.IdRes.actionButton)).getText().toString());
        assertEquals("不可用", ((TextView) vouchers.getChildAt(1).findViewById(ResourceIds.IdRes.actionButton)).getText().toString());
    }

    @Test
    public void platformCoinPayIsPaidFromTheBalance() throws Exception {
        // The first amount is the coin balance in fen: 1000 (10) minus the ¥6 order leaves "4".
        stub.server.setBalance("u1", 1000, 0);
        openPayPanel();
        payWith("平台币");
        await(() -> status().startsWith("Paid"));
        assertEquals("4", UserSession.getCoinBalance());
    }

    @Test
    public void bindCoinPayIsPaidFromTheBindCoinBalance() throws Exception {
        // The second amount is the bind-coin balance: 1000 minus 600 leaves "4", paid through
        // exactly one 209 call.
        stub.server.setBalance("u1", 0, 1000);
        openPayPanel();
        payWith("绑币");
        await(() -> status().startsWith("Paid"));
        assertEquals(1, stub.server.callsOf(209).size());
        assertEquals("4", UserSession.getUserInfo().getBindCoin());
    }

    @Test
    public void qrPayShowsTheCodeAndIsPaidAfterThePoll() throws Exception {
        openPayPanel();
        payWith("微信扫码");
        await(() -> panel().findViewById(ResourceIds.IdRes.iv_qr_code) != null);
        Screens.shoot(panel(), "ixtero-pay-qr");
        payServerOrderWhenPolled();
    }

    @Test
    public void ipaynowCancelShowsTheTipAndClosingCancels() throws Exception {
        // WeChat has to look installed for 微信支付 to take this path.
        installWeChat();
        openPayPanel();
        payWith("微信支付");
        await(() -> "支付已取消，如已付款请稍后查看".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        panel().findViewById(ResourceIds.IdRes.closeButton).performClick();
        await(() -> status().equals("Pay cancelled"));
    }

    @Test
    public void alipaySdkPageThroughTorvovioReportsTheCancelAsFailure() throws Exception {
        // The server answers pay type 2 with 24, which sends Alipay through the AliPaySDKActivity
        // page.
        stub.server.app(SdkFacade.getAppId()).payTypeAnswers.put(2, 24);
        openPayPanel();
        payWith("支付宝");
        Intent page = awaitStarted(AliPaySDKActivity.class);
        // The started intent is only recorded, so the page must be built here for it to run and
        // report the cancel.
        Robolectric.buildActivity(AliPaySDKActivity.class, page).setup();
        await(() -> status().startsWith("Pay failed: 交易状态:已取消"));
    }

    @Test
    public void paidQueryOfTheH5PageIsDispatchedToTheWaitingPresenter() throws Exception {
        stub.server.app(SdkFacade.getAppId()).payTypeAnswers.put(2, 24);
        // With wallet pay type "2" and the wallet installed, Alipay opens AlipayH5Activity
        // instead.
        stub.server.app(SdkFacade.getAppId()).walletPayType = "2";
        installAlipayWallet();
        openPayPanel();
        payWith("支付宝");
        ActivityController<AlipayH5Activity> page =
                Robolectric.buildActivity(AlipayH5Activity.class, awaitStarted(AlipayH5Activity.class)).setup();
        // The order is marked paid before the page resumes, because the resume is what sends the
        // 202 query.
        stub.server.setPaid(PayLauncher.getOrderNo());
        page.pause().resume();
        await(() -> stub.server.callsOf(202).size() > 0);
        await(() -> status().startsWith("Paid"));
    }

    @Test
    public void unpaidQueryOfTheH5PageFailsAsUnknown() throws Exception {
        stub.server.app(SdkFacade.getAppId()).payTypeAnswers.put(2, 24);
        stub.server.app(SdkFacade.getAppId()).walletPayType = "2";
        installAlipayWallet();
        openPayPanel();
        payWith("支付宝");
        // The order is never marked paid, so the query after the resume answers unknown.
        Robolectric.buildActivity(AlipayH5Activity.class, awaitStarted(AlipayH5Activity.class)).setup().pause().resume();
        await(() -> status().startsWith("Pay failed: 交易状态:未知"));
    }

    @Test
    public void weChatH5PayIsPaidWhenThePlayerComesBackFromWeChat() throws Exception {
        // Answering 21 puts the WeChat H5 presenter in charge. It has to be ready before the
        // pause, or the resume would come before it waits.
        payWithWeChatAnsweredAs(21);
        await(() -> payPage() != null && payPage().payPresenter instanceof WeChatH5PayPresenter
                && ((WeChatH5PayPresenter) payPage().payPresenter).ready);
        stub.server.setPaid(PayLauncher.getOrderNo());
        // Pausing and resuming the game is how the player coming back from WeChat appears.
        gameController.pause().resume();
        await(() -> stub.server.callsOf(202).size() > 0);
        await(() -> status().startsWith("Paid"));
    }

    @Test
    public void webPayOpensItsPageInThePanelAndIsPaidWhenThePlayerComesBack() throws Exception {
        // Answering 201 selects web pay, which opens a WebFragment in the panel and waits with a
        // query pending.
        payWithWeChatAnsweredAs(201);
        await(() -> payPage() != null && payPage().payPresenter instanceof WebPayPresenter
                && ((WebPayPresenter) payPage().payPresenter).queryPending);
        await(() -> payPage().getFragmentManager().getFragments().stream().anyMatch(page -> page instanceof WebFragment));
        stub.server.setPaid(PayLauncher.getOrderNo());
        gameController.pause().resume();
        await(() -> status().startsWith("Paid"));
    }

    @Test
    public void coinRechargeIsPaidThroughTheAlipaySdkAndTheBalanceRefreshed() throws Exception {
        RechargeFragment recharge = openRecharge();
        Screens.shoot(home().getDialog().getWindow().getDecorView(), "ixtero-pay-recharge");
        // the Alipay SDK says the player left without paying: no result page
        recharge.getView().findViewById(ResourceIds.IdRes.submit_button).performClick();
        // A cancelled SDK pay never queries the order: no 202 call.
        await(() -> "支付已取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(stub.server.callsOf(202).isEmpty());
        PayTask.setPaid(true);
        recharge.getView().findViewById(ResourceIds.IdRes.submit_button).performClick();
        await(() -> !stub.server.callsOf(202).isEmpty());
        // The order number exists only once the 202 query has been seen, so it is marked paid
        // after that.
        stub.server.setPaid(PayLauncher.getOrderNo());
        await(() -> ((TextView) recharge.getView().findViewById(ResourceIds.IdRes.balance_text)).getText().toString()
                .contains("10"));
        assertEquals("10", UserSession.getCoinBalance());
    }

    @Test
    public void rechargeBelowOneYuanOrNotANumberIsRefused() throws Exception {
        RechargeFragment recharge = openRecharge();
        ViewGroup amounts = recharge.getView().findViewById(ResourceIds.IdRes.amount_list);
        // The last row of the amount list is the free-input option; clicking it shows its input
        // field.
        amounts.getChildAt(amounts.getChildCount() - 1).performClick();
        await(() -> rows(recharge, ResourceIds.IdRes.amount_list) > 0 && amounts.getChildAt(amounts.getChildCount() - 1)
                .findViewById(ResourceIds.IdRes.et_option_input).getVisibility() == View.VISIBLE);
        ((TextView) amounts.getChildAt(amounts.getChildCount() - 1).findViewById(ResourceIds.IdRes.et_option_input))
                .setText("0.5");
        recharge.getView().findViewById(ResourceIds.IdRes.submit_button).performClick();
        await(() -> "充值最低不少于1元".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        ((TextView) amounts.getChildAt(amounts.getChildCount() - 1).findViewById(ResourceIds.IdRes.et_option_input))
                .setText(".");
        recharge.getView().findViewById(ResourceIds.IdRes.submit_button).performClick();
        await(() -> "请选择或输入金额".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Neither refusal may leave a pay marked as under way.
        assertFalse(PayActivity.paying);
    }

    @Test
    public void payIsRefusedWithoutSignIn() throws Exception {
        // Signs out the user that setUp signed in.
        UserSession.setUserInfo(null);
        game.findViewById(R.id.ixtero_example_pay).performClick();
        await(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(game.getFragmentManager().findFragmentByTag("PayContainer"));
    }

    @Test
    public void aSecondPayIsRefusedWhileOneIsUnderWay() throws Exception {
        openPayPanel();
        payWith("支付宝");
        // Any second startPay is refused while the first pay is under way, whatever its arguments.
        assertFalse(PayLauncher.startPay(null, 32, 1, new PayInfo()));
    }

    /** The recharge page on the home panel, as the mine page opens it. */
    private RechargeFragment openRecharge() {
        // Opens the home panel, the same way the mine page does.
        BaseSDKContainer.navigateToShowMainFragment();
        await(() -> home() != null);
        RechargeFragment recharge = RechargeFragment.newInstance();
        ((HomeContainer) home()).startFragment(recharge);
        await(() -> recharge.getView() != null && rows(recharge, ResourceIds.IdRes.pay_method_list) > 0);
        return recharge;
    }

    /** The pay page on the pay panel. */
    private PayActivity payPage() {
        DialogFragment panel = (DialogFragment) game.getFragmentManager().findFragmentByTag("PayContainer");
        // No pay panel is treated as no pages, which gives null.
        for (android.app.Fragment page : panel == null ? java.util.Collections.<android.app.Fragment>emptyList()
                : panel.getChildFragmentManager().getFragments()) {
            if (page instanceof PayActivity) {
                return (PayActivity) page;
            }
        }
        return null;
    }

    private DialogFragment home() {
        return (DialogFragment) game.getFragmentManager().findFragmentByTag("HomeContainer");
    }

    private int rows(RechargeFragment recharge, int id) {
        return ((ViewGroup) recharge.getView().findViewById(id)).getChildCount();
    }

    private void openPayPanel() {
        game.findViewById(R.id.ixtero_example_pay).performClick();
        // The panel is ready once the 206 call has been made and the amount and pay list are both
        // shown.
        await(() -> !stub.server.callsOf(206).isEmpty() && text(ResourceIds.IdRes.amountText).length() > 0
                && rows(ResourceIds.IdRes.payList) > 0);
    }

    /** Picks the pay method by its name and pays. */
    private void payWith(String method) throws Exception {
        Screens.shoot(panel(), "ixtero-pay-methods");
        ViewGroup methods = list(ResourceIds.IdRes.payList);
        for (int i = 0; i < methods.getChildCount(); i++) {
            TextView name = methods.getChildAt(i).findViewById(ResourceIds.IdRes.tv_tab_label);
            String label = name.getText().toString();
            // A method may be labelled by its bare name or by the name followed by 支付.
            if (label.equals(method) || label.startsWith(method + "支付")) {
                methods.getChildAt(i).performClick();
            }
        }
        // Any method but 支付宝 makes a second 206 call before paying; for 支付宝 nothing is awaited.
        await(() -> stub.server.callsOf(206).size() > 1 || method.equals("支付宝"));
        pay();
    }

    private void pay() {
        panel().findViewById(ResourceIds.IdRes.payButton).performClick();
    }

    /** Waits (at most 15 s) with the clock moving on: the pay presenters start their work 300 ms after asked. */
    private void await(BooleanSupplier condition) {
        // Each pass moves the main looper on 100 ms and then sleeps 20 ms so background threads
        // can progress.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Pays the order on the server once its state is asked for, and waits for the host to hear it. */
    private void payServerOrderWhenPolled() {
        await(() -> !stub.server.callsOf(202).isEmpty());
        stub.server.setPaid(PayLauncher.getOrderNo());
        await(() -> status().startsWith("Paid"));
    }

    /** Pays with 微信支付 (WeChat installed) while the server answers its pay types (12, 13) with this one. */
    private void payWithWeChatAnsweredAs(int payType) throws Exception {
        stub.server.app(SdkFacade.getAppId()).payTypeAnswers.put(12, payType);
        stub.server.app(SdkFacade.getAppId()).payTypeAnswers.put(13, payType);
        installWeChat();
        openPayPanel();
        payWith("微信支付");
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Shadows.shadowOf(game.getPackageManager()).installPackage(weChat);
    }

    /** The Alipay wallet is there: its scheme opens an activity. */
    private void installAlipayWallet() {
        ResolveInfo wallet = new ResolveInfo();
        wallet.activityInfo = new ActivityInfo();
        wallet.activityInfo.packageName = "com.eg.android.AlipayGphone";
        wallet.activityInfo.name = "Wallet";
        Shadows.shadowOf(game.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), wallet);
    }

    private Intent awaitStarted(Class<? extends Activity> page) {
        // An array because the lambda cannot assign a local. getNextStartedActivity consumes each
        // intent, so other pages started meanwhile are skipped.
        Intent[] started = new Intent[1];
        await(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(page.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    private View panel() {
        // Throws while no pay panel is shown; rows and text rely on it being open.
        return ((DialogFragment) game.getFragmentManager().findFragmentByTag("PayContainer")).getDialog().getWindow()
                .getDecorView();
    }

    private ViewGroup list(int id) {
        return panel().findViewById(id);
    }

    private int rows(int id) {
        ViewGroup list = list(id);
        // A list not yet shown counts as 0 rows, so await conditions do not throw before it
        // appears.
        return list == null ? 0 : list.getChildCount();
    }

    private String text(int id) {
        TextView view = panel().findViewById(id);
        // A missing view reads as empty text for the same reason.
        return view == null ? "" : view.getText().toString();
    }

    private String status() {
        return ((TextView) game.findViewById(R.id.ixtero_example_status)).getText().toString();
    }
}
