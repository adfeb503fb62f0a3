/*
 * One callback path per SDK event; each takes the result as a JSON string plus the game's callback
 * to deliver it to, and CallBackUtil supplies the implementation.
 */
package com.pritatix.sdk.callback;

/**
 * SDK 回调游戏的服务
 */
public interface CallBackService {
	public void registerCallBack(String resultData, IPritaTixCallback callback);

	public void loginCallBack(String resultData, IPritaTixCallback callback);

	public void quitCallBack(String resultData, IPritaTixCallback callback);

	public void payCallBack(String resultData, IPritaTixCallback callback);

	public void cancelCallBack(String resultData, IPritaTixCallback callback);

	public void logoutCallBack(String resultData, IPritaTixCallback callback);
}
