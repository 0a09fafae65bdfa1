package com.quavelio.android.bean;

/**
 * Row of an account statement holding its type, time, direction, amount, balance, serial number
 * and details, every one as a String.
 */
public class BillList {
	private String billType;	//类型
	private String date;	//时间
	private String incomeOrExpenses;//收支
	/**
	 * The amount and the balance are text rather than numbers, so they keep the exact formatting
	 * they were given. Any sum or comparison needs a parse first, and both fields are null when
	 * unset.
	 */
	private String transactionAmount;	//交易金额
	private String surplus;		//余额
	private String transactionNo;	//流水号
	private String billDetails;		//明细

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getIncomeOrExpenses() {
		return incomeOrExpenses;
	}

	public void setIncomeOrExpenses(String incomeOrExpenses) {
		this.incomeOrExpenses = incomeOrExpenses;
	}

	public String getTransactionAmount() {
		return transactionAmount;
	}

	public void setTransactionAmount(String transactionAmount) {
		this.transactionAmount = transactionAmount;
	}

	public String getSurplus() {
		return surplus;
	}

	public void setSurplus(String surplus) {
		this.surplus = surplus;
	}

	public String getTransactionNo() {
		return transactionNo;
	}

	public void setTransactionNo(String transactionNo) {
		this.transactionNo = transactionNo;
	}

	public String getBillDetails() {
		return billDetails;
	}

	public void setBillDetails(String billDetails) {
		this.billDetails = billDetails;
	}

}
