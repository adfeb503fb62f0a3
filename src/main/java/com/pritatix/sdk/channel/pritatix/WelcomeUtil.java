/*
 * Shows a welcome message for a user by rendering a local HTML page in a WebView and displaying
 * that view as a short Toast over the game Activity.
 */
package com.pritatix.sdk.channel.pritatix;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Toast;

import com.pritatix.sdk.channel.pritatix.object.WelcomeObject;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.util.PritatixActivityUtils;

/**
 * 登录或注册后显示欢迎页
 */
public class WelcomeUtil {

	/**
	 * 在游戏 Activity 的 UI 线程上短暂显示欢迎页
	 */
	public static void showWelcome(final String username) {
		final Activity activity = PritatixActivityUtils.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The view and toast are created inside runOnUiThread because views must be built
				// on the UI thread; the JS object is added before loadUrl so the page can read the
				// username from it.
				WebView webView = new WebView(activity);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.addJavascriptInterface(new WelcomeObject(username), ConstantUtil.JS_OBJECT);
				webView.loadUrl(ConstantUtil.PAGE_URL_WELCOME);
				Toast toast = new Toast(activity);
				toast.setView(webView);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}
}
