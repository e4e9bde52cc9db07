/*
 * Watches one directory through Android's FileObserver and turns events on named files into
 * config-type notifications. On each event the file name, which is relative to the watched
 * directory, is compared with every filter's config file, and each match passes that filter's
 * config type to the listener.
 */
package com.veltefen.messagesdk.util;

import android.os.FileObserver;
import android.text.TextUtils;

import com.veltefen.messagesdk.entity.ObserverItem;
import com.veltefen.messagesdk.listener.ConfigObserver;

import java.util.List;

public class ConfigFileObserver extends FileObserver {
    private String                 mPath;
    private List<ObserverItem> mFilters;
    private ConfigObserver mListener;

    public ConfigFileObserver(String path, int mask, List<ObserverItem> filters, ConfigObserver listener) {
        super(path, mask);
        mListener = listener;
        mFilters = filters;
        mPath = path;
    }

    @Override
    public void onEvent(int event, String path) {
        SdkLog.logDebug("event:" + event + ",path:" + mPath + ",file:" + path);
        // Null or empty filters turn every event into a no-op.
        if (mFilters == null || mFilters.isEmpty()) {
            SdkLog.logError("watch source list empty");
            return;
        }
        for (ObserverItem filter : mFilters) {
            if (TextUtils.equals(filter.getConfigFile(), path)) {
                SdkLog.logDebug("event:" + event + ",path:" + mPath + ",file:" + path);
                if (mListener != null) {
                    mListener.notify(filter.getConfigType());
                }
            }
        }
    }

}
