/*
 * Keeps a local SQLite list of order id strings. getInstance hands out one shared OrderDao, which
 * opens the database through OrderDbHelper and reads or writes the single order column named in
 * OrderTable. Both operations catch their own exceptions and report failure only through the
 * return value.
 */
package com.ixvevio.pay.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class OrderDao {

	private Context context;
	private OrderDbHelper dbHelper;

	/**
	 * Volatile so the double-checked lock below hands other threads a fully built instance.
	 */
	private volatile static OrderDao instance;

	/**
	 * Only the first call's context is kept; context arguments on later calls are ignored.
	 */
	public static OrderDao getInstance(Context context) {
		if (instance == null) {
			synchronized (OrderDao.class) {
				if (instance == null) {
					instance = new OrderDao(context);
				}
			}
		}
		return instance;
	}

	private OrderDao(Context context) {
		this.context = context;
		this.dbHelper = new OrderDbHelper(this.context);
	}

	/**
	 * insert returns -1 on failure, so true means a row was added. A null id breaks the not null
	 * column and gives false, and any thrown exception is printed and also gives false.
	 */
	public boolean insertOrder(String orderId) {
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(OrderTable.COLUMN_ORDER, orderId);
			return db.insert(OrderTable.TABLE_NAME, "", values) != -1;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns ids in SQLite's scan order, since no ordering is given. Returns null rather than an
	 * empty list when the table is empty or the query throws; the cursor is closed on every path.
	 */
	public List<String> queryOrders() {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.query(OrderTable.TABLE_NAME, new String[]{OrderTable.COLUMN_ORDER}, null, null, null, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {

				List<String> orders = new ArrayList<>();
				while (cursor.moveToNext()) {
					orders.add(cursor.getString(0));
				}
				return orders;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
