package com.ixtero.sdk.util;

public final class StringUtil {
    /**
     * 创建以给定字符串开头的StringBuilder
     *
     * @param str 字符串
     * @return StringBuilder
     */
    public final static StringBuilder newBuilder(String str) {
        // A null str produces a builder that starts with the text "null", because
        // StringBuilder.append behaves that way.
        return new StringBuilder().append(str);
    }
}
