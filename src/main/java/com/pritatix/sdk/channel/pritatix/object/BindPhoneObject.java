/*
 * Exposes phone-binding actions to the page script running in a WebView. One call asks the server
 * to text a code to a phone number, and a second submits the number with that code. A third
 * reopens the account center and closes the activity. Both network calls fill the inherited
 * userBean with the phone, an encrypted cookie built from its sid, and a target URL. They then
 * post the whole bean with HttpUtil and turn the reply into a returned string or a toast.
 */
package com.pritatix.sdk.channel.pritatix.object;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.pritatix.sdk.bean.HttpReturnBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.channel.pritatix.util.CookieUtil;
import com.pritatix.sdk.util.HttpUtil;
import com.pritatix.sdk.util.PritatixActivityUtils;
import com.pritatix.sdk.util.PritatixSDK;

import java.util.Date;

/**
 * 页面事件绑定-绑定手机号
 * 
 */
@SuppressLint("JavascriptInterface")
public class BindPhoneObject extends BaseObject {
	
	/**
	 * Static, so every instance in the process shares this throttle; 0 means no code has been
	 * requested yet.
	 */
	private static long LAST_REQUEST_DATE = 0; 	//最后请求时间
 
	public BindPhoneObject(Activity activity, WebView view, UserBean user,
			IPritaTixCallback callback) {
		super(activity, view, user, callback);
	}
	
	
	/**
	 * 获取绑定手机号验证码
	 * @param phone
	 * @return
	 */
	@JavascriptInterface
	public String getBindPhoneCode(String phone){
		// The first call only records the time. Later calls refresh the timestamp before
		// comparing, so blocked clicks also restart the wait. For example, with a 3000 ms
		// CLICK_SPACE, clicks at 0, 2000 and 4000 ms are blocked on the second and third, because
		// each gap is measured from the previous click.
		if(LAST_REQUEST_DATE ==0){
			LAST_REQUEST_DATE = new Date().getTime();
		}else{
			long spaceDate = new Date().getTime()-LAST_REQUEST_DATE;
			LAST_REQUEST_DATE = new Date().getTime();
			if(spaceDate < ConstantUtil.CLICK_SPACE){
				return "请求已发送，请不要重复点击";
			}
		}
		
		userBean.setPhone(phone);
		
		
		// The cookie and URL must be on the bean before the post, because HttpUtil sends the bean
		// as a whole.
		String cookie = CookieUtil.encryptMobileCookie(userBean.getSid(), ConstantUtil.mobileKey);
		userBean.setCookie(cookie);
		
		userBean.setUrl(ConstantUtil.PRITATIX_PHONE_BIND_MESSAGE);
		
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);
		if(rbean ==null){
			return "系统繁忙，请稍后再试。";
		}else{
			// "error" with message "phoneError" gets a fixed wrong-phone text. Any other error, or
			// an unknown status, passes the server's message straight to the page.
			if("error".equals(rbean.getStatus())){
				if("phoneError".equals(rbean.getMessage())){
					return "您输入的绑定手机不正确，请重新输入";
				}
				
				return rbean.getMessage();
			}else if("success".equals(rbean.getStatus())){
				return "发送成功，请及时填写！";
			}else{
				return rbean.getMessage();
			}
		}
	}
	
	@JavascriptInterface
	public String bindPhone(String phone,String phoneActiveKey){
		userBean.setPhone(phone);
		userBean.setPhoneActiveKey(phoneActiveKey);
		
		String cookie = CookieUtil.encryptMobileCookie(userBean.getSid(), ConstantUtil.mobileKey);
		userBean.setCookie(cookie);
		
		userBean.setUrl(ConstantUtil.PRITATIX_PHONE_BIND_CHECK);
		
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBean);
		if(rbean ==null){
			return "网络异常，请稍后再试。";
		}else{
			// The outcome is shown as a toast. The page receives text only when there is no reply.
			if("success".equals(rbean.getStatus())){
				Toast.makeText(PritatixActivityUtils.getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(PritatixActivityUtils.getActivity(), "绑定失败", Toast.LENGTH_SHORT).show();
			}
			
			return "";
		}
	}
	
	
	@Override
	@JavascriptInterface
	public void goBack() {
		// Reopens the account center with the same callback before finishing, so the caller keeps
		// receiving results.
		PritatixSDK.getInstance().accountCenter(callback);
		activity.finish();
	}
	
}
