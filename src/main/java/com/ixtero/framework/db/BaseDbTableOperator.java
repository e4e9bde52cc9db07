/*
 * Sets the data access contract for one table's entity type. Subclasses supply the readable and
 * writable SQLiteDatabase and implement insert, update, delete, count and the single-row or list
 * queries. Each query and change is filtered by a selection string whose placeholders are bound
 * from selectionArgs. This base class holds only the Context.
 */
package com.ixtero.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract class BaseDbTableOperator<TableEntity>{

	private final Context mContext;

	public BaseDbTableOperator(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public abstract long insert(TableEntity entity);

	public abstract long update(ContentValues values, String selection, String[] selectionArgs);

	public abstract long delete(String selection, String[] selectionArgs);

	public abstract TableEntity query(String selection, String[] selectionArgs);
	
	public abstract int getCount(String selection, String[] selectionArgs);

	public abstract List<TableEntity> query(String selection, String[] selectionArgs, String limit);

	public abstract List<TableEntity> query(String selection, String[] selectionArgs, String orderBy, int limit);

	protected abstract SQLiteDatabase getWritableDatabase();

	protected abstract SQLiteDatabase getReadableDatabase();

	/**
	 * The method is empty here, so registering an observer has no effect unless a subclass
	 * overrides it.
	 */
	public void registerObserver(IContentObserver<TableEntity> observer) {
	}

}
