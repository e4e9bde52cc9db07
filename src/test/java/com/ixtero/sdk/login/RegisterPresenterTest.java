package com.ixtero.sdk.login;

import static org.junit.Assert.assertEquals;

import com.ixtero.sdk.IxteroStub;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterPresenterTest {
    private IxteroStub stub;

    @Before
    public void setUp() throws Exception {
        stub = IxteroStub.start();
        stub.initSdk();
    }

    @After
    public void tearDown() throws Exception {
        // The user is set through static calls and would otherwise carry over into the next test.
        UserSession.setUserInfo(null);
        stub.close();
    }

    @Test
    public void theSignedInUserSubmitsTheRealName() {
        UserInfo user = new UserInfo();
        user.setUserId("u2");
        // Only a token opened on the stub makes u2 a signed-in user there.
        user.setToken(stub.server.openSession("u2"));
        UserSession.setUserInfo(user);
        List<String> results = new ArrayList<>();
        RegisterPresenter presenter = new RegisterPresenter(new RegisterPresenter.RegisterView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void onSuccess(String realName, String idCard, int state, String message) {
                results.add("verified " + realName + " " + state);
            }

            @Override
            public void onFailure(String message) {
                results.add("failed " + message);
            }
        });

        // submitLogin submits the real name and ID card number for the signed-in user.
        presenter.submitLogin("Li Lei", "11010119900307451X");

        stub.await(() -> results.size() == 1);
        // State 1 is what the stub answers for an accepted verification.
        assertEquals("verified Li Lei 1", results.get(0));
    }
}
