package com.vellalio.sdk;

import androidx.fragment.app.FragmentActivity;

import com.vellalio.sdk.mvp.presenter.SDKManagerPresenter;
import com.vellalio.sdk.service.db.impl.UserLoginInfoDao;
import com.vellalio.sdk.ui.FloatView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import stubserver.VellalioStubServer;

/**
 * The SDK as the game starts it: the stand-in server on the settings' port, a game activity, and
 * SDKManagerPresenter.init with the float ball; the SDK's singletons start afresh in each test.
 */
public class VellalioRule extends ExternalResource {
    private final MockWebServer server = new MockWebServer();
    public FragmentActivity activity;
    public VellalioStubServer stub;
    public SDKManagerPresenter sdk;

    @Override
    protected void before() throws Throwable {
        for (Class<?> c : new Class<?>[]{UserManager.class, UserLoginInfoDao.class, FloatView.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        stub = new VellalioStubServer(activity);
        server.setDispatcher(stub);
        server.start(18802);
        sdk = new SDKManagerPresenter();
        sdk.init(activity);
        sdk.initFloatView(activity);
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on a background thread). */
    public void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
