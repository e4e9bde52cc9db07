package com.ixtero.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixtero.sdk.IxteroStub;
import com.ixtero.sdk.common.RedPointStore;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.session.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseSDKTest {
    private IxteroStub stub;

    @Before
    public void setUp() throws Exception {
        stub = IxteroStub.start();
    }

    @After
    public void tearDown() throws Exception {
        // UserSession is set through static calls, so the signed-in user would otherwise carry
        // over into the next test.
        UserSession.setUserInfo(null);
        stub.close();
    }

    @Test
    public void initFetchesTheConfigAndReportsTheLaunch() {
        stub.initSdk();
        // Init sends both an 802 and a 901 call; both must have reached the server before anything
        // is checked.
        stub.await(() -> !stub.server.callsOf(802).isEmpty() && !stub.server.callsOf(901).isEmpty());
        // The service info is stored only after the reply has been handled, so it is awaited apart
        // from the calls.
        stub.await(() -> ConfigStore.getInstance().getServiceInfo() != null);
        assertTrue(SdkFacade.isInitialized());
        assertEquals("800800", ConfigStore.getInstance().getServiceInfo().getQq());
        // The first 901 report carries id 1, the launch report; a crash log goes out as id 2.
        assertEquals(1, stub.server.callsOf(901).get(0).command.optInt("id"));
    }

    @Test
    public void sendRoleInfoReportsTheRoleOfTheSignedInUser() {
        stub.initSdk();
        UserInfo user = new UserInfo();
        user.setUserId("u1");
        user.setUserName("player1");
        // The token must come from the stub's openSession, or the server does not count u1 as
        // signed in.
        user.setToken(stub.server.openSession("u1"));
        UserSession.setUserInfo(user);
        RoleInfo role = new RoleInfo();
        role.setRoleId("r7");
        role.setRoleName("Hero One");
        role.setServerName("S1");

        BaseSDK.sendRoleInfo(role);

        stub.await(() -> !stub.server.callsOf(902).isEmpty());
        JSONObject sent = stub.server.callsOf(902).get(0).command;
        assertEquals("Hero One", sent.optString("rolename"));
        assertEquals("S1", sent.optString("servername"));
        assertEquals("u1", sent.optString("userid"));
        assertSame(role, UserSession.getRoleInfo());
    }

    @Test
    public void functionsAnswerFromTheStoredOaid() {
        stub.initSdk();
        // The OAID is saved before agreePrivacy, so the functions answer from this stored value.
        RedPointStore.getInstance().saveOaid("oaid-of-last-launch");
        BaseSDK.agreePrivacy();

        assertEquals("oaid-of-last-launch", BaseSDK.functionSync("getOaId", null).optString("oaid"));
        List<String> answers = new ArrayList<>();
        BaseSDK.function("getOaId", null, (success, message, data) -> answers.add(success + " " + data.optString("oaid")));
        BaseSDK.function("getFoo", null, (success, message, data) -> answers.add(success + " " + message));
        // Both callbacks have already run when function returns. An unsupported code still calls
        // back, with false and a message, while functionSync returns null for it.
        assertEquals("[true oaid-of-last-launch, false the functionCode is not support]", answers.toString());
        assertNull(BaseSDK.functionSync("getFoo", null));
    }
}
