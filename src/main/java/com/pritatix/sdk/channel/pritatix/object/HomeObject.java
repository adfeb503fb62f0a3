/*
 * JavaScript bridge for the home page WebView. fastRegister creates an account with no user input:
 * it fills a new UserBean with the game, device ID, line number, model and media, then posts it to
 * the fast-register endpoint. On success it stores the account, closes the page, reports through
 * the register callback and shows the welcome. If the line number is a mainland mobile number, it
 * also posts that number. register, login and findPwd hand off to the matching PritatixSDK flow
 * and close this activity; all share the inherited activity and callback.
 */
package com.pritatix.sdk.channel.pritatix.object;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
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
import com.pritatix.sdk.util.HttpUtil;
import com.pritatix.sdk.util.PritatixSDK;
import com.pritatix.sdk.util.PropertiesUtil;

public class HomeObject extends BaseObject {

	public HomeObject(Activity activity, WebView view, UserBean userBean,
			IPritaTixCallback callback) {
		super(activity, view, userBean, callback);
	}

	@JavascriptInterface
	public void fastRegister(){
		// Replaces the inherited bean, so the request starts from a fresh bean rather than one
		// left by an earlier screen.
		this.userBean = new UserBean();
		this.userBean.setGame(PritatixService.getGame());
		TelephonyManager tm=(TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		this.userBean.setImei(tm.getDeviceId());
		this.userBean.setPhone(tm.getLine1Number());
		this.userBean.setPhoneModel(Build.MODEL);
		this.userBean.setOs("1");
		this.userBean.setMedia(GlobalParams.getMedia());
		this.userBean.setUrl(ConstantUtil.PRITATIX_FAST_REGISTER);
		// A null reply is treated as a network failure and only a toast is shown; nothing is
		// stored or reported.
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);
		if (rbean == null) {
			Toast.makeText(activity, "网络异常，请稍后再试。",Toast.LENGTH_LONG).show();
		}else {
			//网络交互结果显示
			String msg = HttpReturnBean.getReturnMessage(rbean.getStatus());
			// Only the success status saves the account; any other status shows the message mapped
			// from that status code.
			if (BaseConstantUtil.HTTP_RESULT_SUC.equals(rbean.getStatus())) {
				userBean.setUsername(rbean.getUsername());
				userBean.setUserpwd(rbean.getUserpwd());
				// The returned password goes into both userpwd and pwd, so later code reading
				// either field sees the same value.
				userBean.setPwd(rbean.getUserpwd());
				userBean.setSid(rbean.getSid());
				userBean.setBind(rbean.getBind());
				userBean.setCookie(rbean.getCookie());
				// The account is written to the local database before the activity closes and the
				// game is told.
				DbUtils.defaultDB().newUserLogin(activity,userBean);
				activity.finish();
				// 回调游戏登录接口
				LoginBackBean backBean = new LoginBackBean();
				backBean.setUserId(rbean.getSid());
				backBean.setChannelNo(PropertiesUtil.getPropertiesValue("channelType"));
				backBean.setGame(PropertiesUtil.getPropertiesValue("game"));
				backBean.setStatus(BaseConstantUtil.STATUS_SUCCESS);
				backBean.setBind(rbean.getBind());
				backBean.setUserName(userBean.getUsername());
				backBean.setStatusCode(rbean.getStatus());
				backBean.setToken(rbean.getCookie());
				// Reports through registerCallBack, not a login callback, with the server cookie
				// passed as the token.
				CallBackUtil.defaultService().registerCallBack(backBean.objToStr(), callback);
				WelcomeUtil.showWelcome(userBean.getUsername());
				//登记手机号信息
				if (userBean.getPhone()!=null) {
					// matches needs the whole string to fit: "13812345678" passes, while
					// "+8613812345678" or a 10-digit number does not, so no second post is made.
					String phonePattern = "(13|15|18|14|17)[0-9]{9}";
					if (userBean.getPhone().matches(phonePattern)) {
						userBean.setUrl(ConstantUtil.PHONE_MESSAGE_USER_INFO);
						// URL and cookie are overwritten for a second post whose reply is ignored;
						// the cookie is rebuilt from the new sid.
						userBean.setCookie(CookieUtil.encryptMobileCookie(userBean.getSid(), ConstantUtil.mobileKey));
						HttpUtil.httpPostByJsonBack(userBean);
					}
				}
			}else {
				Toast.makeText(activity, msg,Toast.LENGTH_LONG).show();
			}
		}
	}

	@JavascriptInterface
	public String register() {
		// Returns an empty string to the page after starting the SDK flow; finishing closes this
		// page so that flow's screen takes over.
		PritatixSDK.getInstance().register(callback);
		activity.finish();
		return "";
	}

	@JavascriptInterface
	public String login(){
		PritatixSDK.getInstance().pritatixLogin(callback);
		activity.finish();
		return "";
	}
	
	@JavascriptInterface
	public String findPwd() {
		PritatixSDK.getInstance().findPwd(callback);
		activity.finish();
		return "";
	}

}
