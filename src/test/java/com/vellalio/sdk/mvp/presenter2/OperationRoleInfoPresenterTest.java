package com.vellalio.sdk.mvp.presenter2;

import static org.junit.Assert.assertEquals;

import com.sy.sdk.listener.OnUploadCallback;
import com.vellalio.sdk.VellalioRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperationRoleInfoPresenterTest {
    @Rule
    public final VellalioRule sdk = new VellalioRule();
    private final List<String> results = new ArrayList<>();
    private final OnUploadCallback callback = new OnUploadCallback() {
        @Override
        public void upLoadSucced() {
            results.add("ok");
        }

        @Override
        public void upLoadFail(int code, String msg) {
            results.add(code + " " + msg);
        }
    };

    private void report(String level, int roleEvent) throws InterruptedException {
        // The count is taken before the call, so the wait ends on this report's own callback and
        // not an earlier one.
        int before = results.size();
        sdk.sdk.setGameRoleInfo(sdk.activity, "s1", "Server 1", "Hero", "r7", "0", "0", level, "", "1700000000",
                roleEvent, callback);
        sdk.await(() -> results.size() > before);
    }

    @Test
    public void aRoleIsAddedThenUpdated() throws Exception {
        sdk.stub.addUser("player01", "secret01");
        sdk.login("player01", "secret01");

        // Event 1 adds the role and event 2 updates it; the stub keeps one record, whose level
        // becomes 2.
        report("1", 1);
        report("2", 2);

        // Both uploads succeed.
        assertEquals("[ok, ok]", results.toString());
        assertEquals("2", sdk.stub.role("player01", "s1", "r7").get("rolelevel"));
    }
}
