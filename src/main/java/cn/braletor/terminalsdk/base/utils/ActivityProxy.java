/*
 * Gives public access to the package-private top-activity lookup by delegating to it; the result
 * may be null.
 */
package cn.braletor.terminalsdk.base.utils;

import android.app.Activity;

/**
 * 顶层activity代理类
 */
public class ActivityProxy {

	/**
	 * 获得顶层activity
	 *
	 * @return {@link Activity}
	 */
	public static Activity getTopAcitivty(){
		return ApplicationUtils.getTopActivity();
	}
}
