/*
 * Describes one investment entry whose repayments are still being collected. It also carries
 * fields that the comments reserve for the fully repaid view, such as periods and realRepayDate.
 * Amounts are floats, ids are longs, and dates and periods are strings. All are public, and each
 * is paired with a getter and setter that pass values through unchanged.
 */
package com.quavelio.android.bean;

/**
 * @description: 回收中
 */

public class RecyclingCreditor {

    public float recievedInterest;// 已收利息总额
    public float recivedPrincipal;// 已收本金总额
    public float realAmount;// 实际金额
    public float hasInterest;//已收收益
    /**
     * Stored even for entries that are not fully repaid, and the getter returns whatever was set,
     * or null.
     */
    public String realRepayDate;//已收收益中的 最后回款时间 针对已还清有效

    public String getRealRepayDate() {
        return realRepayDate;
    }

    public void setRealRepayDate(String realRepayDate) {
        this.realRepayDate = realRepayDate;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String periods;//已还清专用

    public float getHasInterest() {
        return hasInterest;
    }

    public void setHasInterest(float hasInterest) {
        this.hasInterest = hasInterest;
    }

    public int getBorrowWay() {
        return borrowWay;
    }

    public void setBorrowWay(int borrowWay) {
        this.borrowWay = borrowWay;
    }

    /**
     * The seven source codes in the comment are not enforced, so any int is stored.
     */
    public int borrowWay;//1抵押标2信用标3利息标4秒标5净值标6机构担保标7渠道标
    /**
     * A float like the other amounts, so sums built from these fields carry float rounding.
     */
    public float monthPI; //浮动待回款金额

    public float getMonthPI() {
        return monthPI;
    }

    public void setMonthPI(float monthPI) {
        this.monthPI = monthPI;
    }

    public float getRecivedPrincipal() {
        return recivedPrincipal;
    }

    public void setRecivedPrincipal(float recivedPrincipal) {
        this.recivedPrincipal = recivedPrincipal;
    }

    public float getRecievedInterest() {
        return recievedInterest;
    }

    public void setRecievedInterest(float recievedInterest) {
        this.recievedInterest = recievedInterest;
    }

    public float getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(float realAmount) {
        this.realAmount = realAmount;
    }

    public float getAnnualRate() {
        return annualRate;
    }

    public void setAnnualRate(float annualRate) {
        this.annualRate = annualRate;
    }

    // 待回款中可用字段
    public float annualRate;// 年化率
    /**
     * id, borrowId and fundPlanId are separate longs, and none is derived from another here.
     */
    public long id;//[投标Id]待回款中也是投标Id跟理财中的Id是不一样的
    /**
     * Kept as a string like the other dates here, with no parsing or format check.
     */
    public String repayMinDate;
    public float hasPrincipal;//已收本金
    public float willGetPI;//待收金额：标的类型（固定，浮动）
    public long borrowId;
    public long fundPlanId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRepayMinDate() {
        return repayMinDate;
    }

    public void setRepayMinDate(String repayMinDate) {
        this.repayMinDate = repayMinDate;
    }

    public int getInvestFrom() {
        return investFrom;
    }

    public void setInvestFrom(int investFrom) {
        this.investFrom = investFrom;
    }

    /**
     * Its comment lists three codes, while PaidCreditor documents two for its field of the same
     * name. Nothing in either class checks the value.
     */
    public int investFrom;//1--散标 2--债权 3--理财计划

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

    public float getHasPrincipal() {
        return hasPrincipal;
    }

    public void setHasPrincipal(float hasPrincipal) {
        this.hasPrincipal = hasPrincipal;
    }

    public float getWillGetPI() {
        return willGetPI;
    }

    public void setWillGetPI(float willGetPI) {
        this.willGetPI = willGetPI;
    }
}
