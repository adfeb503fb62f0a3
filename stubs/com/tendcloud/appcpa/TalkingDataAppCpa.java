package com.tendcloud.appcpa;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the TalkingData ad-tracking SDK: it tracks nothing and sends nothing, it only
 * records each call it is told of as one line, e.g. "login:12".
 */
public class TalkingDataAppCpa {
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void init(Context context, String appId, String channelId) {
		events.add("init:" + appId + ":" + channelId);
	}

	public static void onLogin(String accountId) {
		events.add("login:" + accountId);
	}

	public static void onRegister(String accountId) {
		events.add("register:" + accountId);
	}

	public static void onPay(String accountId, String orderId, int amount, String currencyType) {
		events.add("pay:" + orderId + ":" + amount + ":" + currencyType);
	}
}
