/*
 * Drives the password-recovery pages in a WebView, where the page script calls these methods to
 * verify a username, learn which recovery methods are bound, send and check phone or email codes,
 * and reset the password. Every step writes into the shared userBean and posts it through
 * HttpUtil, so sid, cookie, key and bind flags left by one call ride along with later requests.
 * When a step succeeds, a Runnable on the UI thread loads the next page. It registers a fresh
 * FindPwdObject on the same userBean under the JS object name, so bean state carries across pages
 * while instance fields such as emailCode start over. A successful reset saves the login locally,
 * closes the activity and starts the SDK login.
 */
package com.pritatix.sdk.channel.pritatix.object;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pritatix.sdk.bean.HttpReturnBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.PritatixService;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.channel.pritatix.util.CookieUtil;
import com.pritatix.sdk.channel.pritatix.util.DbUtils;
import com.pritatix.sdk.util.GameUtil;
import com.pritatix.sdk.util.HttpUtil;
import com.pritatix.sdk.util.PritatixSDK;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 页面事件绑定-找回用户密码
 * 
 */
@SuppressLint("JavascriptInterface")
public class FindPwdObject extends BaseObject {
	
	/**
	 * Static and read by both getPhoneCodeV2 and getEmailCode, so a phone-code request followed
	 * quickly by an email-code request is also blocked.
	 */
	private static long LAST_REQUEST_DATE = 0; 	//最后请求时间
	/**
	 * Written by getEmailCode and compared in findWayByEmail. It lives only on this instance, so
	 * both calls must reach the same registered object.
	 */
	private String emailCode = null;	//最后发到邮箱的验证码
 
	public FindPwdObject(Activity activity, WebView view, UserBean user,
			IPritaTixCallback callback) {
		super(activity, view, user, callback);
	}
	
	@JavascriptInterface
	public String chooseFindWay(String username){
		
		// Game and os "1" are set before the verify post; later calls reuse them from the bean.
		userBean.setUsername(username);
		userBean.setGame(PritatixService.getGame());
		userBean.setOs("1");
		userBean.setUrl(ConstantUtil.PRITATIX_ACCOUNT_VERIFY);
		
		HttpReturnBean rbean =  HttpUtil.httpPostByJsonBack(userBean);
		if(rbean ==null){
			return "网络异常，请稍后再试。";
		}else if("1".equals(rbean.getStatus())){
			String sid = rbean.getSid();
			userBean.setSid(sid);
			
			String cookie = CookieUtil.encryptMobileCookie(sid, ConstantUtil.mobileKey);
			userBean.setCookie(cookie);
			userBean.setUrl(ConstantUtil.PRITATIX_ACCOUNT_CHECKBINDINFO);
			
			HttpReturnBean cbean = HttpUtil.httpPostByJsonBack(userBean);
			
			// A null or non-"1" bind-info reply marks the account unbound, but the page still
			// moves on to the recovery page.
			if(cbean != null && "1".equals(cbean.getStatus())){
				userBean.setBind("1");
				//绑定类型
				userBean.setPhoneBind("0");
				userBean.setEmailBind("0");
				userBean.setQuestionBind("0");
				// Flags come from substring checks on the message; for example, "phone,email" sets
				// phoneBind and emailBind to "1" and leaves questionBind "0".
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
				userBean.setBind("0");
			}
			
			// loadUrl and addJavascriptInterface run through runOnUiThread because WebView calls
			// JavascriptInterface methods on a background thread. The empty return tells the page
			// that navigation is under way.
			Runnable r = new Runnable() {
				public void run() {
					view.loadUrl(ConstantUtil.PAGE_URL_FINDPWD);
					view.addJavascriptInterface(
							new FindPwdObject(activity, view,userBean, callback),
							ConstantUtil.JS_OBJECT);
				}
			};
			activity.runOnUiThread(r);
			return "";
		}else{
			return rbean.getMessage();
		} 	 
	}
	
	/**
	 * 密保中心-绑定手机 页面 
	 * @param username
	 * @param sid
	 * @return 
	 */
	@JavascriptInterface
	public String findWayByPhonePage(String username,String sid){
		// Makes no network call; it stores the page's username and sid on the bean and opens the
		// phone page.
		userBean.setUsername(username);
		userBean.setSid(sid);
		
		Runnable r = new Runnable() {
			public void run() {
				view.loadUrl(ConstantUtil.PAGE_URL_FINDPWD_PHONE);
				view.addJavascriptInterface(
						new FindPwdObject(activity, view,userBean, callback),
						ConstantUtil.JS_OBJECT);
			}
		};
		activity.runOnUiThread(r);
		
		return "";
	}
	
	/**
	 * 找回密码-手机方式-发送验证码
	 * @param phone
	 * @return
	 */
	@JavascriptInterface
	public String getPhoneCode(String username,String sid,String phone){
		
		userBean.setUsername(username);
		userBean.setSid(sid);
		userBean.setPhone(phone);
		// The cookie is rebuilt from the sid argument, not from anything already stored on the
		// bean.
		String cookie = CookieUtil.encryptMobileCookie(sid, ConstantUtil.mobileKey);
		userBean.setCookie(cookie);
		userBean.setUrl(ConstantUtil.PRITATIX_ACCOUNT_PHONEPWDBACKKEY);
		
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);
		if(rbean ==null){
			return "系统繁忙，请稍后再试。";
		}else{
			if("error".equals(rbean.getStatus())){
				if("phoneError".equals(rbean.getMessage())){
					return "您输入的绑定手机不正确，请重新输入";
				}
				
				return rbean.getMessage();
			}else if("success".equals(rbean.getStatus())){
				return "发送成功，请及时填写！";
			}else{
				// Any status other than "error" or "success" yields the daily-limit message,
				// whereas BindPhoneObject passes the server text through.
				return "你今天的额度已使用完，请明天再试。";
			}
		}
	}
	 
	/**
	 * 找回密码-手机-校验 （通过手机方式-提交）
	 * @param username
	 * @param sid
	 * @param phone
	 * @param phoneActiveKey
	 * @return
	 */
	@JavascriptInterface
	public String findWayByPhone(String username,String sid,String phone,String phoneActiveKey){	 
 
		userBean.setUsername(username);
		userBean.setSid(sid);
		String cookie = CookieUtil.encryptMobileCookie(sid, ConstantUtil.mobileKey);
		userBean.setCookie(cookie);
		userBean.setPhone(phone);
		userBean.setPhoneActiveKey(phoneActiveKey);
		userBean.setUrl(ConstantUtil.PRITATIX_ACCOUNT_PHONEBINDINGCHECK);
		
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);
		if(rbean ==null){
			return "系统繁忙，请稍后再试";
		}else{
			// Status "1" returns a key, which is stored on the bean before the reset page opens
			// with a new instance sharing it.
			if("1".equals(rbean.getStatus())){
				userBean.setKey(rbean.getKey());
				Runnable r = new Runnable() {
					public void run() {
						view.loadUrl(ConstantUtil.PAGE_URL_RESETPWD);
						view.addJavascriptInterface(
								new FindPwdObject(activity, view,userBean, callback),
								ConstantUtil.JS_OBJECT);
					}
				};
				activity.runOnUiThread(r);
				
				return "";
			}else{
				return rbean.getMessage();
			}
		}
	}
	
	/**
	 * 找回密码-手机方式-获取验证码(v2)
	 * @param username
	 * @param phone
	 * @return
	 */
	@JavascriptInterface
	public String getPhoneCodeV2(String username,String phone){
		
		// Same throttle rule as in getEmailCode, using the shared static timestamp.
		if(LAST_REQUEST_DATE ==0){
			LAST_REQUEST_DATE = new Date().getTime();
		}else{
			long spaceDate = new Date().getTime()-LAST_REQUEST_DATE;
			LAST_REQUEST_DATE = new Date().getTime();
			if(spaceDate < ConstantUtil.CLICK_SPACE){
				return "请求已发送，请不要重复点击";
			}
		}
		
		//基础信息
		//-------------------------------------------
		userBean.setUsername(username);
		// Chains three posts on one bean: verify, bind info, then send code. Each step that fails
		// returns its own message and stops.
		userBean.setGame(PritatixService.getGame());
		userBean.setOs("1");
		userBean.setUrl(ConstantUtil.PRITATIX_ACCOUNT_VERIFY);
		
		HttpReturnBean rbean =  HttpUtil.httpPostByJsonBack(userBean);
		if(rbean ==null){
			return "系统繁忙，请稍后再试。";
		}else if("1".equals(rbean.getStatus())){
			//绑定信息
			//-------------------------------------------------------------
			String sid = rbean.getSid();
			// The sid and cookie from the verify step stay on the bean and go out with the
			// send-code post.
			userBean.setSid(sid);
			
			String cookie = CookieUtil.encryptMobileCookie(sid, ConstantUtil.mobileKey);
			userBean.setCookie(cookie);
			userBean.setUrl(ConstantUtil.PRITATIX_ACCOUNT_CHECKBINDINFO);
			
			HttpReturnBean cbean = HttpUtil.httpPostByJsonBack(userBean);
			if(cbean != null && "1".equals(cbean.getStatus())){
				userBean.setBind("1");
				//绑定类型
				userBean.setPhoneBind("0");
				userBean.setEmailBind("0");
				userBean.setQuestionBind("0");
				// As in chooseFindWay, the bind flags are set by substring checks on the bind-info
				// message.
				if(cbean.getMessage().indexOf("phone")>-1){
					userBean.setPhoneBind("1");
				}
				if(cbean.getMessage().indexOf("email")>-1){
					userBean.setEmailBind("1");
				}
				if(cbean.getMessage().indexOf("question")>-1){
					userBean.setQuestionBind("1");
				}
				
				//发送验证码
				//--------------------------------------------
				
				userBean.setUsername(username);
				userBean.setPhone(phone);
				userBean.setUrl(ConstantUtil.PRITATIX_ACCOUNT_PHONEPWDBACKKEY);
				HttpReturnBean rbean2 = HttpUtil.httpPostByJsonBack(userBean);
				if(rbean2 == null){
					return "系统繁忙，请稍后再试。";
				}
				if("error".equals(rbean2.getStatus())){
					if("phoneError".equals(rbean2.getMessage())){
						return "您输入的绑定手机不正确，请重新输入";
					}
					
					return rbean2.getMessage();
				}else if("success".equals(rbean2.getStatus())){
					return "发送成功，请及时填写！";
				}else{
					// Unlike getPhoneCode, an unknown status here passes the server message
					// through.
					return rbean2.getMessage();
				}
			}else{
				// Reached when the bind-info call fails or its status is not "1". An account with
				// bind info but no phone still goes on to the send step.
				userBean.setBind("0");
				return "该账号没有绑定手机";
			}
			
		}else{
			return rbean.getMessage();
		} 
	}
	
	

	/**
	 * 找回密码-email-发送验证码
	 * @param username
	 * @param email
	 * @return
	 */
	@JavascriptInterface
	public String getEmailCode(String username,String email){
		
		// Same throttle as getPhoneCodeV2.
		if(LAST_REQUEST_DATE ==0){
			LAST_REQUEST_DATE = new Date().getTime();
		}else{
			long spaceDate = new Date().getTime()-LAST_REQUEST_DATE;
			LAST_REQUEST_DATE = new Date().getTime();
			if(spaceDate < ConstantUtil.CLICK_SPACE){
				return "请求已发送，请不要重复点击";
			}
		}
		
		//基础信息
		//-------------------------------------------
		userBean.setUsername(username);
		userBean.setGame(PritatixService.getGame());
		userBean.setOs("1");
		userBean.setUrl(ConstantUtil.PRITATIX_ACCOUNT_VERIFY);
		
		HttpReturnBean rbean =  HttpUtil.httpPostByJsonBack(userBean);
		if(rbean ==null){
			return "系统繁忙，请稍后再试。";
		}else if("1".equals(rbean.getStatus())){
			//绑定信息
			//-------------------------------------------------------------
			String sid = rbean.getSid();
			userBean.setSid(sid);
			
			String cookie = CookieUtil.encryptMobileCookie(sid, ConstantUtil.mobileKey);
			userBean.setCookie(cookie);
			
			userBean.setUsername(username);
			// The email address is stored in the emailBind field of the bean.
			userBean.setEmailBind(email);
			
			// The code is generated on the device and kept in emailCode, then placed in the mail
			// body. findWayByEmail checks against this value.
			emailCode = GameUtil.createCheckMa();
			try{
			    // Posts form-encoded fields with Apache HttpClient instead of HttpUtil. Only HTTP
			    // 200 with a body of exactly "success" counts as sent. Any other status, body or
			    // exception falls through to the failure message.
			    HttpClient client = new DefaultHttpClient();
			    HttpPost httpPost = new HttpPost(ConstantUtil.PRITATIX_ACCOUNT_SENDCOMMONEMAIL);
			    
			    List<NameValuePair> params = new ArrayList<NameValuePair>();
			    params.add(new BasicNameValuePair("emailSendBean.emailType", "6"));
			    params.add(new BasicNameValuePair("emailSendBean.type", "1"));
			    params.add(new BasicNameValuePair("emailSendBean.emailTo", email));
			    params.add(new BasicNameValuePair("emailSendBean.subject", "雷霆密保邮箱验证码"));
			    params.add(new BasicNameValuePair("emailSendBean.text", "亲爱的雷霆用户，您申请了通过密保邮箱找回密码服务，验证码是:"+emailCode+"。"));
			     
			    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			    httpPost.setEntity(entity);
			    HttpResponse response = client.execute(httpPost);
			    if(response.getStatusLine().getStatusCode() == 200) {
			      String result = EntityUtils.toString(response.getEntity());
			      if("success".equals(result)){
			    	  return "邮件发送成功，请尽快填写验证码。";
			      }
			    }
			}catch(Exception e){
				e.printStackTrace();
			}
			return "邮件发送失败。";
			
		}else{
			return rbean.getMessage();
		} 
	}
	
	/**
	 * 找回密码-email-校验 （通过email方式-提交）
	 * @param username
	 * @param sid
	 * @param email
	 * @param emailActiveKey
	 * @return
	 */
	@JavascriptInterface
	public String findWayByEmail(String username,String sid,String email,String emailActiveKey){	
		// The code is checked locally before any network call. emailCode stays null if this
		// instance never sent a code, so every attempt then fails.
		if(emailCode == null || !emailCode.equals(emailActiveKey)){
			return "验证码错误";
		}
		
		userBean.setUsername(username);
		userBean.setSid(sid);
		String cookie = CookieUtil.encryptMobileCookie(sid, ConstantUtil.mobileKey);
		userBean.setCookie(cookie);
		userBean.setGame(PritatixService.getGame());
		userBean.setEmailBind(email);
		// checkStr carries the entered code to the server alongside the email.
		userBean.setCheckStr(emailActiveKey);
		userBean.setUrl(ConstantUtil.PRITATIX_ACCOUNT_EMAILBINDINGCHECK);
		
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);
		if(rbean ==null){
			return "系统繁忙，请稍后再试";
		}else{
			if("1".equals(rbean.getStatus())){
				userBean.setKey(rbean.getKey());
				Runnable r = new Runnable() {
					public void run() {
						view.loadUrl(ConstantUtil.PAGE_URL_RESETPWD);
						view.addJavascriptInterface(
								new FindPwdObject(activity, view,userBean, callback),
								ConstantUtil.JS_OBJECT);
					}
				};
				activity.runOnUiThread(r);
				
				return "";
			}else{
				return rbean.getMessage();
			}
		} 
	}

	
	 
	/**
	 * 找回密码-修改密码
	 * @param username
	 * @param key
	 * @param newPwd
	 * @param reNewPwd
	 * @return
	 */
	@JavascriptInterface
	public String resetPwd(String username,String sid,String key,String newPwd,String reNewPwd){
		
		//存入用户基础信息
		userBean.setUsername(username);
		userBean.setSid(sid);
		// The same new password fills userpwd, pwd and newpwd; reNewPwd goes to repwd.
		userBean.setUserpwd(newPwd);
		userBean.setPwd(newPwd);
		userBean.setNewpwd(newPwd);
		String cookie = CookieUtil.encryptMobileCookie(sid, ConstantUtil.mobileKey);
		userBean.setCookie(cookie);
		
		userBean.setRepwd(reNewPwd);
		userBean.setKey(key);
		userBean.setUrl(ConstantUtil.PRITATIX_ACCOUNT_RESETPWD);
		
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);		
		// The result message is also kept on the bean, for whoever reads it later.
		if(rbean == null){
			userBean.setMessage("系统繁忙请稍后再试");
			return "系统繁忙请稍后再试";
		}else if("1".equals(rbean.getStatus())){
			//找回成功
			userBean.setMessage("找回成功");
			// The sid, bind and cookie from the server replace the bean fields before DbUtils
			// records the login.
			userBean.setSid(rbean.getSid());
			userBean.setBind(rbean.getBind());
			userBean.setCookie(rbean.getCookie());
			DbUtils.defaultDB().newUserLogin(activity, userBean);
			
			//操作关闭
			activity.finish();
			
			//跳转到登录
			PritatixSDK.getInstance().pritatixLogin(callback);
			// Runs after finish and the login start. The cookie is rebuilt from the sid argument
			// rather than from the sid just returned, and the reply is ignored.
			userBean.setUrl(ConstantUtil.PHONE_MESSAGE_USER_INFO);
			userBean.setCookie(CookieUtil.encryptMobileCookie(sid, ConstantUtil.mobileKey));
			HttpUtil.httpPostByJsonBack(userBean);
			
			return "";
		}else{
			userBean.setMessage(rbean.getMessage());
			return rbean.getMessage();
		}
	}
}
