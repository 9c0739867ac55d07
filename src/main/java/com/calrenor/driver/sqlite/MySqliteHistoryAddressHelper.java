/*
 * Opens or creates the local file jikaAddress.db at schema version 1 and defines the single
 * addresstable table used for recent addresses.
 */
package com.calrenor.driver.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteHistoryAddressHelper extends SQLiteOpenHelper{
	
	private static final String DB_NAME = "jikaAddress.db";
	
	private static final int VERSION = 1;

	public MySqliteHistoryAddressHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce varchar lengths, so the sizes here do not truncate values. Every
		// column except _id is declared not null.
		String sql = "create table if not exists addresstable (_id integer primary key autoincrement, " +
				"building varchar(100) not null, address varchar(100) not null, " +
				"longitude varchar(10) not null, latitude varchar(10) not null, " +
				"city varchar(100) not null, city_id varchar(20) not null );";
		db.execSQL(sql);
	}

	/**
	 * Empty, so raising VERSION leaves the existing table and rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
