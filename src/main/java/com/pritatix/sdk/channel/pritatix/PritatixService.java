/*
 * Connects a game's account, payment and quit requests to the Pritatix SDK screens. initSDK reads
 * the game code, game name and channel type from properties into static fields, and it sets the
 * screen orientation. Request methods pass a command constant to openSDKActivity. That method
 * stores the callback in CallBackMapUtil and sends only its id to SdkActivity. switchAccount opens
 * SwitchAccountActivity instead. logout and quit answer through CallBackUtil without opening an
 * activity. onResume reopens a page recorded in PritatixActivityUtils and clears the record first.
 */
package com.pritatix.sdk.channel.pritatix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.pritatix.sdk.bean.BackBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.base.BaseService;
import com.pritatix.sdk.channel.pritatix.plug.TalkingData;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.channel.pritatix.util.DbUtils;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.CallBackMapUtil;
import com.pritatix.sdk.util.CallBackUtil;
import com.pritatix.sdk.util.PritatixActivityUtils;
import com.pritatix.sdk.util.PritatixSDK;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.StringUtil;

/**
 * Channel service for the Pritatix account system. Most entry points log their call stack, then
 * open SdkActivity with a command string. The result reaches the game through the callback
 * registered in openSDKActivity.
 */
public class PritatixService extends BaseService {
	/**
	 * 游戏编码
	 */
	private static String game = "";
	
	/**
	 * 游戏名
	 */
	private static String gameName = "";
	/**
	 * 渠道编码
	 */
	private static String  channelType = "";
	
	/**
	 * Holds an ActivityInfo orientation constant. It is assigned only in initSDK, so it stays 0
	 * until initSDK has run.
	 */
	private int screenOrientation;
	
	/**
	 * 初始化SDK
	 */
	public void initSDK(Activity activity) {
		super.initSDK(activity);
		// 调用方法日志记录
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 initSDK 接口");
		// The Exception is never thrown; it only captures the current call stack. Frame 0 is
		// initSDK itself, so the log shows this method and up to nine callers.
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			// The loop stops at the smaller of the stack depth and ten. For example, a 25-frame
			// stack logs frames 0 to 9, and a 4-frame stack logs all four.
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		TalkingData.init(activity);
		// These values go into static fields, so every instance shares them, and the static
		// getters below return them. A setter called before initSDK is overwritten here.
		game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
		gameName = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME_NAME);
		channelType = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
		
		// Only the exact string "0" selects landscape. Any other value gives portrait, including
		// "1", an empty string, or a missing key (equals on null returns false). The SENSOR
		// variants let the device turn 180 degrees within the chosen orientation.
		if ("0".equals(PropertiesUtil.getPropertiesValue("screenOrientation"))) {
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		} else {
			screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		}
		
		// Applied to the activity held by PritatixActivityUtils, which need not be the activity
		// passed in.
		PritatixActivityUtils.getActivity().setRequestedOrientation(screenOrientation);
		
	 
	}

	/**
	 * 注销
	 */
	public boolean logout(final IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 logout 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		// The dialog is built on the activity held by PritatixActivityUtils, so that activity has
		// to be alive when logout is called.
		AlertDialog.Builder builder = new AlertDialog.Builder(PritatixActivityUtils.getActivity());
		builder.setTitle("注销");
		builder.setMessage("您确定是否注销？");
		// The callback is reached only through this positive button. Cancelling closes the dialog
		// without any callback, so the game learns nothing about a declined logout.
		builder.setPositiveButton("注销", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The activity is fetched again at click time rather than captured when the dialog
				// was built. It clears the stored login through DbUtils before success is
				// reported.
				DbUtils.defaultDB().userLogout(PritatixActivityUtils.getActivity());

				BackBean backBean = new BackBean();
				backBean.setStatus(BaseConstantUtil.STATUS_SUCCESS);
				backBean.setErrmsg("注销成功");
				// The BackBean is serialized with objToStr, and that string is the payload the
				// game's logout callback receives.
				CallBackUtil.defaultService().logoutCallBack(
						backBean.objToStr(), callback);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		builder.create().show();

		// Returns true as soon as the dialog is shown, before the user has chosen. The return
		// value therefore never reflects whether logout happened.
		return true;
	}

	/**
	 * SDK账号登录
	 */
	public void pritatixLogin(IPritaTixCallback callback) {

		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 pritatixLogin 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		// Sends LT_LOGIN, whereas login below sends LOGIN. Neither sends params, so SdkActivity
		// receives no PARAMS extra for them.
		openSDKActivity(ConstantUtil.LT_LOGIN, null, callback);
	}

	/**
	 * 登陆
	 */
	public void login(IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 login 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		openSDKActivity(ConstantUtil.LOGIN, null, callback);
	}

	/**
	 * 注册
	 */
	public void register(IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 register 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		openSDKActivity(ConstantUtil.REGISTER, null, callback);
	}

	/**
	 * 找回密码
	 */
	public void findPwd(IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 findPwd 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		openSDKActivity(ConstantUtil.FIND_PWD, null, callback);
	}

	/**
	 * 支付
	 */
	public void pay(String jsonParams, IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 pay 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		// The JSON string is forwarded unchanged. If it is null or empty, openSDKActivity leaves
		// the PARAMS extra out entirely.
		openSDKActivity(ConstantUtil.PAY, jsonParams, callback);
	}

	/**
	 * 退出游戏
	 */
	public boolean quit(IPritaTixCallback callback) {

		// Unlike the other entry points, quit opens no screen and logs no call stack. It reports
		// status "3" to the quit callback synchronously and always returns true.
		BackBean quitBean = new BackBean();
		quitBean.setStatus("3"); 
		quitBean.setErrmsg("退出成功，调用游戏退出框");
        BaseUtil.logErrorMsg("sdktest", "进入退出游戏quit的方法体里面");
		CallBackUtil.defaultService().quitCallBack(quitBean.objToStr(),
					callback);//调用游戏的退出回调方法
			
		// The same serialized bean that the callback received is logged at error level.
		BaseUtil.logErrorMsg(ConstantUtil.TAG,quitBean.objToStr());
			
			

		return true;
	}

	/**
	 * 安全中心
	 */
	public void security(IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 security 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		openSDKActivity(ConstantUtil.SECURITY, null, callback);
	}

	/**
	 * 协议
	 */
	public void protocol(IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 protocol 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		openSDKActivity(ConstantUtil.PROTOCOL, null, callback);
	}

	/**
	 * 账号中心
	 */
	public void accountCenter(IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 accountCenter 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		openSDKActivity(ConstantUtil.ACCOUNTCENTER, null, callback);
	}

	/**
	 * 切换账号
	 */
	public void switchAccount(IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 switchAccount 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		// Sends the ACCOUNTCENTER command, but to SwitchAccountActivity rather than SdkActivity.
		// Changing this constant changes what that activity is asked to show.
		openSwitchAccountActivity(ConstantUtil.ACCOUNTCENTER, null, callback);
	}

	/**
	 * 修改密码
	 */
	public void modifyPwd(IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 modifyPwd 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		openSDKActivity(ConstantUtil.MODIFYPWD, null, callback);
	}

	/**
	 * 充值列表
	 */
	public void rechargeList(IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 rechargeList 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		openSDKActivity(ConstantUtil.RECHARGE_LIST, null, callback);
	}

	/**
	 * 消费列表
	 */
	public void spendingList(IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 spendingList 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		openSDKActivity(ConstantUtil.SPENDING_LIST, null, callback);
	}

	/**
	 * 账号绑定
	 */
	public void bindAccount(IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 bindAccount 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		openSDKActivity(ConstantUtil.BIND_ACCOUNT, null, callback);
	}

	/**
	 * 更换手机绑定
	 */
	public void upgradePhone(IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 upgradePhone 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		openSDKActivity(ConstantUtil.UPGRADE_PHONE, null, callback);
	}

	/**
	 * 手机绑定
	 */
	public void bindPhone(IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 bindPhone 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		openSDKActivity(ConstantUtil.BIND_PHONE, null, callback);
	}

	/**
	 * 激活
	 */
	public void activate(IPritaTixCallback callback) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 activate 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}

		// Besides pay, this is the only request here that sends params. It passes the fixed
		// ConstantUtil.LOGIN_BACK_PARAMS value rather than caller data.
		openSDKActivity(ConstantUtil.ACTIVATE, ConstantUtil.LOGIN_BACK_PARAMS,
				callback);
	}

	/**
	 * 重新打开上次记录的页面
	 */
	public void onResume(IPritaTixCallback callback) {

		try {
			String lastPage = PritatixActivityUtils.getLastPage();
			// With no recorded page, the method returns before super.onResume. In that case the
			// base class handler is not called from here.
			if (StringUtil.isEmpty(lastPage)) {
				return;
			}
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "onResume打开页面" + lastPage);
			// The record is cleared before reopening. A page is therefore reopened at most once
			// per record, even if reopening fails or triggers another resume.
			PritatixActivityUtils.setLastPage(null);
			// 切换帐号页面通过 SDK 的切换账号入口重新打开
			if (ConstantUtil.SWITCH_ACCOUNT.equals(lastPage)) {
				// The switch-account page goes through the PritatixSDK singleton entry point
				// instead of openSDKActivity, because SdkActivity is not the activity that shows
				// it.
				PritatixSDK.getInstance().switchAccount(callback);
			} else {
				// The recorded page string is used directly as the command. This works only
				// because recorded pages hold the same command constants that the request methods
				// send.
				openSDKActivity(lastPage, null, callback);
			}
		} catch (Exception e) {
			// Any failure during reopening is logged and swallowed, so execution still reaches
			// super.onResume.
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "onResume 异常", e);
		}
		super.onResume(callback);
	}

	/**
	 * 打开 SdkActivity
	 */
	private void openSDKActivity(String command, String params,
			IPritaTixCallback callback) {

		Bundle bundle = new Bundle();
		// Every launch sets the transparent-background flag to true, whatever the command.
		bundle.putBoolean("login_bg_transparent", true);
		bundle.putString(ConstantUtil.TYPE, command);
		// The PARAMS key is written only for non-empty text. SdkActivity must treat a missing
		// PARAMS key as "no parameters".
		if (params != null && !"".equals(params)) {
			bundle.putString(ConstantUtil.PARAMS, params);
		}

		if (callback != null) {
			// Intent extras can carry only parcelable data, so the callback object stays in
			// CallBackMapUtil and only its long key travels. A null callback adds no callback_id
			// extra, which leaves the activity with nothing to report to.
			bundle.putLong("callback_id", CallBackMapUtil.putCallBack(callback));
		}

		Intent intent = new Intent();
		// Both the launch context and the starting activity come from PritatixActivityUtils. That
		// activity must be non-null and alive, and it is the one whose onActivityResult receives
		// the result.
		intent.setClass(PritatixActivityUtils.getActivity(), SdkActivity.class);
		intent.putExtras(bundle);

		// Request code 1 is also used for SwitchAccountActivity, so the host cannot tell the two
		// results apart by request code alone.
		PritatixActivityUtils.getActivity().startActivityForResult(intent, 1);
	}

	/**
	 * 打开 SwitchAccountActivity
	 */
	private void openSwitchAccountActivity(String command, String params,
			IPritaTixCallback callback) {
		// Logs the call stack like the public entry points. Because this method is private, the
		// stack always includes switchAccount.
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用 openSwitchAccountActivity 接口");
		StackTraceElement[] stacks = new Exception().getStackTrace();
		if (stacks != null) {
			for (int i = 0; i < stacks.length && i < 10; i++) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用方：ClassName="
						+ stacks[i].getClassName() + "\r\n MethodName="
						+ stacks[i].getMethodName());
			}
		}
		// Builds the same bundle as openSDKActivity. The only differences are the target class and
		// the stack logging above.
		Bundle bundle = new Bundle();
		bundle.putBoolean("login_bg_transparent", true);
		bundle.putString(ConstantUtil.TYPE, command);
		if (params != null && !"".equals(params)) {
			bundle.putString(ConstantUtil.PARAMS, params);
		}

		if (callback != null) {
			bundle.putLong("callback_id", CallBackMapUtil.putCallBack(callback));
		}
		Intent intent = new Intent();
		intent.setClass(PritatixActivityUtils.getActivity(),
				SwitchAccountActivity.class);
		intent.putExtras(bundle);
		PritatixActivityUtils.getActivity().startActivityForResult(intent, 1);
	}

	/**
	 * Static accessors for the values loaded in initSDK. The setters change state shared by every
	 * instance, and a later initSDK call replaces whatever they set.
	 */
	public static String getGame() {
		return game;
	}
	public static void setGame(String game) {
		PritatixService.game = game;
	}
	public static String getGameName() {
		return gameName;
	}
	public static void setGameName(String gameName) {
		PritatixService.gameName = gameName;
	}
	public static String getChannelType() {
		return channelType;
	}
	public static void setChannelType(String channelType) {
		PritatixService.channelType = channelType;
	}

}
