package com.ixtero.framework.download.core;

/**
 * A file being downloaded: where from, where to, and how far it has come.
 */
public class DownloadFile {
    public final String url;
    public final String path;
    /**
     * Both counts are in bytes; totalBytes stays 0 until something sets it.
     */
    public long soFarBytes;
    public long totalBytes;

    public DownloadFile(String url, String path) {
        this.url = url;
        this.path = path;
    }
}
