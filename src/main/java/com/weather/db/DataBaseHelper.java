/*
 * Opens cities.db and creates its locations table, which holds one row per saved place with its
 * latLong text and name.
 */
package com.weather.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper
{
	public DataBaseHelper(Context context) {
		super(context, "cities.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table locations (id integer primary key autoincrement, latLong text, name text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// An upgrade drops the table, so every saved place is lost.
		db.execSQL("drop table if exists locations");
		onCreate(db);
	}
}
