/*
 * Reacts to the close-system-dialogs broadcast only when its reason is the Home key. If an SDK
 * page is open and not already finishing, it records which page that was through
 * PritatixActivityUtils and then finishes it.
 */
package com.pritatix.sdk.channel.pritatix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.PritatixActivityUtils;

/**
 * 监听 Home 键：关闭打开的 SDK 页面并记下它，游戏 onResume 时重新打开
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				|| !SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
			return;
		}
		Activity sdkActivity = PritatixActivityUtils.getSdkActivity();
		// Skipping a page that is already finishing avoids recording a page that is closing
		// anyway.
		if (sdkActivity == null || sdkActivity.isFinishing()) {
			return;
		}
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "Home 键关闭 SDK 页面");
		// The switch-account page is recorded as SWITCH_ACCOUNT; any other page records the static
		// SdkActivity.commandType.
		if (sdkActivity instanceof SwitchAccountActivity) {
			PritatixActivityUtils.setLastPage(ConstantUtil.SWITCH_ACCOUNT);
		} else {
			PritatixActivityUtils.setLastPage(SdkActivity.commandType);
		}
		sdkActivity.finish();
	}
}
