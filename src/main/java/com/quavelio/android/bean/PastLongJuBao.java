/*
 * Holds the summary figures of one past plan period: its ids, earnings rate, amount, accumulated
 * earnings, utilization rate, join count, sale time and bid count. Fields are public and mirrored
 * by plain getters and setters with no conversion or validation.
 */
package com.quavelio.android.bean;

/**
 * @description: 往期龙聚宝
 */

public class PastLongJuBao {
    public long id;
    //年化收益
    public float averageEarningsRate;
    //----平均投资金额
    public long planAmount;
    //----为用户完成累计赚取的收益
    public int accumulateEarnings;
    //----实际利用资金占总金额50%以上
    public double capitalUtilizationRate;
    //----完成周期末加入的用户数量
    public int joinCount;
    //----完成的时间
    public long saleTime;
    //计划编号
    public long planNo;
    //投标笔数
    public String bidCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public float getAverageEarningsRate() {
        return averageEarningsRate;
    }

    public void setAverageEarningsRate(float averageEarningsRate) {
        this.averageEarningsRate = averageEarningsRate;
    }

    public long getPlanAmount() {
        return planAmount;
    }

    public void setPlanAmount(long planAmount) {
        this.planAmount = planAmount;
    }

    public int getAccumulateEarnings() {
        return accumulateEarnings;
    }

    public void setAccumulateEarnings(int accumulateEarnings) {
        this.accumulateEarnings = accumulateEarnings;
    }

    /**
     * capitalUtilizationRate is a double while averageEarningsRate is a float, so the two rates
     * are stored at different precision.
     */
    public double getCapitalUtilizationRate() {
        return capitalUtilizationRate;
    }

    public void setCapitalUtilizationRate(double capitalUtilizationRate) {
        this.capitalUtilizationRate = capitalUtilizationRate;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    /**
     * saleTime is a long with no unit stated in this class, and it is stored and returned as
     * given.
     */
    public long getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(long saleTime) {
        this.saleTime = saleTime;
    }

    public long getPlanNo() {
        return planNo;
    }

    public void setPlanNo(long planNo) {
        this.planNo = planNo;
    }

    /**
     * bidCount is a String rather than a number, so callers that need a count must parse it
     * themselves.
     */
    public String getBidCount() {
        return bidCount;
    }

    public void setBidCount(String bidCount) {
        this.bidCount = bidCount;
    }
}
