/*
 * Builds pipe-joined strings ending in the current time in milliseconds and DES-encrypts them to
 * hex. Payment and order-search cookies always use mobileKey, while encryptMobileCookie takes its
 * key from the caller.
 */
package com.pritatix.sdk.channel.pritatix.util;

import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.DESPlus;

/**
 * 生成提交给服务器的加密串和 cookie
 */
public class CookieUtil {

	/**
	 * DES 加密，失败时返回空串
	 */
	public static String encryptMsg(String msg, String key) {
		try {
			return new DESPlus(key).encrypt(msg);
		} catch (Exception e) {
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "encryptMsg 异常", e);
			return "";
		}
	}

	/**
	 * 带时间戳的会话 cookie：sid|时间
	 */
	public static String encryptMobileCookie(String sid, String key) {
		return encryptMsg(sid + "|" + System.currentTimeMillis(), key);
	}

	/**
	 * 支付 cookie：sid|游戏|金额|时间
	 */
	public static String createPayCookie(String sid, String game, String money) {
		// Example: sid s1, game g and money 600 encrypt s1|g|600|<millis>; the timestamp makes
		// each call's output differ.
		return encryptMsg(sid + "|" + game + "|" + money + "|" + System.currentTimeMillis(), ConstantUtil.mobileKey);
	}

	/**
	 * 查询订单的 cookie
	 */
	public static String createSearchOrderCookie(String sid) {
		return encryptMobileCookie(sid, ConstantUtil.mobileKey);
	}
}
