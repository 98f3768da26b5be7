/*
 * SQLite helper for a single city table whose names are unique. The constructor opens a writable
 * database that the insert and query methods share until closeDB is called.
 */
package com.garteno.xbg.db.util;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市表
 */
public class DBDaoUtil extends SQLiteOpenHelper {

	private static final String DB_NAME = "xiaobaogao.db";
	private SQLiteDatabase db;

	public DBDaoUtil(Context context) {
		super(context, DB_NAME, null, 1);
		// Opening the database here runs onCreate on first use, so the table exists before any
		// other method runs.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE constraint together with CONFLICT_IGNORE in insertCity turns a repeated name
		// into a no-op.
		db.execSQL("CREATE TABLE city (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 已有的城市不再重复
	 */
	public void insertCity(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		db.insertWithOnConflict("city", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * 所有城市，按存入的顺序
	 */
	public ArrayList<String> getCities() {
		ArrayList<String> list = new ArrayList<String>();
		Cursor c = db.query("city", new String[] { "name" }, null, null, null, null, "_id");
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	public void closeDB() {
		db.close();
	}
}
