/*
 * Holds the username given at construction and returns it unchanged to a welcome page's script
 * through getUsername.
 */
package com.pritatix.sdk.channel.pritatix.object;

import android.webkit.JavascriptInterface;

public class WelcomeObject {
	private String username;

	/**
	 * @param userName 欢迎页显示的用户名
	 */
	public WelcomeObject(String userName) {
		this.username=userName;
	}

	/**
	 * 返回用户名
	 */
	@JavascriptInterface
	public String getUsername() {
		return username;
	}
}
