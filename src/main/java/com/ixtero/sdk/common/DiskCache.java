package com.ixtero.sdk.common;

import com.ixtero.framework.utils.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Strings kept on disk, one file per key (named by the key's MD5) in a folder.
 */
public class DiskCache {
    private final File folder;

    private DiskCache(File folder) {
        this.folder = folder;
    }

    public static DiskCache open(File folder) throws IOException {
        // An existing folder is reused. One that cannot be made fails here rather than on each get
        // and put.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        return new DiskCache(folder);
    }

    /** "" when the key was never put. */
    public String get(String key) {
        // A missing file ends in the IOException below. So a key never put and one put as "" both
        // read as "".
        try (InputStream in = new FileInputStream(new File(folder, MD5Util.getMd5(key)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public void put(String key, String value) {
        // Overwrites any earlier value. value must not be null, and a failed write is only
        // printed.
        try (OutputStream out = new FileOutputStream(new File(folder, MD5Util.getMd5(key)))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
