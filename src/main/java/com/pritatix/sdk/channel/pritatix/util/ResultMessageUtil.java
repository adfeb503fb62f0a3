/*
 * Maps a registration status to toast text: the success hint for the success status, otherwise an
 * empty string.
 */
package com.pritatix.sdk.channel.pritatix.util;

import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.HintUtil;

/**
 * 渠道msg提示
 *
 */
public class ResultMessageUtil {

	public static String createRegisterMsg(String status){
		String rStr = "";
		if(BaseConstantUtil.HTTP_RESULT_SUC.equals(status)){
			rStr = HintUtil.REGISTER_SUCCESS_TOAST_MSG;
		}
		return rStr;
	}
}
