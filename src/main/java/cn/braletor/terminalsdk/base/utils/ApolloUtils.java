/*
 * Holds device helpers: free storage in megabytes, and finishing every activity found by
 * reflecting into the current ActivityThread's activity map.
 */
package cn.braletor.terminalsdk.base.utils;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ApolloUtils {

	/**
	 * 获得可用空间（MB），无SD卡时取系统分区；出错返回 -1
	 */
	@SuppressWarnings("deprecation")
	public static long getSDFreeSize() {
		try {
			File file = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				file = Environment.getExternalStorageDirectory();
			} else {
				Lg.e("ApolllUtils","the device hasn't avaible sdcard . ");
				file = Environment.getRootDirectory();
			}
			StatFs stat_fs = new StatFs(file.getPath());
			long block_size = stat_fs.getBlockSize();
			long avail_size = stat_fs.getAvailableBlocks();
			long free_size = block_size * avail_size / 1024 / 1024;
			return free_size;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 退出全部activity
	 */
	public static void finishAllAcitivity() {
		try {
			// Any Throwable is swallowed, including the exception from iterating a null list, so
			// nothing is finished then.
			List list = getActivities();
			for (Object activity : list) {
				((Activity) activity).finish();
			}
		} catch (Throwable e) {
		}
	}

	public static List getActivities() throws ReflectUtils.ReflectException {
		return getActivities(ReflectUtils.reflect(null, "android.app.ActivityThread#currentActivityThread().mActivities"));
	}

	/**
	 * Null input yields null, and input that is not a Map yields an empty list. Each map value is
	 * reflected for its "activity" member, in the map's iteration order.
	 */
	public static List getActivities(Object mActivities) throws ReflectUtils.ReflectException {
		if(null == mActivities) return null;
		if (mActivities == null) {
			return null;
		}
		List list = new ArrayList();
		if (mActivities instanceof Map) {
			Set entrySet = ((Map) mActivities).entrySet();
			Iterator iterator = entrySet.iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				list.add((Activity) ReflectUtils.reflect(entry.getValue(), "activity"));
			}
		}
		return list;
	}
}
