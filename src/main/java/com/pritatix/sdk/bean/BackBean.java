/*
 * Base callback payload; objToStr serializes the runtime object with Gson, so subclass fields
 * appear alongside status and errmsg, and null fields are left out.
 */
package com.pritatix.sdk.bean;

import com.google.gson.Gson;

/**
 * 回调给游戏的数据，objToStr 转为 JSON
 */
public class BackBean {
	private String status;
	private String errmsg;

	public String objToStr() {
		return new Gson().toJson(this);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
}
