/*
 * Clamps integers to be non-negative: -3 becomes 0, while 7 stays 7.
 */
package com.vellalio.sdk.mvp.view.recyclerview.itemDecoration;

public class CheckUtil {

    private CheckUtil() {
    }

    public static int ensureNatural(int datum) {
        return (datum < 0) ? 0 : datum;
    }

}
