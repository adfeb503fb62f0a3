/*
 * Keeps at most one callback, keyed by a rising id, so callers can later fetch it by the id they
 * were given.
 */
package com.pritatix.sdk.util;

import android.annotation.SuppressLint;

import com.pritatix.sdk.callback.IPritaTixCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

@SuppressLint("UseSparseArrays")
public class CallBackMapUtil {
	private static AtomicLong idCounter = new AtomicLong(0);
	private static Map<Long, IPritaTixCallback> callBacks = Collections.synchronizedMap(new HashMap<Long, IPritaTixCallback>());
	public static long putCallBack(IPritaTixCallback callBack) {
		if (null == callBack) {
			return 0;
		}
		//只保留最新的回调
		callBacks.clear();
		long id = idCounter.incrementAndGet();
		callBacks.put(id, callBack);
		
		return id;
	}
	public static IPritaTixCallback getCallBack(long id) {
		return callBacks.get(id);
	}
	public static boolean containsCallBack(long id) {
		return callBacks.containsKey(id);
	}
}
