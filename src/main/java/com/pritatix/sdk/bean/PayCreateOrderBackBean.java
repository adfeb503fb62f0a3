/*
 * Reply to an order-creation request, holding only its status string.
 */
package com.pritatix.sdk.bean;

/**
 * 创建订单返回数据
 */
public class PayCreateOrderBackBean {
	private String status;

	public String getStatus() {
		return status;
	}
}
