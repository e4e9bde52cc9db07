package com.vellalio.sdk;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.vellalio.sdk.listener.LoginResult;
import com.vellalio.sdk.listener.OnLoginListener;
import com.vellalio.sdk.mvp.IViewContract;
import com.vellalio.sdk.mvp.presenter.SDKManagerPresenter;
import com.vellalio.sdk.mvp.presenter2.account.UserPresenter;
import com.vellalio.sdk.service.db.impl.UserLoginInfoDao;
import com.vellalio.sdk.ui.FloatView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import stubserver.VellalioStubServer;

/**
 * The SDK as the game starts it: the stand-in server on the settings' port, a game activity, and
 * SDkManager's start with the float ball; the SDK's singletons start afresh in each test.
 */
public class VellalioRule extends ExternalResource {
    private final MockWebServer server = new MockWebServer();
    public FragmentActivity activity;
    public VellalioStubServer stub;
    public SDkManager sdk;

    @Override
    protected void before() throws Throwable {
        // Each singleton's static field of its own type is nulled, so getInstance builds a new one
        // and no state carries over between tests.
        for (Class<?> c : new Class<?>[]{SDkManager.class, UserManager.class, UserLoginInfoDao.class, FloatView.class}) {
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
        // The server must be up before init, which reports the game's start to it.
        server.start(18802);
        sdk = SDkManager.getInstance();
        // initApplication comes before init, as the game calls them.
        sdk.initApplication(activity.getApplication());
        sdk.init(activity);
        sdk.initFloatView(activity);
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (java.io.IOException e) {
            // after() cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in through the login screen's presenter, as the screen does, and waits for the token.
     */
    public LoginResult login(String username, String password) throws InterruptedException {
        final LoginResult[] result = new LoginResult[1];
        // The listener is a static field, and each login replaces the one before.
        SDKManagerPresenter.loginListener = new OnLoginListener() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                result[0] = loginResult;
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
        UserPresenter presenter = new UserPresenter();
        presenter.attachView(new View());
        presenter.login(activity, true, username, password);
        // Waits for both the callback and the stored token, since either may come first.
        await(() -> result[0] != null && !UserManager.getInstance().getToken(activity).isEmpty());
        return result[0];
    }

    /** Runs the main looper until the condition holds (replies arrive on a background thread). */
    public void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. The looper is idled each round so
        // replies posted to the main thread are delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * A screen as a presenter sees it: the game activity, and what it was told.
     */
    public class View implements IViewContract.IUserView {
        /**
         * Toasts are kept in order; close only sets closed, which tests wait on.
         */
        public final List<String> toasts = new ArrayList<>();
        public boolean closed;

        @Override
        public void showLoading(String tip) {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showToast(String msg) {
            toasts.add(msg);
        }

        @Override
        public void showErr() {
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public void close() {
            closed = true;
        }
    }
}
