/*
 * Payment codes 6 to 8, inheriting codes 0 to 5.
 */
package com.elbeto.sdk.union.plugin.report.action;

public interface PayAction extends RoleAction {
    int PAY_ORDER = 6;
    int PAY_SUCCESS = 7;
    int PAY_FAILURE = 8;
}
