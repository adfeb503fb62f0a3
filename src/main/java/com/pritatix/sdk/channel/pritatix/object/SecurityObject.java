/*
 * Bridges the account security pages to the server through the shared userBean, which carries a
 * cookie built from its sid. Methods called by the page's script post the bean to binding
 * endpoints and return text for the page to show. Page changes run via runOnUiThread, load a new
 * URL and register a new bridge under JS_OBJECT holding the same userBean, so flags, phone and
 * messages carry over. bindPhone and unbindPhone open a success or failure page and put the
 * outcome in the bean's message.
 */
package com.pritatix.sdk.channel.pritatix.object;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pritatix.sdk.bean.HttpReturnBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.channel.pritatix.util.CookieUtil;
import com.pritatix.sdk.util.HttpUtil;

@SuppressLint("JavascriptInterface")
public class SecurityObject extends BaseObject {

	public SecurityObject(Activity activity, WebView view, UserBean userBean, IPritaTixCallback callback) {
		super(activity, view, userBean,callback);
	}
	
	/**
	 * 查询可用安全认证方式
	 */
	@JavascriptInterface
	public String chooseWay() {
		String cookie = CookieUtil.encryptMobileCookie(userBean.getSid(),
				ConstantUtil.mobileKey);
		userBean.setCookie(cookie);
		userBean.setUrl(ConstantUtil.PRITATIX_ACCOUNT_CHECKBINDINFO);
		HttpReturnBean cbean = HttpUtil.httpPostByJsonBack(userBean);
		if (cbean == null) {
			return "网络异常，请稍后再试。";
		} else {
			// Status "1" means some binding exists. All three method flags are reset to "0" and
			// then set by substring search, so a message containing "phone" and "question" gives
			// phone 1, email 0, question 1.
			if("1".equals(cbean.getStatus())){
				userBean.setBind("1");
				userBean.setPhoneBind("0");
				userBean.setEmailBind("0");
				userBean.setQuestionBind("0");
				if(cbean.getMessage().indexOf("phone")>-1){
					userBean.setPhoneBind("1");
				}
				if(cbean.getMessage().indexOf("email")>-1){
					userBean.setEmailBind("1");
				}
				if(cbean.getMessage().indexOf("question")>-1){
					userBean.setQuestionBind("1");
				}
			}else{
				// Without a binding, only the overall flag changes, and the per-method flags keep
				// whatever the bean already held.
				userBean.setBind("0");
			}
			// WebView calls must run on the UI thread, while bridge methods are called on another
			// thread, which is why runOnUiThread is used here.
			Runnable r = new Runnable() {
				public void run() {
					view.loadUrl(ConstantUtil.PAGE_URL_SECURITY_WAY);
					view.addJavascriptInterface(new SecurityObject(activity,
							view, userBean, callback), ConstantUtil.JS_OBJECT);
				}
			};
			activity.runOnUiThread(r);
		}

		// After a successful query the page gets an empty string, because the newly loaded page
		// shows the result.
		return "";
	}

	/**
	 * 绑定手机
	 * 
	 */
	@JavascriptInterface
	public String bindPhonePage() {
		// Only navigates to the phone binding page, and nothing is sent to the server.
		Runnable r = new Runnable() {
			public void run() {
				view.loadUrl(ConstantUtil.PAGE_URL_BINDPHONE);
				view.addJavascriptInterface(new SecurityObject(activity, view,
						userBean,callback), ConstantUtil.JS_OBJECT);
			}
		};
		activity.runOnUiThread(r);
		return "";
	}
	
	/**
	 * 获取绑定手机短信验证码
	 */
	@JavascriptInterface
	public String getBindPhoneCode(String phone) {

		userBean.setPhone(phone);

		String cookie = CookieUtil.encryptMobileCookie(userBean.getSid(),
				ConstantUtil.mobileKey);
		userBean.setCookie(cookie);
		userBean.setUrl(ConstantUtil.PRITATIX_PHONE_BIND_MESSAGE);
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);
		if (rbean == null) {
			return "系统繁忙，请稍后再试。";
		} else {
			if ("error".equals(rbean.getStatus())) {
				// An "error" whose message is "phoneError" becomes fixed text about a wrong phone
				// number. Any status other than "error" or "success" is reported as the day's
				// quota being used up.
				if ("phoneError".equals(rbean.getMessage())) {
					return "您输入的绑定手机不正确，请重新输入";
				}
				return rbean.getMessage();
			} else if ("success".equals(rbean.getStatus())) {
				return "发送成功，请及时填写！";
			} else {
				return "你今天的额度已使用完，请明天再试。";
			}
		}
	}

	/**
	 * 绑定手机提交
	 * 
	 */
	@JavascriptInterface
	public String bindPhone(String phone, String phoneActiveKey) {
		// The phone and code are stored on the shared bean before the check. The result message is
		// written there too, for the page served with the FindPwdObject bridge.
		userBean.setPhone(phone);
		userBean.setPhoneActiveKey(phoneActiveKey);

		String cookie = CookieUtil.encryptMobileCookie(userBean.getSid(),
				ConstantUtil.mobileKey);
		userBean.setCookie(cookie);
		userBean.setUrl(ConstantUtil.PRITATIX_PHONE_BIND_CHECK);
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);
		if (rbean == null) {
			return "网络异常，请稍后再试。";
		} else {
			if ("success".equals(rbean.getStatus())) {
				userBean.setMessage("绑定成功");
				Runnable r = new Runnable() {
					public void run() {
						view.loadUrl(ConstantUtil.PAGE_URL_SUCCESS);
						view.addJavascriptInterface(new FindPwdObject(activity,
								view, userBean,callback), ConstantUtil.JS_OBJECT);
					}
				};
				activity.runOnUiThread(r);
			} else {
				userBean.setMessage(rbean.getMessage());
				Runnable r = new Runnable() {
					public void run() {
						view.loadUrl(ConstantUtil.PAGE_URL_FAIL);
						view.addJavascriptInterface(new FindPwdObject(activity,
								view, userBean,callback), ConstantUtil.JS_OBJECT);
					}
				};
				activity.runOnUiThread(r);
			}
		}
		return "";
	}

	/**
	 * 解绑定获取短信验证码
	 * 
	 */
	  @JavascriptInterface
	  public String getUnBindPhoneCode(String username, String sid, String phone) {
		  // Overwrites username, sid and phone with the page's values, so the cookie comes from
		  // the given sid. The request goes to the same endpoint as binding.
		  userBean.setUsername(username);
		  userBean.setSid(sid);
		  userBean.setPhone(phone);
		  String cookie = CookieUtil.encryptMobileCookie(sid,
				  ConstantUtil.mobileKey);
		  userBean.setCookie(cookie);
		  userBean.setUrl(ConstantUtil.PRITATIX_PHONE_BIND_MESSAGE);
		  HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);
		  if (rbean == null) {
			  return "系统繁忙，请稍后再试。";
		  }else{
			  if ("error".equals(rbean.getStatus())) {
				  if ("phoneError".equals(rbean.getMessage())) {
						return "您输入的绑定手机不正确，请重新输入";
					}
				  return rbean.getMessage();
			  } else if ("success".equals(rbean.getStatus())) {
				  return "发送成功，请及时填写！";
			  } else {
				  return "你今天的额度已使用完，请明天再试。";
			  }
		  }
	  }
	
	/**
	 * 解绑定提交
	 * 
	 */
	  @JavascriptInterface
	  public String unbindPhone() {
		  // Sets no cookie or fields of its own and posts whatever the bean holds, so
		  // getUnBindPhoneCode or another cookie-setting call must come first.
		  userBean.setUrl(ConstantUtil.PRITATIX_PHONE_BIND_CHECK);
		  HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);
		  if (rbean == null) {
			  return "系统繁忙请稍后再试";
		  } else {
			  if ("success".equals(rbean.getStatus())) {
				  userBean.setMessage("找回成功");
				  Runnable r = new Runnable() {
					  public void run() {
						  view.loadUrl(ConstantUtil.PAGE_URL_SUCCESS);
						  view.addJavascriptInterface(new FindPwdObject(activity,
								  view, userBean,callback), ConstantUtil.JS_OBJECT);
					  }
				  };
				  activity.runOnUiThread(r);
			  } else {
				  userBean.setMessage(rbean.getMessage());
				  Runnable r = new Runnable() {
					  public void run() {
						  view.loadUrl(ConstantUtil.PAGE_URL_FAIL);
						  view.addJavascriptInterface(new FindPwdObject(activity,
								  view, userBean,callback), ConstantUtil.JS_OBJECT);
					  }
				  };
				  activity.runOnUiThread(r);
			  }
		  }
		  return "";
	  }
	/**
	 * 绑定邮箱
	 *  
	 */
	@JavascriptInterface
	public String bindEmailPage() {
		return "";
	}

	/**
	 * 绑定问题
	 * 
	 */
	@JavascriptInterface
	public String bindQuestionPage() {
		return "";
	}
}
