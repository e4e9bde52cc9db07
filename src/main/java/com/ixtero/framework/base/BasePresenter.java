package com.ixtero.framework.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixtero.framework.FwManager;
import com.ixtero.framework.utils.BroadcastUtil;
import com.ixtero.framework.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Presenter of a view: holds the view and the app context, and hears the in-app broadcasts whose actions
 * setupActions adds, from its creation until onDestroy.
 */
public class BasePresenter<V> {
    public V mView;
    public Context mContext;
    private BroadcastReceiver mReceiver;

    public BasePresenter() {
        this(null);
    }

    public BasePresenter(V view) {
        mView = view;
        // Comes from FwManager, so this is null unless FwManager.init ran first.
        mContext = FwManager.getContext();
        ArrayList<String> actions = new ArrayList<>();
        // Called from the constructor, before subclass fields are set, so overrides must fill the
        // list without relying on them.
        setupActions(actions);
        // With no actions no receiver is registered, and onDestroy has nothing to undo.
        if (!actions.isEmpty()) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handleBroadcast(context, intent);
                }
            };
            BroadcastUtil.registerReceiver(mReceiver, filter);
        }
    }

    /** Adds the broadcast actions this presenter hears. */
    public void setupActions(ArrayList<String> actions) {
    }

    public void handleBroadcast(Context context, Intent intent) {
    }

    public void showToast(String text) {
        ToastUtil.show(text);
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Must run to unregister the receiver. Clearing it makes a second call do nothing.
     */
    public void onDestroy() {
        if (mReceiver != null) {
            BroadcastUtil.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
