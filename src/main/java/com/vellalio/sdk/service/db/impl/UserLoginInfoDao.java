/*
 * Keeps a short history of saved login names and passwords in a local SQLite table and reads it
 * back. Names pass through convertUserName on both write and read, so a stored value comes back in
 * its original form. Saving removes any row with the same name, inserts a fresh row and then trims
 * the table, so the newest login sits at the end. Each method opens and closes the database
 * itself. The list reader walks the cursor from last to first to return the newest login first.
 */
package com.vellalio.sdk.service.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vellalio.sdk.bean.account.UserEntity;
import com.vellalio.sdk.service.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录信息数据操作类
 */
public class UserLoginInfoDao {
    /**
     * Table and column names shared by the queries below; the trimming query also relies on an id
     * column.
     */
    public static final String TABLENAME = "user";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";

    /**
     * Created on first use; the first caller's context builds the database helper.
     */
    private static UserLoginInfoDao userlogininfodao = null;
    private DBHelper dbHelper = null;
    private static final String TAG = "UserLoginInfoDao";

    private UserLoginInfoDao(Context context) {
        dbHelper = new DBHelper(context, "wl_userlogin.db", null, 1);
    }

    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static UserLoginInfoDao getInstance(Context context) {
        if (userlogininfodao == null) {
            userlogininfodao = new UserLoginInfoDao(context);
        }
        return userlogininfodao;
    }


    /**
     * Returns null if the database could not be opened, otherwise a list that is empty when the
     * table has no rows.
     */
    public List<UserEntity> getUserLoginInfo() {
        List<UserEntity> userLogininfos = null;
        SQLiteDatabase r_db;
        r_db = dbHelper.getReadableDatabase();
        if (r_db.isOpen()) {
            Cursor cursor = r_db.rawQuery("select * from " + TABLENAME, null);
            userLogininfos = new ArrayList<UserEntity>();
            UserEntity ulinfo = null;
            try {
                // Starts at the last row and then steps backward, so rows come out in reverse
                // cursor order: rows A, B, C yield C, B, A.
                if (cursor.moveToLast()) {
                    ulinfo = new UserEntity();
                    String username = cursor.getString(cursor.getColumnIndex(USERNAME));
                    username = convertUserName(username);
                    String pwd = cursor.getString(cursor.getColumnIndex(PASSWORD));
                    ulinfo.username = username;
                    ulinfo.password = pwd;
                    userLogininfos.add(ulinfo);
                }
            } catch (Exception e) {

            }
            while (cursor.moveToPrevious()) {
                ulinfo = new UserEntity();
                String username = cursor.getString(cursor.getColumnIndex(USERNAME));
                username = convertUserName(username);
                String pwd = cursor.getString(cursor.getColumnIndex(PASSWORD));
                ulinfo.username = username;
                ulinfo.password = pwd;
                userLogininfos.add(ulinfo);
            }
            cursor.close();
        }
        r_db.close();
        return userLogininfos;
    }

    // 保存用户登录信息到登录信息表里
    public void saveUserLoginInfo(String username, String pwd) {
        // Deleting the old row first means a re-saved name becomes the last row again instead of
        // keeping its old place.
        if (findUserLoginInfoByName(username)) {
            deleteUserLoginByName(username);
        }
        SQLiteDatabase w_db = dbHelper.getWritableDatabase();
        if (w_db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(USERNAME, convertUserName(username));
            values.put(PASSWORD, pwd);
            w_db.insert(TABLENAME, null, values);
        }
        w_db.close();
        // Trimming runs after the insert, so the count includes the new row.
        findAndDeleteLast();
    }

    /**
     * 判断该用户是否存在
     */
    public boolean findUserLoginInfoByName(String username) {
        // Applies the same conversion used when saving, so the lookup matches the stored form.
        username = convertUserName(username);
        boolean flag = false;
        SQLiteDatabase r_db;
        r_db = dbHelper.getReadableDatabase();
        if (r_db.isOpen()) {
            Cursor cursor = r_db.rawQuery("select * from " + TABLENAME
                    + " where " + USERNAME + "=?", new String[]{username});
            if (cursor.moveToNext()) {
                flag = true;
            }
            cursor.close();
        }
        r_db.close();
        return flag;
    }

    /**
     * 删除该条记录
     */
    public void deleteUserLoginByName(String username) {
        username = convertUserName(username);
        SQLiteDatabase w_db = dbHelper.getWritableDatabase();
        if (w_db.isOpen()) {
            w_db.execSQL("delete from " + TABLENAME + " where " + USERNAME + "=?",
                    new String[]{username});
        }
        w_db.close();
    }

    /**
     * 判断历史账号是否大于5个，如果大于则删除
     */
    public void findAndDeleteLast() {
        SQLiteDatabase r_db = dbHelper.getReadableDatabase();
        SQLiteDatabase w_db = dbHelper.getWritableDatabase();
        if (r_db.isOpen()) {
            Cursor cursor = r_db.rawQuery("select count(*) from " + TABLENAME, new String[]{});
            // Removes only the row with the smallest id on each call: 6 rows leave 5, but 8 rows
            // leave 7.
            if (cursor.moveToFirst() && cursor.getInt(0) > 5) {
                if (w_db.isOpen()) {
                    w_db.execSQL("delete from " + TABLENAME + " where id = (select min(id) from " + TABLENAME + ")", new String[]{});
                    w_db.close();
                }
            }
        }
        r_db.close();
    }

    /**
     * 根据用户名查找密码
     */
    public String getPwdByUsername(String username) {

        username = convertUserName(username);
        SQLiteDatabase r_db = dbHelper.getReadableDatabase();
        // Stays empty when the name is not stored.
        String pwd = "";
        if (r_db.isOpen()) {
            Cursor cursor = r_db.rawQuery("select * from " + TABLENAME + " where "
                    + USERNAME + " =?", new String[]{username});
            if (cursor.moveToNext()) {
                pwd = cursor.getString(cursor.getColumnIndex(PASSWORD));
            }
            cursor.close();
        }
        r_db.close();
        return pwd;
    }

    /**
     * Returns the last row of the table, or an entity with unset fields when the table is empty or
     * cannot be opened.
     */
    public UserEntity getUserInfoLast() {
        UserEntity ulinfo = new UserEntity();
        SQLiteDatabase r_db = dbHelper.getReadableDatabase();

        if (r_db.isOpen()) {
            Cursor cursor = r_db.rawQuery("select * from  " + TABLENAME, null);
            if (cursor.moveToLast()) {
                String username = cursor.getString(cursor.getColumnIndex(USERNAME));
                username = convertUserName(username);
                String pwd = cursor.getString(cursor.getColumnIndex(PASSWORD));
                ulinfo.username = username;
                ulinfo.password = pwd;
            }
            cursor.close();
        }
        r_db.close();
        return ulinfo;
    }

    /**
     * Toggles a leading marker: "|abc" becomes "abc", "0123" becomes "|0123", and other names pass
     * through unchanged. Because a saved "0123" is stored as "|0123", reading it back strips the
     * marker and yields "0123" again. A null name throws here.
     */
    private String convertUserName(String username) {
        //以|开头的去掉|，以0开头的转换为 |0
        if (username.startsWith("|")) {
            username = username.substring(1);

        } else if (username.startsWith("0")) {
            username = "|" + username;
        }
        return username;

    }

}
