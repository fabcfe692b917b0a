package cn.braletor.terminalsdk.base.utils;

import android.util.Log;

/** 
 * 输出 log 的类,设置是否输出log.
 */  
public class Lg {  

	/**
	 * Starts false until openLog is called. Only the d and logD methods check it, while i, e, v, w
	 * and logI always print.
	 */
	private static boolean enabled;

	public static void openLog(){
		enabled=true;
	}

	public static void i(String tag, String msg) {

		if (tag == null)
			tag = "cibn_log";
		if (msg == null)
			msg = "";
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (tag == null)
			tag = "cibn_log";
		if (msg == null)
			msg = "";
		Log.e(tag, msg);
	}

	public static void e(String msg) {
		e(null, msg);
	}

	public static void v(String tag, String msg) {
		if (tag == null)
			tag = "cibn_log";
		if (msg == null)
			msg = "";

		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (enabled) {
			if (tag == null)
				tag = "cibn_log";
			if (msg == null)
				msg = "";
			Log.d(tag, msg);
		}
	}

	public static void d(String msg) {
		d(null, msg);
	}

	/**
	 * Drops the call when tag or msg is null or empty. Messages over 4096 characters go out in
	 * pieces of at most 4096, all through d, so nothing prints unless logging is enabled.
	 */
	public static void ld(String tag, String msg) {
		if (tag == null || tag.length() == 0
				|| msg == null || msg.length() == 0)
			return;

		int segmentSize = 4096;
		long length = msg.length();
		if (length > segmentSize) {// 长度小于等于限制直接打印
			// 循环分段打印日志
			while (msg.length() > segmentSize) {
				String logContent = msg.substring(0, segmentSize);
				msg = msg.replace(logContent, "");
				d(tag, logContent);
			}
		}
		d(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (tag == null)
			tag = "cibn_log";
		if (msg == null)
			msg = "";
		Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (tag == null)
			tag = "cibn_log";
		if (msg == null)
			msg = "";
		Log.w(tag, msg, tr);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (tag == null)
			tag = "cibn_log";
		if (msg == null)
			msg = "";
		Log.e(tag, msg, tr);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (enabled) {
			if (tag == null) {
				tag = "cibn_log";
			}

			if (msg == null) {
				msg = "";
			}
			Log.d(tag, msg, tr);
		}

	}

	/**
	 * Messages longer than 2000 characters are printed in several i calls of up to 2000 each. msg0
	 * must not be null.
	 */
	public static void logI(String tag, String msg0) {
		int onelength = 2000;
		long length = msg0.length();
		if (length < onelength || length == onelength) {
			Log.i(tag, msg0);
		} else {
			while (msg0.length() > onelength) {
				String logContent = msg0.substring(0, onelength);
				msg0 = msg0.replace(logContent, "");
				Log.i(tag, logContent);

			}
			Log.i(tag, msg0);
		}

	}

	/**
	 * Same splitting as logI, but only while logging is enabled.
	 */
	public static void logD(String tag, String msg0) {
		if (enabled) {
			int onelength = 2000;
			long length = msg0.length();
			if (length < onelength || length == onelength) {
				Log.d(tag, msg0);
			} else {
				while (msg0.length() > onelength) {
					String logContent = msg0.substring(0, onelength);
					msg0 = msg0.replace(logContent, "");
					Log.d(tag, logContent);

				}
				Log.d(tag, msg0);
			}
		}

	}

}
