package com.dalnotra.utils;

import java.util.UUID;

public class CreateSession {

	/**
	 * 生成新的会话id
	 */
	public static String CreateSession() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
