/*
 * Holds one shared action string; nothing here sends or receives it.
 */
package com.vellalio.sdk.constants;

public class ConstantsAction {
    public static final String MY_ACTION = "com.action.my.refresh";
}
