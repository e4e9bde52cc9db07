package com.vellalio.sdk.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved-accounts database: table user (id, username, password).
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" keeps this harmless when the table is already there; AUTOINCREMENT never
        // reuses ids of deleted rows.
        db.execSQL("create table if not exists user (id integer primary key autoincrement, username text, password text)");
    }

    /**
     * Empty, so a version bump leaves the existing user table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
