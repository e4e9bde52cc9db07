/*
 * Walks the example game's login screens under Robolectric, with a fresh IxteroStub for each test.
 * A test sets up the server's accounts and app options, builds a LoginPanel, types into and clicks
 * the screens it reaches, picks a sub-account and reads the game's status line. Results that need
 * the server are checked through stub.await, which idles the main looper while the SDK's requests
 * run on other threads. The status Signed in · cp100001-1 names user 100001, the first account id
 * in these tests, and its first sub-account; other checks read what the server recorded (accounts,
 * SMS codes, calls by command number).
 */
package com.ixtero.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtero.example.R;
import com.ixtero.framework.container.base.BaseFloatContainer;
import com.ixtero.sdk.IxteroStub;
import com.ixtero.sdk.api.BaseSDKContainer;
import com.ixtero.sdk.common.RedPointStore;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.IxteroStubServer;

/** The login jobs from the example game: privacy consent, each way of signing in, sub-accounts, real name, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class LoginScreensTest {
    private IxteroStub stub;

    @Before
    public void setUp() throws Exception {
        stub = IxteroStub.start();
    }

    @After
    public void tearDown() throws Exception {
        // Puts the ActivityThread's instrumentation back and frees port 18801 for the next test.
        stub.close();
    }

    /**
     * Fills the password screen, signs in and picks the first sub-account; callers must first add
     * player01 with secret01 on the server, and they get the same panel back for chaining.
     */
    private LoginPanel signInWithPassword(LoginPanel panel) throws Exception {
        LoginFragment2 login = panel.screen(LoginFragment2.class);
        panel.type(login, ResourceIds.IdRes.et_account, "player01");
        panel.type(login, ResourceIds.IdRes.et_password, "secret01");
        panel.click(login, ResourceIds.IdRes.tv_login);
        panel.pick(0);
        return panel;
    }

    @Test
    public void disagreeingWithThePrivacyTermsEndsTheGameWithoutConsent() throws Exception {
        // With false the privacy screen comes up first; disagreeing must finish the game activity,
        // leave RedPointStore's feature flag off and never add the login container.
        LoginPanel panel = new LoginPanel(stub, false);
        panel.click(panel.screen(PrivacyFragment.class), ResourceIds.IdRes.disagreeButton);
        assertTrue(panel.game.isFinishing());
        assertFalse(RedPointStore.getInstance().isFeatureEnabled());
        assertNull(panel.game.getFragmentManager().findFragmentByTag("LoginContainer"));
    }

    @Test
    public void passwordSignInPicksASubAccountAndTellsTheGameAndKeepsTheAccount() throws Exception {
        stub.server.addAccount("player01", "secret01");
        String status = signInWithPassword(new LoginPanel(stub, true)).signedIn();
        assertEquals("Signed in · cp100001-1", status);
        // The account is kept on the device: the first saved user is player01.
        List<UserInfo> saved = UserStore.loadUsers();
        assertEquals("player01", saved.get(0).getUserName());
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndAMalformedOneIsNotSent() throws Exception {
        stub.server.addAccount("player01", "secret01");
        LoginPanel panel = new LoginPanel(stub, true);
        LoginFragment2 login = panel.screen(LoginFragment2.class);
        panel.type(login, ResourceIds.IdRes.et_account, "player01");
        panel.type(login, ResourceIds.IdRes.et_password, "no!");
        // no! is refused on the device: the toast is there at once, with no await, so no request
        // went out; secret02 is well formed but wrong, so the next toast is the server's message
        // and no user is saved.
        panel.click(login, ResourceIds.IdRes.tv_login);
        assertEquals(panel.game.getString(ResourceIds.StringRes.password_invalid), ShadowToast.getTextOfLatestToast());
        panel.type(login, ResourceIds.IdRes.et_password, "secret02");
        panel.click(login, ResourceIds.IdRes.tv_login);
        stub.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserStore.loadUsers().isEmpty());
    }

    @Test
    public void smsSignInAsksANewPlayerForAPassword() throws Exception {
        LoginPanel panel = new LoginPanel(stub, true);
        // The password screen comes first; the test switches tabs only once it is up.
        panel.screen(LoginFragment2.class);
        panel.click(panel.screen(LoginContainerFragment.class), ResourceIds.IdRes.login_tab_quick);
        LoginFragment4 sms = panel.screen(LoginFragment4.class);
        // Clicking V0 before any number is typed gives the phone-number toast; once 13800000002 is
        // typed into s, the same click leaves the server holding a code for that number.
        panel.click(sms, ResourceIds.IdRes.V0);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        panel.type(sms, ResourceIds.IdRes.s, "13800000002");
        panel.click(sms, ResourceIds.IdRes.V0);
        stub.await(() -> stub.server.smsCodes.containsKey("13800000002"));
        // 000000 is not the server's code, so its 验证码错误 toast follows; a second code is then asked
        // for, and the one the server holds is typed.
        panel.type(sms, ResourceIds.IdRes.h, "000000");
        panel.click(sms, ResourceIds.IdRes.d1);
        stub.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        panel.click(sms, ResourceIds.IdRes.V0);
        stub.await(() -> stub.server.callsOf(110).size() == 2); // the second code has reached the stand-in
        panel.type(sms, ResourceIds.IdRes.h, stub.server.smsCodes.get("13800000002"));
        panel.click(sms, ResourceIds.IdRes.d1);

        // A new player goes on to SetPasswordFragment; after submitting and picking a sub-account,
        // server account 100001 has secret03 as its password.
        SetPasswordFragment password = panel.screen(SetPasswordFragment.class);
        panel.shoot("LoginContainer", "ixtero-set-password");
        panel.type(password, ResourceIds.IdRes.et_password, "secret03");
        panel.type(password, ResourceIds.IdRes.et_password_confirm, "secret03");
        panel.click(password, ResourceIds.IdRes.btn_submit);
        panel.pick(0);
        assertEquals("Signed in · cp100001-1", panel.signedIn());
        assertEquals("secret03", stub.server.accounts.get("100001").password);
    }

    @Test
    public void oneClickSignInTakesTheSimsNumber() throws Exception {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM number is set on the shadow TelephonyManager and both phone permissions are
        // granted before the panel starts; the server account must end up with that number.
        shadowOf(telephony).setLine1Number("13800000004");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS);
        LoginPanel panel = new LoginPanel(stub, true);
        panel.screen(LoginFragment2.class);
        ((BaseFloatContainer) panel.panel("LoginContainer")).startFragment(LoginFragment3.newInstance());
        LoginFragment3 quick = panel.screen(LoginFragment3.class);
        ((CheckBox) LoginPanel.view(quick, R.id.cb_agreement)).setChecked(true);
        panel.shoot("LoginContainer", "ixtero-one-click");
        panel.click(quick, R.id.btn_login);
        panel.pick(0);
        assertEquals("Signed in · cp100001-1", panel.signedIn());
        assertEquals("13800000004", stub.server.accounts.get("100001").phone);
    }

    @Test
    public void aDeviceWithoutAccountGetsAGuestAccount() throws Exception {
        // With openAutoReg set to 1, a device without an account comes to LoginFragment with a
        // guest account.
        LoginPanel.app(stub).openAutoReg = 1;
        LoginPanel panel = new LoginPanel(stub, true);
        LoginFragment guest = panel.screen(LoginFragment.class);
        // Two seconds of main-looper time pass for delayed work; the name field must then hold the
        // username of server account 100001.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TextView name = (TextView) LoginPanel.view(guest, ResourceIds.IdRes.accountNameText);
        stub.await(() -> name.length() > 0);
        panel.shoot("LoginContainer", "ixtero-guest");
        assertEquals(stub.server.accounts.get("100001").username, name.getText().toString());
        ((CheckBox) LoginPanel.view(guest, ResourceIds.IdRes.agreeCheckBox)).setChecked(true);
        panel.click(guest, ResourceIds.IdRes.loginButton);
        panel.pick(0);
        assertEquals("Signed in · cp100001-1", panel.signedIn());
    }

    @Test
    public void registeringMakesTheAccountAndSignsIn() throws Exception {
        LoginPanel panel = new LoginPanel(stub, true);
        // From the register link the player fills the register screen and ticks the box before
        // btn_register; the new account is 100001, named newplayer1.
        panel.click(panel.screen(LoginFragment2.class), ResourceIds.IdRes.tv_register);
        RegisterFragment register = panel.screen(RegisterFragment.class);
        panel.type(register, ResourceIds.IdRes.et_account, "newplayer1");
        panel.type(register, ResourceIds.IdRes.et_password, "secret05");
        ((CheckBox) LoginPanel.view(register, ResourceIds.IdRes.cb_agree)).setChecked(true);
        panel.shoot("LoginContainer", "ixtero-register");
        panel.click(register, ResourceIds.IdRes.btn_register);
        panel.pick(0);
        assertEquals("Signed in · cp100001-1", panel.signedIn());
        assertEquals("newplayer1", stub.server.accounts.get("100001").username);
    }

    @Test
    public void theRegisterLinkIsHiddenWhenTheAppOffersNoRegistering() throws Exception {
        LoginPanel.app(stub).accountRegister = "0";
        LoginPanel panel = new LoginPanel(stub, true);
        // isShown is false both for a hidden view and for one under a hidden parent.
        assertFalse(LoginPanel.view(panel.screen(LoginFragment2.class), ResourceIds.IdRes.tv_register).isShown());
    }

    @Test
    public void theBoxAppsAuthorisationSignsInWithItsToken() throws Exception {
        IxteroStubServer.Account account = stub.server.addAccount("boxplayer", "secret06");
        LoginPanel panel = new LoginPanel(stub, true);
        AuthorizeFragment authorize = authorizeScreen(panel);
        panel.shoot("LoginContainer", "ixtero-authorize");
        // The reply arrives as onActivityResult with request code 2 and RESULT_OK; its token was
        // opened on the server for that user, so no password is typed.
        authorize.onActivityResult(2, Activity.RESULT_OK, boxAppsReply(account));
        panel.pick(0);
        assertEquals("Signed in · cp100001-1", panel.signedIn());
    }

    /** The box app's authorisation screen, from the login panel's sms tab. */
    private static AuthorizeFragment authorizeScreen(LoginPanel panel) {
        // The authorisation screen is reached from the password screen by the login_tab_sms tab.
        panel.screen(LoginFragment2.class);
        panel.click(panel.screen(LoginContainerFragment.class), ResourceIds.IdRes.login_tab_sms);
        return panel.screen(AuthorizeFragment.class);
    }

    /** The box app is not installed here: what it hands back after the player allowed the sign-in. */
    private Intent boxAppsReply(IxteroStubServer.Account account) {
        // The token comes from openSession on the server for the account's user id.
        return new Intent().putExtra("username", account.username)
                .putExtra("token", stub.server.openSession(account.userId)).putExtra("userid", account.userId);
    }

    @Test
    public void whileTheBoxAppsTokenSignsInThePlayerCanChangeAccount() throws Exception {
        IxteroStubServer.Account account = stub.server.addAccount("boxplayer", "secret06");
        LoginPanel panel = new LoginPanel(stub, true);
        AuthorizeFragment authorize = authorizeScreen(panel);
        // Replies to cmd 129 are held from here until countDown, so the signing-in screen stays up
        // while the player switches account.
        CountDownLatch slowReply = stub.holdReplies(129);
        authorize.onActivityResult(2, Activity.RESULT_OK, boxAppsReply(account));
        AccountLoginFragment signingIn = panel.screen(AccountLoginFragment.class);
        panel.shoot("LoginContainer", "ixtero-account-login");
        panel.click(signingIn, ResourceIds.IdRes.switchAccountText);
        LoginFragment2 login = panel.screen(LoginFragment2.class);
        // Switching account lands on the password screen with boxplayer filled in.
        assertEquals("boxplayer", ((TextView) LoginPanel.view(login, ResourceIds.IdRes.et_account)).getText().toString());
        // Releasing the latch lets the held reply go, so the server's thread does not sit out its
        // 10-second wait while the stub shuts down.
        slowReply.countDown();
    }

    @Test
    public void aSubAccountIsAddedAndSwitchedTo() throws Exception {
        stub.server.addAccount("player01", "secret01");
        LoginPanel panel = new LoginPanel(stub, true);
        LoginFragment2 login = panel.screen(LoginFragment2.class);
        panel.type(login, ResourceIds.IdRes.et_account, "player01");
        panel.type(login, ResourceIds.IdRes.et_password, "secret01");
        panel.click(login, ResourceIds.IdRes.tv_login);
        SubAccountFragment2 subs = panel.screen(SubAccountFragment2.class);
        // A second sub-account named second is asked for through the presenter; the list holds two
        // entries once the server answers, and picking index 1 gives 100001-2.
        subs.presenter.fetchAccountInfo("second");
        stub.await(() -> subs.adapter.getItemCount() == 2);
        panel.pick(1);
        assertEquals("Signed in · cp100001-2", panel.signedIn());

        SubAccountFragment switcher = SubAccountFragment.newInstance();
        // The switcher is put in LoginPanel.OneScreen.next before the dialog is shown, then the
        // test waits for its view.
        LoginPanel.OneScreen.next = switcher;
        new LoginPanel.OneScreen().show(panel.game.getFragmentManager(), "OneScreen");
        stub.await(() -> switcher.getView() != null);
        panel.shoot("OneScreen", "ixtero-subaccount-switch");
        // The row is found by the sub-account id 100001-1 and the switch is confirmed in the
        // dialog; the game's status line must then name that sub-account again.
        switcher.onItemClicked(0, switcher.adapter.getDataAtIndex(switcher.adapter.getIndexById("100001-1")));
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(ResourceIds.IdRes.confirmButton);
        stub.await(() -> "Signed in · cp100001-1".equals(
                ((TextView) panel.game.findViewById(R.id.ixtero_example_status)).getText().toString()));
    }

    @Test
    public void realNameIsAskedAfterSignInAndPlayTimeIsWatched() throws Exception {
        IxteroStubServer.App app = LoginPanel.app(stub);
        // The app asks for real name after sign-in with its play-time flag on, and fcmInfo holds
        // the values the server hands back, including the tip text.
        app.realNameAfterLogin = 1;
        app.fcmState = 1;
        stub.server.fcmInfo.put("fcmstate", 1).put("fcminterval", 60).put("fcmtype", 3).put("fcmtip", "今日游戏时间还剩1小时");
        stub.server.addAccount("player01", "secret01");
        LoginPanel panel = signInWithPassword(new LoginPanel(stub, true));
        panel.signedIn();
        // The real-name screen is read after two seconds of main-looper time have passed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RealNameFragment realName = panel.screen(RealNameFragment.class);
        panel.shoot("RealNameCollectContainer", "ixtero-real-name");
        panel.type(realName, ResourceIds.IdRes.k, "张三");
        panel.type(realName, ResourceIds.IdRes.j_2, "11010119900101123X");
        // After N0 the server must get a cmd 1501 call, the session's real-name status must become
        // 1, and a dialog must be showing.
        panel.click(realName, ResourceIds.IdRes.N0);
        stub.await(() -> !stub.server.callsOf(1501).isEmpty());
        assertEquals(1, UserSession.getRealNameStatus());
        stub.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggingOutTellsTheGameWhichOpensTheLoginAgain() throws Exception {
        stub.server.addAccount("player01", "secret01");
        LoginPanel panel = signInWithPassword(new LoginPanel(stub, true));
        panel.signedIn();
        // The example game's logout button ends the session; the status reads Logged out and the
        // password screen is reached again.
        panel.game.findViewById(R.id.ixtero_example_logout).performClick();
        TextView status = panel.game.findViewById(R.id.ixtero_example_status);
        stub.await(() -> "Logged out".equals(status.getText().toString()));
        assertFalse(UserSession.isLoggedIn());
        panel.screen(LoginFragment2.class);
    }
}
