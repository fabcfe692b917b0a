package com.ixvevio.pay;

/**
 * 统一支付入口：应用的 app key 与 app secret，支付状态回调
 */
public class TVPayment {

	private static String appKey;
	private static String appSecret;

	/**
	 * 支付状态回调，status 取 PayStatus 的值
	 */
	public interface Callback {
		void onStatusChanged(int status, PayInfo payInfo);
	}

	public static void init(String key, String secret) {
		appKey = key;
		appSecret = secret;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getAppSecret() {
		return appSecret;
	}
}
