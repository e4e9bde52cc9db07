package com.ixtero.sdk.config;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtero.sdk.api3.RandomActivityRequest;
import com.ixtero.sdk.common.RedPointStore;
import com.ixtero.sdk.common.entity.RandomActivityInfo;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.dialog2.RandomActivityDialog;
import com.ixtero.sdk.dialog2.ServiceJumpDialog;
import com.ixtero.sdk.dialog2.ThreeImageDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The activity pop-ups of the game's entry and exit: the enter-game event (cmd 811 type 1, fetched with the
 * sub-account) unless the player turned it off for today, and the exit-game event (cmd 811 type 2); the red-envelope
 * pop-ups after sign-in (the task card, and once the service card) show on the game's activity in front.
 */
public class MarketHelper {
    private static final MarketHelper INSTANCE = new MarketHelper();
    /**
     * volatile so a value set on one thread is seen where the dialog is shown.
     */
    public volatile RandomActivityInfo enterGameEventInfo;

    public interface ExitGameEventCallback {
        void onComplete(RandomActivityInfo randomActivityInfo);
    }

    public static MarketHelper getInstance() {
        return INSTANCE;
    }

    public void setEnterGameEventInfo(RandomActivityInfo info) {
        enterGameEventInfo = info;
    }

    /** False on the day the player chose not to see the event again. */
    public boolean shouldShowEnterGameEvent() {
        // Days are compared as "yyyyMMdd" text: any other day, or nothing stored, shows the event.
        return !today().equals(prefs().getString("enter_event_off", ""));
    }

    public void suppressEnterGameEventToday() {
        prefs().edit().putString("enter_event_off", today()).apply();
    }

    /** Shows the enter-game event once after it was fetched with the sub-account. */
    public void tryShowEnterGameEventDialog() {
        RandomActivityInfo info = enterGameEventInfo;
        Activity activity = GameActivityHelper.getInstance().getCurrentActivity();
        if (info != null && activity != null && shouldShowEnterGameEvent()) {
            // Cleared before showing, so later calls find nothing until a new event is set.
            enterGameEventInfo = null;
            new RandomActivityDialog(activity, info).show();
        }
    }

    public void tryShowFinishTaskRedDialog() {
        Activity activity = GameActivityHelper.getInstance().getCurrentActivity();
        if (activity != null) {
            new ThreeImageDialog(activity).show();
        }
    }

    /** The service card shows once; it marks itself shown. */
    public void tryShowRedAppDialog() {
        Activity activity = GameActivityHelper.getInstance().getCurrentActivity();
        // This only reads the flag; the dialog marks the card shown itself.
        if (activity != null && !RedPointStore.getInstance().isServiceDialogShown()) {
            new ServiceJumpDialog(activity).show();
        }
    }

    /** Fetches the exit event in the background and always answers on the main thread, with null if there is none. */
    public void fetchExitGameEventInfo(final ExitGameEventCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking request runs off the main thread; a null activity is passed on to
                // the callback as is.
                final RandomActivityInfo info = new RandomActivityRequest().fetchRandomActivity().getActivity();
                // Posted to the main looper so the callback can touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(info);
                    }
                });
            }
        }).start();
    }

    private static String today() {
        // Uses the device's local day; Locale.US keeps the digits ASCII whatever the device locale
        // is.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static android.content.SharedPreferences prefs() {
        // SdkFacade's context must be set before any of these preferences are read.
        return SdkFacade.getContext().getSharedPreferences("ixtero_sdk", Context.MODE_PRIVATE);
    }
}
