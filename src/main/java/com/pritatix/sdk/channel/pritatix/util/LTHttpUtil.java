/*
 * Sends account requests built from a UserBean to the server and merges the reply into that same
 * bean. Each method sets the game, the target URL and request fields, posts with HttpUtil, and
 * returns the bean on an accepted status or null when the request fails or the status is rejected.
 * A -100 status keeps the bean and copies the server message into it. checkLogin reads the saved
 * login through DbUtils first and saves the refreshed account back on success.
 */
package com.pritatix.sdk.channel.pritatix.util;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.pritatix.sdk.bean.HttpReturnBean;
import com.pritatix.sdk.channel.pritatix.PritatixService;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.DESPlus;
import com.pritatix.sdk.util.HttpUtil;
import com.pritatix.sdk.util.PritatixActivityUtils;
import com.pritatix.sdk.util.PropertiesUtil;

public class LTHttpUtil {
	
	/**
	 * 校验用户名
	 * @param u 用户名，包含密码
	 * @return
	 */
	public static UserBean verifyPritatixUserName(UserBean u){
		u.setGame(PritatixService.getGame());
		u.setOs("1");
		u.setUrl(ConstantUtil.PRITATIX_ACCOUNT_VERIFY);
		// A null reply means the request itself failed, and a toast is shown on the current
		// activity.
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(u);
		if(rbean==null){
			//请求失败
			Toast.makeText(PritatixActivityUtils.getActivity(), "系统繁忙，请稍后再试。", Toast.LENGTH_LONG).show();
			u=null;
		}else{
			if("-100".equals(rbean.getStatus())){
				u.setMessage(rbean.getMessage());
			}else{
				if(("1".equals(rbean.getStatus()))){
					u.setSid(rbean.getSid());
					u.setIsFast(rbean.getIsFast());
				}else{
					u=null;
				}
			}
		
		}		
		return u;
	}
	
	/**
	 * 注册
	 * @param activity
	 * @param u
	 */
	public static UserBean registerPritatix(Activity activity,UserBean u){
		u.setGame(PritatixService.getGame());
		try {
			DESPlus des = new DESPlus(ConstantUtil.mobileKey);
			// The password field is set to the username encrypted with DES under mobileKey.
			u.setUserpwd(des.encrypt(u.getUsername()));
		} catch (Exception e) {
			return null;
		}
		
		// The sid is set to the username, so the key below gets a fifth part.
		u.setSid(u.getUsername());
		
		//获取imei号
		TelephonyManager manager = (TelephonyManager)activity.getSystemService(Activity.TELEPHONY_SERVICE);
		u.setImei(manager.getDeviceId());//imei：手机串号
		u.setMedia(GlobalParams.getMedia());
		u.setUrl(ConstantUtil.PRITATIX_REGISTER);
		// Parts are joined with "|", for example name|pwd|imei|game|name once the sid is set, then
		// encrypted under mobileKey.
		String key = u.getUsername()+"|"+
					 u.getUserpwd()+"|"+
					 u.getImei()+"|"+
					 u.getGame();
		if(u.getSid()!=null&&!"".equals(u.getSid())){
			key +="|"+u.getSid();
		}		
		key = CookieUtil.encryptMsg(key, ConstantUtil.mobileKey);
		u.setKey(key);
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(u);
		if(rbean==null){
			u=null;
		}else {
			if("-100".equals(rbean.getStatus())){
				u.setMessage(rbean.getMessage());
			}else{
				// On any reply other than -100, the password field is reset to the plain username
				// before the status is checked.
				u.setUserpwd(u.getUsername());
				if(BaseConstantUtil.HTTP_RESULT_SUC.equals(rbean.getStatus())){
					u.setSid(rbean.getSid());
				}else{
					u=null;
				}
			}
		}
		return u;
	}
	
	/**
	 * 校验是否登录了
	 * @param activity
	 * @param u
	 * @return 如果没有登录，就返回null，如果登录了就返回用户信息
	 */
	public static UserBean checkLogin(Activity activity,UserBean u) {
		// isUserLogin fills u from the last saved row when it matches, so the sid turned into the
		// cookie comes from storage.
		if(DbUtils.defaultDB().isUserLogin(activity,u)){
			u.setGame(PritatixService.getGame());
			u.setUrl(ConstantUtil.PRITATIX_CHECKLOGIN);
			u.setNeedActivate(PropertiesUtil.getPropertiesValue("needActivate"));//是否需要激活码
			String cookie = CookieUtil.encryptMobileCookie(u.getSid(),ConstantUtil.mobileKey);
			u.setCookie(cookie);
			u.setChannelNo(PropertiesUtil.getPropertiesValue("channelType"));
			HttpReturnBean rb = HttpUtil.httpPostByJsonBack(u);
			if(rb==null){
				//请求失败
				u=null;
			}else{
				if("-100".equals(rb.getStatus())){
					u.setMessage(rb.getMessage());
				}else {
					//已经登录了
					if(("1".equals(rb.getStatus())||"9".equals(rb.getStatus()))){					
						u.setCookie(rb.getCookie());
						u.setUsername(rb.getUsername());
						u.setIsFast(rb.getIsFast());
						u.setStatus(rb.getStatus());
						// Saves the refreshed bean, replacing any saved row with the same
						// username.
						DbUtils.defaultDB().newUserLogin(activity,u);
					}else{
						u=null;
					}
				}
			}
			
		}else{
			u=null;
		}
		return u;
	}
}
