/*
 * Reads one key from a properties file bundled in the app's assets. It returns an empty string
 * when the key is absent or the file cannot be read.
 */
package com.rennonix.hongbao.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FileUtil {

    private static final String TAG = "Util";

    // 获取配置内容
    public static String assetFileName(Context context, String name) {
        String value = "";
        try {
            Properties p = new Properties();
            InputStream in = context.getAssets().open("yiyousdk_config.properties");
            p.load(in);
            value = p.getProperty(name, "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }
}
