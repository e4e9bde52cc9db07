package com.ixtero.sdk.crash;

import static org.junit.Assert.assertTrue;

import com.ixtero.sdk.IxteroStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private IxteroStub stub;

    @Before
    public void setUp() throws Exception {
        stub = IxteroStub.start();
        // each SDK start wraps the handler it finds; the test starts from none, as a process does
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @After
    public void tearDown() throws Exception {
        // Without this reset, later tests would start with the SDK's handler already installed.
        Thread.setDefaultUncaughtExceptionHandler(null);
        stub.close();
    }

    @Test
    public void anUncaughtExceptionIsSentAsCrashLog() throws Exception {
        stub.initSdk();
        // The exception is thrown on its own thread so it reaches the default handler instead of
        // failing the test.
        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom in the game loop");
        });
        game.start();
        game.join();

        // The launch report is also a 901 call, so the crash log is picked out by id 2 and its
        // text.
        stub.await(() -> stub.server.callsOf(901).stream().anyMatch(call -> call.command.optInt("id") == 2
                && call.command.optString("errorlog").contains("boom in the game loop")));
        // The crash log also carries the app id.
        assertTrue(stub.server.callsOf(901).stream().anyMatch(call -> call.command.optString("errorlog").contains("AppId=10001")));
    }
}
