package com.quavelio.android.bean;

/**
 * One installment of a repayment plan (key "repaymentPlanList").
 */
public class RepaymentPlanList {
	private String date;	// 还款日期
	private String amount;	// 金额
	private String status;	// 状态 "1"/"2"/"3"

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
