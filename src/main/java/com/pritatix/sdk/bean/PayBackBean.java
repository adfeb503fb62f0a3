/*
 * Payment result sent to the game; PritatixAlipayService always fills channel type, pay way and
 * result code, and fills money and both order numbers only on success.
 */
package com.pritatix.sdk.bean;

/**
 * 支付回调数据
 */
public class PayBackBean extends BackBean {
	private String channelType;
	private String money;
	private String payChannel;
	private String resultCode;
	private String resultMsg;
	/**
	 * Holds the SDK order number (leitingno) returned at order creation, while payNo holds the
	 * payment serial.
	 */
	private String pritatixNo;
	private String payNo;

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public void setPritatixNo(String pritatixNo) {
		this.pritatixNo = pritatixNo;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}
}
