package com.ixtero.sdk.account;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.ixtero.example.R;
import com.ixtero.example.Screens;
import com.ixtero.example.ixtero.GameActivity;
import com.ixtero.sdk.IxteroStub;
import com.ixtero.framework.container.base.BaseFragment;
import com.ixtero.framework.helper.ActivityHolder;
import com.ixtero.sdk.api.BaseSDKContainer;
import com.ixtero.sdk.common.RedPointStore;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.FloatContainer;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;

import stubserver.IxteroStubServer;

/**
 * Test helper: the example game on the stand-in server, the SDK's panels it opens (privacy, then login) and the
 * screens on them; the game's status line tells the sign-in.
 */
public final class LoginPanel {
    public final IxteroStub stub;
    public Activity game;

    /**
     * The SDK started, and the example game opened: it asks for the privacy consent (unless the player agreed
     * before) and then opens the login panel.
     */
    public LoginPanel(IxteroStub stub, boolean agreed) {
        this.stub = stub;
        // Statics from an earlier test go before the SDK starts, so nothing from them carries
        // over.
        forgetPanels();
        stub.initSdk();
        // The game is opened only after the SDK's start call under 802 has reached the server.
        stub.await(() -> !stub.server.callsOf(802).isEmpty());
        // This flag is what the game reads as the earlier privacy consent: false makes it ask
        // first.
        RedPointStore.getInstance().setEnabled(agreed);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * The facade keeps its panels, the session, the global config and the activity tracker in static fields: those of an earlier
     * test go (the tracker registers again on this test's application).
     */
    private static void forgetPanels() {
        UserSession.clearSession();
        ConfigManager.getInstance().presenter.loginConfig = null;
        ConfigManager.getInstance().presenter.logoutConfig = null;
        try {
            Field registered = ActivityHolder.class.getDeclaredField("registered");
            registered.setAccessible(true);
            // With the flag false, the tracker registers again on this test's application.
            registered.set(ActivityHolder.getInstance(), false);
            // Cleared by name, so a field that is not there throws instead of passing unnoticed.
            for (String name : new String[]{"sPrivacyContainer", "sLoginContainer", "sFloatViewHelper"}) {
                Field field = BaseSDKContainer.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The example game's app on the stand-in server, to change its back-office settings before the game starts. */
    public static IxteroStubServer.App app(IxteroStub stub) {
        Application context = RuntimeEnvironment.getApplication();
        // Same id and key as the stub's own app, taken from the example game's resources.
        IxteroStubServer.App app = new IxteroStubServer.App(Long.parseLong(context.getString(R.string.ixtero_example_app_id)),
                context.getString(R.string.ixtero_example_app_key));
        stub.server.addApp(app);
        return app;
    }

    /** The panels of a game that is running already. */
    public LoginPanel(IxteroStub stub, Activity game) {
        this.stub = stub;
        this.game = game;
    }

    public DialogFragment panel(String tag) {
        // Fails through await's timeout when no fragment with that tag shows within 10 s.
        stub.await(() -> game.getFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
    }

    /** The shown screen of that type on any panel of the game, once its view is there. */
    public <T extends Fragment> T screen(Class<T> type) {
        stub.await(() -> find(game.getFragmentManager(), type) != null);
        return find(game.getFragmentManager(), type);
    }

    /**
     * Only visible fragments with a view count; a match deeper in an added fragment's children
     * wins over the fragment itself, and a later one over an earlier one.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        T found = null;
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.isVisible()) {
                found = type.cast(fragment);
            }
            T inner = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            found = inner != null ? inner : found;
        }
        return found;
    }

    public static View view(Fragment screen, int id) {
        // Throws with the resource name, so a wrong id fails with a readable message.
        View view = screen.getView().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + screen.getResources().getResourceName(id));
        }
        return view;
    }

    public void type(Fragment screen, int id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    /** Clicks the view as the player does: only a view that shows. */
    public void click(Fragment screen, int id) {
        View view = view(screen, id);
        if (!view.isShown()) {
            throw new AssertionError("hidden view " + screen.getResources().getResourceName(id));
        }
        view.performClick();
        stub.await(() -> true);
    }

    /** Draws the panel's window into target/screens/NAME.png and returns its texts. */
    public String shoot(String tag, String name) throws IOException {
        // Runs the main looper once, so the panel is drawn as it stands after pending work.
        stub.await(() -> true);
        return Screens.shoot(panel(tag).getDialog().getWindow().getDecorView(), name);
    }

    /** The game's status line, once it says the player is signed in (after a sub-account was picked). */
    public String signedIn() {
        TextView status = game.findViewById(R.id.ixtero_example_status);
        // The status line changes only after the sign-in finishes, which is after a sub-account
        // was picked.
        stub.await(() -> status.getText().toString().startsWith("Signed in"));
        return status.getText().toString();
    }

    /** Picks the sub-account in that row of the sub-account screen. */
    public void pick(int row) throws IOException {
        SubAccountFragment2 screen = screen(SubAccountFragment2.class);
        // The list is waited for until it shows; the row must be a laid-out child, or getChildAt
        // gives null and the click throws.
        stub.await(() -> screen.getView().findViewById(ResourceIds.IdRes.recyclerView) != null
                && screen.getView().findViewById(ResourceIds.IdRes.recyclerView).isShown());
        shoot("LoginContainer", "ixtero-subaccount");
        ((RecyclerView) view(screen, ResourceIds.IdRes.recyclerView)).getChildAt(row).performClick();
        stub.await(() -> true);
    }

    /** A panel that shows one screen, as the home panel shows its pages. */
    public static class OneScreen extends FloatContainer {
        /**
         * Set before the panel is shown; it must be a BaseFragment, or defaultFragment throws on
         * the cast.
         */
        public static Fragment next;

        @Override
        public BaseFragment defaultFragment() {
            return (BaseFragment) next;
        }
    }
}
