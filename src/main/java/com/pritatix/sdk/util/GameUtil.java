/*
 * Produces six-digit numeric codes from one shared SecureRandom.
 */
package com.pritatix.sdk.util;

import java.security.SecureRandom;

public class GameUtil {
	private static SecureRandom random = new SecureRandom();

	/**
	 * 生成6位数字校验码
	 */
	public static String createCheckMa() {
		// nextInt gives 0 to 999999 and %06d zero-pads the result, so 4217 becomes 004217.
		return String.format("%06d", random.nextInt(1000000));
	}
}
