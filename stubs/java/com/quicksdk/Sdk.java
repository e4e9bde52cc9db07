// Stand-in for QuickSDK (a channel sign-in/billing host SDK that no registry serves): init checks the product code and key, exit confirms; the lifecycle calls have nothing to do here.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, final String productCode, final String productKey) {
        final QuickSDK sdk = QuickSDK.getInstance();
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
                    sdk.initNotifier.onFailed("-1", "product code or key missing");
                } else {
                    sdk.initNotifier.onSuccess();
                }
            }
        });
    }

    public void exit(Activity activity) {
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance().exitNotifier.onSuccess();
            }
        });
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
