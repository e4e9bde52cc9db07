package com.ixtero.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Instrumentation;

import com.ixtero.example.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.IxteroStubServer;

/** Test helper: the stand-in server on the settings' port, with the example game's app, and waiting for replies. */
public final class IxteroStub implements AutoCloseable {
    public final IxteroStubServer server;
    private final MockWebServer web = new MockWebServer();
    /** Signing in starts the toolbox, which puts its own instrumentation into the ActivityThread; Robolectric
     * finishes the thread's instrumentation at teardown, so close() puts the test's back. */
    private final Instrumentation instrumentation =
            ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mInstrumentation");

    private IxteroStub() {
        Application app = RuntimeEnvironment.getApplication();
        server = new IxteroStubServer().addApp(new IxteroStubServer.App(
                Long.parseLong(app.getString(R.string.ixtero_example_app_id)), app.getString(R.string.ixtero_example_app_key)));
        web.setDispatcher(server);
    }

    /** Waits while another test run on this machine holds the port (at most two minutes). */
    public static IxteroStub start() throws Exception {
        for (int attempt = 0; ; attempt++) {
            IxteroStub stub = new IxteroStub();
            try {
                stub.web.start(18801);
                return stub;
            } catch (java.net.BindException e) {
                if (attempt >= 600) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** Starts the SDK again as the example game's Application does, now that the server listens. */
    public void initSdk() {
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
    }

    /** Runs the main looper until the condition holds (at most 10 s, by the monotonic clock: this machine's wall clock jumps): the SDK's requests run on other threads. */
    public void await(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() - end < 0) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits as {@link #await} does while the main looper's clock moves on 100 ms a round, for work posted with a delay. */
    public void awaitAsTimePasses(BooleanSupplier condition) {
        await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Holds the server's answers to that command until the latch is counted down, as a slow network does. */
    public CountDownLatch holdReplies(int cmd) {
        CountDownLatch latch = new CountDownLatch(1);
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String params = request.getRequestUrl().queryParameter("params");
                if (params != null && params.matches(".*\"cmd\":" + cmd + "[,}].*")) {
                    latch.await(10, TimeUnit.SECONDS);
                }
                return server.dispatch(request);
            }
        });
        return latch;
    }

    @Override
    public void close() throws Exception {
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mInstrumentation", instrumentation);
        web.shutdown();
    }
}
