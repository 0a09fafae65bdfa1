/*
 * Holds one participation record as text fields behind plain getter/setter pairs, with no
 * validation, parsing or computed values. Unlike LatestLongJuBao, it does not implement
 * Serializable, so writing an instance with ObjectOutputStream throws NotSerializableException.
 * Every field starts null and stays null until its setter runs, so a caller reading an unset value
 * gets null rather than a default text.
 */
package com.quavelio.android.bean;

public class LongJuBaoDetail {
    private String averageEarningsRate;
    private String realAmount;
    /**
     * debtCount and bidCount are text here, while MyLongJuBao keeps the same counts as int.
     * Converting them needs Integer.parseInt, which throws NumberFormatException on null or
     * non-numeric text.
     */
    private String debtCount;
    private String joinTime;
    private String protocolNum;
    private String investAmount;
    private String capitalUtilizationRate;
    /**
     * hasPrincipal, hasInterest and hasFI are Strings, and nothing here turns them into numbers or
     * booleans, so each caller decides how to read the text. MyLongJuBao stores hasPrincipal and
     * hasInterest as float instead.
     */
    private String hasPrincipal;
    private String bidCount;
    private String id;
    private String openTime;
    private String leftAmount;
    /**
     * planId is a separate field from id, and nothing relates the two. Because both are Strings,
     * passing one where the other is meant still compiles.
     */
    private String planId;
    private String earningsDisposal;
    private String investor;
    private String status;
    private String hasInterest;
    private String hasFI;

    public String getHasInterest() {
        return hasInterest;
    }

    public void setHasInterest(String hasInterest) {
        this.hasInterest = hasInterest;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEarningsDisposal() {
        return earningsDisposal;
    }

    public void setEarningsDisposal(String earningsDisposal) {
        this.earningsDisposal = earningsDisposal;
    }

    public String getDebtCount() {
        return debtCount;
    }

    public void setDebtCount(String debtCount) {
        this.debtCount = debtCount;
    }

    public String getInvestor() {
        return investor;
    }

    public void setInvestor(String investor) {
        this.investor = investor;
    }

    public String getLeftAmount() {
        return leftAmount;
    }

    public void setLeftAmount(String leftAmount) {
        this.leftAmount = leftAmount;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAverageEarningsRate() {
        return averageEarningsRate;
    }

    public void setAverageEarningsRate(String averageEarningsRate) {
        this.averageEarningsRate = averageEarningsRate;
    }

    public String getCapitalUtilizationRate() {
        return capitalUtilizationRate;
    }

    public void setCapitalUtilizationRate(String capitalUtilizationRate) {
        this.capitalUtilizationRate = capitalUtilizationRate;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getHasPrincipal() {
        return hasPrincipal;
    }

    public void setHasPrincipal(String hasPrincipal) {
        this.hasPrincipal = hasPrincipal;
    }

    public String getProtocolNum() {
        return protocolNum;
    }

    public void setProtocolNum(String protocolNum) {
        this.protocolNum = protocolNum;
    }

    public String getBidCount() {
        return bidCount;
    }

    public void setBidCount(String bidCount) {
        this.bidCount = bidCount;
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
}
