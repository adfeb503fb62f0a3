/*
 * Bridges a registration web page to the SDK. The page's script calls these methods, which build a
 * UserBean from the form input, DES-encrypt the password with ConstantUtil.mobileKey, sign the
 * fields into a key and post the bean through HttpUtil. On a success status each register path
 * saves the user with DbUtils, shows the welcome, finishes the activity and passes a serialized
 * LoginBackBean to the SDK callback. getPhoneCode is throttled by one timestamp shared by all
 * instances and writes to the inherited userBean, which must be non-null.
 */
package com.pritatix.sdk.channel.pritatix.object;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.pritatix.sdk.bean.HttpReturnBean;
import com.pritatix.sdk.bean.LoginBackBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.PritatixService;
import com.pritatix.sdk.channel.pritatix.WelcomeUtil;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.channel.pritatix.util.CookieUtil;
import com.pritatix.sdk.channel.pritatix.util.DbUtils;
import com.pritatix.sdk.channel.pritatix.util.GlobalParams;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.CallBackUtil;
import com.pritatix.sdk.util.DESPlus;
import com.pritatix.sdk.util.HintUtil;
import com.pritatix.sdk.util.HttpUtil;
import com.pritatix.sdk.util.PropertiesUtil;

import java.util.Date;

public class RegisterObject extends BaseObject {
	/**
	 * Epoch milliseconds of the last getPhoneCode call, with 0 meaning none yet. Because the field
	 * is static, creating a new RegisterObject does not reset the throttle.
	 */
	private static long LAST_REQUEST_DATE = 0L;

	public RegisterObject(Activity activity, WebView view, UserBean userBean,
			IPritaTixCallback callback) {
		super(activity, view, userBean, callback);
		this.callback = callback;
		if(userBean!=null){
			Log.e(ConstantUtil.TAG, "UserBean="+userBean.toString());
		}else{
			Log.e(ConstantUtil.TAG, "UserBean=null");
		}
	}

	@JavascriptInterface
	public void showToast(String username, String userpwd, String confirmPwd) {

		// Mismatched passwords stop here, before any request is sent, and userpwd must be non-null
		// for this call.
		if (!userpwd.equals(confirmPwd)) {
			Toast.makeText(activity, HintUtil.REGISTER_ERROR_PWD_TOAST_MSG,
					Toast.LENGTH_LONG).show();
		} else {
			// A fresh bean replaces the inherited one, so later calls on this object, such as
			// getPhoneCode, see the user being registered.
			userBean = new UserBean();
			userBean.setUsername(username);
			String despwd;
			try {
				DESPlus des = new DESPlus(ConstantUtil.mobileKey);
				despwd = des.encrypt(userpwd);
			} catch (Exception e) {
				Toast.makeText(activity, "加密失败", Toast.LENGTH_LONG).show();
				return;
			}
			userBean.setUserpwd(despwd);
			userBean.setGame(PritatixService.getGame());
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId needs the READ_PHONE_STATE permission, and its value goes into both the
			// request and the signed key.
			userBean.setImei(tm.getDeviceId());

			// The password was already replaced by its DES form, so the signed text is
			// "name|encrypted password|device id|game". Media is not part of it.
			String keymsg = new StringBuilder().append(userBean.getUsername())
					.append("|").append(userBean.getUserpwd()).append("|")
					.append(userBean.getImei()).append("|")
					.append(userBean.getGame()).toString();
			String key = CookieUtil.encryptMsg(keymsg, ConstantUtil.mobileKey);
			userBean.setKey(key);
			userBean.setMedia(GlobalParams.getMedia());

			userBean.setUrl(ConstantUtil.PRITATIX_REGISTER);
			// The post returns only after the server answers, and a null result is treated as a
			// busy or unreachable server.
			HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);

			if (rbean == null) {
				Toast.makeText(activity,
						"系统繁忙，请稍后再试。",
						Toast.LENGTH_LONG).show();
			} else {
				String msg = HttpReturnBean.getReturnMessage(rbean.getStatus());
				// The plain password is put back before saving, so the bean stored by newUserLogin
				// holds the password as typed rather than its DES form.
				userBean.setUserpwd(userpwd);
				if (BaseConstantUtil.HTTP_RESULT_SUC.equals(rbean.getStatus())) {
					userBean.setSid(rbean.getSid());
					userBean.setBind(rbean.getBind());
					userBean.setCookie(rbean.getCookie());
					// 注册成功后更新数据库
					DbUtils.defaultDB().newUserLogin(activity, userBean);
					Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
						WelcomeUtil.showWelcome(userBean.getUsername());
						activity.finish();
						LoginBackBean backBean = new LoginBackBean();
						backBean.setUserId(rbean.getSid());
						backBean.setChannelNo(PropertiesUtil
								.getPropertiesValue("channelType"));
						backBean.setGame(PropertiesUtil
								.getPropertiesValue("game"));
						backBean.setStatus(BaseConstantUtil.STATUS_SUCCESS);
						backBean.setBind(rbean.getBind());
						backBean.setUserName(userBean.getUsername());
						backBean.setStatusCode(rbean.getStatus());
						backBean.setToken(rbean.getCookie());
						// The caller receives the LoginBackBean as a string, with the server's
						// cookie as its token and the channel and game read through
						// PropertiesUtil.
						CallBackUtil.defaultService().registerCallBack(
								backBean.objToStr(), callback);
				} else {
					Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
				}
			}

		}

	}

	/**
	 * 获取注册短信验证码
	 * 
	 * @param phone
	 *            手机号
	 */
	@JavascriptInterface
	public String getPhoneCode(String phone) {
		// The first call only records the time. Every later call measures the gap and then stores
		// the new time, so with clicks at t, t+d and t+2d, where d is below CLICK_SPACE, both
		// later clicks are refused.
		if (RegisterObject.LAST_REQUEST_DATE == 0L) {
			RegisterObject.LAST_REQUEST_DATE = new Date().getTime();
		} else {
			long spaceDate = new Date().getTime() - LAST_REQUEST_DATE;
			RegisterObject.LAST_REQUEST_DATE = new Date().getTime();
			if (spaceDate < ConstantUtil.CLICK_SPACE) {
				return "请求已发送，请不要重复点击";
			}
		}
		userBean.setPhone(phone);

		String cookie = CookieUtil.encryptMobileCookie(userBean.getSid(),
				ConstantUtil.mobileKey);
		userBean.setCookie(cookie);
		userBean.setUrl(ConstantUtil.PRITATIX_ACCOUNT_REGISTER_PHONE_CODE);
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);
		if (rbean == null) {
			return "系统繁忙，请稍后再试。";
		} else {
			// Returns text for the page: the server's message for "error" or any unknown status,
			// and fixed text only for "success".
			if ("error".equals(rbean.getStatus())) {
				return rbean.getMessage();
			} else if ("success".equals(rbean.getStatus())) {
				return "发送成功，请及时填写！";
			} else {
				return rbean.getMessage();
			}
		}
	}

	/**
	 * 短信注册
	 * 
	 * @param username
	 *            用户名
	 * @param userpwd
	 *            密码
	 * @param phoneActiveKey
	 *            验证码
	 * @param regMethod
	 *            注册方式
	 */
	@JavascriptInterface
	public void phoneRegister(String username, String userpwd,
			String phoneActiveKey, String regMethod) {
		// Follows the same steps as showToast, with no password confirmation, with the SMS code,
		// registration method, phone model and os "1" added, and with the V2 endpoint.
		userBean = new UserBean();
		userBean.setUsername(username);
		userBean.setRegMethod(regMethod);
		userBean.setPhoneActiveKey(phoneActiveKey);

		// 密码加密
		String despwd;
		try {
			DESPlus des = new DESPlus(ConstantUtil.mobileKey);
			despwd = des.encrypt(userpwd);
		} catch (Exception e) {
			Toast.makeText(activity, "加密失败", Toast.LENGTH_LONG).show();
			return;
		}
		userBean.setUserpwd(despwd);
		userBean.setGame(PritatixService.getGame());
		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		userBean.setPhoneModel(Build.MODEL);
		userBean.setOs("1");
		userBean.setImei(tm.getDeviceId());

		userBean.setMedia(GlobalParams.getMedia());

		String keymsg = new StringBuilder().append(userBean.getUsername())
				.append("|").append(userBean.getUserpwd()).append("|")
				.append(userBean.getImei()).append("|")
				.append(userBean.getGame()).toString();
		String key = CookieUtil.encryptMsg(keymsg, ConstantUtil.mobileKey);
		userBean.setKey(key);
		userBean.setUrl(ConstantUtil.PRITATIX_REGISTER_V2);
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);

		if (rbean == null) {
			Toast.makeText(activity,
					"系统繁忙，请稍后再试。",
					Toast.LENGTH_LONG).show();
		} else {
			String msg = null;
			// The server's message is shown unless it is null, empty or the literal "null". In
			// those cases the text mapped from the status is used instead.
			if (rbean.getMessage() == null || "".equals(rbean.getMessage())
					|| "null".equals(rbean.getMessage())) {
				msg = HttpReturnBean.getReturnMessage(rbean.getStatus());
			} else {
				msg = rbean.getMessage();
			}
			userBean.setUserpwd(userpwd);
			if (BaseConstantUtil.HTTP_RESULT_SUC.equals(rbean.getStatus())) {
				userBean.setSid(rbean.getSid());
				userBean.setBind(rbean.getBind());
				userBean.setCookie(rbean.getCookie());

				// 注册成功后更新数据库
				DbUtils.defaultDB().newUserLogin(activity, userBean);
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
					WelcomeUtil.showWelcome(userBean.getUsername());
					activity.finish();
					LoginBackBean backBean = new LoginBackBean();
					backBean.setMemo("注册成功");
					backBean.setUserId(rbean.getSid());
					backBean.setStatus(BaseConstantUtil.STATUS_SUCCESS);
					backBean.setBind(rbean.getBind());
					backBean.setUserName(userBean.getUsername());
					backBean.setStatusCode(rbean.getStatus());
					backBean.setToken(rbean.getCookie());
					backBean.setChannelNo(PropertiesUtil
							.getPropertiesValue("channelType"));
					backBean.setGame(PropertiesUtil.getPropertiesValue("game"));
					CallBackUtil.defaultService().registerCallBack(
							backBean.objToStr(), callback);
			} else {
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
			}
		}

	}
}
