/*
 * Request description for HttpUtil: subclasses build the URL and body, callers set url before
 * posting, and message carries the server's error text back when a request fails.
 */
package com.pritatix.sdk.bean;

import org.apache.http.HttpEntity;

/**
 * http 请求信息：地址和提交内容
 */
public abstract class HttpBean {
	// 请求地址
	protected String url;
	// 提示信息
	protected String message;

	public abstract String getHttpUrl();

	public abstract HttpEntity getHttpEntity();

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
