package com.ixtero.sdk;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtero.example.Screens;
import com.ixtero.example.ixtero.GameActivity;
import com.ixtero.sdk.api.BaseSDKContainer;
import com.ixtero.sdk.common.RedPointStore;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.dialog.HomeContainer;
import com.ixtero.sdk.session.UserSession;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Test helper: a signed-in player on the example game, the home panel its float ball opens, and screens on it. */
public final class HomePanel {
    public final IxteroStub stub;
    public final Activity game;
    /**
     * Null until open() runs or a test sets it after tapping the ball; push() opens the panel when
     * it is still null.
     */
    public HomeContainer home;

    /** Starts the SDK and signs the player in on a bare host activity that shows the ball as the game's resume does. */
    public HomePanel(IxteroStub stub, String userId) {
        this(stub, userId, false);
    }

    /** With game true the host is the example game (privacy agreed before, so it goes on to its sign-in panel). */
    public HomePanel(IxteroStub stub, String userId, boolean game) {
        this.stub = stub;
        stub.initSdk();
        UserInfo user = new UserInfo();
        user.setUserId(userId);
        user.setUserName("player-" + userId);
        user.setToken(stub.server.openSession(userId));
        // The session is set before the host activity is built, so the host starts with a
        // signed-in player.
        UserSession.setUserInfo(user);
        if (game) {
            // The example game reads this flag as the privacy consent; true makes it go on to its
            // sign-in panel instead of asking.
            RedPointStore.getInstance().setEnabled(true);
            this.game = Robolectric.buildActivity(GameActivity.class).setup().get();
        } else {
            this.game = Robolectric.buildActivity(Activity.class).setup().get();
            BaseSDKContainer.displayFloatView(this.game);
        }
        // The ball is added by work posted to the main looper, so both the helper and the view are
        // waited for.
        stub.await(() -> BaseSDKContainer.sFloatViewHelper != null && ball() != null);
    }

    /** Forgets the panels the facade keeps from an earlier test's activity. */
    public static void reset() throws ReflectiveOperationException {
        // Static state outlives a test's activity; the next test starts signed out, without a
        // float helper.
        UserSession.setUserInfo(null);
        BaseSDKContainer.sFloatViewHelper = null;
        // Every static Fragment field is cleared, so a panel field added to the facade needs no
        // change here.
        for (Field field : BaseSDKContainer.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && Fragment.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** The float ball: the view added to the host's content that holds the "SDK" label. */
    public ViewGroup ball() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // From the last child down, so the newest ball wins if there are several; null while no
        // ball was added.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            // The ball is known by the "SDK" label in its first child; the tests read child 1 as
            // the red dot.
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof TextView
                    && "SDK".contentEquals(((TextView) ((ViewGroup) child).getChildAt(0)).getText())) {
                return (ViewGroup) child;
            }
        }
        return null;
    }

    public HomeContainer open() {
        BaseSDKContainer.navigateToShowMainFragment();
        // The facade shows the panel through the fragment manager, so it is looked up by its tag
        // once it is there.
        stub.await(() -> game.getFragmentManager().findFragmentByTag("HomeContainer") != null);
        home = (HomeContainer) game.getFragmentManager().findFragmentByTag("HomeContainer");
        return home;
    }

    /** Puts a screen on the open home panel, as the screens' own startFragment does, and waits until it shows. */
    public <T extends Fragment> T push(T screen) {
        if (home == null) {
            open();
        }
        home.startFragment(screen);
        stub.await(() -> screen.getView() != null);
        return screen;
    }

    /** The newest screen of that type on the home panel. */
    public <T> T top(Class<T> type) {
        // await with a condition that always holds runs the main looper once, so pending fragment
        // changes land before the list is read.
        stub.await(() -> true);
        T found = null;
        // Fragments come in order, so the last match is the newest; null when none matches. Needs
        // home set.
        for (Object screen : home.getChildFragments()) {
            if (type.isInstance(screen)) {
                found = type.cast(screen);
            }
        }
        return found;
    }

    public static View find(Fragment screen, int id) {
        // The screen must have its view; before that this throws.
        return screen.getView().findViewById(id);
    }

    /** Clicks the view as the player does: only a view that shows. */
    public void click(Fragment screen, int id) {
        View view = find(screen, id);
        // A hidden view throws instead of being clicked, as a player could not reach it.
        if (!view.isShown()) {
            throw new AssertionError("hidden view " + screen.getResources().getResourceName(id));
        }
        view.performClick();
        // Runs the main looper once, so the click's posted work happens before the caller looks.
        stub.await(() -> true);
    }

    /** Draws the home panel's window into target/screens/NAME.png and returns its texts. */
    public String shoot(String name) throws IOException {
        stub.await(() -> true);
        return Screens.shoot(home.getDialog().getWindow().getDecorView(), name);
    }
}
