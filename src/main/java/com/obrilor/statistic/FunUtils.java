/*
 * Supplies device identity, network checks and the upload step for locally queued statistic
 * records. reportStatistics walks every row of the statistics table and builds a GET URL from each
 * row's service and func columns and its stored query string. It appends ctime, sid, rom_ver and
 * mac, and deletes the row only when the server answers 200. Rows that fail stay in the table for
 * the next call. The column indexes rely on SELECT * returning _date, service, func and _data in
 * the order the table is created.
 */
package com.obrilor.statistic;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.URL;
import java.util.UUID;

import cn.braletor.terminalsdk.base.BaseUrl;

public final class FunUtils {

	private FunUtils() {}

	private static final String TAG = "StatisticService";

	/**
	 * These are column positions in the result of SELECT * FROM statistics, matching the CREATE
	 * TABLE order _date, service, func, _data.
	 */
	private static final int DATE = 0;

	private static final int SERVICE = 1;

	private static final int FUNC = 2;

	private static final int DATA = 3;

	/**
	 * Formats the first six bytes of the named interface's hardware address as lowercase hex pairs
	 * joined by colons. For example, bytes 0, 26, 43, 60, 77, 94 give "00:1a:2b:3c:4d:5e". A
	 * missing interface, a null address or any exception leaves the result as "".
	 */
	private static String readMacAddress(String name) {
		String macAddress = "";
		try {
			NetworkInterface networkInterface;
			if ((networkInterface = NetworkInterface.getByName(name)) != null) {
				byte[] address;
				if ((address = networkInterface.getHardwareAddress()) != null)
					macAddress = String.format("%02x:%02x:%02x:%02x:%02x:%02x",
							address[0], address[1], address[2], address[3],
							address[4], address[5]);
			}
		} catch (Exception e) {}
		Log.i(TAG, "mac = " + macAddress);
		return macAddress;
	}

	/**
	 * Tries the wired interface first, then wlan0, and only then asks WifiManager. The first
	 * non-empty address found wins.
	 */
	public static String getMacAddress(Context context) {

		String address = readMacAddress("eth0");
		if (!TextUtils.isEmpty(address))
			return address;

		address = readMacAddress("wlan0");
		if (!TextUtils.isEmpty(address))
			return address;

		WifiManager manager = ((WifiManager) context
				.getSystemService(Context.WIFI_SERVICE));

		WifiInfo info = null;

		return ((info = manager.getConnectionInfo()) != null) ? info
				.getMacAddress() : "";
	}

	/**
	 * Looks for an id under "<package>.id" in Settings.System, then in the private preferences
	 * file. Only if both are empty does it generate a new one. Because Settings is read first, a
	 * value stored there wins over the preferences copy.
	 */
	public static String getSID(Context context) {
		ContentResolver resolver = context.getContentResolver();
		String key = context.getPackageName() + ".id";
		String sid = null;
		try {
			sid = Settings.System.getString(resolver, key);
		} catch (Exception e) {}

		if (TextUtils.isEmpty(sid)) {
			SharedPreferences prefs = context.getSharedPreferences("ident.xml",
					Context.MODE_PRIVATE);
			sid = prefs.getString(key, null);

			if (TextUtils.isEmpty(sid)) {
				try {
					// A UUID string has 36 characters, so removing its four dashes leaves 32 hex
					// characters.
					sid = UUID.randomUUID().toString().replace("-", "");
					// If Settings refuses the write by returning false or throwing, the id is kept
					// in preferences instead, so the next call still finds it.
					if (!Settings.System.putString(resolver, key, sid))
						prefs.edit().putString(key, sid).apply();
				} catch (Exception e) {
					prefs.edit().putString(key, sid).apply();
				}
			}
		}

		Log.d(TAG, "sid = " + sid);

		return sid;
	}

	/**
	 * Ignores null and swallows any exception from close, so it can sit in cleanup code without
	 * masking an earlier error.
	 */
	public static void close(AutoCloseable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (Exception e) {}
	}

	public static void close(HttpURLConnection conn) {
		if (conn != null)
			conn.disconnect();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manger = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info;
		return (info = manger.getActiveNetworkInfo()) != null
				&& info.isConnected();
	}

	/**
	 * Always writes "key=value&", with null written as an empty value. For example, key "ctime"
	 * with value 5 gives "ctime=5&". The trailing '&' lets the next pair be appended directly.
	 */
	static void appendValue(StringBuilder sb, String key, Object value) {
		sb.append(key).append('=');
		sb.append(value == null ? "" : value).append('&');
	}

	/**
	 * The MAC and sid are looked up once, and only when at least one row exists. They are then
	 * reused for every row's upload.
	 */
	public static void reportStatistics(Context context, SQLiteDatabase db) {

		Cursor c = db.rawQuery("SELECT * FROM statistics", null);
		if (c.getCount() > 0) {
			String mac = getMacAddress(context);
			String sid = getSID(context);
			while (c.moveToNext())
				reportStatistics(db, c, sid, mac);
		}
		c.close();
	}

	private static void reportStatistics(SQLiteDatabase db, Cursor c,
			String sid, String mac) {
		HttpURLConnection urlConnection = null;
		try {

			String path = new StringBuilder(32).append('/')
					.append(c.getString(SERVICE)).append('/')
					.append(c.getString(FUNC)).toString();

			// The stored _data was built with appendValue and already ends in '&', so the extra
			// pairs join it directly. mac goes last, with no trailing '&'.
			StringBuilder query = new StringBuilder(c.getString(DATA));
			long date = c.getLong(DATE);
			appendValue(query, "ctime", date);
			appendValue(query, "sid", sid);
			appendValue(query, "rom_ver", Build.VERSION.SDK_INT);
			query.append("mac=").append(mac);

			// The multi-argument URI constructor quotes illegal characters in the path and query,
			// and toASCIIString encodes any non-ASCII ones. For example, server path "/api/",
			// service "vod" and func "play" give the path "/api/funstat/vod/play".
			URI server = URI.create(BaseUrl.readServerUrl());
			URI uri = new URI(server.getScheme(), null, server.getHost(), server.getPort(),
					server.getPath() + "funstat" + path, query.toString(), null);
			URL url = new URL(uri.toASCIIString());
			urlConnection = (HttpURLConnection) url.openConnection();
			// Redirects are not followed, so a 3xx status is not HTTP_OK and the row is kept.
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setReadTimeout(60000);
			urlConnection.setConnectTimeout(60000);
			urlConnection.connect();

			int status = urlConnection.getResponseCode();
			Log.d(TAG, "report statistic status code = " + status);

			// the record is dropped only once the server accepted it
			if (status == HttpURLConnection.HTTP_OK)
				db.delete("statistics", "_date = " + date, null);

		} catch (Exception e) {
			// The exception is logged and swallowed, so the caller's loop moves on to the next
			// row, and this row stays queued.
			Log.e(TAG, "report statistics error", e);
		} finally {
			close(urlConnection);
		}
	}
}
