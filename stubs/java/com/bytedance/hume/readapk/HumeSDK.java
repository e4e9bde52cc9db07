// Stand-in for the channel reader of an ad network's APK packaging: it reads a channel id that the packager writes
// into a published APK; an APK built here carries none, so the channel is empty and the SDK uses its own agent id.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
