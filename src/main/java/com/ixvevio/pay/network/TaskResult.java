package com.ixvevio.pay.network;

/**
 * 后台请求的结果：成功时的值，或失败的原因
 */
final class TaskResult {

	final Object value;
	final ApiException2 error;

	private TaskResult(Object value, ApiException2 error) {
		this.value = value;
		this.error = error;
	}

	static TaskResult success(Object value) {
		return new TaskResult(value, null);
	}

	static TaskResult failure(ApiException2 error) {
		return new TaskResult(null, error);
	}
}
