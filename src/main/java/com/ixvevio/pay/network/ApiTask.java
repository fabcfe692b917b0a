/*
 * Base for the package's HTTP tasks. Each task registers itself in a static map keyed by its
 * callback, so PayApi can find and cancel it by that callback, and it removes itself on delivery
 * or cancellation. Responses come in a JSON envelope whose data field goes to the subclass's
 * parseResponse. The resulting TaskResult becomes either onSuccess or onError on the callback.
 */
package com.ixvevio.pay.network;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

abstract class ApiTask extends BackgroundTask {

	public interface RequestCallback {
		static final int ERROR_OTHER = 0;
		static final int ERROR_CONNECTION = 1;
		static final int ERROR_TIMEOUT = 2;
		static final int ERROR_NETWORK = 3;
		static final int ERROR_SERVER = 4;
		static final int ERROR_AUTH_FAILURE = 5;
		static final int ERROR_PARSE = 6;

		void onSuccess(Object dataObject);

		void onError(int errorCode, String errorMessage, Throwable cause);
	}

	/**
	 * Shared across threads, so every access goes through the synchronized static methods below. A
	 * second task started with the same callback replaces the first task's entry.
	 */
	private static volatile Map $tasks = new HashMap();

	private static synchronized void registerTask(Object key, ApiTask task) {
		$tasks.put(key, task);
	}

	public static synchronized ApiTask findTask(Object key) {
		return (ApiTask) $tasks.get(key);
	}

	private static synchronized void removeTask(Object key) {
		$tasks.remove(key);
	}

	final private RequestCallback callback;

	public ApiTask(String url, RequestCallback callback) {
		super(url);
		this.callback = callback;
	}

	public ApiTask(String url, ResponseHandler responseHandler, RequestCallback callback) {
		super(url, responseHandler);
		this.callback = callback;
	}

	protected final void onPreExecute() {
		registerTask(callback, this);
	}

	protected void onPostExecute(Object rt) {
		deliverResult((TaskResult) rt);
	}

	protected void onCancelled(Object rt) {
		finishCancelled((TaskResult) rt);
	}

	/**
	 * Its second argument is parsed as the envelope JSON. A false or missing success throws with
	 * msg as the message. A missing msg or data also throws, and rethrow sends every such error on
	 * unchecked.
	 */
	protected final TaskResult parseEnvelope(String url, String contentType) {
		try {
			JSONObject jo = new JSONObject(contentType);
			boolean success = jo.optBoolean("success");
			if (!success) {
				throw new Exception(jo.getString("msg"));
			}

			String dataJson = jo.getString("data");
			return TaskResult.success(parseResponse(dataJson));
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	protected abstract Object parseResponse(String dataJson);

	/**
	 * A null result or a null value becomes onError. The code is ERROR_OTHER and the message and
	 * cause are null, unless the result carries an error. The registry entry is removed even when
	 * there is no callback.
	 */
	protected final void deliverResult(TaskResult result) {
		if (callback != null) {
			if (result == null || result.value == null) {
				int errorCode = RequestCallback.ERROR_OTHER;
				String errorMessage = null;
				Throwable cause = null;
				if (result != null && result.error != null) {
					errorCode = result.error.getCode();
					errorMessage = result.error.getMessage();
					cause = result.error.getCause();
				}
				callback.onError(errorCode, errorMessage, cause);
			} else {
				callback.onSuccess(result.value);
			}
		}
		removeTask(callback);
	}

	protected final void finishCancelled(TaskResult result) {
		removeTask(callback);
	}

	// 不声明地抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		// Returning RuntimeException lets callers write throw rethrow(t), so the compiler sees
		// that path end.
		throw (T) t;
	}
}
