package com.quavelio.android.bean;

/**
 * One bid record of a product (elements of BidList.bidRecords). The keys follow the other bid
 * record list of the app (investor, investAmount, investTime).
 */
public class BidListRecords {
	private String investor;	// 投资人
	private String investAmount;	// 投资金额
	private String investTime;	// 投资时间

	public String getInvestor() {
		return investor;
	}

	public void setInvestor(String investor) {
		this.investor = investor;
	}

	public String getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(String investAmount) {
		this.investAmount = investAmount;
	}

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

}
