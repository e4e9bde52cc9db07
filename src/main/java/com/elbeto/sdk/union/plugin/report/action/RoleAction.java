/*
 * Role change code 5, inheriting the account and base codes.
 */
package com.elbeto.sdk.union.plugin.report.action;

public interface RoleAction extends AccountAction {
    int ROLE_INFO_CHANGE = 5;
}
