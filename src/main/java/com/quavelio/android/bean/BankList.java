package com.quavelio.android.bean;

/**
 * One selectable bank (key "bankList" of the bank reply).
 */
public class BankList {
	private String bankId;
	private String bankFullName;	// 银行名称
	private String bankImageURL;	// 银行图标路径，拼在主机地址后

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

}
