/*
 * Holds the single SDK service and its init state: initSDK creates a PritatixService once, destroy
 * tears it down, and getInstance returns null outside that window.
 */
package com.pritatix.sdk.util;

import android.app.Activity;
import android.util.Log;

import com.pritatix.sdk.channel.ChannelService;
import com.pritatix.sdk.channel.pritatix.PritatixService;
import com.pritatix.sdk.channel.pritatix.plug.TalkingData;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;

public class PritatixSDK {
	/**
	 * SDK活动
	 */
	private static ChannelService _instance = null;
	
	/**
	 * SDK版本，给CP提供查看
	 */
	private static String version = "V1.1.9";
	
	/**
	 * 初始化判断
	 */
	private static boolean initFlag = false;
	
	public static synchronized void initSDK(Activity activity) {
		// Repeat calls do nothing until destroy clears the instance; both methods are synchronized
		// on the class, so concurrent calls cannot create two services.
		if(_instance==null){
			//TG统计
			TalkingData.init(activity);
			Log.d(ConstantUtil.TAG, "version="+version);
			_instance = new PritatixService();
			_instance.initSDK(activity);
			initFlag = true;
		}
	}
	
	public static String getVersion() {
		return version;
	}
	
	public static Boolean getInitFlag() {
		return initFlag;
	}
	
	public static ChannelService getInstance() {
		return _instance;
	}
	
	public static synchronized void destroy() {
		if (_instance != null) {
			_instance.destroy();
			_instance = null;
			initFlag = false;
		}
	}
}
