// Stand-in for a cloud-gaming vendor's message SDK (not served): it links a game running on the vendor's cloud phones
// to the player's streaming client. This host is no cloud phone, so init succeeds with no cloud session, there is no
// init message, and messages have no client to go to.
package com.xcloudplay.messagesdk;

import android.app.Activity;

public class MessageSdkHelper {

    public static void init(Activity activity, String config, CallbackListener listener) {
        listener.onSuccess("");
    }

    public static boolean isRunningOnCloud() {
        return false;
    }

    public static String getInitMessage() {
        return null;
    }

    public static void sendMessage(String message) {
    }
}
