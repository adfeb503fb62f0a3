/*
 * Demo screen that drives PritatixSDK calls from buttons and prints the raw JSON each callback
 * returns into a text view. onCreate inflates the host app's layout, wires listeners to buttons
 * found by numeric ID, hides four of them, creates the main-thread handler and only then
 * initializes the SDK. Every SDK call reports to the single tempCallback, which stores the result
 * in content and posts runnableUi to show it. The login result is kept in the static callbackStr
 * so pay and login verification can reuse the userId, game, channel number and token it carries.
 */
package com.pritatix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.sdk.bean.HttpReturnBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.HttpUtil;
import com.pritatix.sdk.util.PritatixSDK;
import com.pritatix.sdk.util.PropertiesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Activity {
	
	/**
	 * Outer-instance reference for the Toast in paylistener, where a bare this would mean the
	 * anonymous listener.
	 */
	final GameActivity me = this;

	EditText Ev1;
	
	private TextView textView = null;
	
	private Handler handler = null;
	
	/**
	 * Last message to display; written by the callbacks and by the verify thread, and read by
	 * runnableUi when it runs on the handler's thread.
	 */
	private String content = null;
	
	/** 登录按钮点击事件监听 */
	OnClickListener loginlistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PritatixSDK.getInstance().login(tempCallback);
		}
	};
	
	/** 注册 按钮点击事件监听 */
	OnClickListener registerlistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PritatixSDK.getInstance().register(tempCallback);
		}
	};
	
	/** 找回密码 按钮点击事件监听 */
	OnClickListener findpwdlistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PritatixSDK.getInstance().findPwd(tempCallback);	
		}
	};
	
	/** 密保管理 按钮点击事件监听 */
	OnClickListener securitylistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PritatixSDK.getInstance().security(tempCallback);
		}
	};
	
	/** 修改密码 按钮点击事件监听 */
	OnClickListener modifypwdlistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PritatixSDK.getInstance().modifyPwd(tempCallback);
		}
	};
	
	/** 支付 按钮点击事件监听 */
	OnClickListener paylistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Fallback user ID used until a login result has been received; after that it is
			// replaced by the userId field of the stored login JSON.
			String userId = "demo0001";
			JSONObject obj = null;
			if(callbackStr != null)
			{
				try {
					obj = new JSONObject(callbackStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				userId = obj.optString("userId");
			}
			JSONObject json = new JSONObject();
			try {
				json.put("money", "1");
				json.put("zoneId", "0");
				json.put("userId", userId);
				// The order ID is the current epoch milliseconds, so each tap produces a new ID
				// unless two taps fall in the same millisecond.
				json.put("orderId", System.currentTimeMillis());
				json.put("notifyUri", "http://notify.example");
				json.put("extInfo", "tptest");
				// The order goes to the SDK as a JSON string, and its outcome comes back through
				// tempCallback.payCallBack.
				PritatixSDK.getInstance().pay(json.toString(),tempCallback);
			} catch (JSONException e) {
				// Reached only if building the JSON throws; the toast text is read from the SDK
				// property table under SYSTEM_ERROR.
				Toast.makeText(me, PropertiesUtil.getPropertiesValue(PropertiesUtil.SYSTEM_ERROR), Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/** 个人中心 按钮点击事件监听 */
	OnClickListener accountcenterlistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PritatixSDK.getInstance().accountCenter(tempCallback);
		}
	};
	
	/** 注销 按钮点击事件监听 */
	OnClickListener logoutlistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PritatixSDK.getInstance().logout(tempCallback);
		}
	};
	
	/** 退出游戏 按钮点击事件监听 */
	OnClickListener quitlistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			PritatixSDK.getInstance().quit(tempCallback);
		}
	};
	
	OnClickListener loginVerifyListener = new OnClickListener() {
		public void onClick(View v) {
			// The blocking post runs on a new thread, and the text view is touched only through
			// handler, whose Looper is the main thread's because the handler was created in
			// onCreate.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					JSONObject obj = null;
					if(callbackStr != null)
					{
						try {
							obj = new JSONObject(callbackStr);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					else{
						// With no stored login, an empty object makes every optString below return
						// an empty string, so the request carries empty fields.
						obj = new JSONObject();
					}
					String userId = obj.optString("userId");
					String game = obj.optString("game");
					String channelNo = obj.optString("channelNo");
					String token = obj.optString("token");
					UserBean bean = new UserBean();
					// The verify endpoint and the four login fields go into a UserBean, which
					// HttpUtil.httpPost sends, answering with an HttpReturnBean whose text is
					// shown.
					bean.setUrl(ConstantUtil.PRITATIX_LOGIN_VERIFY);
					bean.setUserId(userId);
					bean.setGame(game);
					bean.setChannelNo(channelNo);
					bean.setToken(token);
					HttpReturnBean rbean = HttpUtil.httpPost(bean);
					content = "登录验证" + rbean.toString();
					handler.post(runnableUi);
				}
			}).start();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.galrovio.slg.uc.R.layout.activity_main);
		
		// 视图 ID 取自宿主应用的资源值
		Button loginBtn = (Button) findViewById(com.galrovio.slg.uc.R.style.AppBaseTheme);
		loginBtn.setOnClickListener(loginlistener);
		
		// The register, find-password, security and modify-password buttons keep their listeners
		// but are hidden, so only the remaining buttons can be tapped.
		Button regBtn = (Button) findViewById(com.galrovio.slg.uc.R.style.Transparent);
		regBtn.setOnClickListener(registerlistener);
		regBtn.setVisibility(View.GONE);
		
		Button findpwdBtn = (Button) findViewById(2131165188);
		findpwdBtn.setOnClickListener(findpwdlistener);
		findpwdBtn.setVisibility(View.GONE);
		
		Button securityBtn = (Button) findViewById(com.galrovio.slg.uc.R.style.CenterTheme);
		securityBtn.setOnClickListener(securitylistener);
		securityBtn.setVisibility(View.GONE);
		
		Button modifypwdBtn = (Button) findViewById(2131165189);
		modifypwdBtn.setOnClickListener(modifypwdlistener);
		modifypwdBtn.setVisibility(View.GONE);

		Button payBtn = (Button) findViewById(com.galrovio.slg.uc.R.style.AppTheme);
		payBtn.setOnClickListener(paylistener);
		
		Button accountcenterBtn = (Button) findViewById(2131165190);
		accountcenterBtn.setOnClickListener(accountcenterlistener);
		
		Button logoutBtn = (Button) findViewById(2131165191);
		logoutBtn.setOnClickListener(logoutlistener);
		
		Button quitBtn = (Button) findViewById(2131165192);
		quitBtn.setOnClickListener(quitlistener);
		
		Button loginVerifyBtn = (Button) findViewById(2131165193);
		loginVerifyBtn.setOnClickListener(loginVerifyListener);
		
		// The handler must exist before any callback or the verify thread calls handler.post;
		// creating it here binds it to the main thread's Looper.
		handler = new Handler();
		textView = (TextView) findViewById(2131165194);
		
		//初始化
		PritatixSDK.initSDK(this);
	}
	
	/** 登录回调信息 */
	private static String callbackStr;
	
	/** SDK 各接口的回调，将结果显示到界面 */
	private IPritaTixCallback tempCallback = new IPritaTixCallback() {
		
		@Override
		public void loginCallBack(String paramString) {
			// Saved before parsing, so pay and login verification can read the raw login JSON
			// whatever status it carries.
			callbackStr = paramString;
			JSONObject obj = null;
			try {
				obj = new JSONObject(paramString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String status = obj.optString("status");
			// Success and any unrecognized status both just display the raw string; only the
			// need-activate status triggers a follow-up SDK activate call with this same callback.
			if(BaseConstantUtil.STATUS_SUCCESS.equals(status)){
				content = paramString;
				handler.post(runnableUi);
			}
			else if(BaseConstantUtil.STATUS_NEED_ACTIVATE.equals(status)){
				PritatixSDK.getInstance().activate(tempCallback);
			}
			else {
				content = paramString;
				handler.post(runnableUi);
			}
		}
		
		@Override
		public void payCallBack(String jsonString) {
			// Pay, logout and quit results are displayed unchanged.
			content = jsonString;
			handler.post(runnableUi);
		}
		
		@Override
		public void loginOutCallBack(String jsonString) {
			content = jsonString;
			handler.post(runnableUi);
		}

		@Override
		public void quitCallBack(String jsonString) {
			content = jsonString;
			handler.post(runnableUi);
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back is consumed and turned into an SDK quit request, so the activity does not
			// finish by itself; the outcome arrives in quitCallBack.
			case KeyEvent.KEYCODE_BACK:
				PritatixSDK.getInstance().quit(tempCallback);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG,"onConfigurationChanged");
		 // Only logs the new orientation; no layout is rebuilt here.
		 if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			 BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG,"当前屏幕为横屏");
	     } else {
	    	 BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG,"当前屏幕为竖屏");
	     }
	}
	
	@Override
	protected void onResume() {
		// The SDK's resume hook runs before the framework's, with tempCallback passed for its
		// results.
		PritatixSDK.getInstance().onResume(tempCallback);
		super.onResume();
	}
	
	/**
	 * Runs on the handler's thread and shows whatever content holds at that moment, so if several
	 * posts queue up before it runs, earlier messages can be overwritten by later ones.
	 */
	Runnable runnableUi = new Runnable() { 
		  
        @Override 
        public void run() {
        	textView.setText("the Content is:" + content);
        } 
    }; 
}
