/*
 * Holds one investment record: ids, type, payment mode, bid and income amounts, and transfer and
 * debt flags as strings, plus a Double transfer amount, an int transferor and a list of agreement
 * entries. It implements Serializable with a fixed serialVersionUID, and every accessor stores or
 * returns its value unchanged.
 */
package com.quavelio.android.bean;

import java.io.Serializable;
import java.util.List;

public class InvestmentProject implements Serializable{
	/**
	 * A fixed UID keeps serialized instances readable after fields are added or removed, with new
	 * fields deserializing to their defaults; changing this number makes earlier serialized data
	 * fail to load.
	 */
	private static final long serialVersionUID = -3611422627542020264L;


	private String paymentMode;
	
	private String projectType;

	private String projectId;

	private String investId;

	private String bidAmount;

	private String amountOfMonthlyIncome;

	private String amountToBeReceived;

	private String tenderSchedule;

	private String amountRecovered;

	private String isTransfer;
	
	private String isDebt;
	
	/**
	 * Boxed Double, so it is null when unset and unboxing it then throws NullPointerException.
	 */
	private Double transferAmount;
	
	public Double getTransferAmount() {
		return transferAmount;
	}

	public void setTransferAmount(Double transferAmount) {
		this.transferAmount = transferAmount;
	}

	/**
	 * Primitive int, so it reads 0 when never set, unlike the nullable fields around it.
	 */
	private int transferor;
	
	/**
	 * Serializing this object also serializes the list and each ProjectID in it, so they must be
	 * serializable or writeObject throws NotSerializableException; the setter keeps the caller's
	 * list, not a copy.
	 */
	private List<ProjectID> agreementList;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getIsTransfer() {
		return isTransfer;
	}

	public void setIsTransfer(String isTransfer) {
		this.isTransfer = isTransfer;
	}

	public List<ProjectID> getAgreementList() {
		return agreementList;
	}

	public void setAgreementList(List<ProjectID> agreementList) {
		this.agreementList = agreementList;
	}

	public String getIsDebt() {
		return isDebt;
	}

	public void setIsDebt(String isDebt) {
		this.isDebt = isDebt;
	}

	public int getTransferor() {
		return transferor;
	}

	public void setTransferor(int transferor) {
		this.transferor = transferor;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	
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
