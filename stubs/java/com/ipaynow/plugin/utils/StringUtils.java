// Stand-in for the ipaynow plug-in's text helpers: blank checks and key=value&key=value forms.
package com.ipaynow.plugin.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class StringUtils {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The pairs of a form; decode URL-decodes the values. */
    public static HashMap<String, String> parseFormString(String form, boolean decode) {
        HashMap<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                try {
                    map.put(pair.substring(0, eq), decode ? URLDecoder.decode(value, "UTF-8") : value);
                } catch (Exception e) {
                    map.put(pair.substring(0, eq), value);
                }
            }
        }
        return map;
    }

    /** A form of the map's pairs; encode URL-encodes the values, sort orders the keys. */
    public static String createFormString(HashMap<String, String> map, boolean encode, boolean sort) {
        List<String> keys = new ArrayList<>(map.keySet());
        if (sort) {
            Collections.sort(keys);
        }
        StringBuilder form = new StringBuilder();
        for (String key : keys) {
            String value = map.get(key);
            try {
                value = encode ? URLEncoder.encode(value, "UTF-8") : value;
            } catch (Exception ignored) {
                // UTF-8 is always there
            }
            form.append(form.length() == 0 ? "" : "&").append(key).append('=').append(value);
        }
        return form.toString();
    }
}
