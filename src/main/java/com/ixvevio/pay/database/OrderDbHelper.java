/*
 * Opens the order database at schema version 1 and, on first creation, builds the orders table
 * from OrderTable's statement.
 */
package com.ixvevio.pay.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderDbHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "acmepay_order.db";

	public OrderDbHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/**
	 * Lets callers choose the name, cursor factory and version instead of the fixed defaults.
	 */
	public OrderDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(OrderTable.createTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
