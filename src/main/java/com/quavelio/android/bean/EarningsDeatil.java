/*
 * Single payout entry for an investor, holding the date, a payout handling code, principal,
 * interest, fee, penalty interest and actual interest, with plain accessors.
 */
package com.quavelio.android.bean;

public class EarningsDeatil {

	private String date;//兑付时间
	private long investor;//投资人
	/**
	 * An int defaults to 0, so an entry whose code was never set reads as the first listed state.
	 */
	private int earningsDisposal;	//兑付处理   0：未处理	1：到期还本息	2：提前还本息	3：逾期本息	4：替代垫付本息
	private float principal;		//兑付后本金
	private float interest;		//兑付后利息
	private float fee;		//应收手续费
	
	private float FI;	//罚息
	private float realInterest;	//实际利息

	public float getFee() {
		return fee;
	}

	public void setFee(float fee) {
		this.fee = fee;
	}

	public float getPrincipal() {
		return principal;
	}

	public void setPrincipal(float principal) {
		this.principal = principal;
	}

	public float getRealInterest() {
		return realInterest;
	}

	public void setRealInterest(float realInterest) {
		this.realInterest = realInterest;
	}

	public float getInterest() {
		return interest;
	}

	public void setInterest(float interest) {
		this.interest = interest;
	}

	public int getEarningsDisposal() {
		return earningsDisposal;
	}

	public void setEarningsDisposal(int earningsDisposal) {
		this.earningsDisposal = earningsDisposal;
	}

	public long getInvestor() {
		return investor;
	}

	public void setInvestor(long investor) {
		this.investor = investor;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public float getFI() {
		return FI;
	}

	/**
	 * The parameter is fI while the field is FI. Java names are case-sensitive, so this plain
	 * assignment writes the field without needing this.
	 */
	public void setFI(float fI) {
		FI = fI;
	}


	
}
