/*
 * Login page bridge. showToast performs the login: it DES-encrypts the typed password with
 * mobileKey and builds an encrypted key from username, encrypted password and game. It then posts
 * everything to the login endpoint. On success or need-activate it stores the account, reports
 * through loginCallBack, shows the welcome and closes the page. The other methods start other SDK
 * flows or read saved accounts back into the page.
 */
package com.pritatix.sdk.channel.pritatix.object;

import android.app.Activity;
import android.text.TextUtils;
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
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.CallBackUtil;
import com.pritatix.sdk.util.DESPlus;
import com.pritatix.sdk.util.HttpUtil;
import com.pritatix.sdk.util.PritatixActivityUtils;
import com.pritatix.sdk.util.PritatixSDK;
import com.pritatix.sdk.util.PropertiesUtil;

import java.util.List;

public class LoginObject extends BaseObject {

	public LoginObject(Activity activity, WebView view, UserBean bean,
			IPritaTixCallback callback) {
		super(activity, view, bean, callback);
	}

	@JavascriptInterface
	public void showToast(String name, String pwd) {

		// The outer catch only logs, so any failure below leaves the page open with no callback.
		try {
			//得到是否需要激活
			String needActivate = PropertiesUtil.getPropertiesValue("needActivate");
			//输入框中读取用户名密码
			userBean.setUsername(name);
			String despwd = null;
			try {
				// If encryption fails, a toast is shown and no request is sent.
				DESPlus des= new DESPlus(ConstantUtil.mobileKey);//自定义密钥
				despwd = des.encrypt(pwd);
			} catch (Exception e) {
				Toast.makeText(activity, "加密失败",Toast.LENGTH_LONG).show();
				return ;
			}
			userBean.setUserpwd(despwd);
			userBean.setGame(PritatixService.getGame());
			userBean.setNeedActivate(needActivate);
			userBean.setUrl(ConstantUtil.PRITATIX_LOGIN);
			userBean.setChannelNo(PropertiesUtil.getPropertiesValue("channelType"));
			// For name "alice", encrypted password E and game G the plain key is "alice|E|G",
			// which is then encrypted with the same key.
			String keymsg = userBean.getUsername()+"|"+userBean.getUserpwd()+"|"+userBean.getGame();
			String key = CookieUtil.encryptMsg(keymsg, ConstantUtil.mobileKey);
			userBean.setKey(key);
			HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);
			if (rbean == null) {
				Toast.makeText(activity, "系统繁忙，请稍后再试。",Toast.LENGTH_LONG).show();
			}else {
				// The typed password replaces the DES form after the request, so the bean passed
				// to newUserLogin carries what the user entered.
				userBean.setUserpwd(pwd);
				//网络交互结果显示
				String msg = HttpReturnBean.getReturnMessage(rbean.getStatus());
				// Need-activate is handled like success: the account is stored and the callback
				// fires, but its status field carries the need-activate value.
				if (BaseConstantUtil.HTTP_RESULT_SUC.equals(rbean.getStatus()) || BaseConstantUtil.STATUS_NEED_ACTIVATE.equals(rbean.getStatus())) {
					userBean.setSid(rbean.getSid());
					userBean.setBind(rbean.getBind());
					userBean.setCookie(rbean.getCookie());
					DbUtils.defaultDB().newUserLogin(activity,userBean);
					//回调登录，结束当前activity
					LoginBackBean backBean = new LoginBackBean();
					backBean.setUserId(rbean.getSid());
					backBean.setChannelNo(PropertiesUtil.getPropertiesValue("channelType"));
					backBean.setGame(PropertiesUtil.getPropertiesValue("game"));
					backBean.setUserName(userBean.getUsername());
					if (BaseConstantUtil.STATUS_NEED_ACTIVATE.equals(rbean.getStatus())) {
						backBean.setStatus(BaseConstantUtil.STATUS_NEED_ACTIVATE);
					} else {
						backBean.setStatus(BaseConstantUtil.STATUS_SUCCESS);
					}
					backBean.setStatusCode(rbean.getStatus());
					backBean.setBind(rbean.getBind());
					backBean.setToken(rbean.getCookie());
					CallBackUtil.defaultService().loginCallBack(backBean.objToStr(), callback);
					WelcomeUtil.showWelcome(userBean.getUsername());
					// The activity is finished last, after the callback and the welcome.
					activity.finish();
				}else {
					Toast.makeText(activity, msg,Toast.LENGTH_LONG).show();
				}
			}

		} catch (Exception e) {
			BaseUtil.logErrorMsg("pritatix", "异常", e);
		}
	}

	@JavascriptInterface
	public void modifyPwd() {
		// Unlike register, this leaves the login page open beneath the new flow; forgetPwd does
		// the same.
		PritatixSDK.getInstance().modifyPwd(callback);
	}

	@JavascriptInterface
	public String register() {
		PritatixSDK.getInstance().register(callback);
		activity.finish();
		return "";
	}

	@JavascriptInterface
	public String forgetPwd() {
		PritatixSDK.getInstance().findPwd(callback);
		return "";
	}

	@Override
	@JavascriptInterface
	public String getUsername() {
		// Overridden only to add the annotation, since WebView exposes only annotated methods to
		// JavaScript from API 17 on.
		return super.getUsername();
	}

	@JavascriptInterface
	public String getSavedAccount() {
		// Builds one li per saved account; an empty list returns "". Usernames are HTML-encoded,
		// so "a<b" becomes "a&lt;b", while a null name is appended as the text "null".
		String html = "";
		List<UserBean> list = DbUtils.defaultDB().getSavedAccount(PritatixActivityUtils.getActivity());
		for (UserBean bean : list) {
			String username = bean.getUsername();
			html+="<li class='account_list'>"+(username == null ? username : TextUtils.htmlEncode(username))+"</li>";
		}
		return html;
	}
	
	@JavascriptInterface
	public String getPwdByUsername(String username) {
		// Looks the password up through PritatixActivityUtils.getActivity(), not the activity
		// field.
		return DbUtils.defaultDB().getPwdByUsername(PritatixActivityUtils.getActivity(), username);
	}
}
