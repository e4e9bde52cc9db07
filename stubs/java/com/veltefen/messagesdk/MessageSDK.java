// Stand-in for a second cloud-gaming vendor's message SDK (its helpers are in src/main/java/com/veltefen, its entry
// point is not): this host is no cloud device, so there is no cloud config and messages have no client to go to.
package com.veltefen.messagesdk;

import android.app.Activity;

public class MessageSDK {
    private static final MessageSDK INSTANCE = new MessageSDK();

    public static MessageSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String packageName) {
    }

    public boolean isRunningCloud() {
        return false;
    }

    public String getConfigInfo() {
        return null;
    }

    public void sendMessage(String message, Object callback) {
    }
}
