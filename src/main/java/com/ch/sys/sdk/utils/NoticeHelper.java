/*
 * Opens the SQLite database pjsdk_notices.db at version 1 and creates one notice_data table. The
 * table has text columns for user name, game, notice id, time, nav id and status.
 */
package com.ch.sys.sdk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoticeHelper extends SQLiteOpenHelper
{
	public NoticeHelper(Context context) {
		super(context, "pjsdk_notices.db", null, 1);
	}

	public NoticeHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) 
	{
		super(context, name, factory, version);
	}
	
    @Override
	public void onCreate(SQLiteDatabase db) {
		String create = "create table notice_data(userName varchar(25),gameId varchar(50),noticeId varchar(20),time varchar(20),navId varchar(10),status varchar(2))";
		db.execSQL(create);
	}

	/**
	 * This method is empty, so a higher version number leaves the existing table and its rows
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
