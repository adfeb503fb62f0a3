/*
 * Implements CallBackService by handing SDK results on to the game's IPritaTixCallback. Login and
 * register results are posted to mHandler, which reports successful ones to TalkingData, stores
 * the JSON in ConstantUtil.LOGIN_BACK_PARAMS and calls back.loginCallBack. Pay, quit, cancel and
 * logout results go to the callback directly on the calling thread. The back field is shared:
 * registerCallBack and loginCallBack set it before posting, and the handler reads it later, so a
 * second call made before the message is handled changes which callback receives the first result.
 */
package com.pritatix.sdk.callback.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pritatix.sdk.callback.CallBackService;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.plug.TalkingData;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.PropertiesUtil;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidService implements CallBackService {

	private IPritaTixCallback back;
	private static final int MSG_WHAT_LOGIN = 1;
	private static final int MSG_WHAT_REGISTER=2;


	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates this
	 * object, and handleMessage runs on that thread.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_LOGIN:
				String resultData = (String)msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(resultData);
						// If status is successful but userId is missing, getString throws and the
						// tracking call is skipped, yet the result is still stored and delivered
						// below.
						if(BaseConstantUtil.HTTP_RESULT_SUC.equals(jsonObject.optString("status"))){
							TalkingData.login(jsonObject.getString("userId"));
							BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG,"登录成功！第三方追踪ADTracking登录 resultData = "+resultData);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				// Stored even when the JSON could not be parsed, so LOGIN_BACK_PARAMS always holds
				// the last delivered login text.
				ConstantUtil.LOGIN_BACK_PARAMS = resultData;

				Log.d(ConstantUtil.TAG,"回调给游戏信息："+resultData);

				back.loginCallBack(resultData);
				break;
				case MSG_WHAT_REGISTER:
					String data = (String)msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(data);
						if(BaseConstantUtil.HTTP_RESULT_SUC.equals(jsonObject.optString("status"))){
							TalkingData.register(jsonObject.getString("userId"));
							BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG,"注册成功！第三方追踪ADTracking注册 resultData = "+data);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					ConstantUtil.LOGIN_BACK_PARAMS = data;

					// A registration result reaches the game through loginCallBack, the same entry
					// point used for login.
					back.loginCallBack(data);
					break;
			default:
				break;
			}
		};

	};



	@Override
	public void registerCallBack(String resultData, IPritaTixCallback callback) {
		back = callback;
		if(callback != null){
			try {
				JSONObject jsonObject = new JSONObject(resultData);
				// Only a successful registration is posted. A failed status or unparseable JSON
				// sends nothing to the game.
				if(BaseConstantUtil.HTTP_RESULT_SUC.equals(jsonObject.optString("status"))){
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_WHAT_REGISTER;
					String needActivate = PropertiesUtil.getPropertiesValue("needActivate");
					// When the needActivate property is "1", the status is replaced and a token
					// marker is added, so the game receives an activation-required result instead
					// of plain success.
					if("1".equals(needActivate)){
						jsonObject.put("status", BaseConstantUtil.STATUS_NEED_ACTIVATE);
						jsonObject.put("token","needActivate");

					}
					msg.obj = jsonObject.toString();
					mHandler.sendMessage(msg);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void loginCallBack(String resultData, IPritaTixCallback callback) {
		Log.d(ConstantUtil.TAG,"登录回调信息："+resultData);

		back = callback;
		Message msg = mHandler.obtainMessage();
		msg.what = MSG_WHAT_LOGIN;
		if(callback != null){

			try {
				JSONObject jsonObject = new JSONObject(resultData);
				// Both branches post the unchanged resultData, so only a JSON parse failure stops
				// delivery.
				if(!BaseConstantUtil.HTTP_RESULT_SUC.equals(jsonObject.optString("status"))){
					msg.obj = resultData;
					mHandler.sendMessage(msg);
				}else{
					msg.obj = resultData;
					mHandler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void quitCallBack(String resultData, IPritaTixCallback callback) {
		Log.e("devtest","callback:"+callback);
		if(callback!=null){
			callback.quitCallBack(resultData);
		}
	}

	@Override
	public void payCallBack(String resultData, IPritaTixCallback callback) {
		if(callback!=null){
			BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG,"支付成功回调参数:" + resultData);
			try {
				JSONObject jsonObject = new JSONObject(resultData);
				if (BaseConstantUtil.STATUS_SUCCESS.equals(jsonObject
						.optString("status"))) {
					// intValue drops the fraction, so a money value of "6.50" is tracked as 6. A
					// missing money field gives an empty string, which BigDecimal rejects; the
					// broad catch absorbs this and payCallBack below still runs.
					BigDecimal b = new BigDecimal(jsonObject.optString("money"));
					//支付成功，第三方追踪ADTracking
					TalkingData.pay(jsonObject.optString("pritatixNo"),jsonObject.optString("pritatixNo"),b.intValue(),ConstantUtil.MONEY_CNY);
					BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG,"支付成功！第三方追踪ADTracking支付 resultData = "+resultData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			callback.payCallBack(resultData);
		}
	}

	@Override
	public void cancelCallBack(String resultData, IPritaTixCallback callback) {
		if(callback!=null){
			// Cancellation is reported through loginOutCallBack, just like logout.
			callback.loginOutCallBack(resultData);
		}
	}

	@Override
	public void logoutCallBack(String resultData, IPritaTixCallback callback) {
		if(callback!=null){
			callback.loginOutCallBack(resultData);
		}
	}


	/**
	 * Does the same tracking as the handler's login case, but synchronously and without setting
	 * LOGIN_BACK_PARAMS. A null callback throws NullPointerException at the final call.
	 */
	public void callback(String resultData, IPritaTixCallback callback) {
		try {
			JSONObject jsonObject = new JSONObject(resultData);
			if(BaseConstantUtil.HTTP_RESULT_SUC.equals(jsonObject.optString("status"))){
				TalkingData.login(jsonObject.getString("userId"));
				BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG,"登录成功！第三方追踪ADTracking登录 resultData = "+resultData);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		callback.loginCallBack(resultData);
	}

}
