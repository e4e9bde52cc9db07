package com.ixtero.framework.utils;

/**
 * The build flavour's names: the standard flavour (the others are "elbeto" and "yunyou").
 */
public class FlavorsUtil {

    public static String getFlavorName() {
        return "ixtero";
    }

    public static String getLogTag() {
        return "ixtero";
    }

    public static String getSdkFolderName() {
        return "ixtero";
    }

    /** Name of the channel file: raw resource and META-INF entry prefix. */
    public static String getChannelFilename() {
        // Lookups by this name find nothing if the raw resource or the META-INF entry is renamed
        // without changing it here.
        return "ixterochannel";
    }

    public static String getJsInterfaceName() {
        return "ixtero";
    }

    public static String getWebUserAgent() {
        return "ixtero";
    }
}
