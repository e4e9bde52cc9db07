// Stand-in for the Alipay security SDK's file helper (vendor, not served): a(dir, name) is the file's text, "" if
// it cannot be read.
package com.alipay.security.mobile.module.a;

import java.io.File;
import java.nio.file.Files;

public final class b {

    public static String a(String dir, String name) {
        try {
            return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
