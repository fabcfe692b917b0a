package com.ixvevio.pay.network;

/**
 * 代替任务自己的解码处理服务器的响应
 */
interface ResponseHandler {
	TaskResult handleResponse(String url, byte[] body, String contentType);
}
