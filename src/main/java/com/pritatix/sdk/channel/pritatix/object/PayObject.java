/*
 * Payment page bridge around one PayBean, which starts with payway "unionpay". The page switches
 * payway with the choose methods, and getTn fetches and caches an order number from the chosen
 * service. sureOrder asks that service for a serial number, then launches the UnionPay plugin or
 * Alipay. If no serial number comes back or an exception occurs, it sends a failure through
 * payCallBack and closes the page. showToast launches with an already fetched serial number, and
 * the getters feed amount and names back to the page.
 */
package com.pritatix.sdk.channel.pritatix.object;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.pritatix.sdk.bean.PayBackBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.PritatixService;
import com.pritatix.sdk.channel.pritatix.bean.PayBean;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.pay.alipay.PritatixAlipayService;
import com.pritatix.sdk.channel.pritatix.pay.union.PritatixUnionService;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.CallBackUtil;

@SuppressLint("JavascriptInterface")
public class PayObject extends BaseObject {
	/**
	 * Shared by all methods; getTn and sureOrder replace it with the bean the pay service returns.
	 */
	PayBean bean = null;
	public PayObject(Activity activity, WebView view, UserBean bean,PayBean payBean,
			IPritaTixCallback callback) {
		super(activity, view, bean, callback);
		this.bean = payBean;
		BaseUtil.logDebugMsg("调用app", this.bean.toString());
		// UnionPay is the default until the page calls a choose method.
		this.bean.setPayway("unionpay");
	}

	@JavascriptInterface
	public void sureOrder() {
		BaseUtil.logDebugMsg("sureOrder", "start");
		// The work is posted to the calling thread's looper and runs after this method returns, so
		// the "end" log precedes the request.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// A payway matching neither branch requests nothing, so the empty serial
					// number check below sends the failure callback.
					if ("unionpay".equals(bean.getPayway())) {
						bean.setPaywayName("银联");
						bean = PritatixUnionService.defaultService().getTn(bean, activity);
					} else if ("alipay".equals(bean.getPayway())) {
						bean.setPaywayName("支付宝");
						bean = PritatixAlipayService.defaultService().getTn(bean, activity);
					}
					BaseUtil.logErrorMsg("test", bean.toString());
					// A null or empty serial number is a failure: the game gets STATUS_FAIL with
					// the payway and channel type, and the page closes.
					if (bean.getPayno() == null || "".equals(bean.getPayno())) {
						Toast.makeText(activity, bean.getPaywayName()+"获取流水号失败，请重新操作",Toast.LENGTH_LONG).show();
						PayBackBean backBean = new PayBackBean();
						backBean.setResultCode(BaseConstantUtil.STATUS_FAIL);
						backBean.setStatus(BaseConstantUtil.STATUS_FAIL);
						backBean.setPayChannel(bean.getPayway());
						backBean.setResultMsg("获取流水号失败，请重新操作");
						backBean.setChannelType(PritatixService.getChannelType());
						CallBackUtil.defaultService().payCallBack(backBean.objToStr(), callback);
						activity.finish();
					}else {
						if ("unionpay".equals(bean.getPayway())) {
							PritatixUnionService.defaultService().doStartUnionPayPlugin(activity,
									bean.getPayno());
						} else if ("alipay".equals(bean.getPayway())) {
							PritatixAlipayService.defaultService().pay(activity, view, bean, getMoney(), callback);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					BaseUtil.logErrorMsg("sureOrder", e.getMessage());
					// This failure callback sets only status and message, not the result code or
					// channel fields set in the branch above.
					PayBackBean backBean = new PayBackBean();
					backBean.setStatus(BaseConstantUtil.STATUS_FAIL);
					backBean.setResultMsg("支付失败！");
					CallBackUtil.defaultService().payCallBack(backBean.objToStr(), callback);
					activity.finish();
				}
			}
		});
		BaseUtil.logErrorMsg("sureOrder", "end");
	}

	@JavascriptInterface
	public String showToast() {
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Sends no request; it relies on a serial number already fetched by sureOrder or
				// getTn.
				if (bean.getPayno() == null || "".equals(bean.getPayno())) {
					Toast.makeText(activity, bean.getPaywayName()+"获取流水号失败，请重新操作",Toast.LENGTH_LONG).show();
					PayBackBean backBean = new PayBackBean();
					backBean.setResultCode(BaseConstantUtil.STATUS_FAIL);
					backBean.setStatus(BaseConstantUtil.STATUS_FAIL);
					backBean.setPayChannel(bean.getPayway());
					backBean.setResultMsg("获取流水号失败，请重新操作");
					backBean.setChannelType(PritatixService.getChannelType());
					CallBackUtil.defaultService().payCallBack(backBean.objToStr(), callback);
					activity.finish();
				}else {
					if ("unionpay".equals(bean.getPayway())) {
						PritatixUnionService.defaultService().doStartUnionPayPlugin(activity,
								bean.getPayno());
					} else if ("alipay".equals(bean.getPayway())) {
						PritatixAlipayService.defaultService().pay(activity, view, bean, getMoney(), callback);
					}
				}
			}
		});
		return "";
	}

	@JavascriptInterface
	public String getTn() {
		String s = "";
		// A cached order number is returned without a new request.
		if (bean.getLeitingno()!= null && !"".equals(bean.getLeitingno())) {
			s = bean.getLeitingno().toString();
		}else {
			if ("unionpay".equals(bean.getPayway())) {
				bean = PritatixUnionService.defaultService().getTn(bean, activity);
			} else if ("alipay".equals(bean.getPayway())) {
				bean = PritatixAlipayService.defaultService().getTn(bean, activity);
			}
			// A null reply from the service yields an empty string for the page.
			if (bean == null) {
				return "";
			}else {
				s = bean.getLeitingno().toString();
			}
		}
		return s;
	}
	
	@JavascriptInterface
	public void chooseAlipay() {
		this.bean.setPayway("alipay");
	}
	
	@JavascriptInterface
	public void chooseUnionpay() {
		this.bean.setPayway("unionpay");
	}
	
	@JavascriptInterface
	public void chooseTenpay() {
		this.bean.setPayway("tenpay");
	}

	@JavascriptInterface
	public String getMoney() {
		// The stored amount is divided by 100 as a double: "1999" gives "19.99" and "100" gives
		// "1.0".
		return Double.toString(Double.parseDouble(this.bean.getMoney())/100);
	}
	
	@JavascriptInterface
	public String getGameName() {
		return this.bean.getGameName().toString();
	}
	
	@JavascriptInterface
	public String getGameArea() {
		return this.bean.getGameArea().toString();
	}
	
	@JavascriptInterface
	public String getPaywayName() {
		return this.bean.getPaywayName().toString();
	}

}
