/*
 * Writes error and debug messages to the Android log only when the pritatixLog property,
 * upper-cased, equals ON; each method loads that switch lazily through configLog on first use.
 */
package com.pritatix.sdk.util;

import android.util.Log;

public class BaseUtil {
    private static String logSwitch;
    private static Log log;

    public static void configLog() {
        String value = PropertiesUtil.getPropertiesValue(PropertiesUtil.LOG_SWITCH);
        // Upper-casing lets "on" or "On" in the properties file turn logging on; a missing key
        // leaves null, so the switch is read again on every later call.
        logSwitch = value == null ? null : value.toUpperCase();
    }

    public static void logErrorMsg(String tag,String msg, Exception e) {
		if(StringUtil.isEmpty(logSwitch)){
        	configLog();
        }
		if("ON".equals(logSwitch)){
			if (e == null) {
			    Log.e(tag, msg);
			} else {
			    Log.e(tag, msg, e);
			}
		}
	}
	
	public static void logErrorMsg(String tag,String msg) {
        if(StringUtil.isEmpty(logSwitch)){
        	configLog();
        }
		if("ON".equals(logSwitch)){
		    Log.e(tag, msg);
		}
	}
	
	public static void logDebugMsg(String tag,String msg, Exception e) {
        if(StringUtil.isEmpty(logSwitch)){
        	configLog();
        }
		if("ON".equals(logSwitch)){
		    Log.d(tag, msg,e);
		}
	}
	
	public static void logDebugMsg(String tag,String msg) {
        if(StringUtil.isEmpty(logSwitch)){
        	configLog();
        }
		if("ON".equals(logSwitch)){
			Log.d(tag, msg);
		}
	}
}
