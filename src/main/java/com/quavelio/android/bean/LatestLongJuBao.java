/*
 * Holds one plan record as plain text: every field is a String, and each getter/setter pair only
 * stores or returns it, with no checks, conversion or derived values. Nothing is computed here.
 * Timing values such as remainTime and remainTimeStamp, or currentTime against saleTimeStamp, stay
 * exactly as they were set, and any comparison or arithmetic on them is left to callers. The class
 * is Serializable and holds only String fields, so an instance can go through Java object
 * serialization as a whole.
 */
package com.quavelio.android.bean;

import java.io.Serializable;

/**
 * The runtime computes the serial version identifier from the class structure. Adding, removing or
 * retyping a field therefore makes instances serialized before the change fail to deserialize.
 * Only the implicit no-argument constructor exists, so a fresh instance has every field null until
 * its setter is called.
 */
public class LatestLongJuBao  implements Serializable{
    /**
     * Amounts and rates, starting with leftAmount, are kept as text exactly as set. No value is
     * parsed here, so a malformed number only fails where a caller parses it.
     */
    private String leftAmount;
    private String maxExceptedRate;
    private String id;
    private String planAmount;
    private String accumulateEarnings;
    private String serviceFeeRate;
    private String quitFeeRate;
    private String debtType;
    private String safeType;
    private String feedDate;
    private String earningsDisposal;
    private String investUnit;
    private String planTitle;
    /**
     * Counts such as autoBidCount and joinCount are text too. An unset count reads null rather
     * than "0", so callers must handle both cases before doing any arithmetic.
     */
    private String autoBidCount;
    private String lockMonth;
    private String minExceptedRate;
    private String averageEarningsRate;
    private String capitalUtilizationRate;
    private String joinCount;
    private String saleTime;
    /**
     * saleTime and saleTimeStamp are separate fields and nothing links them. Setting one leaves
     * the other as it was, so callers must keep the two consistent themselves.
     */
    private String saleTimeStamp;
    private String currentTime;
    private String joinFeeRate;
    private String planStatus;
    private String planNo;
    private String openTime;
    private String maxAmountPerInvestor;
    private String minAmountPerInvestor;
    private String lockTime;
    private String soldAllTime;
    /**
     * remainTimeStamp and remainTime follow the same rule: each is set on its own, and nothing
     * recomputes either one from currentTime or saleTimeStamp.
     */
    private String remainTimeStamp;
    private String remainTime;
    private String maxPercentPerDebt;


    /**
     * Getters return the stored reference. String is immutable, so a caller cannot change the
     * field through the returned value.
     */
    public String getLockTime() {
        return lockTime;
    }

    /**
     * Setters accept any value, null included, and overwrite without checks, so the last call
     * wins.
     */
    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }

    public String getSoldAllTime() {
        return soldAllTime;
    }

    public void setSoldAllTime(String soldAllTime) {
        this.soldAllTime = soldAllTime;
    }

    public String getRemainTimeStamp() {
        return remainTimeStamp;
    }

    public void setRemainTimeStamp(String remainTimeStamp) {
        this.remainTimeStamp = remainTimeStamp;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getMaxPercentPerDebt() {
        return maxPercentPerDebt;
    }

    public void setMaxPercentPerDebt(String maxPercentPerDebt) {
        this.maxPercentPerDebt = maxPercentPerDebt;
    }

    public String getLeftAmount() {
        return leftAmount;
    }

    public void setLeftAmount(String leftAmount) {
        this.leftAmount = leftAmount;
    }

    public String getPlanNo() {
        return planNo;
    }

    public void setPlanNo(String planNo) {
        this.planNo = planNo;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    /**
     * Nothing here checks that this value stays above minExceptedRate, so a reversed pair is
     * stored and returned unchanged.
     */
    public String getMaxExceptedRate() {
        return maxExceptedRate;
    }

    public void setMaxExceptedRate(String maxExceptedRate) {
        this.maxExceptedRate = maxExceptedRate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlanAmount() {
        return planAmount;
    }

    public void setPlanAmount(String planAmount) {
        this.planAmount = planAmount;
    }

    /**
     * No ordering against maxAmountPerInvestor is enforced. Both are opaque text, so comparing
     * them requires the caller to parse them first.
     */
    public String getMinAmountPerInvestor() {
        return minAmountPerInvestor;
    }

    public void setMinAmountPerInvestor(String minAmountPerInvestor) {
        this.minAmountPerInvestor = minAmountPerInvestor;
    }

    public String getAccumulateEarnings() {
        return accumulateEarnings;
    }

    public void setAccumulateEarnings(String accumulateEarnings) {
        this.accumulateEarnings = accumulateEarnings;
    }

    public String getServiceFeeRate() {
        return serviceFeeRate;
    }

    public void setServiceFeeRate(String serviceFeeRate) {
        this.serviceFeeRate = serviceFeeRate;
    }

    public String getQuitFeeRate() {
        return quitFeeRate;
    }

    public void setQuitFeeRate(String quitFeeRate) {
        this.quitFeeRate = quitFeeRate;
    }

    public String getMaxAmountPerInvestor() {
        return maxAmountPerInvestor;
    }

    public void setMaxAmountPerInvestor(String maxAmountPerInvestor) {
        this.maxAmountPerInvestor = maxAmountPerInvestor;
    }

    public String getDebtType() {
        return debtType;
    }

    public void setDebtType(String debtType) {
        this.debtType = debtType;
    }

    public String getSafeType() {
        return safeType;
    }

    public void setSafeType(String safeType) {
        this.safeType = safeType;
    }

    public String getFeedDate() {
        return feedDate;
    }

    public void setFeedDate(String feedDate) {
        this.feedDate = feedDate;
    }

    public String getEarningsDisposal() {
        return earningsDisposal;
    }

    public void setEarningsDisposal(String earningsDisposal) {
        this.earningsDisposal = earningsDisposal;
    }

    public String getInvestUnit() {
        return investUnit;
    }

    public void setInvestUnit(String investUnit) {
        this.investUnit = investUnit;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public String getAutoBidCount() {
        return autoBidCount;
    }

    public void setAutoBidCount(String autoBidCount) {
        this.autoBidCount = autoBidCount;
    }

    public String getLockMonth() {
        return lockMonth;
    }

    public void setLockMonth(String lockMonth) {
        this.lockMonth = lockMonth;
    }

    public String getMinExceptedRate() {
        return minExceptedRate;
    }

    public void setMinExceptedRate(String minExceptedRate) {
        this.minExceptedRate = minExceptedRate;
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

    public String getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(String joinCount) {
        this.joinCount = joinCount;
    }

    public String getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public String getSaleTimeStamp() {
        return saleTimeStamp;
    }

    public void setSaleTimeStamp(String saleTimeStamp) {
        this.saleTimeStamp = saleTimeStamp;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getJoinFeeRate() {
        return joinFeeRate;
    }

    public void setJoinFeeRate(String joinFeeRate) {
        this.joinFeeRate = joinFeeRate;
    }

    /**
     * planStatus is free text, so any value, including one no caller recognizes, is stored as
     * given.
     */
    public String getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(String planStatus) {
        this.planStatus = planStatus;
    }
}
