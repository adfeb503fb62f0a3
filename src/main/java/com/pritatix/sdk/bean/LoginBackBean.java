/*
 * Login result sent to the game; it adds account, token, binding, memo, channel and game strings
 * to the status and errmsg inherited from BackBean, and any field left unset is omitted from the
 * JSON.
 */
package com.pritatix.sdk.bean;

/**
 * 登录回调数据
 */
public class LoginBackBean extends BackBean {
	/**
	 * Each field is serialized under its own name, so renaming one changes the JSON key the game
	 * reads.
	 */
	private String userId;
	private String userName;
	private String token;
	private String statusCode;
	private String bind;
	private String memo;
	private String channelNo;
	private String game;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setChannelNo(String channelNo) {
		this.channelNo = channelNo;
	}

	public void setGame(String game) {
		this.game = game;
	}
}
