/*
 * Alipay payment. Order creation is delegated to the UnionPay service, and pay builds an order
 * string from the payment serial, game name and money. It runs PayTask on a worker thread and
 * extracts resultStatus from the reply. Back on the UI thread, it calls the game back and switches
 * the WebView to the success or fail page.
 */
package com.pritatix.sdk.channel.pritatix.pay.alipay;

import android.app.Activity;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.pritatix.sdk.bean.PayBackBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.bean.PayBean;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.object.LoginObject;
import com.pritatix.sdk.channel.pritatix.pay.union.PritatixUnionService;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.CallBackUtil;
import com.pritatix.sdk.util.PropertiesUtil;

/**
 * 支付宝支付：下单同银联，再调用支付宝完成支付，结果回调给游戏并显示成功或失败页。
 * 订单金额以分保存，支付宝和回调用的是支付页显示的元
 */
public class PritatixAlipayService {
	/** 支付宝的支付成功状态 */
	private static final String RESULT_STATUS_SUCCESS = "9000";

	private static PritatixAlipayService _instance = null;

	/**
	 * Lazily created shared instance; the method is synchronized so concurrent first calls create
	 * only one.
	 */
	public static synchronized PritatixAlipayService defaultService() {
		if (_instance == null) {
			_instance = new PritatixAlipayService();
		}
		return _instance;
	}

	public PayBean getTn(PayBean bean, Activity activity) {
		return PritatixUnionService.defaultService().getTn(bean, activity);
	}

	/**
	 * 支付宝要求在非 UI 线程调用支付，结果回到 UI 线程处理
	 */
	public void pay(final Activity activity, final WebView view, final PayBean bean, final String money,
			final IPritaTixCallback callback) {
		// Each value is wrapped in double quotes; for example, payno P1, game G and money 6.00
		// give out_trade_no="P1"&subject="G"&total_fee="6.00".
		final String orderInfo = "out_trade_no=\"" + bean.getPayno() + "\"&subject=\"" + bean.getGameName()
				+ "\"&total_fee=\"" + money + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				// The status is parsed on the worker thread; only payResult, which touches the
				// WebView, is posted to the UI thread.
				final String resultStatus = getResultStatus(result);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						payResult(activity, view, bean, callback, resultStatus, money);
					}
				});
			}
		}).start();
	}

	private void payResult(Activity activity, WebView view, PayBean bean, IPritaTixCallback callback,
			String resultStatus, String money) {
		PayBackBean backBean = new PayBackBean();
		backBean.setChannelType(PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE));
		backBean.setPayChannel(bean.getPayway());
		backBean.setResultCode(resultStatus);
		UserBean u = new UserBean();
		// Any status other than the success code counts as a failure, including the empty string
		// returned for a null or unrecognized reply.
		if (RESULT_STATUS_SUCCESS.equals(resultStatus)) {
			backBean.setStatus(BaseConstantUtil.STATUS_SUCCESS);
			backBean.setResultMsg("支付成功！");
			backBean.setMoney(money);
			backBean.setPritatixNo(bean.getLeitingno());
			backBean.setPayNo(bean.getPayno());
			u.setMessage("支付成功！");
			view.loadUrl(ConstantUtil.PAGE_URL_SUCCESS);
		} else {
			backBean.setStatus(BaseConstantUtil.STATUS_FAIL);
			backBean.setResultMsg("支付失败！");
			u.setMessage("支付失败！");
			view.loadUrl(ConstantUtil.PAGE_URL_FAIL);
		}
		// The game is called back first, and then the page's JS object is set to a LoginObject
		// carrying the result message; on failure, money and both order numbers stay null, so Gson
		// leaves them out.
		CallBackUtil.defaultService().payCallBack(backBean.objToStr(), callback);
		view.addJavascriptInterface(new LoginObject(activity, view, u, callback), ConstantUtil.JS_OBJECT);
	}

	/**
	 * 支付宝返回 resultStatus={9000};memo={...};result={...}
	 */
	private static String getResultStatus(String result) {
		String prefix = "resultStatus={";
		// Example: for resultStatus={9000};memo={}, start is 0, moving past the 14-character
		// prefix gives 14, and the text up to the next brace is 9000.
		int start = result == null ? -1 : result.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		return result.substring(start, result.indexOf('}', start));
	}
}
