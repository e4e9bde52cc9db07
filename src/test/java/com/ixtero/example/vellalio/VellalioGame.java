package com.ixtero.example.vellalio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sy.sdk.SHENYOUSDKManager;
import com.vellalio.sdk.LoginQqManager;
import com.vellalio.sdk.SDkManager;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.mvp.presenter.SDKManagerPresenter;
import com.vellalio.sdk.service.db.impl.UserLoginInfoDao;
import com.vellalio.sdk.ui.FloatView;
import com.vellalio.sdk.ui.SDKMainActivity;
import com.vellalio.sdk.ui.SDKSplashActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import stubserver.VellalioStubServer;

/**
 * The example game with the vellalio SDK (tests run with @Config(application = VellalioApplication.class)): the
 * stand-in server on the settings' port, and helpers that start the game from the splash and work its screens.
 * The SDK's singletons are dropped after each test.
 */
public class VellalioGame extends ExternalResource {
    private final MockWebServer server = new MockWebServer();
    public VellalioStubServer stub;
    /**
     * Intents drained but not yet started. They are kept across next() calls, so one drained while
     * looking for another type is not lost.
     */
    private final List<Intent> started = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        stub = new VellalioStubServer(RuntimeEnvironment.getApplication());
        server.setDispatcher(stub);
        // Fixed port 18802. start throws if the port is taken.
        server.start(18802);
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
            // Clears every static field whose type is its own class, so the next test builds new
            // instances.
            for (Class<?> c : new Class<?>[]{SHENYOUSDKManager.class, SDkManager.class, UserManager.class,
                    UserLoginInfoDao.class, FloatView.class, LoginQqManager.class}) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
            // Reset so the next test's first click is not dropped as a repeat.
            Field last = SDKManagerPresenter.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (Exception e) {
            // after() cannot throw checked exceptions, so they are wrapped.
            throw new IllegalStateException(e);
        }
    }

    /** The splash; its agreement popup shows after half a second on a first start. */
    public SDKSplashActivity splash() {
        SDKSplashActivity splash = Robolectric.buildActivity(SDKSplashActivity.class).setup().get();
        // 600 ms covers the half-second delay before the popup.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        return splash;
    }

    /** Agrees on the splash and starts the game activity it asks for. */
    public VellalioGameActivity game() throws InterruptedException {
        SDKSplashActivity splash = splash();
        // The popup is taken from the application as the latest one shown.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                "dialog_agreement_policy_agree_bt");
        return next(splash, VellalioGameActivity.class);
    }

    /** Starts the game and signs in on its login screen; the login host, left on the screen that follows. */
    public SDKMainActivity signIn(VellalioGameActivity activity, String username, String password)
            throws InterruptedException {
        SDKMainActivity host = next(activity, SDKMainActivity.class);
        View login = screen(host, "LoginUserNameFragment");
        type(login, "vellalio_id_usernamelogin_et_username", username);
        type(login, "vellalio_id_usernamelogin_et_password", password);
        // The auto-login toggle is tapped before the login button.
        click(login, "vellalio_id_usernamelogin_iv_autologin");
        click(login, "vellalio_id_btn_usernamelogin_login");
        // Sign-in is done once the game's status text starts with "signed in".
        await(() -> activity.status.getText().toString().startsWith("signed in"));
        return host;
    }

    /** Runs the main looper until the condition holds (replies arrive on a background thread). */
    public void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 × 10 ms, about 5 s.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Waits until the given activity has started one of this type (whatever it started before), and starts it. */
    public <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        final Intent[] found = new Intent[1];
        await(() -> {
            // Each pass drains every intent the activity has started into the list.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
            for (Intent i : started) {
                // Matches by the resolved activity class. When several match, the last one wins.
                if (type.getName().equals(from.getPackageManager().resolveActivity(i, 0).activityInfo.name)) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        // Removed so a later next() for the same type does not start it again.
        started.remove(found[0]);
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** The login host's screen once the fragment of that class shows. */
    public View screen(FragmentActivity host, String fragment) throws InterruptedException {
        await(() -> {
            androidx.fragment.app.Fragment f = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
            // The fragment in android.R.id.content must have that simple class name and already
            // have its view.
            return f != null && f.getClass().getSimpleName().equals(fragment) && f.getView() != null;
        });
        return host.getSupportFragmentManager().findFragmentById(android.R.id.content).requireView();
    }

    public static View find(View root, String id) {
        View view = root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
        if (view == null) {
            throw new AssertionError("no view " + id);
        }
        return view;
    }

    /** A tap a second after the last one (the SDK's buttons drop repeats within a second). */
    public static void click(View root, String id) {
        // One second of looper time before each tap, so consecutive taps are at least a second
        // apart.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        find(root, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void type(View root, String id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    /** Runs the action and expects it to end the process (System.exit, which is stopped here). */
    @SuppressWarnings("removal")
    public static void expectExit(Runnable action) {
        // The previous manager is restored afterwards, not null.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // An AssertionError is not a SecurityException, so it escapes the catch when the
            // action returns normally.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            // the process would end here
        } finally {
            System.setSecurityManager(before);
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
