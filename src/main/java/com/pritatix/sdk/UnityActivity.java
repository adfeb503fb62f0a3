/*
 * Exposes PritatixSDK to Unity scripts: each public method fills a Message with a what code (plus,
 * for pay, the order JSON in obj) and sends it to the static s_handler, which makes the matching
 * SDK call with ltCallBack. Because dispatch goes through the handler, SDK calls run on the
 * handler's Looper thread rather than the caller's. onCreate initializes the SDK, and onResume
 * forwards to the SDK before the framework.
 */
package com.pritatix.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.PritatixSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Bridge for Unity scripts. Each public method queues a message, and results return through
 * UnitySendMessage to the object "pritatixCallBack".
 */
public class UnityActivity extends UnityPlayerActivity {
	
	/**
	 * Created during class initialization with the no-argument constructor, so it binds to the
	 * Looper of the thread that first loads this class. Codes: 1 login, 2 pay, 3 logout, 4 quit, 5
	 * account center, 6 activate, 7 switch account; any other code is ignored.
	 */
	private static Handler s_handler = new Handler()
	{
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				PritatixSDK.getInstance().login(ltCallBack);
				break;
			case 2:
				PritatixSDK.getInstance().pay(msg.obj.toString(),ltCallBack);
				break;
			case 3:
				PritatixSDK.getInstance().logout(ltCallBack);
				break;
			case 4:
				PritatixSDK.getInstance().quit(ltCallBack);
				break;
			case 5:
				PritatixSDK.getInstance().accountCenter(ltCallBack);
				break;
			case 6:
				PritatixSDK.getInstance().activate(ltCallBack);
				break;
			case 7:
				PritatixSDK.getInstance().switchAccount(ltCallBack);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Static and shared by every instance; each result is logged and forwarded unchanged to the
	 * Unity object, under the SDK's method name except logout, which Unity receives as
	 * logoutCallBack.
	 */
	private static IPritaTixCallback ltCallBack = new IPritaTixCallback() {

		@Override
		public void payCallBack(String paramString) {
			BaseUtil.logErrorMsg("pritatix","payCallBack paramString:" + paramString);
			UnityPlayer.UnitySendMessage("pritatixCallBack", "payCallBack", paramString);
		}
		
		@Override
		public void loginOutCallBack(String paramString) {
			BaseUtil.logErrorMsg("pritatix","loginOutCallBack paramString:" + paramString);
			UnityPlayer.UnitySendMessage("pritatixCallBack", "logoutCallBack", paramString);
		}

		@Override
		public void loginCallBack(String paramString) {
			// 登录结果含 token，不写入日志
			BaseUtil.logErrorMsg("pritatix","loginCallBack");
			UnityPlayer.UnitySendMessage("pritatixCallBack", "loginCallBack", paramString);
		}
		
		@Override
		public void quitCallBack(String paramString) {
			BaseUtil.logErrorMsg("pritatix","quitCallBack paramString:" + paramString);
			UnityPlayer.UnitySendMessage("pritatixCallBack", "quitCallBack", paramString);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PritatixSDK.initSDK(this);
	}
	
	/**
	 * Schedules this activity to launch one second from now with an RTC alarm, then ends the
	 * process with exit code 2; the pending intent is what brings the app back, and an RTC alarm
	 * does not wake a sleeping device.
	 */
	public void restart() {
		Intent launchIntent = new Intent(UnityActivity.this,
				UnityActivity.class);
		PendingIntent intent = PendingIntent.getActivity(
				getApplicationContext(), 0, launchIntent, 0);
		AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		manager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,
				intent);
		System.exit(2);
	}
	
	/**
	 * Sends the same code 1 as login, so it reaches the SDK login call.
	 */
	public void autoLogin() {
		Message msg = s_handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = 3;
		s_handler.sendMessage(msg);
	}
	
	public void login() {
		Message msg = s_handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = 1;
		s_handler.sendMessage(msg);
	}
	
	public void logout() {
		Message msg = s_handler.obtainMessage();
		msg.what = 3;
		msg.arg1 = 4;
		s_handler.sendMessage(msg);
	}
	
	public void quit() {
		Message msg = s_handler.obtainMessage();
		msg.what = 4;
		msg.arg1 = 4;
		s_handler.sendMessage(msg);
	}
	
	/**
	 * params is the order JSON, passed through to PritatixSDK.pay as it is.
	 */
	public void pay(String params) {
		Message msg = s_handler.obtainMessage();
		msg.what = 2;
		msg.obj = params;
		s_handler.sendMessage(msg);
	}
	
	public void userCenter() {
		Message msg = s_handler.obtainMessage();
		msg.what = 5;
		s_handler.sendMessage(msg);
	}
	
	public void activate() {
		Message msg = s_handler.obtainMessage();
		msg.what = 6;
		s_handler.sendMessage(msg);
	}
	
	public void switchAccount() {
		Message msg = s_handler.obtainMessage();
		msg.what = 7;
		s_handler.sendMessage(msg);
	}
	
	/**
	 * Writes the text supplied by Unity to the SDK debug log under the Pritatix tag.
	 */
	public void log(String params) {
		BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG, params);
	}
	
	public void loginReport(String params) {}
	
	@Override
	protected void onResume() {
		PritatixSDK.getInstance().onResume(ltCallBack);
		super.onResume();
	}
}
