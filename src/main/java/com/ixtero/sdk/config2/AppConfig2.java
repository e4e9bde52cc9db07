/*
 * Holds product name, version and build number as mutable static values; only product has a
 * setter.
 */
package com.ixtero.sdk.config2;

public final class AppConfig2 {
  public static String product = "PRODUCT";
  public static String version = "1";
  public static int buildNumber = 5;

  public static void setProduct(String productValue) {
    product = productValue;
  }
}
