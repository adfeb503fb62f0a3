/*
 * Runs two page flows that attach credentials to the current account: binding an existing account
 * in two steps, and upgrading to a phone account. Step one checks that the account can bind. It
 * keeps bindUsername, bindPhone and the plain password on this instance, then loads the second
 * page with this same object re-registered so step two can read them. Both SMS-code requests share
 * one static throttle. A successful bind finishes the activity and writes the login to local
 * storage through DbUtils.
 */
package com.pritatix.sdk.channel.pritatix.object;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.pritatix.sdk.bean.HttpReturnBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.PritatixService;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.channel.pritatix.util.CookieUtil;
import com.pritatix.sdk.channel.pritatix.util.DbUtils;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.DESPlus;
import com.pritatix.sdk.util.HttpUtil;
import com.pritatix.sdk.util.PritatixSDK;

import java.util.Date;

@SuppressLint("JavascriptInterface")
public class BindAccountObject extends BaseObject{
	/**
	 * Time in ms of the last SMS-code request. It is static, so it spans every instance and both
	 * code methods; 0 means no request has been made yet.
	 */
	private static long LAST_REQUEST_DATE = 0;
	private String bindUsername = "";
	private String bindPhone = "";
	private String pwd = "";
	
	public BindAccountObject(Activity activity, WebView view,
			UserBean userBean, IPritaTixCallback callback) {
		super(activity, view, userBean, callback);
	}
	


	@JavascriptInterface
	public String bindPritatixAccount(String username, String pwd){
		// The password is encrypted with DESPlus under the mobile key. If encryption throws, a
		// toast appears and the page gets an empty string, the same value success returns.
		String despwd;
		try {
			DESPlus des = new DESPlus(ConstantUtil.mobileKey);// 自定义密钥
			despwd = des.encrypt(pwd);
		} catch (Exception e) {
			Toast.makeText(this.getActivity(), "加密失败", Toast.LENGTH_LONG).show();
			return "";
		}
		
		String sid = userBean.getSid();
		String cookie = CookieUtil.encryptMobileCookie(sid, ConstantUtil.mobileKey);
		// Replaces the shared bean with one holding only the sid, a fresh cookie and the given
		// credentials. Fields from the earlier bean are dropped for the rest of this object's
		// flow.
		userBean = new UserBean();
		userBean.setSid(sid);
		userBean.setCookie(cookie);
		userBean.setUsername(username);
		userBean.setPwd(despwd);
		userBean.setGame(PritatixService.getGame());
		userBean.setUrl(ConstantUtil.PRITATIX_ACCOUNT_CAN_BIND);
		
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);
		if(rbean == null){
			return "网络异常，请稍后再试。";
		}else{
			if(BaseConstantUtil.HTTP_RESULT_SUC.equals(rbean.getStatus())){
				this.bindUsername = rbean.getBindUsername();
				this.bindPhone = rbean.getBindPhone();
				this.pwd = pwd;
				// Loading a URL and registering the interface must run on the UI thread, and this
				// method is called on the bridge thread.
				Runnable r = new Runnable() {
					@Override
					public void run() {
						getView().loadUrl(ConstantUtil.PAGE_URL_BIND_ACCOUNT_2);
						getView().addJavascriptInterface(BindAccountObject.this, ConstantUtil.JS_OBJECT);
					}
				};
				this.getActivity().runOnUiThread(r);
				return "";
			}
			return rbean.getMessage();
		}
    }
	
	@JavascriptInterface
	public String bindPritatixAccountStep2(String phone, String activeKey){
		// Step two requires the phone to match the one returned by step one. Until step one
		// succeeds, bindPhone is the empty string, so any non-empty phone is rejected.
		if(!this.bindPhone.equals(phone)){
			return "与绑定手机号不一致";
		}
			
		String cookie = CookieUtil.encryptMobileCookie(getUserBean().getSid(), ConstantUtil.mobileKey);
		getUserBean().setCookie(cookie);
		getUserBean().setPhone(phone);
		getUserBean().setUsername(bindUsername);
		getUserBean().setPhoneActiveKey(activeKey); 
		getUserBean().setGame(PritatixService.getGame());
		getUserBean().setUrl(ConstantUtil.PRITATIX_ACCOUNT_BIND);
		
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(getUserBean());
		if(rbean == null){
			return "网络异常，请稍后再试。";
		}else{
			// The plain password kept from step one is saved with the bean, and isFast is set to
			// "2", before the local login record is written.
			if(BaseConstantUtil.HTTP_RESULT_SUC.equals(rbean.getStatus())){
				Toast.makeText(this.getActivity(), "绑定成功", Toast.LENGTH_LONG).show();
				this.getActivity().finish();
				getUserBean().setUserpwd(this.pwd);//绑定需要设置下原用户原密码
				getUserBean().setIsFast("2");
				DbUtils.defaultDB().newUserLogin(this.getActivity(), getUserBean());
				return "";
			}
			return rbean.getMessage();
		}
	}
	
	
	
	
	
	
	@JavascriptInterface
	public String getBindPhoneCode(String phone){
		// Example: a call made sooner than CLICK_SPACE ms after the previous one returns the
		// repeat-click text and sends no request. The timestamp is updated before that check, so
		// rapid repeated taps keep pushing the window forward.
		if(LAST_REQUEST_DATE == 0){
			LAST_REQUEST_DATE = new Date().getTime();
		}else{
			long spaceDate = (new Date().getTime() - LAST_REQUEST_DATE);
			LAST_REQUEST_DATE = new Date().getTime();
			if(spaceDate < ConstantUtil.CLICK_SPACE){
				return "请求已发送，请不要重复点击";
			}
		}
		getUserBean().setPhone(phone);
		String cookie = CookieUtil.encryptMobileCookie(getUserBean().getSid(), ConstantUtil.mobileKey);
		getUserBean().setCookie(cookie);
		getUserBean().setUrl(ConstantUtil.PRITATIX_PHONE_UPGRADE_MESSAGE);
		
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(getUserBean());
		// There are four outcomes: no response, "error" with the server's message, "success", and
		// any other status, which is shown as the daily quota being used up.
		if(rbean == null){
			return "系统繁忙，请稍后再试。";
		}else if("error".equals(rbean.getStatus())){
			return rbean.getMessage();
		}else if("success".equals(rbean.getStatus())){
			return "发送成功，请及时填写！";
		}else{
			return "你今天的额度已使用完，请明天再试。";
		}
	}
	
	/**
	 * Same throttle and outcomes as getBindPhoneCode, but posts to the account-bind message
	 * endpoint.
	 */
	@JavascriptInterface
	public String getAccountPhoneCode(String phone){
		if(LAST_REQUEST_DATE == 0){
			LAST_REQUEST_DATE = new Date().getTime();
		}else{
			long spaceDate = (new Date().getTime() - LAST_REQUEST_DATE);
			LAST_REQUEST_DATE = new Date().getTime();
			if(spaceDate < ConstantUtil.CLICK_SPACE){
				return "请求已发送，请不要重复点击";
			}
		}
		getUserBean().setPhone(phone);
		String cookie = CookieUtil.encryptMobileCookie(getUserBean().getSid(), ConstantUtil.mobileKey);
		getUserBean().setCookie(cookie);
		getUserBean().setUrl(ConstantUtil.PRITATIX_ACCOUNT_BIND_MESSAGE);
		
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(getUserBean());
		if(rbean == null){
			return "系统繁忙，请稍后再试。";
		}else if("error".equals(rbean.getStatus())){
			return rbean.getMessage();
		}else if("success".equals(rbean.getStatus())){
			return "发送成功，请及时填写！";
		}else{
			return "你今天的额度已使用完，请明天再试。";
		}
	}

	@JavascriptInterface
	public String upgradePhone(String phone, String activeKey, String pwd){
        this.pwd = pwd;
        String despwd;
        try {
            DESPlus des = new DESPlus(ConstantUtil.mobileKey);// 自定义密钥
            despwd = des.encrypt(pwd);
        } catch (Exception e) {
            Toast.makeText(this.getActivity(), "加密失败", Toast.LENGTH_LONG).show();
            return "";
        }
		String cookie = CookieUtil.encryptMobileCookie(getUserBean().getSid(), ConstantUtil.mobileKey);
		getUserBean().setCookie(cookie);
		getUserBean().setPhone(phone);
		getUserBean().setPwd(despwd);
		getUserBean().setPhoneActiveKey(activeKey);
		getUserBean().setGame(PritatixService.getGame());
		getUserBean().setUrl(ConstantUtil.PRITATIX_UPGRADE_PHONE);
		
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(getUserBean());
		if(rbean == null){
			return "系统繁忙请稍后再试";
		}else {
			// On success, the username and bind value from the response replace the bean's own
			// before the login is saved.
			if(BaseConstantUtil.HTTP_RESULT_SUC.equals(rbean.getStatus())){
				Toast.makeText(this.getActivity(), "绑定成功", Toast.LENGTH_LONG).show();
				this.getActivity().finish();
                getUserBean().setUsername(rbean.getUsername());
				getUserBean().setUserpwd(this.pwd);//绑定需要设置下原用户原密码
				getUserBean().setIsFast("2");
				getUserBean().setBind(rbean.getBind());
				DbUtils.defaultDB().newUserLogin(this.getActivity(), getUserBean());
				return "";
			}
			return rbean.getMessage();
		}
    }

	@JavascriptInterface
	public String register(){
		PritatixSDK.getInstance().register(this.getCallback());
		this.getActivity().finish();
		return "";
	}
	


	@Override
	@JavascriptInterface
	public UserBean getUserBean() {
		return super.getUserBean();
	}


	@JavascriptInterface
	public String getBindUsername() {
		return bindUsername;
	}


	public void setBindUsername(String bindUsername) {
		this.bindUsername = bindUsername;
	}


	@JavascriptInterface
	public String getBindPhone() {
		return bindPhone;
	}


	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}
	
}
