/*
 * Carries one account request's values, set through plain setters: credentials, password-change
 * fields, device and phone data, and channel and token values. The same instance is handed to the
 * login page's script object in SwitchAccountActivity. Each getHttpEntity call packs the current
 * values of 25 fields into 26 form pairs, with imei sent twice. bind, phoneBind, questionBind and
 * status are stored and printed by toString but never sent, and getHttpUrl returns the url
 * inherited from HttpBean.
 */
package com.pritatix.sdk.channel.pritatix.bean;

import com.pritatix.sdk.bean.HttpBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户信息描述
 */
public class UserBean extends HttpBean {
	// 用户名
	private String username = "";
	// 用户密码
	private String userpwd = "";
	// 用户登录后的sid
	private String sid = "";
	// 用户运营商是否为绑定的默认值为空
	private String bind = "";
	// 游戏id
	private String game = "";
	// 用户登录后的cookie
	private String cookie = "";
	//游戏key
	private String key = "";
	//是否已绑定手机
	private String phoneBind = "";
	//是否已绑定邮箱
	private String emailBind = "";
	//是否已设置密保问题
	private String questionBind = "";
	//原登录密码
	private String pwd = "";
	//原密码
	private String oldpwd = "";
	//新密码
	private String newpwd = "";
	//重复的密码
	private String repwd = "";
	//设备标识
	private String imei = "";
	//接受验证码的手机号
	private String phone = "";
	//设备型号
	private String phoneModel="";
	//手机短信查询返回key
	private String phoneActiveKey = "";
	//校验串
	private String checkStr = "";
	//注册方式
	private String regMethod = "";
	//是否快速注册
	private String isFast;
	/**
	 * 激活码
	 */
	private String activateCode;
	
	/**
	 * 用户id
	 */
	private String userId;
	
	/**
	 * 渠道号
	 */
	private String channelNo;
	
	/**
	 * 签名串
	 */
	private String token;
	
	/**
	 * 需要登录的OS类型
	 */
	private String os;
	
	//是否需要激活的手机类型标识
	private String needActivate="0"; // 默认为0.不需要激活
	
	/**
	 * Starts as null; stored and printed by toString but not part of the form body.
	 */
	private String status;
	
	/**
	 * Starts as null and is sent as the media form field.
	 */
	private String media;
	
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
	/**
	 * The cookie is sent exactly as set here; unlike PayBean, this class never regenerates it.
	 */
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	public String getGame() {
		return game;
	}
	public void setGame(String game) {
		this.game = game;
	}
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	/**
	 * bind is kept for callers but not sent in getHttpEntity.
	 */
	public String getBind() {
		return bind;
	}
	public void setBind(String bind) {
		this.bind = bind;
	}
	public String getRepwd() {
		return repwd;
	}
	public void setRepwd(String repwd) {
		this.repwd = repwd;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getCheckStr() {
		return checkStr;
	}
	public void setCheckStr(String checkStr) {
		this.checkStr = checkStr;
	}
	
	/**
	 * phoneBind and questionBind are likewise not sent, while emailBind is.
	 */
	public String getPhoneBind() {
		return phoneBind;
	}
	public void setPhoneBind(String phoneBind) {
		this.phoneBind = phoneBind;
	}
	public String getEmailBind() {
		return emailBind;
	}
	public void setEmailBind(String emailBind) {
		this.emailBind = emailBind;
	}
	public String getQuestionBind() {
		return questionBind;
	}
	public void setQuestionBind(String questionBind) {
		this.questionBind = questionBind;
	}
	
	/**
	 * phone goes out under the form name phoneNum.
	 */
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhoneActiveKey() {
		return phoneActiveKey;
	}
	public void setPhoneActiveKey(String phoneActiveKey) {
		this.phoneActiveKey = phoneActiveKey;
	}
	/**
	 * oldpwd and newpwd are sent as oldPwd and newPwd, with a capital P.
	 */
	public String getOldpwd() {
		return oldpwd;
	}
	public void setOldpwd(String oldpwd) {
		this.oldpwd = oldpwd;
	}
	public String getNewpwd() {
		return newpwd;
	}
	public void setNewpwd(String newpwd) {
		this.newpwd = newpwd;
	}
	public String getRegMethod() {
		return regMethod;
	}
	public void setRegMethod(String regMethod) {
		this.regMethod = regMethod;
	}
	public String getIsFast() {
		return isFast;
	}
	/**
	 * isFast has no initial value, so until set it enters the form as null, unlike the string
	 * fields that start empty.
	 */
	public void setIsFast(String isFast) {
		this.isFast = isFast;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getPhoneModel() {
		return phoneModel;
	}
	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}
	/**
	 * activateCode, userId, channelNo, token and os likewise start as null rather than empty.
	 */
	public String getActivateCode() {
		return activateCode;
	}
	public void setActivateCode(String activateCode) {
		this.activateCode = activateCode;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getChannelNo() {
		return channelNo;
	}
	public void setChannelNo(String channelNo) {
		this.channelNo = channelNo;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	
	/**
	 * needActivate starts at "0" and is sent on every request unless changed here.
	 */
	public String getNeedActivate() {
		return needActivate;
	}
	public void setNeedActivate(String needActivate) {
		this.needActivate = needActivate;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getMedia() {
		return media;
	}
	public void setMedia(String media) {
		this.media = media;
	}
	@Override
	public String toString() {
		// Prints every field, passwords, cookie and token included, plus the inherited url and
		// message.
		return "UserBean [username=" + username + ", userpwd=" + userpwd
				+ ", sid=" + sid + ", bind=" + bind + ", game=" + game
				+ ", cookie=" + cookie + ", key=" + key + ", phoneBind="
				+ phoneBind + ", emailBind=" + emailBind + ", questionBind="
				+ questionBind + ", oldpwd=" + oldpwd + ", newpwd=" + newpwd
				+ ", repwd=" + repwd + ", imei=" + imei + ", phone=" + phone
				+ ", phoneActiveKey=" + phoneActiveKey + ", checkStr="
				+ checkStr + ", url=" + url + ", message=" + message
				+ ", regMethod=" + regMethod + ", isFast=" + isFast + ", pwd="
				+ pwd + ", phoneModel=" + phoneModel + ", activateCode="
				+ activateCode + ", userId=" + userId + ", channelNo="
				+ channelNo + ", token=" + token + ", os=" + os
				+ ",needActivate=" + needActivate + ",status=" + status
				+ ",media=" + media + "]";
	}
	
	
	// 取得服务器地址
	@Override
	public String getHttpUrl() {
		// Returns the url field of the HttpBean parent.
		return super.url;
	}
	
	/**
	 * 需要传输的内容，使用字符串隔开
	 */
	@Override
	public HttpEntity getHttpEntity() {
		// 多条信息包log
		List<NameValuePair>params = new ArrayList<NameValuePair>();
		// A fresh list is built from the current values on every call and all 26 pairs are sent,
		// so a request that set only username and userpwd still sends sid, pwd and the rest as
		// empty strings, and the null-initialized fields as null.
		params.add(new BasicNameValuePair("username",username));
		params.add(new BasicNameValuePair("userpwd",userpwd));
		params.add(new BasicNameValuePair("sid",sid));		
		params.add(new BasicNameValuePair("imei",imei));		
		// The same imei value is sent a second time under the name serial.
		params.add(new BasicNameValuePair("serial",imei));		
		params.add(new BasicNameValuePair("pwd",pwd));		
		params.add(new BasicNameValuePair("oldPwd",oldpwd));		
		params.add(new BasicNameValuePair("newPwd",newpwd));		
		params.add(new BasicNameValuePair("repwd",repwd));	
		params.add(new BasicNameValuePair("game",game));	
		params.add(new BasicNameValuePair("cookie",cookie));		
		params.add(new BasicNameValuePair("phoneNum",phone));	
		params.add(new BasicNameValuePair("phoneModel",phoneModel));	
		params.add(new BasicNameValuePair("phoneActiveKey",phoneActiveKey));	
		params.add(new BasicNameValuePair("key",key));	
		params.add(new BasicNameValuePair("regMethod",regMethod));
		params.add(new BasicNameValuePair("isFast",isFast));	
		//email不使用base64加密
		params.add(new BasicNameValuePair("emailBind",emailBind));	
		params.add(new BasicNameValuePair("checkStr",checkStr));	
		params.add(new BasicNameValuePair("activateCode",activateCode));	
		params.add(new BasicNameValuePair("userId",userId));
		params.add(new BasicNameValuePair("channelNo",channelNo));
		params.add(new BasicNameValuePair("token",token));
		params.add(new BasicNameValuePair("os",os));	
		params.add(new BasicNameValuePair("needActivate",needActivate));
		params.add(new BasicNameValuePair("media",media));	
		UrlEncodedFormEntity entity = null;
		// An exception while encoding is swallowed, leaving null as the returned entity.
		try {
			entity = new UrlEncodedFormEntity(params,"UTF-8");
		}catch (Exception ex) {
		}		
		return entity;
	}
	
}
