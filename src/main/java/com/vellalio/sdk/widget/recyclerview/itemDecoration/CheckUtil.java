/*
 * Static argument checks for item decorations; the private constructor blocks instantiation.
 */
package com.vellalio.sdk.widget.recyclerview.itemDecoration;

/**
 * 参数校验
 */
public class CheckUtil {

    private CheckUtil() {
    }

    /**
     * 确保自然数
     */
    public static int ensureNatural(int value) {
        // Example: -5 becomes 0, while 0 and positive values pass unchanged.
        if (value < 0) {
            return 0;
        }
        return value;
    }
}
