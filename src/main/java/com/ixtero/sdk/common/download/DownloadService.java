/*
 * Plugs SDK pieces into the shared download service base: a DownloadConfig built on this service,
 * a DownloadOperator, log saving turned off and the log path taken from StoragePaths.logFilePath.
 */
package com.ixtero.sdk.common.download;

import com.ixtero.framework.download.BaseDownloadService;
import com.ixtero.framework.download.DownloadConfig;
import com.ixtero.framework.download.core.IConfig;
import com.ixtero.framework.download.core.IOperator;
import com.ixtero.sdk.common.StoragePaths;
import com.ixtero.sdk.download.DownloadOperator;

public class DownloadService extends BaseDownloadService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean needSaveLog() {
        // With this false, the base is told not to save logs, though a path is still supplied
        // below.
        return false;
    }

    @Override
    public String getLogFilePath() {
        return StoragePaths.logFilePath;
    }

    @Override
    public IConfig createConfig() {
        return new DownloadConfig(this);
    }

    @Override
    public IOperator createOperator() {

        return new DownloadOperator(this);
    }

}
