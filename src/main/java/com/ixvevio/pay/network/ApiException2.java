package com.ixvevio.pay.network;

/**
 * 请求失败：错误码（ApiTask.RequestCallback.ERROR_*）与说明
 */
class ApiException2 extends Exception {

	private final int code;

	ApiException2(int code, String msg) {
		super(msg);
		this.code = code;
	}

	ApiException2(int code, String msg, Throwable cause) {
		super(msg, cause);
		this.code = code;
	}

	int getCode() {
		return code;
	}
}
