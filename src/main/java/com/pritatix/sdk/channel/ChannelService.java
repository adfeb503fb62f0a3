package com.pritatix.sdk.channel;

import android.app.Activity;

import com.pritatix.sdk.callback.IPritaTixCallback;

/**
 * SDK方法接口
 */
public interface ChannelService {
    /**
     * 初始化游戏
     * @param activity
     */
    public void initSDK(Activity activity);



    /**
     * 注册
     * @param ic
     */
    public void register(IPritaTixCallback ic);
    /**
     * 登录
     * @param ic
     */
    public void login(IPritaTixCallback ic);
 /**
     * 登录
     * @param ic
     */
    public void pritatixLogin(IPritaTixCallback ic);
    /**
     * 切换账号，重新登录
     * @param ic
     */
    public void switchAccount(IPritaTixCallback ic);
    /**
     * 绑定账号
     * @param ic
     */
    public void bindAccount(IPritaTixCallback ic);
    /**
     * 账号中心
     * @param ic
     */
    public void accountCenter(IPritaTixCallback ic);
    /**
     * 支付
     * @param words
     * @param callback
     */
    public void pay(String words,IPritaTixCallback callback);

    /**
     * 登出
     */
    public boolean logout(IPritaTixCallback callback);

    /**
     * 当游戏退出时调用该方法
     */
    public boolean quit(IPritaTixCallback callback);

    /**
     * 销毁程序
     */
    public void destroy();

    /**
     * 发送登录日志
     */
    public void loginReport(String txtlogin,IPritaTixCallback callback);

    /**
     * Pause hook. Unlike onResume it takes no callback, so it has no channel for reporting results
     * to the game.
     */
    public void onPause();

    /**
     * Resume hook. It takes a callback, so an implementation can report back to the game when
     * resuming.
     */
    public void onResume(IPritaTixCallback ic);

    /**
     * 激活
     * @param callback
     */
	public void activate(IPritaTixCallback callback);

	/**
	 * 忘记密码
	 * @param callback
	 */
	public void findPwd(IPritaTixCallback callback);

	/**
	 * 升级手机号
	 * @param callback
	 */
	public void upgradePhone(IPritaTixCallback callback);
	/**
	 * 微信登录相关
	 */
	public void wxLogin();
	/**
	 * 游戏币消费列表
	 * @param callback
	 */
	public void spendingList(IPritaTixCallback callback);
	/**
	 * 充值记录列表
	 * @param callback
	 */
	public void rechargeList(IPritaTixCallback callback);
	/**
	 * 用户的服务协议
	 * @param callback
	 */
	public void protocol(IPritaTixCallback callback);
	/**
	 * 安全中心
	 * @param callback
	 */
	public void security(IPritaTixCallback callback);
	/**
	 * 绑定手机号
	 * @param callback
	 */
	public void bindPhone(IPritaTixCallback callback);
	/**
	 * 修改密码
	 * @param callback
	 */
	public void modifyPwd(IPritaTixCallback callback);
}
