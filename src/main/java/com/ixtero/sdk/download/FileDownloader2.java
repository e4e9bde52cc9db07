package com.ixtero.sdk.download;

import android.content.Context;

import com.ixtero.framework.download.core.DownloadFile;
import com.ixtero.framework.download.core.IProgressListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;

/**
 * The SDK's downloads (pay plug-ins) on the FileDownloader library.
 */
public class FileDownloader2 {

    /** The download engine that SdkFacade keeps once it is set up. */
    public static class SdkEngine {
        public final FileDownloader downloader;

        SdkEngine(FileDownloader downloader) {
            this.downloader = downloader;
        }
    }

    /** Sets the library up; maker may be null for its defaults. */
    public static SdkEngine create(Context context, DownloadMgrInitialParams.InitCustomMaker maker) {
        // Must run before getImpl is used by isActive or download.
        FileDownloader.init(context, maker);
        return new SdkEngine(FileDownloader.getImpl());
    }

    /** True while the library's download service is bound. */
    public static boolean isActive() {
        // False before the service binds or after it unbinds.
        return FileDownloader.getImpl().isServiceConnected();
    }

    /** Downloads url to path; the listener hears IProgressListener.PROGRESS as bytes arrive, then DONE or an error. */
    public static void download(String url, String path, final IProgressListener listener) {
        // One object per download, updated in place, so the listener always gets the same
        // instance.
        final DownloadFile file = new DownloadFile(url, path);
        FileDownloader.getImpl().create(url).setPath(path).setListener(new FileDownloadListener() {
            // Pending, paused and warn are left empty, so the listener hears nothing for them.
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                file.soFarBytes = soFarBytes;
                file.totalBytes = totalBytes;
                listener.onProgressChanged(file, IProgressListener.PROGRESS);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // DONE carries the counts last set by progress.
                listener.onProgressChanged(file, IProgressListener.DONE);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                // The throwable is dropped, so the listener learns only ERROR.
                listener.onError(file, IProgressListener.ERROR);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        }).start();
    }
}
