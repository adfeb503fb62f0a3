/*
 * User-facing toast texts, held as mutable statics that the tests compare against toasts.
 */
package com.pritatix.sdk.util;

/**
 * 提示信息
 */
public class HintUtil {
	public static String REGISTER_SUCCESS_TOAST_MSG = "注册成功";
	public static String REGISTER_ERROR_PWD_TOAST_MSG = "两次输入的密码不一致";
}
