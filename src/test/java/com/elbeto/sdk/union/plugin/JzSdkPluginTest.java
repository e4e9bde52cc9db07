package com.elbeto.sdk.union.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.AppLog;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.plugin.report.ReportFactory;
import com.elbeto.sdk.union.plugin.report.impl.ByteDanceReportImpl;
import com.elbeto.sdk.union.plugin.report.impl.UndefinedReportImpl;
import com.ixtero.example.R;
import com.ixtero.example.union.UnionApplication;
import com.ixtero.example.union.UnionGameActivity;
import com.ixtero.framework.helper.ActivityHolder;
import com.ixtero.sdk.IxteroStub;
import com.ixtero.sdk.account.LoginFragment2;
import com.ixtero.sdk.account.LoginPanel;
import com.ixtero.sdk.api.BaseSDKContainer;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.dialog2.ActivityCardDialog;
import com.ixtero.sdk.orderreport.OrderMapping;
import com.ixtero.sdk.pay.PayLauncher;
import com.ixtero.sdk.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import stubserver.IxteroStubServer;

/** The union plug-in's jobs, started by the example host against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UnionApplication.class, qualifiers = "w411dp-h891dp")
public class JzSdkPluginTest {
    private IxteroStub stub;
    private IxteroStubServer.App app;
    private UnionGameActivity game;

    @Before
    public void setUp() throws Exception {
        // AppLog.events is static, so it is cleared for each test to see only its own events.
        AppLog.events.clear();
        // The SDK keeps its session, panels, activity tracker and config presenter in static fields: those of an
        // earlier test go, and no config fetch is left pending.
        ConfigManager.getInstance().presenter.logoutConfig = null;
        ConfigManager.getInstance().presenter.loginConfig = null;
        ConfigManager.getInstance().presenter.logoutLoading.set(false);
        ConfigManager.getInstance().presenter.loginLoading.set(false);
        UserSession.clearSession();
        Field registered = ActivityHolder.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.set(ActivityHolder.getInstance(), false);
        for (String name : new String[]{"sPrivacyContainer", "sLoginContainer", "sFloatViewHelper"}) {
            Field field = BaseSDKContainer.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        stub = IxteroStub.start();
        // The app id and key come from the example's resources, so the server knows the app the
        // SDK reports.
        app = new IxteroStubServer.App(Long.parseLong(RuntimeEnvironment.getApplication().getString(R.string.ixtero_example_app_id)),
                RuntimeEnvironment.getApplication().getString(R.string.ixtero_example_app_key));
        // Turns on the reports that reported() looks for among the server's 850 calls.
        app.isReportLog = 1;
        stub.server.addApp(app);
        // The app is added before initSdk, so the SDK's first calls already find it.
        stub.initSdk();
        // Built after init, so the game screen sees a ready SDK.
        game = Robolectric.buildActivity(UnionGameActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the signed-in user, which is static and would otherwise carry over into the next
        // test.
        UserSession.setUserInfo(null);
        stub.close();
    }

    private static AbsSDKPlugin plugin() {
        return AbsSDKPlugin.getPlugin();
    }

    private String status() {
        return ((TextView) game.findViewById(android.R.id.text1)).getText().toString();
    }

    private void click(String text) {
        // Only the direct Button children of the screen layout are searched; every button with
        // that label is clicked, and none is a silent no-op.
        ViewGroup screen = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof Button && text.contentEquals(((Button) screen.getChildAt(i)).getText())) {
                screen.getChildAt(i).performClick();
            }
        }
    }

    private void signIn() {
        UserInfo user = new UserInfo();
        user.setUserId("u1");
        user.setUserName("player1");
        // The token is a session opened on the server, so calls made as this user pass its checks
        // without going through the login screens.
        user.setToken(stub.server.openSession("u1"));
        UserSession.setUserInfo(user);
    }

    private boolean reported(String eventType) {
        for (IxteroStubServer.Call call : stub.server.callsOf(850)) {
            // Matches on event_type only; any number of calls may match.
            if (eventType.equals(call.command.optString("event_type"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initStartsTheSdkAndTheReportPlatformOfTheParams() {
        // Init is complete before any click; features are checked only after privacy is agreed.
        assertTrue(SdkFacade.isInitialized());
        click("Agree privacy");
        assertTrue(SdkFacade.isFeatureEnabled());
        assertEquals(Arrays.asList("init 208001 10000"), AppLog.events);
    }

    @Test
    public void loginChecksTheServerThenSignsInAndTellsTheHost() throws Exception {
        stub.server.addAccount("player01", "secret01");
        click("Agree privacy");
        click("Login");
        LoginPanel panel = new LoginPanel(stub, game);
        LoginFragment2 login = panel.screen(LoginFragment2.class);
        panel.type(login, ResourceIds.IdRes.et_account, "player01");
        panel.type(login, ResourceIds.IdRes.et_password, "secret01");
        panel.click(login, ResourceIds.IdRes.tv_login);
        panel.pick(0);

        // Login finishes asynchronously, so the test waits for the status instead of idling the
        // looper once.
        stub.await(() -> status().startsWith("Signed in"));
        String userId = plugin().getCurrentUser().getUserId();
        assertEquals("Signed in: " + userId, status());
        // The user event comes before the login event, and both come after init.
        assertEquals(Arrays.asList("init 208001 10000", "user " + userId, "login official true"), AppLog.events);
        stub.await(() -> reported("login"));
    }

    @Test
    public void anAccountNewToTheAppIsReportedAsRegisteredToo() {
        click("Agree privacy");
        click("Login");
        // Waits for the login container, so the login callback below has a screen to close.
        stub.await(() -> game.getFragmentManager().findFragmentByTag("LoginContainer") != null);

        CallbackDispatcher.notifyLoginSuccess("u1", "t1", 1);
        ShadowLooper.idleMainLooper();
        assertTrue(plugin().getCurrentUser().isNewUser());
        // The register event precedes user and login for an account new to the app.
        assertEquals(Arrays.asList("init 208001 10000", "register official true", "user u1", "login official true"),
                AppLog.events);
        stub.await(() -> reported("reg") && reported("login"));
    }

    @Test
    public void loginStopsWhileTheServerIsNotOpen() {
        app.openTimeClose = 1;
        app.openTime = "2027-01-01 10:00";
        click("Agree privacy");
        click("Login");
        stub.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the opening time configured on the server.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2027-01-01 10:00"));
        // No login container is added while the server is closed.
        assertNull(game.getFragmentManager().findFragmentByTag("LoginContainer"));
    }

    @Test
    public void payShowsThePriceOnThePayPanelPaysAndTellsTheHost() {
        click("Agree privacy");
        signIn();
        click("Buy 60 gems");
        // Waits until the pay panel exists and shows its amount, which fills in asynchronously.
        stub.await(() -> payPanel() != null
                && "6元".equals(((TextView) payPanel().findViewById(ResourceIds.IdRes.amountText)).getText().toString()));

        // the player pays with Alipay (the first method), and the order is paid when the result page asks
        PayTask.setPaid(true);
        payPanel().findViewById(ResourceIds.IdRes.payButton).performClick();
        stub.awaitAsTimePasses(() -> !stub.server.callsOf(202).isEmpty()); // the pay page starts its work 300 ms after asked
        // The order is marked paid under the number PayLauncher used, so the result page's query
        // finds it.
        stub.server.setPaid(PayLauncher.getOrderNo());
        stub.awaitAsTimePasses(() -> "Paid".equals(status()));
        // The purchase event and the order report arrive after the status, so they are awaited
        // separately.
        stub.await(() -> AppLog.events.contains("purchase goodsName 1 6 ¥ true") && reported("order"));
    }

    private View payPanel() {
        DialogFragment panel = (DialogFragment) game.getFragmentManager().findFragmentByTag("PayContainer");
        // Null until the dialog fragment has built its dialog.
        return panel == null || panel.getDialog() == null ? null : panel.getDialog().getWindow().getDecorView();
    }

    @Test
    public void payReportsFollowTheOrdersReportFlagAndMoney() {
        click("Agree privacy");
        signIn();
        click("Buy 60 gems");
        ShadowLooper.idleMainLooper();
        // With the order's report flag at 0 a successful pay logs no purchase event.
        OrderMapping.putOrder("o2", 0, 0, 600);
        CallbackDispatcher.notifyPaySuccess("o2");
        ShadowLooper.idleMainLooper();
        assertEquals("Paid", status());
        assertFalse(AppLog.events.toString(), AppLog.events.toString().contains("purchase"));

        // With the flag at 1 even a failed pay is logged; the amount 300 appears in the event as
        // 3.
        OrderMapping.putOrder("o2", 1, 0, 300);
        CallbackDispatcher.notifyPayFailed("o2", "declined");
        ShadowLooper.idleMainLooper();
        assertEquals("Pay failed: declined", status());
        assertTrue(AppLog.events.toString(), AppLog.events.contains("purchase goodsName 1 3 ¥ false"));
    }

    @Test
    public void roleReportReachesTheServerAndExitShowsTheCard() {
        click("Agree privacy");
        signIn();
        click("Enter server");
        stub.await(() -> !stub.server.callsOf(902).isEmpty());
        // The role report carries the role name given by the game's "Enter server" button.
        assertEquals("Hero", stub.server.callsOf(902).get(0).command.optString("rolename"));
        assertTrue(AppLog.events.contains("level 5"));

        click("Exit");
        // Exit shows the activity card dialog rather than closing at once.
        stub.await(() -> ShadowDialog.getLatestDialog() instanceof ActivityCardDialog);
    }

    @Test
    public void logoutSignsOutAndTellsTheGame() {
        signIn();
        click("Logout");
        ShadowLooper.idleMainLooper();
        assertFalse(UserSession.isLoggedIn());
        assertEquals("Logged out", status());
    }

    @Test
    public void theReportPlatformComesFromTheParams() {
        // A lower-case isuploadtoutiao key with its app id and name picks the ByteDanceReportImpl
        // reporter.
        assertTrue(ReportFactory.create("{\"isuploadtoutiao\":\"1\",\"toutiaoAppId\":\"1\",\"toutiaoAppName\":\"a\"}", "9", false)
                instanceof ByteDanceReportImpl);
        // Kuaishou wins, but its reporter is not in this build; the flag keys are case sensitive.
        assertTrue(ReportFactory.create("{\"isUploadKuaishou\":\"1\",\"kuaishouAppId\":\"1\",\"kuaishouAppName\":\"a\","
                + "\"isuploadtoutiao\":\"1\",\"toutiaoAppId\":\"1\",\"toutiaoAppName\":\"a\"}", "9", false) instanceof UndefinedReportImpl);
        // The camel-case isUploadToutiao key is not matched, so no reporter is chosen.
        assertTrue(ReportFactory.create("{\"isUploadToutiao\":\"1\",\"toutiaoAppId\":\"1\",\"toutiaoAppName\":\"a\"}", "9", false)
                instanceof UndefinedReportImpl);
        // Input that is not JSON falls back to UndefinedReportImpl without throwing.
        assertTrue(ReportFactory.create("not json", "9", false) instanceof UndefinedReportImpl);
    }
}
