/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.ixtero.sdk.listener;

public interface DialogAction {
}
