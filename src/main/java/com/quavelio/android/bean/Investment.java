/*
 * Holds a set of account figures (message, accumulated and interest income, total profit, credit
 * assets, a debt-repayment value and a project list), with plain getters and setters that store
 * and return each value unchanged.
 */
package com.quavelio.android.bean;

public class Investment {
	private String message;
	private String accumulatedIncome;
	private String interestIncome;
	private String totalProfit;
	private String creditAssets;
	/**
	 * The only primitive field: it reads 0 when never set, so an absent value can't be told apart
	 * from a real zero, unlike the String fields, which start as null.
	 */
	private long repaymentOfDebt;
	private String projectList;
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getAccumulatedIncome() {
		return accumulatedIncome;
	}
	public void setAccumulatedIncome(String accumulatedIncome) {
		this.accumulatedIncome = accumulatedIncome;
	}
	public String getInterestIncome() {
		return interestIncome;
	}
	public void setInterestIncome(String interestIncome) {
		this.interestIncome = interestIncome;
	}
	public String getTotalProfit() {
		return totalProfit;
	}
	public void setTotalProfit(String totalProfit) {
		this.totalProfit = totalProfit;
	}
	public String getCreditAssets() {
		return creditAssets;
	}
	public void setCreditAssets(String creditAssets) {
		this.creditAssets = creditAssets;
	}
	public long getRepaymentOfDebt() {
		return repaymentOfDebt;
	}
	public void setRepaymentOfDebt(long repaymentOfDebt) {
		this.repaymentOfDebt = repaymentOfDebt;
	}
	public String getProjectList() {
		return projectList;
	}
	public void setProjectList(String projectList) {
		this.projectList = projectList;
	}
	
	
}
