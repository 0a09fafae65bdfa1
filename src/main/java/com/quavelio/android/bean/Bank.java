package com.quavelio.android.bean;

/**
 * A bound bank card in the user info reply (key "bank"), filled by Gson.
 */
public class Bank {
	private String id;
	private String cardNo;	// 卡号
	private String bankName;	// 银行名称

	public String getId() {
		return id;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getBankName() {
		return bankName;
	}

}
