package com.ixtero.framework.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes a value for a query string (UTF-8); null gives "".
 */
public class UrlEncodeUtil {

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // This is form encoding: "a b" gives "a+b", not "a%20b".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
