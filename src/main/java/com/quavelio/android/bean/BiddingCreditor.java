/*
 * Mutable record for one lending item or invested position, carrying its title, terms, rate,
 * progress, timing and investment fields. The fields are public and are also wrapped by getters
 * and setters that read and write them directly, so either access path sees the same value.
 * Several numeric-looking values, such as deadline, times, schedules and willGetPI, are held as
 * String and keep whatever text they are given.
 */
package com.quavelio.android.bean;

public class BiddingCreditor {

    public String borrowTitle;	//标题
    public String deadline;	//投资期限
    public String times;	//剩余期限
    public String schedules;	//投资进度
    public float annualRate;	//投资利率
    /**
     * borrowId and id are independent fields with their own setters, so writing one never changes
     * the other.
     */
    public long borrowId;	//借款id
    public int borrowWay;	//还款方式
    public int paymentMode;
    public String publishTime;	//上线时间
    /**
     * remainTimeStartT and remainTimeEndT are plain longs that default to 0. An unset pair
     * therefore reads as equal, and subtracting them gives a span of zero.
     */
    public long remainTimeStartT;
    public long remainTimeEndT;
    public int creditrating;
    public String borrower;
    public long borrowAmount;
    public int borrowShow;	//是否上线
    /**
     * credit and the other int codes, such as borrowShow, isDayThe and investFrom, default to 0.
     * An object built without them cannot be told apart from one explicitly set to 0.
     */
    public int  credit;	//授信额度
    public String dayDeadline;
    public int isDayThe;
    public int investFrom;
    public long id;
    /**
     * willGetPI is a String here, unlike the float of the same name in BackAccount, so a value
     * cannot be copied between the two without a conversion.
     */
    public String willGetPI;
    public long fundPlanId;
    /**
     * investAmount and borrowAmount are whole-number longs, so they cannot hold a fractional part
     * of an amount.
     */
    public long investAmount;
    public String investTime;

    public int getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getSchedules() {
        return schedules;
    }

    public void setSchedules(String schedules) {
        this.schedules = schedules;
    }

    public String getBorrowTitle() {
		return borrowTitle;
	}

	public void setBorrowTitle(String borrowTitle) {
		this.borrowTitle = borrowTitle;
	}

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

	public int getBorrowWay() {
		return borrowWay;
	}

	public void setBorrowWay(int borrowWay) {
		this.borrowWay = borrowWay;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public int getCreditrating() {
		return creditrating;
	}

	public void setCreditrating(int creditrating) {
		this.creditrating = creditrating;
	}

	public String getBorrower() {
		return borrower;
	}

	public void setBorrower(String borrower) {
		this.borrower = borrower;
	}

	public long getBorrowAmount() {
		return borrowAmount;
	}

	public void setBorrowAmount(long borrowAmount) {
		this.borrowAmount = borrowAmount;
	}

	public int getBorrowShow() {
		return borrowShow;
	}

	public void setBorrowShow(int borrowShow) {
		this.borrowShow = borrowShow;
	}

	public float getAnnualRate() {
		return annualRate;
	}

	public void setAnnualRate(float annualRate) {
		this.annualRate = annualRate;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getInvestFrom() {
		return investFrom;
	}

	public void setInvestFrom(int investFrom) {
		this.investFrom = investFrom;
	}

	public long getRemainTimeEndT() {
		return remainTimeEndT;
	}

	public void setRemainTimeEndT(long remainTimeEndT) {
		this.remainTimeEndT = remainTimeEndT;
	}

	public int getIsDayThe() {
		return isDayThe;
	}

	public void setIsDayThe(int isDayThe) {
		this.isDayThe = isDayThe;
	}

	public String getDayDeadline() {
		return dayDeadline;
	}

	public void setDayDeadline(String dayDeadline) {
		this.dayDeadline = dayDeadline;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public long getBorrowId() {
		return borrowId;
	}

	public void setBorrowId(long borrowId) {
		this.borrowId = borrowId;
	}

	public long getFundPlanId() {
		return fundPlanId;
	}

	public void setFundPlanId(long fundPlanId) {
		this.fundPlanId = fundPlanId;
	}


	public long getRemainTimeStartT() {
		return remainTimeStartT;
	}

	public void setRemainTimeStartT(long remainTimeStartT) {
		this.remainTimeStartT = remainTimeStartT;
	}


	public String getWillGetPI() {
		return willGetPI;
	}

	public void setWillGetPI(String willGetPI) {
		this.willGetPI = willGetPI;
	}

	public long getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(long investAmount) {
		this.investAmount = investAmount;
	}

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }
}
