package com.vellalio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vellalio.sdk.mvp.presenter.WebViewPresenter;
import com.vellalio.sdk.util.MgLog;

/**
 * Opens the SDK's screens by class name: fragments over the host activity's content, and the
 * float-centre and web-page activities.
 */
public class ViewManager {

    /**
     * Shows the fragment in place of the activity's current one.
     */
    public static void startFragment(Activity activity, String className) {
        // This is null when the class is missing or cannot be built, and then nothing is shown.
        Fragment fragment = newFragment(className);
        // The activity must be a FragmentActivity or the cast throws. commitAllowingStateLoss lets
        // this run after onSaveInstanceState, but the change can be lost on restore.
        if (fragment != null) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Shows the fragment over the current one; back returns to it.
     */
    public static void startFragmentAddToBack(Fragment current, String className) {
        Fragment fragment = newFragment(className);
        if (fragment != null) {
            // requireActivity throws if the current fragment is detached. The class name also
            // becomes the back-stack entry's name.
            current.requireActivity().getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment).addToBackStack(className).commitAllowingStateLoss();
        }
    }

    public static void startFloatActivity(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.vellalio.sdk.ui.FloatActivity");
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a pay page in the SDK's web activity; the referer and order id let it ask for the
     * order's state when the user comes back.
     */
    public static void startH5PayWebActivity(boolean isCanClose, String url, String title, Activity activity,
                                             String referer, String orderId) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.vellalio.sdk.ui.FloatWebActivity");
        intent.putExtra(WebViewPresenter.KEY_URL_EXTRA, url);
        intent.putExtra(WebViewPresenter.KEY_TITLE_EXTRA, title);
        intent.putExtra(WebViewPresenter.KEY_ISDIALOG_EXTRA, isCanClose);
        intent.putExtra(WebViewPresenter.KEY_WXH5PAY_REFERER, referer);
        intent.putExtra(WebViewPresenter.KEY_WXH5PAY_ORDERID, orderId);
        activity.startActivity(intent);
    }

    private static Fragment newFragment(String className) {
        try {
            // The class needs an accessible no-argument constructor. A class that is not a
            // Fragment throws ClassCastException, which is not caught here.
            return (Fragment) Class.forName(className).newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            MgLog.msg("no screen " + className);
            return null;
        }
    }
}
