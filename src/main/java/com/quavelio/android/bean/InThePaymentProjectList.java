/*
 * Holds the text values of one project row: rate, borrow amount, deadline, status, id, next
 * repayment date, remaining term, total to pay and pay-off date. Every field is a String with a
 * plain getter and setter, so no value is parsed, checked or converted, and any field not yet set
 * reads as null.
 */
package com.quavelio.android.bean;

public class InThePaymentProjectList {

	private String annualRate;
	/**
	 * Amounts and dates stay strings here, so a caller that needs arithmetic or date comparison
	 * must parse them itself and handle null or malformed text.
	 */
	private String borrowAmount;

	private String deadline;

	private String status;

	private String projectId;

	private String nextRepaymentDate;

	private String remainingTerm;

	private String forPayTotal;
	
	private String payOffDate;
	
	public String getBorrowAmount() {
		return borrowAmount;
	}

	public void setBorrowAmount(String borrowAmount) {
		this.borrowAmount = borrowAmount;
	}

	public String getPayOffDate() {
		return payOffDate;
	}

	public void setPayOffDate(String payOffDate) {
		this.payOffDate = payOffDate;
	}

	public String getAnnualRate() {
		return annualRate;
	}

	public void setAnnualRate(String annualRate) {
		this.annualRate = annualRate;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getNextRepaymentDate() {
		return nextRepaymentDate;
	}

	public void setNextRepaymentDate(String nextRepaymentDate) {
		this.nextRepaymentDate = nextRepaymentDate;
	}

	public String getRemainingTerm() {
		return remainingTerm;
	}

	public void setRemainingTerm(String remainingTerm) {
		this.remainingTerm = remainingTerm;
	}

	public String getForPayTotal() {
		return forPayTotal;
	}

	public void setForPayTotal(String forPayTotal) {
		this.forPayTotal = forPayTotal;
	}

}
