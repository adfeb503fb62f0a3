package com.pritatix.sdk.callback;

/**
 * SDK 回调游戏的服务
 */
public interface CallBackService {
	public void registerCallBack(String resutlDate, IPritaTixCallback callback);

	public void loginCallBack(String resutlDate, IPritaTixCallback callback);

	public void quitCallBack(String resutlDate, IPritaTixCallback callback);

	public void payCallBack(String resutlDate, IPritaTixCallback callback);

	public void cancelCallBack(String resutlDate, IPritaTixCallback callback);

	public void logoutCallBack(String resutlDate, IPritaTixCallback callback);
}
