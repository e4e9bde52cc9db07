package com.ixtero.framework.utils;

import java.io.File;

/**
 * File and folder helpers.
 */
public class FileUtil {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates the folder and its parents; with replace an existing folder is deleted first. */
    public static boolean createFolder(String path, boolean replace) {
        File folder = new File(path);
        if (replace) {
            // If path is a plain file, it is deleted and a folder is made in its place.
            deleteFile(path);
        }
        // mkdirs returns false when the folder already exists, so isDirectory counts that case as
        // success.
        return folder.mkdirs() || folder.isDirectory();
    }

    /** The last path segment of a URL, without its query: ".../a/plugin.apk?v=2" gives "plugin.apk". */
    public static String getFileName(String url) {
        // A URL ending in "/" gives "".
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // listFiles is null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        // Returns false for a path that does not exist.
        return file.delete();
    }
}
