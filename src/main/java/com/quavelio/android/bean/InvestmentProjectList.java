/*
 * Holds seven string values for one investment row (project id, invest id, bid amount, monthly
 * income, amount to be received, tender schedule and amount recovered), each read and written
 * unchanged through a getter and setter and null until set.
 */
package com.quavelio.android.bean;

/**
 * Its fields match seven of InvestmentProject's fields by name and type, but this class does not
 * implement Serializable, so it cannot be written with Java object serialization.
 */
public class InvestmentProjectList {
	private String projectId;

	private String investId;

	private String bidAmount;

	private String amountOfMonthlyIncome;

	private String amountToBeReceived;

	private String tenderSchedule;

	private String amountRecovered;
	
	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getInvestId() {
		return investId;
	}

	public void setInvestId(String investId) {
		this.investId = investId;
	}

	public String getBidAmount() {
		return bidAmount;
	}

	public void setBidAmount(String bidAmount) {
		this.bidAmount = bidAmount;
	}

	public String getAmountOfMonthlyIncome() {
		return amountOfMonthlyIncome;
	}

	public void setAmountOfMonthlyIncome(String amountOfMonthlyIncome) {
		this.amountOfMonthlyIncome = amountOfMonthlyIncome;
	}

	public String getAmountToBeReceived() {
		return amountToBeReceived;
	}

	public void setAmountToBeReceived(String amountToBeReceived) {
		this.amountToBeReceived = amountToBeReceived;
	}

	public String getTenderSchedule() {
		return tenderSchedule;
	}

	public void setTenderSchedule(String tenderSchedule) {
		this.tenderSchedule = tenderSchedule;
	}

	public String getAmountRecovered() {
		return amountRecovered;
	}

	public void setAmountRecovered(String amountRecovered) {
		this.amountRecovered = amountRecovered;
	}

}
