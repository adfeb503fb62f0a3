/*
 * Hosts the SDK's web-based account and payment screens in one WebView activity. onCreate reads a
 * command type, JSON parameters and a callback id from the launching Intent, then starts one
 * background check: a stand-alone game paying runs connectRunnable to find, verify or register the
 * user, and every other case runs checkLoginRunnable to ask the server about the stored login.
 * Each runnable posts what=1 (success) or what=0 to its Handler. On the main thread the Handler
 * picks a page for the command, loads it and attaches a matching JavaScript bridge object under
 * ConstantUtil.JS_OBJECT. The fields userBean and pBean are shared by the worker threads, the
 * handlers and the bridges, and results reach the game through the static callback.
 */
package com.pritatix.sdk.channel.pritatix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pritatix.sdk.R;
import com.pritatix.sdk.bean.LoginBackBean;
import com.pritatix.sdk.bean.PayBackBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.bean.PayBean;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.object.AccountCenterObject;
import com.pritatix.sdk.channel.pritatix.object.ActivateObject;
import com.pritatix.sdk.channel.pritatix.object.BaseObject;
import com.pritatix.sdk.channel.pritatix.object.BindAccountObject;
import com.pritatix.sdk.channel.pritatix.object.BindPhoneObject;
import com.pritatix.sdk.channel.pritatix.object.FindPwdObject;
import com.pritatix.sdk.channel.pritatix.object.HomeObject;
import com.pritatix.sdk.channel.pritatix.object.LoginObject;
import com.pritatix.sdk.channel.pritatix.object.ModifyPwdObject;
import com.pritatix.sdk.channel.pritatix.object.PayObject;
import com.pritatix.sdk.channel.pritatix.object.ProtocolObject;
import com.pritatix.sdk.channel.pritatix.object.RegisterObject;
import com.pritatix.sdk.channel.pritatix.object.SecurityObject;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.channel.pritatix.util.CookieUtil;
import com.pritatix.sdk.channel.pritatix.util.DbUtils;
import com.pritatix.sdk.channel.pritatix.util.LTHttpUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.CallBackMapUtil;
import com.pritatix.sdk.util.CallBackUtil;
import com.pritatix.sdk.util.PritatixActivityUtils;
import com.pritatix.sdk.util.PritatixSDK;
import com.pritatix.sdk.util.PropertiesUtil;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge objects are added with addJavascriptInterface in the handlers below, so the lint check
 * for that call is suppressed for the whole class.
 */
@SuppressLint("JavascriptInterface")
public class SdkActivity extends Activity {

	/**
	 * Alias for the activity, used inside the anonymous Runnable, Handler and client classes,
	 * where this would mean the inner object.
	 */
	final SdkActivity me = this;
	WebView mWebView = null;
	ProgressDialog dialog = null;
	LinearLayout linearParams;
	/**
	 * Static, so it holds the value from the most recently created instance; it is read by
	 * checkLoginhandler and onKeyDown to choose behaviour.
	 */
	public static String commandType = "";
	/**
	 * Text of the last payment result; onActivityResult sets it, and the dialog's click listener
	 * compares it with the success text to pick a page.
	 */
	String msg = "";
	/**
	 * Filled by whichever runnable runs, then handed to the bridge objects; the account-center
	 * branch replaces it with the bean carried in the message.
	 */
	UserBean userBean = new UserBean();
	PayBean pBean = new PayBean();
	/**
	 * Raw JSON from the Intent; parsed only for payment, once in onCreate for stand-alone games
	 * and again in the PAY branch of checkLoginhandler.
	 */
	String jsonParams = "";
	/**
	 * Static callback looked up by id; every bridge and every CallBackUtil call gets this same
	 * reference.
	 */
	static IPritaTixCallback callback = null;

	@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress dialog stays up until a page finishes loading, a login succeeds, or the
		// activity is destroyed.
		dialog = ProgressDialog.show(me, null, PropertiesUtil.getPropertiesValue(PropertiesUtil.LOADING));
		mWebView = new WebView(this);
		linearParams = new LinearLayout(me);
		// Only the value "0" gives landscape; any other value, including a missing one, gives
		// portrait.
		if("0".equals(PropertiesUtil.getPropertiesValue("screenOrientation"))){ //横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else { 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		Bundle extras = getIntent().getExtras();
		// The launching Intent must carry extras, because getExtras() is used without a check.
		commandType = extras.getString(ConstantUtil.TYPE);
		jsonParams = extras.getString(ConstantUtil.PARAMS);
		// getLong returns 0 when no callback_id was passed, and that 0 is what gets looked up.
		long callbackId = extras.getLong("callback_id");
		callback = CallBackMapUtil.getCallBack(callbackId);
		
		// 单机游戏，支付需要登录，判断权限,直接进行连网操作
		if("stand-alone".equals(PritatixService.getGame()) && ConstantUtil.PAY.equals(commandType)){
			try {
				// optString turns absent keys into empty strings rather than null. If jsonParams
				// is not a JSON object, the catch only prints the trace, so no runnable starts and
				// no page loads.
				JSONObject jsonObj = new JSONObject(jsonParams);
				String sid = jsonObj.optString("userId");
				String money = jsonObj.optString("money");
				String game = PritatixService.getGame();
				String gameName = PritatixService.getGameName();
				String gameArea = jsonObj.optString("zoneId");
				String notifyUri = jsonObj.optString("notifyUri");
				String gameOrderNo = jsonObj.optString("orderId");
				String extInfo = jsonObj.optString("extInfo");
				
				// The game's userId doubles as the username for the local lookup and for
				// registration.
				userBean.setUsername(sid);
				pBean.setMoney(money);//金额
				pBean.setGame(game);//游戏编号
				pBean.setGameName(gameName);
				pBean.setGameArea(gameArea);//区服
				pBean.setNotifyUri(notifyUri);//通知地址
				pBean.setGameOrderNo(gameOrderNo);//订单号
				pBean.setExtInfo(extInfo);
				
				// Network and database work runs off the main thread, and the result comes back
				// through handler.
				new Thread(connectRunnable).start();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			// 联网获取用户信息,根据检查检查登陆
			new Thread(checkLoginRunnable).start();
		}
		
		// Both handlers post to the main looper, which cannot process them until onCreate returns,
		// so these settings and clients are in place before any page loads.
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);// js支持
		webSettings.setBuiltInZoomControls(false);// 禁用内置界面工具
		webSettings.setSupportZoom(false);// 禁用放大和漂移
		webSettings.setDisplayZoomControls(false);// 禁用显示放大和漂移控制
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every page finish; dismissing an already dismissed dialog has no
				// further effect.
				dialog.dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// 保存url，用于重新加载页面
				BaseObject.reloadUrl = failingUrl;
				// 出错时的页面，加载本地的页面
				view.loadUrl("file:///android_asset/html/error.html");
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Cancelling stops the page that raised the SSL error, and the toast tells the
				// user the page could not be shown.
				handler.cancel();
				Toast.makeText(me, "解析网页出现异常，可能出现不适配问题", Toast.LENGTH_LONG).show();
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				// JavaScript console output from the pages is copied into the SDK debug log.
				BaseUtil.logDebugMsg(
						ConstantUtil.PRITATIX_TAG,
						"mWebView WebChromeClient"
								+ consoleMessage.message());
				return super.onConsoleMessage(consoleMessage);
			}
		});
		// Keeps a dialog-styled activity from closing when the user touches outside it.
		setFinishOnTouchOutside(false);// 不接收屏幕之外点击事件
		linearParams.addView(mWebView);
		setContentView(linearParams);
		// Registers this instance with PritatixActivityUtils so code elsewhere in the SDK can
		// reach it.
		PritatixActivityUtils.setSdkActivity(this);
	}

	/**
	 * Resolves the stand-alone payer in up to three steps: local database, then a remote username
	 * check, then remote registration. flag becomes true as soon as any step succeeds.
	 */
	Runnable connectRunnable = new Runnable() {
		@Override
		public void run() {
			boolean flag = false;
			
			// A user already stored locally needs no network call.
			if (DbUtils.defaultDB().isUserLogin(me, userBean)) {
				// 本地已经存在当前用户
				flag = true;
			} else {
				// 检查登陆名格式
				UserBean u = LTHttpUtil.verifyPritatixUserName(userBean);
				if (u != null) {
					// 将用户名和cookie存入数据库
					DbUtils.defaultDB().newUserLogin(me, userBean);
					flag = true;
				} else {
					// 注册用户
					u = LTHttpUtil.registerPritatix(me, userBean);
					if (u != null) {
						// After registration the returned bean replaces userBean, so the server's
						// values, such as the sid, are stored and later copied into pBean.
						userBean = u;
						DbUtils.defaultDB().newUserLogin(me, userBean);
						flag = true;
					} else {
						flag = false;// 注册失败
					}
				}
			}
			
			// Looper.prepare only gives this worker thread a looper; the message is still
			// delivered on the main thread, because handler was created there.
			Looper.prepare();
			Message msg = handler.obtainMessage();
			if (flag) {
				msg.what = 1;// 代表成功
			} else {
				msg.what = 0;// 代表失败
			}

			// The handler reads the userBean field directly, so msg.obj is not used on this path.
			msg.obj = userBean;
			handler.sendMessage(msg);
		}
		
	};
	
	/**
	 * On what=1 it copies the user's sid into the order and opens the pay page with PayObject;
	 * otherwise it stores the SYSTEM_ERROR text and opens the fail page with LoginObject.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){//登录成功
				pBean.setSid(userBean.getSid());
				me.setTheme(R.style.CenterTheme);
				mWebView.loadUrl(ConstantUtil.PAGE_URL_PAY);
				mWebView.addJavascriptInterface(new PayObject(me, mWebView, userBean,pBean,callback), ConstantUtil.JS_OBJECT);//Android里创建一个类， WebView加载支付网页时调用的JS接口
			}else{
				userBean.setMessage(PropertiesUtil.getPropertiesValue(PropertiesUtil.SYSTEM_ERROR));
				mWebView.loadUrl(ConstantUtil.PAGE_URL_FAIL);
				mWebView.addJavascriptInterface(new LoginObject(me,mWebView,userBean,callback), ConstantUtil.JS_OBJECT);
			}
		}
	};
	/**
	 * Asks the server whether the stored login is still valid and copies the reply onto the shared
	 * userBean.
	 */
	Runnable checkLoginRunnable = new Runnable() {
		@Override
		public void run() {
			boolean flag = false;
			UserBean u = LTHttpUtil.checkLogin(me,userBean);
			// 判断用户与cookie是否正确
			if (u != null) {
				// Game, check URL and the needActivate setting come from configuration, not from
				// the server reply.
				userBean.setGame(PritatixService.getGame());
				userBean.setUrl(ConstantUtil.PRITATIX_CHECKLOGIN);
				userBean.setNeedActivate(PropertiesUtil.getPropertiesValue("needActivate"));
				userBean.setCookie(u.getCookie());
				userBean.setUsername(u.getUsername());
				userBean.setIsFast(u.getIsFast());
				userBean.setStatus(u.getStatus());
				userBean.setMessage(u.getMessage());
		 		// A reply with any non-empty message counts as failure. For example, u with
		 		// message "" gives what=1, while u with any error text gives what=0.
		 		if(u.getMessage()==null||"".equals(u.getMessage())){
		 			flag = true;
				}
			} else {
				// A blank bean replaces null, so msg.obj is never null; the account-center branch
				// relies on this when it assigns msg.obj to userBean.
				u = new UserBean();
			}
			
			Looper.prepare();
			Message msg = checkLoginhandler.obtainMessage();
			if (flag) {
				msg.what = 1;// 代表有权限
				
			} else {
				msg.what = 0;// 没有权限
			}
			msg.obj = u;
			checkLoginhandler.sendMessage(msg);
		}
	};
	
	/**
	 * Dispatches on commandType to one page and bridge per command. A command matching no branch
	 * loads nothing, and the progress dialog stays up.
	 */
	@SuppressLint("HandlerLeak")
	Handler checkLoginhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// On success the LOGIN branch passes the server's status through, reports success to
			// the game, and closes the activity without showing a page.
			if(ConstantUtil.LOGIN.equals(commandType)){
				if(msg.what==1){
					//登录成功
					WelcomeUtil.showWelcome(userBean.getUsername());
					LoginBackBean backBean = new LoginBackBean();
					backBean.setStatus(userBean.getStatus());
					backBean.setUserId(userBean.getSid());
					backBean.setToken(userBean.getCookie());
					backBean.setUserName(userBean.getUsername());
					backBean.setStatusCode(BaseConstantUtil.STATUS_SUCCESS);
					backBean.setBind(userBean.getBind());
					backBean.setMemo("已登录");
					backBean.setChannelNo(PropertiesUtil.getPropertiesValue("channelType"));
					backBean.setGame(PropertiesUtil.getPropertiesValue("game"));
					CallBackUtil.defaultService().loginCallBack(backBean.objToStr(),callback);
					
					dialog.dismiss();
					me.finish();
				}else{
					// When the login is not valid, the home page opens so the user can sign in.
					mWebView.loadUrl(ConstantUtil.PAGE_URL_HOME);
					mWebView.addJavascriptInterface(new HomeObject(me,mWebView,userBean,callback), ConstantUtil.JS_OBJECT);
				}
			}else if(ConstantUtil.LT_LOGIN.equals(commandType)){
				if(msg.what==1){
					//登录成功
					WelcomeUtil.showWelcome(userBean.getUsername());
					LoginBackBean backBean = new LoginBackBean();
					// Unlike the LOGIN branch, LT_LOGIN always reports STATUS_SUCCESS as its
					// status.
					backBean.setStatus(BaseConstantUtil.STATUS_SUCCESS);
					backBean.setUserId(userBean.getSid());
					backBean.setToken(userBean.getCookie());
					backBean.setUserName(userBean.getUsername());
					backBean.setStatusCode(BaseConstantUtil.STATUS_SUCCESS);
					backBean.setBind(userBean.getBind());
					backBean.setMemo("已登录");
					backBean.setChannelNo(PropertiesUtil.getPropertiesValue("channelType"));
					backBean.setGame(PropertiesUtil.getPropertiesValue("game"));
					CallBackUtil.defaultService().loginCallBack(backBean.objToStr(),callback);
					
					dialog.dismiss();
					me.finish();
				}else{//重新登录
					// When the login is not valid, the login page opens directly.
					mWebView.loadUrl(ConstantUtil.PAGE_URL_LOGIN);
					mWebView.addJavascriptInterface(new LoginObject(me,mWebView,userBean,callback), ConstantUtil.JS_OBJECT);
				}
			}else if(ConstantUtil.REGISTER.equals(commandType)){
				// Registration, like password recovery below, ignores the check result and gives
				// its bridge no user bean.
				mWebView.loadUrl(ConstantUtil.PAGE_URL_REGISTER);
				mWebView.addJavascriptInterface(new RegisterObject(me,mWebView,null,callback), ConstantUtil.JS_OBJECT);
			}else if(ConstantUtil.SECURITY.equals(commandType)){
				// Both outcomes attach SecurityObject; on failure the fail page shows the NOLOGIN
				// text stored in userBean.
				if(msg.what==1){
					mWebView.loadUrl(ConstantUtil.PAGE_URL_SECURITY);
				}else{
					userBean.setMessage(PropertiesUtil.getPropertiesValue(PropertiesUtil.NOLOGIN));
					mWebView.loadUrl(ConstantUtil.PAGE_URL_FAIL);
				}
				mWebView.addJavascriptInterface(new SecurityObject(me,mWebView,userBean,callback), ConstantUtil.JS_OBJECT);
			}else if(ConstantUtil.FIND_PWD.equals(commandType)){
				mWebView.loadUrl(ConstantUtil.PAGE_URL_FINDPWD);
				mWebView.addJavascriptInterface(new FindPwdObject(me,mWebView,null,callback), ConstantUtil.JS_OBJECT);
			}else if(ConstantUtil.ACCOUNTCENTER.equals(commandType)){
				// On what=1 this is the server's bean u, not the copy filled in by the runnable;
				// on what=0 it is the blank bean.
				userBean = (UserBean)msg.obj;
				if(msg.what==1){
					// Users whose isFast marks fast registration get the temporary account-center
					// page.
					if(ConstantUtil.REGISTER_METHOD_FAST.equals(userBean.getIsFast())){//判断是否为快速注册用户
						me.setTheme(R.style.CenterTheme);
						mWebView.loadUrl(ConstantUtil.PAGE_URL_ACCOUNT_CENTER_TEMP);
					}else{
						me.setTheme(R.style.CenterTheme);
						mWebView.loadUrl(ConstantUtil.PAGE_URL_ACCOUNT_CENTER);
					}
					mWebView.addJavascriptInterface(new AccountCenterObject(me,mWebView,userBean,callback), ConstantUtil.JS_OBJECT);
				}else{//重新登录
					// When the login is not valid, the SDK login flow restarts and this activity
					// closes.
					mWebView.loadUrl(ConstantUtil.PAGE_URL_HOME);
					PritatixSDK.getInstance().login(callback);
					me.finish();
				}
			}else if(ConstantUtil.MODIFYPWD.equals(commandType)){
				if(msg.what==1){
					mWebView.loadUrl(ConstantUtil.PAGE_URL_CHANGEPWD);
				}else{
					userBean.setMessage(PropertiesUtil.getPropertiesValue(PropertiesUtil.NOLOGIN));
					mWebView.loadUrl(ConstantUtil.PAGE_URL_FAIL);
				}
				mWebView.addJavascriptInterface(new ModifyPwdObject(me,mWebView,userBean,callback), ConstantUtil.JS_OBJECT);
			}else if(ConstantUtil.RECHARGE_LIST.equals(commandType)){
				// The query carries the sid, a cookie built from it by CookieUtil, and
				// datetype=all. No bridge is attached on success.
				if(msg.what==1){
					me.setTheme(R.style.CenterTheme);
					String sid = userBean.getSid();
 					String cookie = CookieUtil.createSearchOrderCookie(sid);
					mWebView.loadUrl(ConstantUtil.PRITATIX_PAY_RECHARGE_LIST+"?sid="+sid+"&cookie="+cookie + "&datetype=all");
				}else{
					userBean.setMessage(PropertiesUtil.getPropertiesValue(PropertiesUtil.NOLOGIN));
					mWebView.loadUrl(ConstantUtil.PAGE_URL_FAIL);
					mWebView.addJavascriptInterface(new LoginObject(me,mWebView,userBean,callback), ConstantUtil.JS_OBJECT);
				}
			}else if(ConstantUtil.SPENDING_LIST.equals(commandType)){
				if(msg.what==1){
					me.setTheme(R.style.CenterTheme);
					// The spending list loads without a bridge on success.
					mWebView.loadUrl(ConstantUtil.PRITATIX_PAY_SPENDING_LIST);
				}else{
					userBean.setMessage(PropertiesUtil.getPropertiesValue(PropertiesUtil.NOLOGIN));
					mWebView.loadUrl(ConstantUtil.PAGE_URL_FAIL);
					mWebView.addJavascriptInterface(new LoginObject(me,mWebView,userBean,callback), ConstantUtil.JS_OBJECT);
				}
			}else if(ConstantUtil.PAY.equals(commandType)){
				try {
					if(msg.what==1){
						JSONObject jsonObj = new JSONObject(jsonParams);
						String sid = jsonObj.optString("userId");
						String money = jsonObj.optString("money");
						String game = PritatixService.getGame();
						String gameName = PritatixService.getGameName();
						String gameArea = jsonObj.optString("zoneId");
						String notifyUri = jsonObj.optString("notifyUri");
						String gameOrderNo = jsonObj.optString("orderId");
						String extInfo = jsonObj.optString("extInfo");
						
						pBean.setMoney(money);//金额
						pBean.setSid(sid);
						pBean.setGame(game);//游戏编号
						pBean.setGameName(gameName);
						pBean.setGameArea(gameArea);//区服
						pBean.setNotifyUri(notifyUri);//通知地址
						pBean.setGameOrderNo(gameOrderNo);//订单号
						pBean.setExtInfo(extInfo);
						
						me.setTheme(R.style.CenterTheme);
						mWebView.loadUrl(ConstantUtil.PAGE_URL_PAY);
						mWebView.addJavascriptInterface(new PayObject(me, mWebView, userBean,pBean,callback), ConstantUtil.JS_OBJECT);
					}else{
						userBean.setMessage(PropertiesUtil.getPropertiesValue(PropertiesUtil.NOLOGIN));
						mWebView.loadUrl(ConstantUtil.PAGE_URL_FAIL);
						mWebView.addJavascriptInterface(new LoginObject(me,mWebView,userBean,callback), ConstantUtil.JS_OBJECT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(ConstantUtil.BIND_ACCOUNT.equals(commandType)){
				// Account binding and phone upgrade both use BindAccountObject and differ only in
				// the page they load.
				if(msg.what==1){
					me.setTheme(R.style.CenterTheme);
					mWebView.loadUrl(ConstantUtil.PAGE_URL_BIND_ACCOUNT_1);// 进入绑定界面
					mWebView.addJavascriptInterface(new BindAccountObject(me,mWebView,userBean,callback), ConstantUtil.JS_OBJECT);
				} else {
					userBean.setMessage(PropertiesUtil.getPropertiesValue(PropertiesUtil.NOLOGIN));
					mWebView.loadUrl(ConstantUtil.PAGE_URL_FAIL);
					mWebView.addJavascriptInterface(new LoginObject(me,mWebView,userBean,callback), ConstantUtil.JS_OBJECT);
				}
			}else if(ConstantUtil.UPGRADE_PHONE.equals(commandType)) {
				if(msg.what==1) {
					me.setTheme(R.style.CenterTheme);
					mWebView.loadUrl(ConstantUtil.PAGE_URL_UPGRADE_PHONE);// 进入手机绑定界面绑定界面
				 	mWebView.addJavascriptInterface(new BindAccountObject(me,mWebView,userBean,callback), ConstantUtil.JS_OBJECT);
				} else {
					userBean.setMessage(PropertiesUtil.getPropertiesValue(PropertiesUtil.NOLOGIN));
					mWebView.loadUrl(ConstantUtil.PAGE_URL_FAIL);
					mWebView.addJavascriptInterface(new LoginObject(me,mWebView,userBean,callback), ConstantUtil.JS_OBJECT);
				}
			}else if(ConstantUtil.BIND_PHONE.equals(commandType)) {
				if(msg.what==1) {
					me.setTheme(R.style.CenterTheme);
					mWebView.loadUrl(ConstantUtil.PAGE_URL_BINDPHONE);// 进入手机绑定界面绑定界面
					mWebView.addJavascriptInterface(new BindPhoneObject(me, mWebView, userBean, callback), ConstantUtil.JS_OBJECT);
				} else {
					userBean.setMessage(PropertiesUtil.getPropertiesValue(PropertiesUtil.NOLOGIN));
					mWebView.loadUrl(ConstantUtil.PAGE_URL_FAIL);
					mWebView.addJavascriptInterface(new LoginObject(me,mWebView,userBean,callback), ConstantUtil.JS_OBJECT);
				}
			}else if(ConstantUtil.PROTOCOL.equals(commandType)) {
				// The protocol and activation pages load whatever the login check returned.
				me.setTheme(R.style.CenterTheme);
				mWebView.loadUrl(ConstantUtil.PAGE_URL_PROTOCOL);
				mWebView.addJavascriptInterface(new ProtocolObject(me, mWebView, userBean, callback), ConstantUtil.JS_OBJECT);
			}else if(ConstantUtil.ACTIVATE.equals(commandType)) {
				mWebView.loadUrl(ConstantUtil.PAGE_URL_ACTIVATION);
				mWebView.addJavascriptInterface(new ActivateObject(me, mWebView, userBean, callback), ConstantUtil.JS_OBJECT);
			}
		
		}
	};

	/**
	 * Receives the payment activity's result through the pay_result extra; requestCode and
	 * resultCode are not checked, so any returning Intent with that extra is handled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String payResult = data.getExtras().getString("pay_result");
			if(payResult!=null){
				PayBackBean backBean = new PayBackBean();
				backBean.setChannelType(PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE));
				// The pattern gives two decimals, for example "10" becomes "10.00" and "0.5"
				// becomes "0.50"; money that is not numeric makes parseDouble throw.
				DecimalFormat df = new DecimalFormat("######0.00");   
				if(pBean.getMoney()!=null&&!"".equals(pBean.getMoney())){
					backBean.setMoney(df.format(Double.parseDouble(pBean.getMoney())));
				}else{
					backBean.setMoney("");
				}
				
				/* 处理返回值
				 * "success" - 支付成功
				 * "fail" - 支付失败
				 * "cancel" - 用户取消
				 */
				if(payResult.equalsIgnoreCase("success")){//支付成功
					msg = "支付成功！";
					backBean.setStatus(BaseConstantUtil.STATUS_SUCCESS);
					backBean.setPayChannel(pBean.getPayway());
					backBean.setResultCode(payResult);
					backBean.setResultMsg(msg);
					backBean.setPritatixNo(pBean.getLeitingno());
					backBean.setPayNo(pBean.getPayno());
					// This replaces the formatted amount set above with the raw amount from pBean.
					backBean.setMoney(pBean.getMoney());
					BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG, "银联支付成功！");
				}else if(payResult.equalsIgnoreCase("fail")){//支付失败
					msg = "支付失败！";
					backBean.setStatus(BaseConstantUtil.STATUS_FAIL);
					backBean.setResultCode(payResult);
					backBean.setResultMsg(msg);
				}else if(payResult.equalsIgnoreCase("cancel")){// 用户取消
					msg = "用户取消了支付";
					backBean.setStatus(BaseConstantUtil.STATUS_FAIL);
					backBean.setResultCode(payResult);
					backBean.setResultMsg(msg);
				}
				
				// The game is notified before the dialog appears, so the result does not depend on
				// the user pressing the button.
				CallBackUtil.defaultService().payCallBack(backBean.objToStr(),callback);

				AlertDialog.Builder builder = new AlertDialog.Builder(me);
				builder.setTitle("支付结果通知");
				builder.setMessage(msg);
				builder.setInverseBackgroundForced(true);
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						UserBean u = new UserBean();
						u.setMessage(msg);
						// The page is chosen by comparing the message text, so changing the
						// success wording above also changes this check.
						if("支付成功！".equals(msg)){
							mWebView.loadUrl(ConstantUtil.PAGE_URL_SUCCESS);
						}else{
							mWebView.loadUrl(ConstantUtil.PAGE_URL_FAIL);
						}
						mWebView.addJavascriptInterface(new LoginObject(me,mWebView,u,callback), ConstantUtil.JS_OBJECT);
					}
				});
				builder.create().show();
			}
		}
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // After the callback, the back key still goes to default handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            // During payment, back is reported as a failed payment with the message "取消充值".
            if(ConstantUtil.PAY.equals(commandType)){//支付
            	PayBackBean backBean = new PayBackBean();
            	backBean.setStatus(BaseConstantUtil.STATUS_FAIL);
            	backBean.setResultMsg("取消充值");
            	CallBackUtil.defaultService().payCallBack(backBean.objToStr(), callback);
            }else{
            	// On every other screen, back is reported through the quit callback with a success
            	// status.
            	LoginBackBean backBean = new LoginBackBean();
            	backBean.setStatus(BaseConstantUtil.STATUS_SUCCESS);
            	backBean.setMemo("退出SDK页面");
            	CallBackUtil.defaultService().quitCallBack(backBean.objToStr(),callback);
            }
        }  
        return super.onKeyDown(keyCode, event);  
    }
	
	@Override
	public void onDestroy() {
		// dialog is always created in onCreate, so it is not null here.
		if(dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}
	
	
	/*################################ Home Key Start ################################*/
	private static HomeWatcherReceiver mHomeKeyReceiver = null;
	@Override
	protected void onResume() {
		// Registering in onResume and unregistering in onPause keeps each registration paired with
		// one removal.
		registerHomeKeyReceiver(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		unregisterHomeKeyReceiver(this);
		super.onPause();
	}
	private static void registerHomeKeyReceiver(Context context) {  
        Log.d(ConstantUtil.TAG,"registerHomeKeyReceiver");  
        mHomeKeyReceiver = new HomeWatcherReceiver();  
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs are dismissed, for example
        // when the Home key is pressed.
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);  
        context.registerReceiver(mHomeKeyReceiver, homeFilter);  
    }
	private static void unregisterHomeKeyReceiver(Context context) {  
        Log.d(ConstantUtil.TAG,"unregisterHomeKeyReceiver");  
        // The null check covers a pause before any resume; the field keeps its value after
        // unregistering.
        if (null != mHomeKeyReceiver) {  
            context.unregisterReceiver(mHomeKeyReceiver);  
        }  
    }
	/*################################ Home Key End ################################*/
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    // The platform calls this only for changes the manifest lists in configChanges, and here
	    // it only logs the new orientation.
	    super.onConfigurationChanged(newConfig);
	    BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG, "onConfigurationChanged");
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG, "当前屏幕为横屏");
	    } else {
	        BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG, "当前屏幕为竖屏");
	    }
	}
	
}
