/*
 * Holds the SDK version string and a process-wide, mutable screen type.
 */
package com.vellalio.sdk.constants;

import com.vellalio.sdk.mvp.model.ScreenType;

public class Constants {

    public final static String VERSION_CODE = "1.0";

    public static int SCREEN_TYPE = ScreenType.SCREEN_LAND;
}
