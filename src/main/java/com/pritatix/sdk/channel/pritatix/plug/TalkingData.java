/*
 * Thin wrappers over TalkingDataAppCpa. init runs only when an app id is configured and tags the
 * session with the channel type from properties; the other three methods forward their events
 * unchanged.
 */
package com.pritatix.sdk.channel.pritatix.plug;

import android.app.Activity;

import com.pritatix.sdk.channel.pritatix.util.GlobalParams;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.StringUtil;
import com.tendcloud.appcpa.TalkingDataAppCpa;

/**
 * TalkingData 广告追踪：初始化、登录、注册、支付
 */
public class TalkingData {

	/**
	 * 用配置中的 app id 初始化，没有 app id 时不初始化
	 */
	public static void init(Activity activity) {
		String appId = GlobalParams.getTalkingData();
		if (StringUtil.isEmpty(appId)) {
			return;
		}
		// The application context is passed instead of the Activity, so no Activity reference is
		// handed to the library.
		TalkingDataAppCpa.init(activity.getApplicationContext(), appId,
				PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE));
	}

	public static void login(String userId) {
		TalkingDataAppCpa.onLogin(userId);
	}

	public static void register(String userId) {
		TalkingDataAppCpa.onRegister(userId);
	}

	public static void pay(String account, String orderId, int amount, String currency) {
		TalkingDataAppCpa.onPay(account, orderId, amount, currency);
	}
}
