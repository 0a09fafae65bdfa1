/*
 * Summary of a user's borrowing and investing totals, with every count and money amount kept as a
 * String exactly as received. The sample in the block comment shows the key names matching the
 * fields. It also shows counts as whole numbers like "0" and amounts with two decimals like
 * "0.00".
 */
package com.quavelio.android.bean;

public class BorrowRecord {
	/*
	 * {"publishBorrow":"0","hasFICount":"0","badFICount":"0","investCount":"0","borrowAmount":"0.00",
	 * "repayBorrow":"0.00","forRepayBorrow":"0.00","forPI":"0.00","forRepayPI":"0.00","hasI":"0.00",
	 * "successBorrow":"0.00","hasPI":"0.00","investAmount":"0.00","hasFI":"0.00","beforeRepayBorrow":"0.00"}
	 */
	private String publishBorrow;	//已发布借款
	private String badFICount;	//不良借款
	private String investCount;  //投资次数
	/**
	 * Counts and amounts share the String type, so summing investAmount across records must parse
	 * each value to a number first. For example, "0.00" plus "12.50" by string concatenation gives
	 * "0.0012.50".
	 */
	private String investAmount;//投资总额
    private String hasFICount;//已投项目
	private String borrowAmount;  //借款总额
	private String repayBorrow;  //已还款借款、
    private String forRepayBorrow;//待还借款
	private String forPI;//待收本息
    private String forRepayPI;//待收利息
	private String hasI;//已收利息
    /**
     * successBorrow and borrowAmount are independent fields, and nothing here enforces that
     * successful borrowing stays within the total.
     */
    private String successBorrow;//成功借款
	private String hasPI;//已收本息
    private String hasFI;//已收罚息
    /**
     * beforeRepayBorrow has no comment of its own, but the sample above shows it as an amount like
     * "0.00".
     */
    private String beforeRepayBorrow;

	public String getPublishBorrow() {
		return publishBorrow;
	}

	public void setPublishBorrow(String publishBorrow) {
		this.publishBorrow = publishBorrow;
	}

	public String getHasFICount() {
		return hasFICount;
	}

	public void setHasFICount(String hasFICount) {
		this.hasFICount = hasFICount;
	}


	public String getBadFICount() {
		return badFICount;
	}

	public void setBadFICount(String badFICount) {
		this.badFICount = badFICount;
	}

	public String getInvestCount() {
		return investCount;
	}

	public void setInvestCount(String investCount) {
		this.investCount = investCount;
	}

	public String getBorrowAmount() {
		return borrowAmount;
	}

	/**
	 * Setters keep the text as given, so a value without two decimals, such as "5", is stored as
	 * "5" and not reformatted.
	 */
	public void setBorrowAmount(String borrowAmount) {
		this.borrowAmount = borrowAmount;
	}

	public String getRepayBorrow() {
		return repayBorrow;
	}

	public void setRepayBorrow(String repayBorrow) {
		this.repayBorrow = repayBorrow;
	}

	public String getForRepayBorrow() {
		return forRepayBorrow;
	}

	public void setForRepayBorrow(String forRepayBorrow) {
		this.forRepayBorrow = forRepayBorrow;
	}

	public String getForPI() {
		return forPI;
	}

	public void setForPI(String forPI) {
		this.forPI = forPI;
	}

	public String getForRepayPI() {
		return forRepayPI;
	}

	public void setForRepayPI(String forRepayPI) {
		this.forRepayPI = forRepayPI;
	}

	public String getHasI() {
		return hasI;
	}

	public void setHasI(String hasI) {
		this.hasI = hasI;
	}

	public String getSuccessBorrow() {
		return successBorrow;
	}

	public void setSuccessBorrow(String successBorrow) {
		this.successBorrow = successBorrow;
	}

	public String getHasPI() {
		return hasPI;
	}

	public void setHasPI(String hasPI) {
		this.hasPI = hasPI;
	}

	public String getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

	public String getHasFI() {
		return hasFI;
	}

	public void setHasFI(String hasFI) {
		this.hasFI = hasFI;
	}

	public String getBeforeRepayBorrow() {
		return beforeRepayBorrow;
	}

	public void setBeforeRepayBorrow(String beforeRepayBorrow) {
		this.beforeRepayBorrow = beforeRepayBorrow;
	}

}
