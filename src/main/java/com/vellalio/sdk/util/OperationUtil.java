package com.vellalio.sdk.util;

import java.math.BigDecimal;

/**
 * Money arithmetic in decimal, so that 10 - 9.9 is 0.1.
 */
public class OperationUtil {

    public static double subtract(double a, double b) {
        // valueOf takes each double's shortest decimal: 10 - 9.9 gives 0.1, not
        // 0.09999999999999964.
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }
}
