/*
 * Plain data holder for one repayment entry of an investment, linking an investment record and a
 * borrow by their long ids. It carries the scheduled and actual repayment dates, the amounts
 * already received and still due, and a status code. The getters and setters only read and write
 * the private fields, with no checks or conversion.
 */
package com.quavelio.android.bean;

public class BackAccount {
	private String realRepayDate;	//实际回款日期
    private int borrowWay;
    private int repayStatus;		//回款状态
    private long borrow_id;			//借款id
	private String realName;
    /**
     * Both amounts are floats that default to 0, so an entry whose amounts were never set reads as
     * zero rather than as missing. The two dates stay as raw text.
     */
    private float hasGetPI;
    private float willGetPI;
    private String repayDate;
	private long invest_id;		//投资记录id

	public String getRealRepayDate() {
		return realRepayDate;
	}

	public void setRealRepayDate(String realRepayDate) {
		this.realRepayDate = realRepayDate;
	}

	public int getBorrowWay() {
		return borrowWay;
	}

	public void setBorrowWay(int borrowWay) {
		this.borrowWay = borrowWay;
	}

	public int getRepayStatus() {
		return repayStatus;
	}

	public void setRepayStatus(int repayStatus) {
		this.repayStatus = repayStatus;
	}

	public long getBorrow_id() {
		return borrow_id;
	}

	public void setBorrow_id(long borrow_id) {
		this.borrow_id = borrow_id;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public float getHasGetPI() {
		return hasGetPI;
	}

	public void setHasGetPI(float hasGetPI) {
		this.hasGetPI = hasGetPI;
	}

	public float getWillGetPI() {
		return willGetPI;
	}

	public void setWillGetPI(float willGetPI) {
		this.willGetPI = willGetPI;
	}

	public String getRepayDate() {
		return repayDate;
	}

	public void setRepayDate(String repayDate) {
		this.repayDate = repayDate;
	}

	public long getInvest_id() {
		return invest_id;
	}

	public void setInvest_id(long invest_id) {
		this.invest_id = invest_id;
	}
}
