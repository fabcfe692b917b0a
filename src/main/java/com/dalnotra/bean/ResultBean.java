package com.dalnotra.bean;

/**
 * 上报服务的应答
 */
public class ResultBean {
	private String retCode;
	private Long serverTimestamp;

	public String getRetCode() {
		return retCode;
	}

	public Long getServerTimestamp() {
		return serverTimestamp;
	}
}
