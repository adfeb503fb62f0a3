/*
 * Hosts the SDK's web-based account page. It shows a loading dialog, builds a JavaScript-enabled
 * WebView, loads ConstantUtil.PAGE_URL_LOGIN, and exposes a LoginObject to page scripts under
 * ConstantUtil.JS_OBJECT. That LoginObject shares this activity's userBean and the callback looked
 * up from the intent's callback_id. The dialog stays up until the WebView reports a finished page,
 * and the back key sends a quit result through the same callback. A close-system-dialogs receiver
 * is registered on each resume and unregistered on each pause, so it listens only while the
 * activity is in the foreground.
 */
package com.pritatix.sdk.channel.pritatix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pritatix.sdk.bean.LoginBackBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.bean.PayBean;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.object.LoginObject;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.CallBackMapUtil;
import com.pritatix.sdk.util.CallBackUtil;
import com.pritatix.sdk.util.PritatixActivityUtils;
import com.pritatix.sdk.util.PropertiesUtil;

/**
 * 登录类,主页面
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class SwitchAccountActivity extends Activity
{
	final SwitchAccountActivity me = this;
	// 网页控件
	WebView mWebView = null;
	// 滚动条控件
	ProgressDialog dialog = null;
	// 消息内容
	String msg = "";
	//渠道用户信息
	UserBean userBean = new UserBean();
	//渠道支付信息
	PayBean pBean = new PayBean();
	//传入button类型
	String commandType = "";
	//传入参数
	String jsonParams = "";
	//回调
	static IPritaTixCallback callback = null;
	//屏幕宽度
	int width = 0;
	//屏幕高度
	int height = 0;
	
	LinearLayout linearParams;

	// Static, so both helper methods work on whichever receiver was created last;
	// registerHomeKeyReceiver replaces it with a new one on every resume.
	private static HomeWatcherReceiver mHomeKeyReceiver = null;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 显示滚动条
		dialog = ProgressDialog.show(this, null, PropertiesUtil.getPropertiesValue(PropertiesUtil.LOADING));

		// 生成网页控件
		mWebView = new WebView(this);

		//获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		linearParams = new LinearLayout(SwitchAccountActivity.this);
		
		// A screenOrientation property of exactly "0" selects sensor landscape; any other value,
		// including a missing one (equals with a null argument is false), selects sensor portrait.
		if("0".equals(PropertiesUtil.getPropertiesValue("screenOrientation"))) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//设置为横屏
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);//设置为纵屏
		}
		
		//获取传进来的数据
		Bundle localBundle = getIntent().getExtras();
		//获取类型
		commandType = localBundle.getString(ConstantUtil.TYPE);
		//获取参数
		jsonParams = localBundle.getString(ConstantUtil.PARAMS);
		//callback_id 获取
		long callbackId = localBundle.getLong("callback_id");		
		// The static callback field is overwritten by every new instance; a missing callback_id
		// reads as 0 from getLong, and that id is still looked up.
		callback = CallBackMapUtil.getCallBack(callbackId);

		// 加载登录页面js脚本
		WebSettings webset = mWebView.getSettings();

		// 使能JavaScript
		webset.setJavaScriptEnabled(true);
		
        //设置网页加载监听
		mWebView.setWebViewClient(new WebViewClient() {
			/*
			 * 网页加载页面事件
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				// 取消滚动条
				dialog.dismiss();
			}
		});
		
		//打印Js log
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				// Each page console message is copied to the SDK debug log, then the default
				// result is returned so normal console handling is kept.
				BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG, "mWebView WebChromeClient" + consoleMessage.message());
				return super.onConsoleMessage(consoleMessage);
			}	
		});

		// Touches outside the window do not finish the activity, so when it is shown as a dialog
		// the user leaves through the page or the back key.
		setFinishOnTouchOutside(false);		
		
		linearParams.addView(mWebView);
		
		// The WebView is the only child of a plain LinearLayout, which becomes the whole content
		// view.
		setContentView(linearParams);
		
		// 加载地址
		mWebView.loadUrl(ConstantUtil.PAGE_URL_LOGIN);

		// 设置JavaScript接口，此处获取登录回调数据
		mWebView.addJavascriptInterface(new LoginObject(SwitchAccountActivity.this,mWebView,userBean,callback), ConstantUtil.JS_OBJECT);	
		
		//保存Activity实例
		PritatixActivityUtils.setSdkActivity(this);
	}
	
	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For back, a success status with an exit memo is sent to the quit callback before the key
		// is handed on, so the caller hears of the exit before the activity closes.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			//退出sdk 页面
			LoginBackBean backBean = new LoginBackBean();
			backBean.setStatus(BaseConstantUtil.STATUS_SUCCESS);
			backBean.setMemo("退出SDK页面");
			//调用退出回调
			CallBackUtil.defaultService().quitCallBack(backBean.objToStr(),callback);
	
		}
		// Every key, back included, is passed on to the default Activity handling, which for back
		// closes the activity.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Registering here and removing in onPause keeps the home-key receiver active only between
		// resume and pause.
		registerHomeKeyReceiver(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterHomeKeyReceiver(this);
		super.onPause();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
		// Only the new orientation is logged; the layout and WebView are left as they are.
		super.onConfigurationChanged(newConfig); 
		BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG, "onConfigurationChanged");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG, "当前屏幕为横屏");
        } else {
        	BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG, "当前屏幕为竖屏");
        }
     }
	
	 private static void registerHomeKeyReceiver(Context context) {
		    Log.d(ConstantUtil.TAG, "registerHomeKeyReceiver");
		    // A new receiver is made on each call and listens for ACTION_CLOSE_SYSTEM_DIALOGS, the
		    // broadcast sent when system dialogs close, such as when the home key is pressed.
		    mHomeKeyReceiver = new HomeWatcherReceiver();
		    final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		    context.registerReceiver(mHomeKeyReceiver, homeFilter);
	 }
	 
	 private static void unregisterHomeKeyReceiver(Context context) {
		    Log.d(ConstantUtil.TAG, "unregisterHomeKeyReceiver");
		    // Unregistering is skipped when no receiver has been created yet.
		    if (null != mHomeKeyReceiver) {
		        context.unregisterReceiver(mHomeKeyReceiver);
		    }
	 }		
}
