package com.ixtero.framework.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps to files.
 */
public class ImageUtil {

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The mkdirs result is ignored; if it fails, FileOutputStream throws and false is
            // returned.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the best for lossy formats; PNG ignores the quality value.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
