package com.pritatix.sdk.util;

public class StringUtil {

	/**
	 * 判断str是否为空,
	 * @param str
	 * @return 为空为 true ，否则false
	 */
	public static boolean isEmpty(String str){
		// Null and whitespace-only strings count as empty. Null never throws.
		return null == str || "".equals(str.trim());
	}
}
