/*
 * Static helper that clamps negatives to zero: -3 gives 0.
 */
package com.rennonix.hongbao.widget.recyclerview.itemDecoration;

public class CheckUtil {

    private CheckUtil() {

    }

    public static int ensureNatural(int param) {
        if (param < 0) {
            param = 0;
        }

        return param;
    }
}
