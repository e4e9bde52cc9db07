package com.vellalio.sdk.mvp.presenter;

import static org.junit.Assert.assertEquals;

import com.sy.sdk.listener.OnVerifiedInfoCallback;
import com.sy.sdk.listener.VerifiedInfoResult;
import com.vellalio.sdk.VellalioRule;
import com.vellalio.sdk.mvp.presenter2.CertificationPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerPresenterTest {
    @Rule
    public final VellalioRule sdk = new VellalioRule();

    @Test
    public void initReportsTheStartOfTheGameOnItsChannel() throws Exception {
        // The rule's init has already sent the startup report; it only has to be waited for.
        sdk.await(() -> !sdk.stub.startups().isEmpty());
        // Exactly one report, with the channel value 100.
        assertEquals(Collections.singletonList(100), sdk.stub.startups());
    }

    @Test
    public void queryVerifiedInfoHandsTheRealNameRecordToTheGame() throws Exception {
        sdk.stub.addUser("player01", "secret01");
        // Certification needs a logged-in account.
        sdk.login("player01", "secret01");
        VellalioRule.View view = sdk.new View();
        CertificationPresenter certification = new CertificationPresenter();
        certification.attachView(view);
        certification.certification("张三", "11010519491231002X", null);
        // The presenter closes the view once the server has accepted the real name.
        sdk.await(() -> view.closed);

        final VerifiedInfoResult[] info = new VerifiedInfoResult[1];
        sdk.sdk.getVerifiedInfo(sdk.activity, new OnVerifiedInfoCallback() {
            @Override
            public void requestSucc(VerifiedInfoResult result) {
                info[0] = result;
            }

            @Override
            public void requestFail(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        sdk.await(() -> info[0] != null);

        VerifiedInfoResult.DataBean data = info[0].getData();
        // All fields are checked in one string, so a failure shows every field at once.
        assertEquals("1 张三 1949-12-31 女", data.getIs_verified() + " " + data.getRealname() + " " + data.getBirthday()
                + " " + data.getSex());
    }
}
