package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayTask (a billing service that can't be had here). It takes no money: it
 * answers resultStatus 6001 (cancelled by the user) unless a test's own call to setPaid(true)
 * says the payment went through (9000).
 */
public class PayTask {
	private static boolean paid = false;

	public static void setPaid(boolean paid) {
		PayTask.paid = paid;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
