/*
 * Holds one record of a user's plan participation in typed form: amounts and rates as float,
 * identifiers and joinTime as long, counts and codes as int, and three text fields. The accessors
 * only store and return values. Numeric fields read 0 until set, and text fields read null.
 * Several names match fields in LongJuBaoDetail, where the same values are Strings, so moving data
 * between the two needs explicit conversion.
 */
package com.quavelio.android.bean;

public class MyLongJuBao {

    /**
     * float keeps about seven significant decimal digits, so an amount such as 12345678.9 is
     * stored as 12345679.0. Every float amount and rate in this class has the same limit.
     */
    private float annualRate;
    private long id;
    private long joinTime;
    private String realName;
    private float hasPrincipal;
    private String protocolNum;
    private float investAmount;
    private int bidCount;
    private long planNo;
    private float leftAmount;
    /**
     * planId, planNo and investor are long here, whereas LongJuBaoDetail and LatestLongJuBao hold
     * these names as Strings.
     */
    private long planId;
    private int earningsDisposal;
    private long investor;
    private int status;
    private String idNo;
    private float hasInterest;
    private int planStatus;

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public float getHasInterest() {
        return hasInterest;
    }

    public void setHasInterest(float hasInterest) {
        this.hasInterest = hasInterest;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEarningsDisposal() {
        return earningsDisposal;
    }

    public void setEarningsDisposal(int earningsDisposal) {
        this.earningsDisposal = earningsDisposal;
    }

    public int getDebtCount() {
        return debtCount;
    }

    public void setDebtCount(int debtCount) {
        this.debtCount = debtCount;
    }

    /**
     * This field is declared after its accessors, but field order in Java has no effect on the
     * methods above, which read and write it normally. Like the other ints, it starts at 0.
     */
    private int debtCount;

    public long getInvestor() {
        return investor;
    }

    public void setInvestor(long investor) {
        this.investor = investor;
    }

    public long getPlanNo() {
        return planNo;
    }

    public void setPlanNo(long planNo) {
        this.planNo = planNo;
    }

    public float getLeftAmount() {
        return leftAmount;
    }

    public void setLeftAmount(float leftAmount) {
        this.leftAmount = leftAmount;
    }

    public long getPlanId() {
        return planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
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

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public float getHasPrincipal() {
        return hasPrincipal;
    }

    public void setHasPrincipal(float hasPrincipal) {
        this.hasPrincipal = hasPrincipal;
    }

    public String getProtocolNum() {
        return protocolNum;
    }

    public void setProtocolNum(String protocolNum) {
        this.protocolNum = protocolNum;
    }

    public float getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(float investAmount) {
        this.investAmount = investAmount;
    }

    public int getBidCount() {
        return bidCount;
    }

    public void setBidCount(int bidCount) {
        this.bidCount = bidCount;
    }

    public int getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(int planStatus) {
        this.planStatus = planStatus;
    }
}
