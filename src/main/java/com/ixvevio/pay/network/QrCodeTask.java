/*
 * Fetches an image from a given URL and, through the decodeBitmap override, turns the raw response
 * bytes into a Bitmap.
 */
package com.ixvevio.pay.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class QrCodeTask extends ApiTask {

	QrCodeTask(String url, RequestCallback callback) {
		super(url, callback);
	}

	protected Object parseResponse(String dataJson) {
		return parseBitmap(dataJson);
	}

	/**
	 * BitmapFactory returns null for bytes it cannot decode, which becomes an ERROR_PARSE failure
	 * rather than a success with no value.
	 */
	@Override
	protected TaskResult decodeBitmap(String url, byte[] responseBytes, String contentType) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(responseBytes, 0, responseBytes.length);
		if (bitmap != null) {
			return TaskResult.success(bitmap);
		} else {
			return TaskResult.failure(new ApiException2(RequestCallback.ERROR_PARSE, "the image could not be decoded"));
		}
	}

	protected Bitmap parseBitmap(String url) {
		return null;
	}
}
