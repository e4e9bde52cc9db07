/*
 * Groups the callback interfaces for container dismiss and show events.
 */
package com.ixtero.framework.container.impl;

public interface ContainerInterface {

	interface OnDismissListener {
		void onDismiss();
	}
	
	interface OnShowListener{
		void onShow();
	}
}
