/*
 * Holds the fields read from an account server response, such as result code, session id, user
 * name, message, status, password, cookie, binding flags, payment key and bound phone, exposed
 * through plain getters and setters. The static getReturnMessage works apart from any instance and
 * turns a numeric status string into a Chinese message for the user.
 */
package com.pritatix.sdk.bean;

/**
 * 接口返回数据。
 */
public class HttpReturnBean {
	/** 数据返回状态 */
	private int result = 0;
	/** 返回会话id */
	private String sid;
	/** 返回用户名 */
	private String username;
	/** 返回信息提示 */
	private String message;
	/** 返回的状态 */
	private String status;
	/** 密码 */
	private String userpwd;
	/** 返回Cookie */
	private String cookie;
	/** 是否绑定 */
	private String bind;
	/** 帐号Id */
	private String payno;
	/** 支付校验key */
	private String key;
	/** 账号 */
	private String leitingno;
	/** 是否为快速注册的帐号 */
	private String isFast;
	/** 绑定帐号 */
	private String bindUsername;
	/** 绑定手机号 */
	private String bindPhone;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Parses status with Integer.parseInt, so a null or non-numeric status throws
	 * NumberFormatException instead of returning a message. Any code not listed falls to the
	 * default branch, which puts the raw status in the text, so "9" gives "未知错误(9)".
	 */
	public static String getReturnMessage(String status) {
		String returnMessage = "";
		switch (Integer.parseInt(status)) {
		// Code 0 means fast registration failed and 1 means success. The negative codes -100 and
		// -110 report network and SSL certificate problems rather than server-side checks.
		case 0:
			returnMessage = "快速注册失败";
			break;
		case -100:
			returnMessage = "网络异常，请稍后重试";
			break;
		case -110:
			returnMessage = "SSL证书无效,请同步手机时间，再重新尝试。";
			break;
		case 1:
			returnMessage = "成功";
			break;
		case 2:
			returnMessage = "所属游戏不能为空";
			break;
		case 3:
			returnMessage = "手机码不能为空";
			break;
		case 4:
			returnMessage = "密码错误";
			break;
		case 5:
			returnMessage = "用户名错误";
			break;
		case 6:
			returnMessage = "账号已经存在";
			break;
		case 7:
			returnMessage = "参数错误";
			break;
		case 8:
			// Code 8 and code -110 both ask the user to sync the phone clock, since the timed
			// cookie and SSL checks depend on the device time.
			returnMessage = "时效性cookie校验失败,请同步手机时间，再重新尝试。";
			break;
		case 10:
			returnMessage = "该游戏不存在。";
			break;
		default:
			returnMessage = "未知错误(" + status + ")"; // 未知错误
			break;

		}
		return returnMessage;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpwd() {
		return userpwd;
	}

	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getBind() {
		return bind;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public String getPayno() {
		return payno;
	}

	public void setPayno(String payno) {
		this.payno = payno;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getLeitingno() {
		return leitingno;
	}

	public void setLeitingno(String leitingno) {
		this.leitingno = leitingno;
	}

	public String getIsFast() {
		return isFast;
	}

	public void setIsFast(String isFast) {
		this.isFast = isFast;
	}

	public String getBindUsername() {
		return bindUsername;
	}

	public void setBindUsername(String bindUsername) {
		this.bindUsername = bindUsername;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	@Override
	public String toString() {
		// Prints every field, with key placed after leitingno, which differs from the order in
		// which the fields are declared.
		return "HttpReturnBean [result=" + result + ", sid=" + sid + ", username=" + username + ", message=" + message
				+ ", status=" + status + ", userpwd=" + userpwd + ", cookie=" + cookie + ", bind=" + bind + ", payno="
				+ payno + ", leitingno=" + leitingno + ", key=" + key + ", isFast=" + isFast + ", bindUsername="
				+ bindUsername + ", bindPhone=" + bindPhone + "]";
	}
}
