/*
 * Gives the page one call that submits an activation code for the signed-in account. The request
 * is built in a new UserBean copied from the shared one, so the shared bean's url and key are left
 * untouched. On success the login result goes straight to the callback.
 */
package com.pritatix.sdk.channel.pritatix.object;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pritatix.sdk.bean.HttpReturnBean;
import com.pritatix.sdk.bean.LoginBackBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.PritatixService;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.channel.pritatix.util.CookieUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.HttpUtil;
import com.pritatix.sdk.util.PropertiesUtil;

public class ActivateObject extends BaseObject{
	public ActivateObject(Activity activity, WebView view, UserBean userBean,
			IPritaTixCallback callback) {
		super(activity, view, userBean, callback);
	}
	
	@JavascriptInterface
	public String activateCode(String actCode){
		String cookie = CookieUtil.encryptMobileCookie(userBean.getSid(), ConstantUtil.mobileKey);
		UserBean userBeanActivate = new UserBean();
		userBeanActivate.setCookie(cookie);
		userBeanActivate.setKey(actCode);
		userBeanActivate.setUsername(userBean.getUsername());
		userBeanActivate.setSid(userBean.getSid());
		userBeanActivate.setGame(PritatixService.getGame());
		userBeanActivate.setUrl(ConstantUtil.PRITATIX_ACTIVATE_GAME);
		userBeanActivate.setChannelNo(PropertiesUtil.getPropertiesValue("channelType"));

		// A null response means no reply arrived, so the network-error text is returned to the
		// page.
		HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(userBeanActivate);
		if(rbean == null){
			return "网络异常，请稍后再试。";
		}else {
			// On success the activity finishes before the callback fires. The token comes from the
			// response's cookie, while game and channel are read from properties rather than taken
			// from the request. The server message is returned whether or not activation
			// succeeded.
			if (BaseConstantUtil.HTTP_RESULT_SUC.equals(rbean.getStatus())){
				activity.finish();
				//返回数据
				LoginBackBean backBean = new LoginBackBean();
				backBean.setUserId(userBean.getSid());
				backBean.setUserName(userBean.getUsername());
				backBean.setStatus(BaseConstantUtil.STATUS_SUCCESS);
				backBean.setBind(userBean.getBind());
				backBean.setToken(rbean.getCookie());
				String game = PropertiesUtil.getPropertiesValue("game");
				String channel = PropertiesUtil.getPropertiesValue("channelType");
				backBean.setGame(game);
				backBean.setChannelNo(channel);
				callback.loginCallBack(backBean.objToStr());
			}
			return rbean.getMessage();
		}
    }
	
}
