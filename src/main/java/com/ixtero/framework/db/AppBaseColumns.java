/*
 * Adds createAt and modifiedAt column names to the standard BaseColumns constants.
 */
package com.ixtero.framework.db;

import android.provider.BaseColumns;

public interface AppBaseColumns extends BaseColumns{
	
	public static final String CREATE_AT = "createAt";
	public static final String MODIFIED_AT = "modifiedAt";
}
