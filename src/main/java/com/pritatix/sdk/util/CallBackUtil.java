/*
 * Lazily creates one AndroidService and returns that same CallBackService to every caller;
 * synchronization prevents two simultaneous first calls from creating two instances.
 */
package com.pritatix.sdk.util;

import com.pritatix.sdk.callback.CallBackService;
import com.pritatix.sdk.callback.impl.AndroidService;

public class CallBackUtil {
	private static CallBackService _instance = null;

	/**
	 * 共用的回调服务，其 Handler 绑定在首次创建它的线程的 Looper 上
	 */
	public static synchronized CallBackService defaultService() {
		if (_instance == null) {
			_instance = new AndroidService();
		}
		return _instance;
	}
}
