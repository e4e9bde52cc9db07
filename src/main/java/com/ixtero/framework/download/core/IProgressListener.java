package com.ixtero.framework.download.core;

/**
 * Hears a download's state: onProgressChanged gets PROGRESS while bytes arrive and DONE (5) at the end.
 */
public interface IProgressListener {
    /**
     * The states are fixed numbers, so compare against these constants.
     */
    int PROGRESS = 3;
    int DONE = 5;
    int ERROR = -1;

    void onProgressChanged(DownloadFile downloadFile, int state);

    void onError(DownloadFile downloadFile, int errorCode);
}
