/*
 * Holds the media and talkingData configuration strings in static fields shared across the
 * process. initGlobalParams fills both from PropertiesUtil; until then they are null, and the
 * setters overwrite them at any time.
 */
package com.pritatix.sdk.channel.pritatix.util;

import android.app.Activity;

import com.pritatix.sdk.util.PropertiesUtil;

/**
 * 公用参数类
 *
 */
public class GlobalParams {

	private static String media;
	
	private static String talkingData;
	
	
	/**
	 * 从配置中加载参数
	 * @param activity
	 */
	public static void initGlobalParams(Activity activity){
		//加载参数
		media = PropertiesUtil.getPropertiesValue("media");
		talkingData = PropertiesUtil.getPropertiesValue("talkingData");
	}

	public static String getMedia() {
		return media;
	}

	public static void setMedia(String media) {
		GlobalParams.media = media;
	}

	public static String getTalkingData() {
		return talkingData;
	}

	public static void setTalkingData(String talkingData) {
		GlobalParams.talkingData = talkingData;
	}
		
	
}
