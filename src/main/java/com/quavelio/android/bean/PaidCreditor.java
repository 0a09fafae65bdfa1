/*
 * Describes one fully repaid investment entry: the loan and plan it belongs to, the investor
 * count, the amounts and the last repayment dates. Each field is public and also has a getter and
 * setter. Both routes read and write the same field with no checks, so values set directly and
 * through accessors are interchangeable.
 */
package com.quavelio.android.bean;

/**
 * @description: 已还清
 */

public class PaidCreditor {

    public int paymentMode;//缺少标的类型
    public int borrowStatus;//缺少标的状态
    public int borrowWay;   //缺少标的来源
    public int investor;//投资人数
    /**
     * Dates are kept as strings in whatever form they arrive, and no parsing happens in this
     * class.
     */
    public String maxRepayDate;//缺少预计最后一笔回款时间
    public float totalPI;//项目金额
    /**
     * Only the two codes in the comment are listed, but the field accepts any int and nothing here
     * branches on it.
     */
    public int investFrom;//加入来源：1.散标 2.理财计划
    public long borrowId;
    public long fundPlanId;//理财计划ID
    public String maxRealPayDate;//最后还款日期
    public long investId;//投标ID
    /**
     * Held as a long while totalPI and profit are floats, so this amount carries no fractional
     * part.
     */
    public long investAmount;//待收本金

    /**
     * The accessors for profit come before its declaration, which Java allows.
     */
    public float getProfit() {
        return profit;
    }

    public void setProfit(float profit) {
        this.profit = profit;
    }

    public float profit; //已还清-----待收收益

    public int getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public int getBorrowStatus() {
        return borrowStatus;
    }

    public void setBorrowStatus(int borrowStatus) {
        this.borrowStatus = borrowStatus;
    }

    public int getBorrowWay() {
        return borrowWay;
    }

    public void setBorrowWay(int borrowWay) {
        this.borrowWay = borrowWay;
    }

    public int getInvestor() {
        return investor;
    }

    public void setInvestor(int investor) {
        this.investor = investor;
    }

    public String getMaxRepayDate() {
        return maxRepayDate;
    }

    public void setMaxRepayDate(String maxRepayDate) {
        this.maxRepayDate = maxRepayDate;
    }

    public float getTotalPI() {
        return totalPI;
    }

    public void setTotalPI(float totalPI) {
        this.totalPI = totalPI;
    }

    public int getInvestFrom() {
        return investFrom;
    }

    public void setInvestFrom(int investFrom) {
        this.investFrom = investFrom;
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

    public String getMaxRealPayDate() {
        return maxRealPayDate;
    }

    public void setMaxRealPayDate(String maxRealPayDate) {
        this.maxRealPayDate = maxRealPayDate;
    }

    public long getInvestId() {
        return investId;
    }

    public void setInvestId(long investId) {
        this.investId = investId;
    }

    public long getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(long investAmount) {
        this.investAmount = investAmount;
    }
}
