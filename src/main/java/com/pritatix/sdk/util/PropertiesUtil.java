/*
 * Loads a properties file from the app's assets into one static Properties shared by all callers
 * and returns values by key. defaultProperties must run before getPropertiesValue can return
 * anything; the key constants name entries such as the log switch that BaseUtil and HttpUtil read.
 */
package com.pritatix.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.util.Properties;

public class PropertiesUtil {
	/**
	 * 保存数据的keyValue
	 */
	public static String GAME = "game";

	public static String GAME_NAME = "gameName";		
	
	/**
	 * 保存数据的keyValue
	 */
	public static String HAD_LOGINED ="logined";

	/**
	 * 保存数据的keyValue
	 */
	public static String NOLOGIN ="nologin";
	/**
	 * 是否在进行加载
	 */
	public static String LOADING="loading";
	
	/**
	 * 系统错误
	 */
	public static String SYSTEM_ERROR="systemError";
	
	/**
	 * 日志开关
	 */
	public static String LOG_SWITCH="pritatixLog";

	public static String CHANNEL_TYPE="channelType";
	
	private static PropertiesUtil _instance = null;
	
	private static Properties properties = null; 
	
	private static String PROPERTY_NAME = "pritatix.properties";
	
	public PropertiesUtil() {
		if(properties==null){
			properties = new Properties();
		}
	}
	
	public static synchronized PropertiesUtil defaultProperties(Context context,String propertyName) {
		try {
			// Only the first call loads a file, so later calls, even with another name, get the
			// same instance; after an IOException the instance stays set and loading is not
			// retried.
			if (_instance == null) {
				_instance = new PropertiesUtil();
				
				if(propertyName != null && !"".equals(propertyName)){
					properties.load(context.getAssets().open(propertyName)); 
				}else{
					properties.load(context.getAssets().open(PROPERTY_NAME)); 
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return _instance;
	}
	
	public static synchronized PropertiesUtil defaultProperties(Context context) {
		try {
			if (_instance == null) {
				_instance = new PropertiesUtil();	
	
				 properties.load(context.getAssets().open(PROPERTY_NAME)); 
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return _instance;
	}
	
	public static String getPropertiesValue(String keyName){
		String returnValue = null;
		try {
			returnValue = properties.getProperty(keyName);
			// Properties.load reads bytes as ISO-8859-1, so re-decoding them as UTF-8 restores
			// non-Latin text; a missing key, or a call before any instance exists, throws inside
			// the try and yields null.
			returnValue = new String(returnValue.getBytes("ISO-8859-1"),"utf-8");			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return returnValue;
	}
}
