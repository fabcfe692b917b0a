/*
 * Stores statistic events in a local SQLite table on the IntentService worker thread and uploads
 * them in batches. Callers use report, which packs service, func, a ContentValues map and a
 * row-count threshold into an Intent. onHandleIntent saves the event as a row and, once the table
 * holds at least that many rows and a network is connected, hands the database to
 * FunUtils.reportStatistics. The database helper is opened in onCreate and closed in onDestroy.
 */
package com.obrilor.statistic;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.Map;

public class StatisticService extends IntentService {

	private static final String EXTRA_SERVICE = "service";

	private static final String EXTRA_FUNC = "func";

	private static final String EXTRA_VALUES = "values";

	private static final String EXTRA_COUNT = "count";

	private StatisticDatabase mDatabase;

	public StatisticService() {
		super("Statistic");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mDatabase = new StatisticDatabase(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDatabase.close();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null)
			return;
		// The threshold defaults to 1, so each event triggers an upload attempt. With a count of
		// 10, the tenth stored row makes getCount return 10, which is at least 10, and the upload
		// starts.
		int count = intent.getIntExtra(EXTRA_COUNT, 1);
		storeStatistic(intent);

		if (mDatabase.getCount() >= count && FunUtils.isNetworkConnected(this))
			FunUtils.reportStatistics(this, mDatabase.getWritableDatabase());
	}

	public static void report(Context context, String service, String func,
			ContentValues values) {
		report(context, service, func, values, 1);
	}

	public static void report(Context context, String service, String func,
			ContentValues values, int count) {
		Intent intent = new Intent(context, StatisticService.class);
		intent.putExtra(EXTRA_SERVICE, service);
		intent.putExtra(EXTRA_FUNC, func);
		intent.putExtra(EXTRA_VALUES, values);
		intent.putExtra(EXTRA_COUNT, count);
		context.startService(intent);
	}

	private void storeStatistic(Intent intent) {

		String service = intent.getStringExtra(EXTRA_SERVICE);
		String func = intent.getStringExtra(EXTRA_FUNC);
		ContentValues values = intent.getParcelableExtra(EXTRA_VALUES);
		// Any caller-supplied "mac" is dropped because the upload appends the device MAC itself.
		if (values != null)
			values.remove("mac");

		// This check runs after the mac removal, so values holding only "mac" are rejected too,
		// and nothing is stored.
		if (TextUtils.isEmpty(service) || TextUtils.isEmpty(func)
				|| values == null || values.size() <= 0)
			return;

		StringBuilder data = new StringBuilder();
		for (Map.Entry<String, Object> entry : values.valueSet())
			FunUtils.appendValue(data, entry.getKey(), entry.getValue());

		ContentValues data2Record = new ContentValues();
		// The _date millisecond value is the primary key, and FunUtils also uses it to delete the
		// row after a successful upload.
		data2Record.put("_date", System.currentTimeMillis());
		data2Record.put("service", service);
		data2Record.put("func", func);
		data2Record.put("_data", data.toString());

		mDatabase.getWritableDatabase()
				.insert("statistics", null, data2Record);
	}

	private static final class StatisticDatabase extends SQLiteOpenHelper {

		public StatisticDatabase(Context context) {
			super(context, "statistic.db", null, 1);
		}

		/**
		 * Counts every row in the statistics table, including rows left over from earlier failed
		 * uploads.
		 */
		public final int getCount() {
			SQLiteStatement stmt = getWritableDatabase().compileStatement(
					"SELECT COUNT(*) FROM statistics");
			try {
				return (int) stmt.simpleQueryForLong();
			} finally {
				stmt.close();
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The column order here must match the DATE, SERVICE, FUNC and DATA indexes that
			// FunUtils reads from SELECT *.
			db.execSQL("CREATE TABLE IF NOT EXISTS statistics ("
					+ "_date INTEGER PRIMARY KEY," + "service TEXT,"
					+ "func TEXT," + "_data TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	}
}
