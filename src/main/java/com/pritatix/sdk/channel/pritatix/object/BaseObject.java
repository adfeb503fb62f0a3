/*
 * The base for the JavaScript bridge objects. It holds the hosting activity, the user bean and the
 * SDK callback per instance, and keeps one WebView and reload URL shared by every instance. The
 * getters hand the page an empty string (or "0") in place of null. cancel, goBack, reload and
 * goHome give every subclass the same ways to leave or refresh a page.
 */
package com.pritatix.sdk.channel.pritatix.object;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.pritatix.sdk.bean.LoginBackBean;
import com.pritatix.sdk.bean.PayBackBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.CallBackUtil;
import com.pritatix.sdk.util.PritatixSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseObject {
	/**
	 * Both fields are static. Every constructor that takes a WebView overwrites view, so goBack
	 * and reload act on the most recently registered WebView. reloadUrl must be set before reload
	 * is called.
	 */
	public static String reloadUrl ;
	public static WebView view = null;
	public Activity activity;
	
	public UserBean userBean ;
	
	public IPritaTixCallback callback ;

	public BaseObject(Activity activity){
		this.activity = activity;
	}

	public BaseObject(Activity activity, WebView view){
		this.activity = activity;
		BaseObject.view = view;
	}

	
	/**
	 * A null user bean is replaced with an empty one. The one- and two-argument constructors leave
	 * userBean null, which is why the getters still check the field.
	 */
	public BaseObject(Activity activity, WebView view, UserBean userBean){
		this.activity = activity;
		BaseObject.view = view;
		if(userBean == null){
			this.userBean = new UserBean();
		}else{
			this.userBean = userBean;
		}
	}
	
	public BaseObject(Activity activity, WebView view, UserBean userBean, IPritaTixCallback callback){
		this.activity = activity;
		BaseObject.view = view;
		this.callback = callback;
		if(userBean == null){
			this.userBean = new UserBean();
		}else{
			this.userBean = userBean;
		}
	}
	
	@JavascriptInterface
	public String getUsername() {
		if(userBean != null && userBean.getUsername() != null){
			return userBean.getUsername();
		}else{
			return "";
		}
	}
	
	@JavascriptInterface
	public String getUserpwd() {
		if(userBean != null && userBean.getUserpwd() != null){
			return userBean.getUserpwd();
		}else{
			return "";
		}
	}
	
	@JavascriptInterface
	public String getUserSid() {
		if(userBean != null && userBean.getSid() != null){
			return userBean.getSid();
		}else{
			return "";
		}
	}
	
	@JavascriptInterface
	public String getMessage() {
		if(userBean != null && userBean.getMessage() != null){
			return userBean.getMessage();
		}else{
			return "";
		}
	}

	@JavascriptInterface
	public String getUserBind() {
		if(userBean != null && userBean.getBind() != null){
			return userBean.getBind();
		}else{
			return "";
		}
	}

	/**
	 * Falls back to "0" rather than the empty string the other getters use.
	 */
	@JavascriptInterface
	public String getUserPhoneBind() {
		if(userBean != null && userBean.getPhoneBind() != null){
			return userBean.getPhoneBind();
		}else{
			return "0";
		}
	}

	@JavascriptInterface
	public String getUserKey() {
		if(userBean != null && userBean.getKey() != null){
			return userBean.getKey();
		}else{
			return "";
		}
	}
	
	/**
	 * 关闭页面，不返回任何数据
	 */
	@JavascriptInterface
	public void close() {
		activity.finish();
	}
	/**
	 * 关闭页面
	 */
	@JavascriptInterface
	public void cancel() {
		// Reads the launch type from the intent extras. A pay launch reports a failed payment
		// ("recharge cancelled"); any other launch reports a successful quit. Either way the
		// result is set to REQUEST_CODE_NO_BACK, with {"message":"cancel"} stored under RESULT,
		// before the activity finishes.
		Bundle localBundle = activity.getIntent().getExtras();
		String commandType = localBundle.getString(ConstantUtil.TYPE);
		if (ConstantUtil.PAY.equals(commandType)){
			PayBackBean backBean = new PayBackBean();
			backBean.setStatus(BaseConstantUtil.STATUS_FAIL);
			backBean.setResultMsg("取消充值");
			CallBackUtil.defaultService().payCallBack(backBean.objToStr(), this.callback);
		}else {
			LoginBackBean backBean = new LoginBackBean();
			backBean.setStatus(BaseConstantUtil.STATUS_SUCCESS);
			backBean.setMemo("退出SDK页面");
			CallBackUtil.defaultService().quitCallBack(backBean.objToStr(), this.callback);
		}
		Intent intent = activity.getIntent();
		Bundle bd = new Bundle();
		JSONObject returnJson = new JSONObject();
		try {
			returnJson.put("message", "cancel");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bd.putString(BaseConstantUtil.RESULT, returnJson.toString());
		intent.putExtras(bd);
		activity.setResult(BaseConstantUtil.REQUEST_CODE_NO_BACK, activity.getIntent());
		activity.finish();
	}
	
	/**
	 * 返回上一页
	 */
	@JavascriptInterface
	public void goBack() {
		// JavaScript-interface methods run on a WebView background thread, and the WebView must be
		// used on the UI thread, so the work is moved there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(view.canGoBack()){
					view.goBack();
				}
			}
		});
	}
	/**
	 * 返回首页
	 */
	@JavascriptInterface
	public String goHome() {
		// Restarts the login flow with the same callback and closes the current page.
		PritatixSDK.getInstance().login(callback);
		activity.finish();
		return "" ;
	}

	/**
	 * 打开用户协议
	 */
	@JavascriptInterface
	public String goProtocol() {
		PritatixSDK.getInstance().protocol(callback);
		return "" ;
	}
	
	@JavascriptInterface
	public void findGm() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(ConstantUtil.FIND_GM));
		activity.startActivity(intent);
	}

	
	@JavascriptInterface
	public void reload() {
		// Posted to the view's thread for the same reason. It loads reloadUrl and shows a "trying
		// to open the page again" toast.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.loadUrl(reloadUrl);
				Toast.makeText(activity, "再次尝试打开页面", Toast.LENGTH_LONG).show();
			}
		});
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	@JavascriptInterface
	public UserBean getUserBean() {
		return userBean;
	}

	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public IPritaTixCallback getCallback() {
		return callback;
	}

	public void setCallback(IPritaTixCallback callback) {
		this.callback = callback;
	}

	public WebView getView() {
		return view;
	}

	public void setView(WebView view) {
		BaseObject.view = view;
	}
	
}
