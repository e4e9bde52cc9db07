package com.rennonix.hongbao;

import static com.ixtero.example.vellalio.VellalioGame.click;
import static com.ixtero.example.vellalio.VellalioGame.find;
import static com.ixtero.example.vellalio.VellalioGame.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseHViewPagerFragment;
import com.ixtero.example.Screens;
import com.ixtero.example.vellalio.VellalioApplication;
import com.ixtero.example.vellalio.VellalioGame;
import com.ixtero.example.vellalio.VellalioGameActivity;
import com.rennonix.hongbao.widget.CountdownView;
import com.rennonix.hongbao.widget.scwangrefresh.refresh.layout.HongBaoSmartRefreshLayout;
import com.sy.sdk.SHENYOUSDKManager;
import com.sy.sdk.bean.RoleInfo;
import com.sy.sdk.listener.OnUploadCallback;
import com.vellalio.sdk.ui.FloatActivity;
import com.vellalio.sdk.ui.FloatView;
import com.vellalio.sdk.ui.SDKMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockWebServer;
import stubserver.HongBaoStubServer;

/** The red-envelope module as the example game reaches it: login, role report, then the entrance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VellalioApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HongBaoTest {
    /**
     * The stub server keeps roles and withdrawals per user name, and every test signs in with this
     * one.
     */
    private static final String USER = "player01";

    @Rule
    public final VellalioGame game = new VellalioGame();
    private final MockWebServer server = new MockWebServer();
    private HongBaoStubServer stub;
    private VellalioGameActivity gameActivity;

    @Before
    public void start() throws Exception {
        stub = new HongBaoStubServer(RuntimeEnvironment.getApplication());
        server.setDispatcher(stub);
        server.start(18805);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
        // Logout clears the module's init flag, role and token, so the next test starts
        // uninitialised.
        HongBaoSDKManager.getInstance().logout();
        // RxJavaPlugins is global, so the error handler that emptyGearListLeavesNothingToWithdraw
        // installs would otherwise outlive that test.
        io.reactivex.plugins.RxJavaPlugins.reset();
    }

    /** Signs in (the real name given) and reports the role at the given level. */
    private void signedIn(String level) throws Exception {
        game.stub.addUser(USER, "secret1");
        gameActivity = game.game();
        SDKMainActivity host = game.signIn(gameActivity, USER, "secret1");
        View form = game.screen(host, "CertificationFragment");
        // The certification form must be confirmed before the login host finishes; the role is
        // reported only after that.
        VellalioGame.type(form, "vellalio_id_certification_et_realName", "张三");
        VellalioGame.type(form, "vellalio_id_certification_et_id_number", "11010519491231002X");
        click(form, "vellalio_id_certification_btn_confirm");
        game.await(host::isFinishing);
        report(level);
    }

    private void report(String level) throws Exception {
        RoleInfo role = new RoleInfo();
        role.serverId = "s1";
        role.serverName = "Server 1";
        role.roleId = "r1";
        role.roleName = "Hero";
        role.roleLevel = level;
        role.roleEvent = RoleInfo.CREATE_ROLE;
        // Cleared first, so the wait below sees this report's role and not one left from an
        // earlier report.
        ConfigInfoManager.roleInfo = null;
        SHENYOUSDKManager.getInstance().getImpl().updateGameRoleData(gameActivity, role, new OnUploadCallback() {
            @Override
            public void upLoadSucced() {
            }

            @Override
            public void upLoadFail(int code, String msg) {
            }
        });
        // The upload callbacks stay empty; the report counts as done once the module has stored
        // the role.
        game.await(() -> ConfigInfoManager.roleInfo != null);
    }

    private HongBaoActivity centre() throws Exception {
        tap(gameActivity, "Red envelopes");
        HongBaoActivity activity = game.next(gameActivity, HongBaoActivity.class);
        // The bonus text ends in 元 only after the centre's data has loaded.
        game.await(() -> text(activity, "bonusView").endsWith("元"));
        return activity;
    }

    /** The page in front of the pager host that shows the module. */
    private static View page(FragmentActivity activity) {
        // Pending fragment transactions run first, otherwise the pager host or its current page
        // may not be attached yet.
        ShadowLooper.idleMainLooper();
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseHViewPagerFragment && f.isVisible()) {
                BaseHViewPagerFragment host = (BaseHViewPagerFragment) f;
                // Only the page at the host's current index is returned; pages the pager keeps off
                // screen are not searched.
                return host.mFragments.get(host.mIndex).getView();
            }
        }
        throw new AssertionError("no page");
    }

    private static String text(FragmentActivity activity, String id) {
        return ((TextView) find(page(activity), id)).getText().toString();
    }

    private static void tap(VellalioGameActivity activity, String text) {
        // Every sibling of the status line is cast to TextView, so that row may hold only text
        // views. Every match is clicked, not just the first.
        ViewGroup screen = (ViewGroup) activity.status.getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (text.equals(((TextView) screen.getChildAt(i)).getText().toString())) {
                screen.getChildAt(i).performClick();
            }
        }
    }

    /** Taps the row's button whose title is given, in the list of the page. */
    private static void tapRow(View page, String title) {
        // getChildCount counts only the rows laid out on screen, so a title further down the list
        // is reported as missing.
        RecyclerView list = (RecyclerView) find(page, "recyclerView");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) find(row, "contentView")).getText().toString().equals(title)) {
                click(row, "withdrawView");
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String shot(android.app.Activity activity, String name) {
        return shot(activity.getWindow().getDecorView(), name);
    }

    /** Lets the pager finish its slide, then saves the screen. */
    private static String shot(View view, String name) {
        // One second of main-looper time lets the page slide settle; an earlier shot can catch two
        // pages half way.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        try {
            return Screens.shoot(view, name);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static View dialog() {
        // Always the latest dialog, so tests call ShadowDialog.reset before a new dialog is
        // expected.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private void claimLevel(HongBaoActivity activity, String title, String dialogView) throws Exception {
        // Rows come with a server reply, so the row is tapped only once at least one is laid out.
        game.await(() -> ((RecyclerView) find(page(activity), "recyclerView")).getChildCount() > 0);
        tapRow(page(activity), title);
        awaitDialog(dialogView);
    }

    /** Waits for the dialog that holds the view (the loading dialog comes and goes between). */
    private void awaitDialog(String id) throws Exception {
        // The id is looked up again on each poll, because the latest dialog changes while the
        // loading dialog shows and hides.
        game.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialog().findViewById(dialog().getResources().getIdentifier(id, "id",
                dialog().getContext().getPackageName())) != null);
    }

    /** Taps the tab, or other view, that shows the text. */
    private static void tapText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // This throws when no view shows the text. The text view itself is often not clickable, so
        // its nearest clickable ancestor is tapped.
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View findInvite(HongBaoActivity activity) {
        View page = page(activity);
        // Null until the invite tab is the current page.
        return page.findViewById(page.getResources().getIdentifier("inviteView", "id", activity.getPackageName())) == null
                ? null : page;
    }

    @Test
    public void initAfterLoginRoleReportAndLogoutClears() throws Exception {
        signedIn("1");
        assertTrue(HongBaoSDKManager.getInstance().isInitHongBao());
        assertEquals("r1", ConfigInfoManager.roleInfo.roleId);
        assertEquals("Hero", stub.role(ConfigInfoManager.userName).get("roleName"));
        // Logging out through the game must reset the module as well as the account.
        tap(gameActivity, "Logout");
        game.await(() -> "logged out".contentEquals(gameActivity.status.getText()));
        assertFalse(HongBaoSDKManager.getInstance().isInitHongBao());
        assertNull(ConfigInfoManager.roleInfo);
        assertNull(ConfigInfoManager.redToken);
    }

    @Test
    public void centreShowsRoleBonusCountdownAndTabs() throws Exception {
        signedIn("1");
        HongBaoActivity activity = centre();
        game.await(() -> !text(activity, "secondView").isEmpty());
        String shown = shot(activity, "hongbao-centre");
        // Before any claim, the centre shows the role name, its level and a zero balance.
        assertTrue(shown, shown.contains("Hero") && shown.contains("1级") && shown.contains("0.0元"));
        assertTrue(shown, shown.contains("等级红包") && shown.contains("充值红包") && shown.contains("邀请红包"));
        // The day count is shown as two zero-padded digits.
        assertEquals("06", text(activity, "dayView"));
        // Rows load after the header, so the level-10 row is waited for in a later shot.
        game.await(() -> shot(activity, "hongbao-centre").contains("角色达到10级"));
    }

    @Test
    public void centreEmbeddedInTheFloatCentre() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Set in the package's meta-data before sign-in, so the centre opens inside the float
        // centre and not as an activity of its own.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("HB_EMBEDDED", true);
        signedIn("1");
        // The ball view is private, so it is reached by reflection to tap it.
        Field ball = FloatView.class.getDeclaredField("mFloatView");
        ball.setAccessible(true);
        ((View) ball.get(FloatView.getInstance())).performClick();
        FloatActivity floatCentre = game.next(gameActivity, FloatActivity.class);
        floatCentre.showTab(5);
        game.await(() -> text(floatCentre, "bonusView").endsWith("元"));
        shot(floatCentre, "hongbao-embedded");
        click(page(floatCentre), "myHongBaoView");
        game.await(() -> text(floatCentre, "normalHongBaoMoneyView").equals("0.0元"));
    }

    @Test
    public void claimAsksToBindWeChatFirst() throws Exception {
        signedIn("1");
        HongBaoActivity activity = centre();
        // Without a WeChat binding, a claim opens a question dialog instead of paying out.
        claimLevel(activity, "角色达到1级", "cancelView");
        assertTrue(shot(dialog(), "hongbao-bind-ask").contains("是否绑定"));
        // The question dialog is kept here and the shadow's list reset, so awaitDialog waits for
        // the next dialog instead of matching this one.
        View ask = dialog();
        ShadowDialog.reset();
        click(ask, "confirmView");
        awaitDialog("cancelView");
        assertTrue(shot(dialog(), "hongbao-bind-steps").contains("绑定码"));
        click(dialog(), "confirmView");
        // The copied bind code is six characters long.
        assertEquals(6, clip().length());
        assertEquals("复制成功", toast());

        // With the binding recorded on the server, the same claim goes through the second time.
        stub.bindWx(ConfigInfoManager.userName);
        ShadowDialog.reset();
        claimLevel(activity, "角色达到1级", "joinHongBaoView");
        String shown = shot(dialog(), "hongbao-received");
        // The level-1 envelope pays 0.3.
        assertTrue(shown, shown.contains("0.3") && shown.contains("我的红包"));
    }

    @Test
    public void myEnvelopesHistoryWithdrawAndRecords() throws Exception {
        // Level 10 makes both the level-1 and the level-10 envelope claimable.
        signedIn("10");
        stub.bindWx(ConfigInfoManager.userName);
        HongBaoActivity activity = centre();
        claimLevel(activity, "角色达到1级", "joinHongBaoView");
        // The first received dialog is closed and forgotten, so the second claim waits for its own
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        claimLevel(activity, "角色达到10级", "joinHongBaoView");
        // The received dialog's button opens my envelopes.
        click(dialog(), "joinHongBaoView");
        // The level-10 claim gives 1.0 in the lightning balance; the level-1 claim gives 0.3 in
        // the normal one.
        game.await(() -> text(activity, "lightningHongBaoMoneyView").equals("1.0元"));
        assertEquals("0.3元", text(activity, "normalHongBaoMoneyView"));
        shot(activity, "hongbao-my");

        click(page(activity), "hongBaoDetailView");
        game.await(() -> shot(activity, "hongbao-history").contains("0.3"));
        tapText(page(activity), "闪电红包");
        game.await(() -> shot(activity, "hongbao-history-lightning").contains("+1"));
        activity.onBackPressed();
        // Twenty milliseconds of looper time let the back navigation finish before the next
        // lookup.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);

        click(page(activity), "normalHongBaoWithdrawView");
        // The withdraw page is ready once its four rows are laid out and the bound state is
        // showing.
        game.await(() -> ((RecyclerView) find(page(activity), "recyclerView")).getChildCount() == 4
                && "已绑定".equals(text(activity, "rightView")) && find(page(activity), "rightView").isShown());
        shot(activity, "hongbao-withdraw");
        click(page(activity), "confirmView");
        game.await(() -> "申请提现成功,等待审核".equals(toast()));
        // Withdrawing the whole 0.3 leaves 0.0, and the stub records the request as under review.
        assertEquals("0.0元", text(activity, "balanceView"));
        assertEquals("审核中", stub.withdrawals(ConfigInfoManager.userName).get(0).get("statusStr"));

        click(page(activity), "rightBarView");
        game.await(() -> shot(activity, "hongbao-withdraw-records").contains("0.3元"));
    }

    @Test
    public void inviteCopiesTheLinkShowsTheRuleAndTheInvitees() throws Exception {
        signedIn("1");
        // One invitee, at level 12.
        stub.invite(ConfigInfoManager.userName, "friend01", "12");
        HongBaoActivity activity = centre();
        tapText(page(activity), "邀请红包");
        game.await(() -> findInvite(activity) != null);
        View invite = findInvite(activity);
        assertEquals("1", ((TextView) find(invite, "inviteNumView")).getText().toString());
        shot(activity, "hongbao-invite");
        click(invite, "inviteView");
        click(dialog(), "confirmView");
        // The link carries this test's server port, so it matches only while start uses 18805.
        assertTrue(clip(), clip().startsWith("http://127.0.0.1:18805/invite?code="));

        click(invite, "inviteRuleView");
        // The rule opens as a page of its own; after back, the invite page is looked up again.
        game.await(() -> text(activity, "titleBarView").equals("邀请规则"));
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        click(findInvite(activity), "inviteNumLayout");
        game.await(() -> shot(activity, "hongbao-invitees").contains("friend01"));
    }

    @Test
    public void serverRefusalIsShown() throws Exception {
        signedIn("1");
        stub.bindWx(ConfigInfoManager.userName);
        HongBaoActivity activity = centre();
        game.await(() -> ((RecyclerView) find(page(activity), "recyclerView")).getChildCount() > 0);
        tapRow(page(activity), "角色达到10级");
        // A level-1 role tapping the level-10 row gets the server's refusal as a toast.
        game.await(() -> "未达到领取条件：角色达到10级".equals(toast()));
    }

    @Test
    public void inviteeListStopsLoadingAtTheLastPage() throws Exception {
        signedIn("1");
        // Eleven invitees are one more than the first page of ten.
        for (int i = 1; i <= 11; i++) {
            stub.invite(ConfigInfoManager.userName, "friend" + i, "1");
        }
        HongBaoActivity activity = centre();
        tapText(page(activity), "邀请红包");
        game.await(() -> findInvite(activity) != null);
        click(findInvite(activity), "inviteNumLayout");
        game.await(() -> ((RecyclerView) find(page(activity), "recyclerView")).getAdapter().getItemCount() == 10);
        HongBaoSmartRefreshLayout refresh = (HongBaoSmartRefreshLayout) find(page(activity), "refreshLayout");
        // True means a further page was requested; the eleventh invitee comes with it.
        assertTrue(refresh.autoLoadMore());
        game.await(() -> ((RecyclerView) find(page(activity), "recyclerView")).getAdapter().getItemCount() == 11);
        // Two seconds let the loading finish. With all eleven shown nothing is left, so the second
        // call returns false.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void emptyGearListLeavesNothingToWithdraw() throws Exception {
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        // Errors RxJava cannot deliver are collected here, and the last assertion reports them.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(crashes::add);
        signedIn("10");
        stub.bindWx(ConfigInfoManager.userName);
        HongBaoActivity activity = centre();
        claimLevel(activity, "角色达到10级", "joinHongBaoView");
        click(dialog(), "joinHongBaoView");
        // The first pass withdraws the level-10 envelope's gear. The second finds that gear used
        // today and expects the server's refusal.
        for (String refusal : new String[]{null, "该档位今日已提现"}) {
            game.await(() -> text(activity, "lightningHongBaoMoneyView").endsWith("元"));
            click(page(activity), "lightningHongBaoWithdrawView");
            // the first time the gear is listed before confirm is tapped (with none chosen the server refuses)
            game.await(() -> find(page(activity), "rightView").isShown()
                    && (refusal != null || ((RecyclerView) find(page(activity), "recyclerView")).getChildCount() > 0));
            click(page(activity), "confirmView");
            game.await(() -> (refusal == null ? "申请提现成功,等待审核" : refusal).equals(toast()));
            click(page(activity), "backView");
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // Only the first pass leaves a withdrawal.
        assertEquals(1, stub.withdrawals(ConfigInfoManager.userName).size());
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    /** A row's countdown to an end time in epoch seconds, as the first tick shows it. */
    private String countdown(long secondsLeft, boolean[] finished) throws Exception {
        CountdownView view = new CountdownView(RuntimeEnvironment.getApplication());
        // The end time is the current epoch second plus the seconds left.
        view.setCountdownTime(System.currentTimeMillis() / 1000 + secondsLeft, () -> finished[0] = true);
        view.startRun();
        game.await(() -> view.getText().length() > 0);
        return view.getText().toString();
    }

    @Test
    public void countdownShowsDaysThenClockThenEnds() throws Exception {
        // One flag is shared by all three views; only the last countdown reaches zero and sets it.
        boolean[] finished = new boolean[1];
        // 2 days 5 s shows days only. 3661 s (1 h 1 min 1 s) shows a clock, already a second down
        // at the first tick. 1 s shows zero and calls the finish callback.
        assertEquals("剩余:02天", countdown(2 * 86400 + 5, finished));
        assertEquals("01:01:00", countdown(3661, finished));
        assertFalse(finished[0]);
        assertEquals("00:00:00", countdown(1, finished));
        assertTrue(finished[0]);
    }
}
