/*
 * Drives the float ball and the home panel it opens in the signed-in example game under
 * Robolectric. Each test starts a fresh IxteroStub, fills its server (red points, notices,
 * features, exit event) and builds a HomePanel. It then clicks through the screens and asserts
 * both the views and what the server recorded. The SDK's requests run off the main thread and post
 * their results back, so every check that depends on a reply goes through stub.await, which idles
 * the main looper until the condition holds or ten seconds pass. tearDown resets HomePanel and
 * closes the stub, which puts the ActivityThread's instrumentation back and frees the port.
 */
package com.ixtero.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.example.Screens;
import com.ixtero.sdk.HomePanel;
import com.ixtero.sdk.IxteroStub;
import com.ixtero.sdk.api.BaseSDKContainer;
import com.ixtero.sdk.common.RedPointStore;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.JumpInfo;
import com.ixtero.sdk.common.entity.RandomActivityInfo;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.google.gson.Gson;
import com.ixtero.sdk.config.AppJumpHelper;
import com.ixtero.sdk.config.GmtBoxHelper;
import com.ixtero.sdk.config.MarketHelper;
import com.ixtero.sdk.config.RedDotHelper;
import com.ixtero.sdk.dialog2.ActivityCardDialog;
import com.ixtero.sdk.dialog2.RandomActivityDialog;
import com.ixtero.sdk.dialog2.ServiceJumpDialog;
import com.ixtero.sdk.dialog2.ThreeImageDialog;
import com.ixtero.sdk.dialog2.WebLinkDialog;
import com.ixtero.sdk.floatview.RedPointFloatView;
import com.ixtero.sdk.session.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** Issue 11: the float ball and the home panel it opens, from the example game after sign-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class HomePanelTest {
    private IxteroStub stub;

    /**
     * Each test gets its own stub; start() waits, up to about two minutes, while another run holds
     * port 18801, the port the notice, feature and image URLs below point at.
     */
    @Before
    public void setUp() throws Exception {
        stub = IxteroStub.start();
    }

    @After
    public void tearDown() throws Exception {
        HomePanel.reset();
        // The stub is null when start() gave up on the port; the guard keeps teardown from hiding
        // that failure behind a NullPointerException.
        if (stub != null) {
            stub.close();
        }
    }

    /**
     * Sends a raw press at (5, 5) and a release at the same point 10 ms later, instead of
     * performClick, so the ball's own touch handling sees a tap with no movement.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void floatBallShowsTheServersRedDotAndOpensTheHomePanel() throws Exception {
        // Set before the panel is built, so the red-point load that follows sign-in already
        // carries module 998.
        stub.server.redPoints.put(998, "v1");
        HomePanel panel = new HomePanel(stub, "u1", true);
        // Child 1 of the ball is its dot; the seen-red-points test checks that the same child goes
        // GONE once the point is seen.
        View dot = panel.ball().getChildAt(1);
        // RedDotHelper loads on its own thread and applies the result by a post to the main
        // looper, so the dot can only turn visible while await idles that looper.
        stub.await(() -> dot.getVisibility() == View.VISIBLE);
        Screens.shoot(panel.game, "ixtero_float_ball");

        tap(panel.ball());
        // The ball tap shows the panel as a fragment tagged HomeContainer; it is looked up and
        // kept in panel.home so later steps can reach its dialog.
        stub.await(() -> panel.game.getFragmentManager().findFragmentByTag("HomeContainer") != null);
        panel.home = (com.ixtero.sdk.dialog.HomeContainer) panel.game.getFragmentManager().findFragmentByTag("HomeContainer");
        assertNotNull(panel.top(FloatTabFragment.class));
        // shoot hands back the texts on the screen; the three tab labels show that the tab bar
        // came up.
        String texts = panel.shoot("ixtero_home_panel");
        assertTrue(texts, texts.contains("活动") && texts.contains("福利") && texts.contains("我的"));

        // closed with back, the same panel opens again on the next tap
        panel.home.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        panel.home.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The key down and up go through the dialog's own key handling; once it hides, the next
        // tap must show the same panel.home object again, not a new fragment.
        stub.await(() -> !panel.home.isShowing());
        tap(panel.ball());
        stub.await(() -> panel.home.isShowing());
    }

    @Test
    public void noticesOpenInTheWebPage() throws Exception {
        // The notice page lives on the stub's port, so opening it later stays inside the test.
        stub.server.addNotice("停服维护公告", "http://127.0.0.1:18801/pages/10001/notice.html");
        HomePanel panel = new HomePanel(stub, "u2");
        panel.open();
        FloatTabFragment tabs = panel.top(FloatTabFragment.class);
        tabs.homeTab.performClick();
        RecyclerView list = tabs.activityFragment.recyclerView;
        // The test waits for laid-out children as well as adapter items: a RecyclerView with items
        // but no layout yet has no row to click.
        stub.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        String texts = panel.shoot("ixtero_notices");
        assertTrue(texts, texts.contains("停服维护公告"));

        // The last laid-out row is clicked, and the notice it opens must come up as a WebFragment
        // on top.
        list.getChildAt(list.getChildCount() - 1).performClick();
        WebFragment web = panel.top(WebFragment.class);
        assertNotNull(web);
        panel.shoot("ixtero_notice_web");
    }

    @Test
    public void minePageListsTheFeaturesAndSettingsHideTheBall() throws Exception {
        // The second argument is the feature's type: the type-2 feature opens its URL, and the
        // settingsType one opens the toolbox, so its URL is left empty.
        stub.server.addFeature(5, 2, "礼包中心", "http://127.0.0.1:18801/pages/10001/gifts.html")
                .addFeature(6, MinePageFragment.settingsType, "工具箱", "");
        HomePanel panel = new HomePanel(stub, "u3");
        GmtBoxHelper.getInstance().init(panel.game); // signing in starts the toolbox
        // Waits for the sign-in load of cmd 812 to have set RedDotHelper's features (count 2)
        // before the panel opens.
        stub.await(() -> RedDotHelper.getInstance().getFeatureCount() == 2);
        panel.open();
        FloatTabFragment tabs = panel.top(FloatTabFragment.class);
        tabs.activityTab.performClick();
        // The mine page is either the top screen or the first child fragment of the mine tab; the
        // ternary takes whichever is present.
        MinePageFragment mine = panel.top(MinePageFragment.class) != null ? panel.top(MinePageFragment.class)
                : (MinePageFragment) tabs.mineFragment.getChildFragmentManager().getFragments().get(0);
        // Two rows, one for each feature added above.
        stub.await(() -> mine.featureList != null && mine.featureList.getChildCount() == 2);
        String texts = panel.shoot("ixtero_mine_page");
        // player-u3 is the name shown for the signed-in user u3.
        assertTrue(texts, texts.contains("礼包中心") && texts.contains("player-u3"));

        // a feature of type 2 opens its page, the toolbox's opens the toolbox
        mine.featureList.getChildAt(0).performClick();
        // The gifts feature leaves the app through a started activity whose data is its URL, read
        // from the application's started-activity queue.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18801/pages/10001/gifts.html", page.getDataString());
        mine.featureList.getChildAt(1).performClick();
        // The toolbox row shows an AlertDialog titled 游戏工具箱; it is dismissed so later
        // getLatestDialog checks do not find it.
        assertEquals("游戏工具箱", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        ShadowDialog.getLatestDialog().dismiss();

        panel.click(mine, ResourceIds.IdRes.iv_settings);
        AccountMenuFragment menu = panel.top(AccountMenuFragment.class);
        panel.shoot("ixtero_settings");
        // Two toggles in a row: the first hides the ball and clears isFloatVisible, the second
        // brings the ball back, so the setting flips both ways.
        assertTrue(RedPointFloatView.isFloatVisible());
        panel.click(menu, ResourceIds.IdRes.floatToggleText);
        assertFalse(RedPointFloatView.isFloatVisible());
        assertEquals(View.GONE, panel.ball().getVisibility());
        panel.click(menu, ResourceIds.IdRes.floatToggleText);
        assertEquals(View.VISIBLE, panel.ball().getVisibility());
    }

    @Test
    public void phoneBindingSendsACodeToTheNewNumberAndStaysForIt() throws Exception {
        HomePanel panel = new HomePanel(stub, "u8");
        // A number is already bound (13800000008), so the code must go to the new number
        // 13900000009, not the old one.
        UserSession.getUserInfo().setBindPhoneNum("13800000008");
        AccountMenuFragment menu = panel.push(AccountMenuFragment.newInstance());
        panel.click(menu, ResourceIds.IdRes.switchAccountText);
        BindPhoneFragment bind = panel.top(BindPhoneFragment.class);
        ((EditText) HomePanel.find(bind, ResourceIds.IdRes.m)).setText("13900000009");
        panel.click(bind, ResourceIds.IdRes.W0);
        stub.await(() -> stub.server.smsCodes.containsKey("13900000009"));
        // the screen counts down beside the code field instead of closing
        TextView send = (TextView) HomePanel.find(bind, ResourceIds.IdRes.W0);
        // The label turning into digits followed by s, such as 59s, shows that the countdown
        // started; bind.isVisible then shows that the screen did not close.
        stub.await(() -> send.getText().toString().matches("\\d+s"));
        assertTrue(bind.isVisible());
        panel.shoot("ixtero_bind_phone");
    }

    @Test
    public void accountDeletionEndsSignedOut() throws Exception {
        HomePanel panel = new HomePanel(stub, "u4");
        // Deletion runs over three screens: the agreement (checkbox, then confirm), the
        // confirmation, and the contact-service screen once the server has recorded u4 as deleted.
        AgreementFragment agreement = panel.push(AgreementFragment.newInstance());
        panel.shoot("ixtero_deletion_agreement");
        ((CheckBox) HomePanel.find(agreement, ResourceIds.IdRes.agree_check_box)).setChecked(true);
        panel.click(agreement, ResourceIds.IdRes.confirm_button);
        PaymentFragment payment = panel.top(PaymentFragment.class);
        panel.shoot("ixtero_deletion_confirm");
        panel.click(payment, ResourceIds.IdRes.confirmButton);
        stub.await(() -> stub.server.deletedUsers.contains("u4"));
        stub.await(() -> panel.top(ContactServiceFragment.class) != null);
        ContactServiceFragment service = panel.top(ContactServiceFragment.class);
        panel.shoot("ixtero_deletion_done");

        panel.click(service, ResourceIds.IdRes.linkButton);
        // After the link button the session must end and BaseSDKContainer.sFloatViewHelper must be
        // cleared, so no float helper is left for the deleted user.
        stub.await(() -> !UserSession.isLoggedIn());
        assertEquals(null, BaseSDKContainer.sFloatViewHelper);
    }

    @Test
    public void exitShowsTheEventCardReportsTheExitAndEndsTheProcess() throws Exception {
        // The exit event is a card image plus an action object (type 2 with a page URL); the
        // game's exit button must bring it up as an ActivityCardDialog.
        stub.server.exitEvent = new JSONObject().put("imgurl", "http://127.0.0.1:18801/pages/10001/exit.png")
                .put("actobj", new JSONObject().put("type", 2).put("url", "http://127.0.0.1:18801/pages/10001/event.html"));
        HomePanel panel = new HomePanel(stub, "u5", true);
        panel.game.findViewById(com.ixtero.example.R.id.ixtero_example_exit).performClick();
        stub.await(() -> ShadowDialog.getLatestDialog() instanceof ActivityCardDialog);
        Dialog card = ShadowDialog.getLatestDialog();
        Screens.shoot(card.getWindow().getDecorView(), "ixtero_exit_card");

        // Confirming the card sends the role report (cmd 902) for role 1001 with the exit type as
        // a string, then ends the process, which ShadowProcess records rather than killing the
        // test's JVM.
        card.findViewById(ResourceIds.IdRes.confirmButton).performClick();
        stub.await(() -> !stub.server.callsOf(902).isEmpty());
        JSONObject report = stub.server.callsOf(902).get(0).command;
        assertEquals("1001", report.optString("roleid"));
        assertEquals(String.valueOf(com.ixtero.sdk.api.RoleInfo.TYPE_EXIT_GAME), report.optString("type"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void boxAppJumpOffersTheDownloadWhenTheBoxIsMissing() throws Exception {
        HomePanel panel = new HomePanel(stub, "u6");
        JumpInfo jump = new JumpInfo();
        jump.setType(306);
        // No activity answers the box app's launch here, so the jump must end in a WebLinkDialog
        // offering the download.
        AppJumpHelper.jumpOrCheckAppBox(jump);
        stub.await(() -> ShadowDialog.getLatestDialog() instanceof WebLinkDialog);
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ixtero_box_download");
    }

    @Test
    public void boxAppJumpStartsTheInstalledBoxWithTheJumpData() throws Exception {
        HomePanel panel = new HomePanel(stub, "u9");
        // the box app's splash activity is on the device; the game is the activity in front
        ComponentName splash = new ComponentName("com.ixtero.box", "com.ixtero.android.ui.activity.SplashActivity");
        // The splash activity gets a MAIN filter so the package manager can resolve a launch into
        // com.ixtero.box.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(splash);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(splash, new IntentFilter(Intent.ACTION_MAIN));
        // ActivityHolder is told the game is resumed, so the jump starts from the game, and the
        // intent is read from the game's started-for-result queue.
        com.ixtero.framework.helper.ActivityHolder.getInstance().onActivityResumed(panel.game);
        JumpInfo jump = new JumpInfo();
        jump.setType(306);
        AppJumpHelper.jumpOrCheckAppBox(jump);
        stub.await(() -> shadowOf(panel.game).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(panel.game).getNextStartedActivityForResult().intent;
        assertEquals("com.ixtero.android.ui.activity.SplashActivity", started.getComponent().getClassName());
        // The jump travels as JSON in the data URI's jumpdata parameter; parsing it back must give
        // the same type, 306.
        assertEquals(306, new Gson().fromJson(started.getData().getQueryParameter("jumpdata"), JumpInfo.class).getType());
        assertFalse(ShadowDialog.getLatestDialog() instanceof WebLinkDialog);
    }

    @Test
    public void popUpsShowAfterSignInOnTheGame() throws Exception {
        HomePanel panel = new HomePanel(stub, "u7");
        // An enter-game event with only an image URL; tryShowEnterGameEventDialog shows it at
        // once, so no await is needed before the instanceof check.
        MarketHelper.getInstance().setEnterGameEventInfo(RandomActivityInfo.fromJson2(
                new JSONObject().put("imgurl", "http://127.0.0.1:18801/pages/10001/enter.png").toString()));
        MarketHelper.getInstance().tryShowEnterGameEventDialog();
        Dialog enter = ShadowDialog.getLatestDialog();
        assertTrue(enter instanceof RandomActivityDialog);
        Screens.shoot(enter.getWindow().getDecorView(), "ixtero_enter_event");
        ((CheckBox) enter.findViewById(ResourceIds.IdRes.todayCheckBox)).setChecked(true);
        // With the today box checked, closing the dialog makes shouldShowEnterGameEvent false.
        enter.findViewById(ResourceIds.IdRes.activityCloseImage).performClick();
        stub.await(() -> !MarketHelper.getInstance().shouldShowEnterGameEvent());

        MarketHelper.getInstance().tryShowRedAppDialog();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ServiceJumpDialog);
        // Showing the service dialog is recorded in RedPointStore.
        assertTrue(RedPointStore.getInstance().isServiceDialogShown());
        ShadowDialog.getLatestDialog().dismiss();

        MarketHelper.getInstance().tryShowFinishTaskRedDialog();
        Dialog task = ShadowDialog.getLatestDialog();
        assertTrue(task instanceof ThreeImageDialog);
        Screens.shoot(task.getWindow().getDecorView(), "ixtero_red_task_card");
        // The task card's action image must open the home panel, found again by its HomeContainer
        // tag.
        task.findViewById(ResourceIds.IdRes.actionImage).performClick();
        stub.await(() -> panel.game.getFragmentManager().findFragmentByTag("HomeContainer") != null);
    }

    @Test
    public void seenRedPointsGoAwayUntilTheServerChangesThem() throws Exception {
        stub.server.redPoints.put(998, "v1");
        HomePanel panel = new HomePanel(stub, "u8");
        // The point must be in RedDotHelper before the panel opens, so that the home tab icon can
        // show it.
        stub.await(() -> RedDotHelper.getInstance().getRedPoint(998) != null);
        panel.open();
        FloatTabFragment tabs = panel.top(FloatTabFragment.class);
        stub.await(() -> tabs.homeTab.getIvIcon().showRedPoint);
        // Clicking the tab moves the point from RedDotHelper to RedPointStore: the store keeps v1
        // for 998, and removeRedPoint copies the table, drops 998 and sets the copy. That change
        // reaches the observers, so the tab icon and the ball's dot hide.
        tabs.homeTab.performClick();
        assertEquals("v1", RedPointStore.getInstance().getRedPointValue(998));
        assertEquals(null, RedDotHelper.getInstance().getRedPoint(998));
        assertFalse(tabs.homeTab.getIvIcon().showRedPoint);
        assertEquals(View.GONE, panel.ball().getChildAt(1).getVisibility());

        // With v2 on the server, requestRedDotConfig builds a new table from the reply, so 998 is
        // back in RedDotHelper with a value that differs from the v1 the store kept, and the icon
        // and the dot show again.
        stub.server.redPoints.put(998, "v2");
        RedDotHelper.getInstance().requestRedDotConfig();
        stub.await(() -> tabs.homeTab.getIvIcon().showRedPoint);
        assertEquals(View.VISIBLE, panel.ball().getChildAt(1).getVisibility());
    }

    @Test
    public void aFeatureListTheServerLeavesEmptyHidesTheFeatureCard() throws Exception {
        HomePanel panel = new HomePanel(stub, "u9");
        // The first cmd 812 call comes with sign-in; the test waits for a second one after pushing
        // the mine page before it checks the page.
        stub.await(() -> !stub.server.callsOf(812).isEmpty());
        MinePageFragment mine = panel.push(MinePageFragment.newInstance());
        stub.await(() -> stub.server.callsOf(812).size() >= 2);
        assertEquals(View.GONE, mine.featureContainer.getVisibility());
        // The server has no features here; getFeatureCount gives 0 whether the list came back null
        // or empty, and the page hides its feature card.
        assertEquals(0, RedDotHelper.getInstance().getFeatureCount());
    }

    @Test
    public void anEmptySubAccountNameIsRefusedAndAGivenOneIsSaved() throws Exception {
        HomePanel panel = new HomePanel(stub, "u10");
        SubAccountInfo alt = new Gson().fromJson("{\"altid\":\"a1\",\"nickname\":\"small one\"}", SubAccountInfo.class);
        // The cache gets a mutable list holding the one sub-account a1 that the rename dialog
        // works on.
        UserSession.getSubAccountCache().setSubAccountInfos(new ArrayList<>(Collections.singletonList(alt)));
        SubAccountFragment subs = panel.push(SubAccountFragment.newInstance());
        subs.onItemClick(alt);
        Dialog input = ShadowDialog.getLatestDialog();
        // Confirming with the field still empty gives the toast and leaves the dialog open.
        input.findViewById(ResourceIds.IdRes.confirmButton).performClick();
        stub.await(() -> "请输入新的名称".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(input.isShowing());

        ((EditText) input.findViewById(ResourceIds.IdRes.inputEdit)).setText("gold farmer");
        input.findViewById(ResourceIds.IdRes.confirmButton).performClick();
        stub.await(() -> "gold farmer".equals(stub.server.nicknames.get("a1")));
        // Exactly one cmd 126 call: the empty attempt sent nothing, only the named one did.
        assertEquals(1, stub.server.callsOf(126).size());
    }
}
