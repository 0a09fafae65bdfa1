package com.quavelio.android.bean;

/**
 * One bank card of the user (key "bankCardList" of the card reply).
 */
public class BankCardList {
	private String id;
	private String bankId;
	private String bankFullName;	// 银行名称
	private String bankImageURL;	// 银行图标路径，拼在主机地址后
	private String cardNo;	// 卡号

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankFullName() {
		return bankFullName;
	}

	public void setBankFullName(String bankFullName) {
		this.bankFullName = bankFullName;
	}

	public String getBankImageURL() {
		return bankImageURL;
	}

	public void setBankImageURL(String bankImageURL) {
		this.bankImageURL = bankImageURL;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

}
