/*
 * Lifecycle codes 9 to 13; as the end of the chain it exposes every action code from 0 to 13.
 */
package com.elbeto.sdk.union.plugin.report.action;

public interface AppAction extends PayAction {
    // Activity相关操作
    int onCreate = 9;
    int onPause = 10;
    int onResume = 11;
    int onDestroy = 12;

    // 应用相关操作
    int onExit = 13;
}
