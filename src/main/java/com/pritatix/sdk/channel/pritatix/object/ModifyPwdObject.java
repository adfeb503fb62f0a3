/*
 * Password-change page bridge. getPhoneCode requests an SMS code for the bound phone and refuses
 * clicks that come too close together. The cookie it sends is built from the current sid.
 * modifyPwd posts the old, new and repeated passwords with that code. On status "1" it saves the
 * account, toasts, closes the page and then posts user info; on any other status it toasts, closes
 * and returns the server message.
 */
package com.pritatix.sdk.channel.pritatix.object;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.pritatix.sdk.bean.HttpReturnBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.channel.pritatix.util.CookieUtil;
import com.pritatix.sdk.channel.pritatix.util.DbUtils;
import com.pritatix.sdk.util.HttpUtil;

import java.util.Date;

/**
 * 修改密码视图
 * 
 */
public class ModifyPwdObject extends BaseObject {
	
	/**
	 * Static, so the throttle spans every instance; 0 means no request has been made yet.
	 */
	private static long LAST_REQUEST_DATE = 0; //上次请求时间
	
	public ModifyPwdObject(Activity activity, WebView view, UserBean bean,
			IPritaTixCallback callback) {
		super(activity, view, bean, callback);
	}
	
	/**
	 * 获得短信验证码
	 * @param phone 绑定的手机号
	 */
	@JavascriptInterface
	public String getPhoneCode(String phone) {
		// The first call always passes. Later calls reset the timestamp even when refused, so a
		// click at t and another before t plus CLICK_SPACE is refused, and the wait restarts from
		// the second click.
		if (LAST_REQUEST_DATE==0) {
			LAST_REQUEST_DATE = new Date().getTime();
		}else {
			long spaceDate = new Date().getTime() - LAST_REQUEST_DATE;
			LAST_REQUEST_DATE = new Date().getTime();
			if (spaceDate<ConstantUtil.CLICK_SPACE) {
				return "请求已发送，请不要重复点击";
			}
		}
		userBean.setPhone(phone);
		//cookie
	    String cookie = CookieUtil.encryptMobileCookie(userBean.getSid(), ConstantUtil.mobileKey);
	    userBean.setCookie(cookie);
		userBean.setUrl(ConstantUtil.PRITATIX_ACCOUNT_MODIFY_PWD_PHONE_CODE);
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);
		if (rbean == null) {
			return "系统繁忙，请稍后再试。";
		}else {
			// This endpoint answers with "error" or "success", not the "1" checked in modifyPwd; a
			// "phoneError" message gets its own text.
			if ("error".equals(rbean.getStatus())) {
				if ("phoneError".equals(rbean.getMessage())) {
					return "您输入的绑定手机不正确，请重新输入";
				}
				return rbean.getMessage();
			}else if ("success".equals(rbean.getStatus())) {
				return "发送成功，请及时填写！";
			}
			return rbean.getMessage();
		}
	}

	@JavascriptInterface
	public String modifyPwd(String phoneActiveKey,String sid,String oldpwd,String newpwd,String repwd) {
		userBean.setSid(sid);
		// The new password is written to pwd, userpwd and newpwd, so the stored account and the
		// request carry the same value.
		userBean.setPwd(newpwd);
		userBean.setUserpwd(newpwd);
		userBean.setOldpwd(oldpwd);
		userBean.setNewpwd(newpwd);
		userBean.setRepwd(repwd);
		userBean.setPhoneActiveKey(phoneActiveKey);
		//cookie
	    String cookie = CookieUtil.encryptMobileCookie(sid, ConstantUtil.mobileKey);
	    userBean.setCookie(cookie);
		userBean.setUrl(ConstantUtil.PRITATIX_ACCOUNT_MODIFYPWD);
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);
		if (rbean == null) {
			return "系统繁忙，请稍后再试。";
		}else {
			// Only status "1" is success here; everything else takes the failure branch.
			if ("1".equals(rbean.getStatus())) {
				userBean.setMessage("修改成功");
				DbUtils.defaultDB().newUserLogin(activity, userBean);
				Toast.makeText(activity, "修改密码成功",Toast.LENGTH_LONG).show();
				activity.finish();
				// The bean is reused after the page closes to post user info; the reply is ignored
				// and "" is returned.
				userBean.setUrl(ConstantUtil.PHONE_MESSAGE_USER_INFO);
				userBean.setCookie(CookieUtil.encryptMobileCookie(sid, ConstantUtil.mobileKey));
				HttpUtil.httpPostByJsonBack(userBean);
			}else {
				Toast.makeText(activity, "修改密码失败",Toast.LENGTH_LONG).show();
				activity.finish();
				return rbean.getMessage();
			}
		}
		return "";
	}
	

}
