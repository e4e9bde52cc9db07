package com.vellalio.sdk.mvp.presenter2.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.VellalioRule;
import com.vellalio.sdk.bean.account.ConfigBean;
import com.vellalio.sdk.bean.account.UserEntity;
import com.vellalio.sdk.listener.LoginResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Runs under Robolectric because the presenter and UserManager need an Android context;
 * VellalioRule supplies the activity, the SDK and a stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPresenterTest {
    @Rule
    public final VellalioRule sdk = new VellalioRule();

    @Test
    public void getConfigHandsOnTheServersClientSettings() throws Exception {
        final Object[] config = new Object[1];
        UserPresenter presenter = new UserPresenter();
        presenter.attachView(sdk.new View());
        // The callback result is kept in an array because a lambda may only capture effectively
        // final locals. Storing "failed" on failure makes the cast below throw rather than wait
        // forever.
        presenter.getConfig((isSuccess, data) -> config[0] = isSuccess ? data : "failed");
        sdk.await(() -> config[0] != null);
        // The stub's default config has QQ login switched off.
        assertFalse(((ConfigBean) config[0]).isOpenQqLogin());
    }

    @Test
    public void passwordLoginSavesTheTokenAndTheAccount() throws Exception {
        sdk.stub.addUser("player01", "secret01");
        LoginResult result = sdk.login("player01", "secret01");

        // The token counts only if the server side holds a session for it as well as the device
        // keeping it.
        assertTrue(sdk.stub.hasSession(result.token));
        assertEquals(result.token, UserManager.getInstance().getToken(sdk.activity));
        assertEquals("player01", UserManager.getInstance().getUsername(sdk.activity));
        assertTrue(UserManager.getInstance().isLogin());
        List<UserEntity> saved = UserManager.getInstance().getLoginUserList(sdk.activity);
        assertEquals("player01", saved.get(0).username);
        // The saved entry must not hold the password as typed.
        assertNotEquals("secret01", saved.get(0).password);
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndOnTheDevice() throws Exception {
        sdk.stub.addUser("player01", "secret01");
        String token = sdk.login("player01", "secret01").token;
        final boolean[] told = new boolean[1];
        sdk.sdk.setUserLogoutListener(() -> told[0] = true);

        sdk.sdk.logout(sdk.activity);
        sdk.await(() -> told[0]);

        assertFalse(sdk.stub.hasSession(token));
        // After logout the stored token reads back as an empty string, not null.
        assertEquals("", UserManager.getInstance().getToken(sdk.activity));
        assertFalse(UserManager.getInstance().isLogin());
    }
}
