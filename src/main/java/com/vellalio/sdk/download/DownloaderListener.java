/*
 * Base listener with empty callbacks, so subclasses override only the events they need.
 * DownloadControl passes connected, progress, completed and error on to it.
 */
package com.vellalio.sdk.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

public class DownloaderListener {
    public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {}
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {}
    public void completed(BaseDownloadTask task) {}
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {}
    public void error(BaseDownloadTask task, Throwable e) {}
    public void warn(BaseDownloadTask task) {}
}
