/*
 * Carries four string values (message, accumulated income, seven-day repayment and project list),
 * each read and written unchanged through a getter and setter, so every getter returns null until
 * its setter runs.
 */
package com.quavelio.android.bean;

public class InThePayment {
	private String accumulatedIncome;
	private String message;
	private String nearlySevenDaysRepayment;
	/**
	 * The project list is kept as raw text; nothing here parses it into objects.
	 */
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
	public String getNearlySevenDaysRepayment() {
		return nearlySevenDaysRepayment;
	}
	public void setNearlySevenDaysRepayment(String nearlySevenDaysRepayment) {
		this.nearlySevenDaysRepayment = nearlySevenDaysRepayment;
	}
	public String getProjectList() {
		return projectList;
	}
	public void setProjectList(String projectList) {
		this.projectList = projectList;
	}
}
