/*
 * Four entry points the game implements; each receives one JSON string, such as a BackBean's
 * objToStr output.
 */
package com.pritatix.sdk.callback;

/**
 * 游戏实现的回调接口，SDK 的结果以 JSON 字符串返回
 */
public interface IPritaTixCallback {
	public void loginCallBack(String paramString);

	public void payCallBack(String paramString);

	public void loginOutCallBack(String paramString);

	public void quitCallBack(String paramString);
}
