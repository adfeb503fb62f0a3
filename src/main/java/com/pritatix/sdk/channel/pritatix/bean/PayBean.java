/*
 * Holds one payment request and turns it into a UTF-8 form body for the HTTP layer inherited from
 * HttpBean. Callers fill the fields through the setters. getHttpUrl then returns the inherited
 * url, and getHttpEntity rebuilds the cookie from sid, game and money and packs ten form fields.
 * gameName, paywayName, payno and leitingno are kept for getters and toString but are not sent.
 */
package com.pritatix.sdk.channel.pritatix.bean;

import com.pritatix.sdk.bean.HttpBean;
import com.pritatix.sdk.channel.pritatix.PritatixService;
import com.pritatix.sdk.channel.pritatix.util.CookieUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付信息描述
 */
public class PayBean extends HttpBean {
	// 游戏id
	private String game = "";
	// 游戏名称
	private String gameName = "";	
	// 用户登录后的cookie
	private String cookie = "";
	// 充值金额
	private String money = "";
	//支付类型
	private String payway = "";
	//支付类型描述
	private String paywayName = "";
	//用户session
	private String sid = "";
	//商户订单号码
	private String payno = "";
	//雷霆订单号码
	private String leitingno = "";
	//游戏区服名称
	private String gameArea = "测试区组1";
	
	//CP的回调地址
	private String notifyUri;
	
	/**
	 * 游戏方订单，CP订单号
	 */
	private String gameOrderNo;
	/**
	 * 游戏扩展参数
	 */
	private String extInfo;
	
	// 取得服务器地址
	@Override
	public String getHttpUrl() {
		// Returns the url field set on the HttpBean parent; this class keeps no address of its
		// own.
		return super.url;
	}
	
	/**
	 * 渠道信息组包，用于http传输用
	 */
	@Override
	public HttpEntity getHttpEntity() {
		// 创建cookie信息
		cookie = CookieUtil.createPayCookie(sid,game,money);
		// 多条信息包log
		List<NameValuePair>params = new ArrayList<NameValuePair>();
		// The cookie is recomputed from the current sid, game and money on every call, so a value
		// given to setCookie is overwritten; sid, game and money must be set first for the cookie
		// to match them.
		params.add(new BasicNameValuePair("game",game));
		params.add(new BasicNameValuePair("cookie",cookie));
		params.add(new BasicNameValuePair("money",money));
		params.add(new BasicNameValuePair("sid",sid));		
		// gameArea starts with a fixed default zone name and is sent unchanged unless setGameArea
		// replaced it.
		params.add(new BasicNameValuePair("gameArea",gameArea));	
		// Form names differ from field names here: payway goes out as chargeChannel and notifyUri
		// as notifyUrl.
		params.add(new BasicNameValuePair("chargeChannel",payway));	
		// notifyUri, gameOrderNo and extInfo have no initial value, so until set they are passed
		// to the pair as null.
		params.add(new BasicNameValuePair("notifyUrl",notifyUri));	
		params.add(new BasicNameValuePair("gameOrderNo",gameOrderNo));	
		// channelNo is not a field of this bean; it is read from PritatixService each time the
		// entity is built.
		params.add(new BasicNameValuePair("channelNo",PritatixService.getChannelType()));	
		params.add(new BasicNameValuePair("extInfo",extInfo));	
		UrlEncodedFormEntity entity = null;
		// If building the UTF-8 form entity throws, the exception is dropped and null is returned,
		// so callers must cope with a null body.
		try {
			entity = new UrlEncodedFormEntity(params,"UTF-8");
		}catch (Exception ex) {
		}		
		
		return entity;
	}
	
	public String getGame() {
		return game;
	}
	public void setGame(String game) {
		this.game = game;
	}
	
	public String getCookie() {
		return cookie;
	}
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getPayno() {
		return payno;
	}

	public void setPayno(String payno) {
		this.payno = payno;
	}


	public String getGameArea() {
		return gameArea;
	}


	public void setGameArea(String gameArea) {
		this.gameArea = gameArea;
	}


	public String getPayway() {
		return payway;
	}


	public void setPayway(String payway) {
		this.payway = payway;
	}


	public String getGameName() {
		return gameName;
	}


	public void setGameName(String gameName) {
		this.gameName = gameName;
	}


	public String getPaywayName() {
		return paywayName;
	}


	public void setPaywayName(String paywayName) {
		this.paywayName = paywayName;
	}


	public String getLeitingno() {
		return leitingno;
	}


	public void setLeitingno(String leitingno) {
		this.leitingno = leitingno;
	}
	
	public String getNotifyUri() {
		return notifyUri;
	}

	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}

	public String getGameOrderNo() {
		return gameOrderNo;
	}

	public void setGameOrderNo(String gameOrderNo) {
		this.gameOrderNo = gameOrderNo;
	}
	
	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
	@Override
	public String toString() {
		// Includes every field, cookie and sid among them, so any log of this string prints them.
		return "PayBean [game=" + game + ", gameName=" + gameName + ", cookie="
				+ cookie + ", money=" + money + ", payway=" + payway
				+ ", paywayName=" + paywayName + ", sid=" + sid + ", payno="
				+ payno + ", leitingno=" + leitingno + ", gameArea=" + gameArea
				+ ", notifyUri=" + notifyUri + ", gameOrderNo=" + gameOrderNo
				+ ", extInfo=" + extInfo + "]";
	}
	

}
