package com.ixvevio.pay.network;

import android.os.AsyncTask;

import com.ixvevio.pay.network.ApiTask.RequestCallback;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 后台请求：在工作线程上请求 url（有请求体时 POST 表单），图片响应交给 decodeBitmap，
 * 其余按接口信封 {success, msg, data} 解析；失败时给出带错误码的 TaskResult
 */
abstract class BackgroundTask extends AsyncTask<Void, Void, Object> {

	private static final int TIMEOUT = 15000;

	private final String url;
	private final ResponseHandler responseHandler;

	BackgroundTask(String url) {
		this(url, null);
	}

	BackgroundTask(String url, ResponseHandler responseHandler) {
		this.url = url;
		this.responseHandler = responseHandler;
	}

	/**
	 * 请求体，非空时以 POST 发送
	 */
	protected byte[] getBodyBytes() {
		return null;
	}

	/**
	 * 图片响应的解码，要图片的任务覆盖它
	 */
	protected TaskResult decodeBitmap(String url, byte[] body, String contentType) {
		return TaskResult.failure(new ApiException2(RequestCallback.ERROR_PARSE, "unexpected image response " + contentType));
	}

	protected abstract TaskResult parseEnvelope(String url, String body);

	@Override
	protected Object doInBackground(Void... params) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			byte[] requestBody = getBodyBytes();
			if (requestBody != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(requestBody);
				}
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return TaskResult.failure(new ApiException2(RequestCallback.ERROR_SERVER, "HTTP " + code));
			}
			String contentType = connection.getContentType();
			byte[] body = readAll(connection.getInputStream());
			if (responseHandler != null) {
				return responseHandler.handleResponse(url, body, contentType);
			}
			if (contentType != null && contentType.startsWith("image/")) {
				return decodeBitmap(url, body, contentType);
			}
			return parseEnvelope(url, new String(body, "UTF-8"));
		} catch (SocketTimeoutException e) {
			return failure(RequestCallback.ERROR_TIMEOUT, e);
		} catch (ConnectException | UnknownHostException e) {
			return failure(RequestCallback.ERROR_CONNECTION, e);
		} catch (IOException e) {
			return failure(RequestCallback.ERROR_NETWORK, e);
		} catch (Exception e) {
			// parseEnvelope 抛出：信封 success=false 时为服务器的 msg，数据不合格式时为 JSONException
			return failure(e instanceof JSONException ? RequestCallback.ERROR_PARSE : RequestCallback.ERROR_SERVER, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static TaskResult failure(int code, Exception e) {
		return TaskResult.failure(new ApiException2(code, e.getMessage(), e));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = input.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		}
	}
}
