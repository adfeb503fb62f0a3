/*
 * UnionPay payment in two steps. getTn posts the order to the SDK pay server and stores the
 * returned serial and SDK order number on the same bean. doStartUnionPayPlugin then hands that
 * serial to the UnionPay plugin.
 */
package com.pritatix.sdk.channel.pritatix.pay.union;

import android.app.Activity;

import com.pritatix.sdk.bean.HttpReturnBean;
import com.pritatix.sdk.channel.pritatix.bean.PayBean;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.HttpUtil;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付：向 SDK 支付服务器下单，再用流水号启动银联支付插件。
 * 插件的结果由 SdkActivity.onActivityResult 的 pay_result 返回
 */
public class PritatixUnionService {
	/** 银联插件环境："00" 正式环境 */
	private static final String UNION_PAY_MODE = "00";

	private static PritatixUnionService _instance = null;

	public static synchronized PritatixUnionService defaultService() {
		if (_instance == null) {
			_instance = new PritatixUnionService();
		}
		return _instance;
	}

	/**
	 * 下单，取得流水号 payno 和 SDK 订单号 leitingno；失败时流水号为空
	 */
	public PayBean getTn(PayBean bean, Activity activity) {
		bean.setUrl(ConstantUtil.PRITATIX_PAY_ORDER);
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(bean);
		// A null reply and a non-success status are both treated as failure; callers detect it
		// through the empty payno, with the server's message, if any, left in message.
		if (rbean != null && BaseConstantUtil.HTTP_RESULT_SUC.equals(rbean.getStatus())) {
			bean.setPayno(rbean.getPayno());
			bean.setLeitingno(rbean.getLeitingno());
		} else {
			bean.setPayno("");
			bean.setMessage(rbean == null ? null : rbean.getMessage());
			BaseUtil.logErrorMsg(ConstantUtil.PRITATIX_TAG, "下单失败：" + bean.getMessage());
		}
		return bean;
	}

	public void doStartUnionPayPlugin(Activity activity, String tn) {
		UPPayAssistEx.startPay(activity, null, null, tn, UNION_PAY_MODE);
	}
}
