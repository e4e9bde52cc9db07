/*
 * Account event codes 2 to 4, inheriting the base codes 0 and 1.
 */
package com.elbeto.sdk.union.plugin.report.action;

public interface AccountAction extends BaseAction {
    int REGISTER = 2;
    int LOGIN_SUCCESS = 3;
    int LOGIN_FAILURE = 4;
}
