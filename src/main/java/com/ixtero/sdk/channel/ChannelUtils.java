package com.ixtero.sdk.channel;

import android.content.Context;

import java.util.zip.ZipFile;

/**
 * Reads the channel that the packaging step writes into the APK's zip comment; null when there is none.
 */
public class ChannelUtils {

    public static String readChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            // Trimmed, so whitespace around the channel is dropped, and an all-blank comment gives
            // "".
            return comment == null ? null : comment.trim();
        } catch (Exception e) {
            // Any failure to read the APK gives null, the same as no comment.
            return null;
        }
    }
}
