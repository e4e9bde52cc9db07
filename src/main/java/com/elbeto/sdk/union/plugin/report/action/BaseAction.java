/*
 * Root of the action-code chain: unknown is 0, init is 1.
 */
package com.elbeto.sdk.union.plugin.report.action;

public interface BaseAction {
    int UNKNOWN = 0;
    int INIT = 1;
}
