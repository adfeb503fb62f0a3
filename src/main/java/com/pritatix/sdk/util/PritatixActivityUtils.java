/*
 * Holds activity and dialog references in static fields so other SDK code can reach them without
 * passing them around.
 */
package com.pritatix.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

public class PritatixActivityUtils {
	/**
	 * 初始化时保存的mainActivity
	 */
	private static Activity activity;

	public static void init(Activity mainActivity) {
		activity = mainActivity;
	}
	
	public static void showInfo(String info) {
		// Uses the activity saved by init, so init must run before any call to showInfo.
		Toast.makeText(activity, info, Toast.LENGTH_LONG).show();
	}
	
	public static Activity getActivity() {
		return activity;
	}
	
	/**
	   * 悬浮窗口最后一个页面名称
	   */
	private static String lastPage;

	public static String getLastPage() {
		return lastPage;
	}

	public static void setLastPage(String lastPage) {
		PritatixActivityUtils.lastPage = lastPage;
	}
	
	private static Activity sdkActivity;

	public static Activity getSdkActivity() {
		return sdkActivity;
	}

	public static void setSdkActivity(Activity sdkActivity) {
		PritatixActivityUtils.sdkActivity = sdkActivity;
	}
	
	/**
	 * Public and static, so any code may show or dismiss this shared dialog.
	 */
	public static ProgressDialog mAutoLoginWaitingDlg;

}
