/*
 * Two integer codes that tell landscape screen layouts apart from portrait ones.
 */
package com.vellalio.sdk.mvp.model;

public class ScreenType {
    public static int SCREEN_LAND = 1;
    public static int SCREEN_PORT = 2;
}
