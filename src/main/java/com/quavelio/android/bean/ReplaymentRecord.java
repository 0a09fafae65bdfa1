/*
 * Describes one repayment record: its loan title, publish time, period label, status and lateness,
 * plus the principal and interest amounts still owed and already paid. Every field is private and
 * is read or written only through its getter and setter, which pass values unchanged. Fields and
 * accessors are interleaved, which Java permits.
 */
package com.quavelio.android.bean;

public class ReplaymentRecord {

    private String realRepayDate;

    public String getRealRepayDate() {
        return realRepayDate;
    }

    public void setRealRepayDate(String realRepayDate) {
        this.realRepayDate = realRepayDate;
    }

    public String getBorrowTitle() {
        return borrowTitle;
    }

    public void setBorrowTitle(String borrowTitle) {
        this.borrowTitle = borrowTitle;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public float getStillInterest() {
        return stillInterest;
    }

    public void setStillInterest(float stillInterest) {
        this.stillInterest = stillInterest;
    }

    public int getRepayStatus() {
        return repayStatus;
    }

    public void setRepayStatus(int repayStatus) {
        this.repayStatus = repayStatus;
    }

    public String getRepayPeriod() {
        return repayPeriod;
    }

    public void setRepayPeriod(String repayPeriod) {
        this.repayPeriod = repayPeriod;
    }

    public long getPublisher() {
        return publisher;
    }

    public void setPublisher(long publisher) {
        this.publisher = publisher;
    }

    public double getForPI() {
        return forPI;
    }

    public void setForPI(double forPI) {
        this.forPI = forPI;
    }

    public long getPayId() {
        return payId;
    }

    public void setPayId(long payId) {
        this.payId = payId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private String borrowTitle;//项目标题
    private String publishTime;//发布时间
    private float stillInterest;//待还利息
    /**
     * Only the listed codes are described, and the setter stores any int.
     */
    private int repayStatus;//  Integer    还款状态： 1：待还款 2：已还款 3：未确认 & 还款中

    public int getLateDay() {
        return lateDay;
    }

    public void setLateDay(int lateDay) {
        this.lateDay = lateDay;
    }

    /**
     * The number of late days as an int, independent of isLate. Neither is computed from the dates
     * here.
     */
    private int lateDay;

    /**
     * Kept as preformatted text, so the period numbers cannot be read back as ints without
     * parsing.
     */
    private String repayPeriod;// 第x期/共x期

    private long publisher;//额外字段
    /**
     * forPI is the only double among the amounts; the others are floats.
     */
    private double forPI;
    private long payId;
    private long id;//投标ID
    /**
     * An int flag rather than a boolean, so callers compare it to a value instead of testing it
     * directly.
     */
    private int isLate;//是否逾期

    public int getIsLate() {
        return isLate;
    }

    public void setIsLate(int isLate) {
        this.isLate = isLate;
    }

    public float getStillPI() {
        return stillPI;
    }

    public void setStillPI(float stillPI) {
        this.stillPI = stillPI;
    }

    public float getLateFI() {
        return lateFI;
    }

    public void setLateFI(float lateFI) {
        this.lateFI = lateFI;
    }

    private float stillPI;//待还本金

    public float getHasPI() {
        return hasPI;
    }

    public void setHasPI(float hasPI) {
        this.hasPI = hasPI;
    }

    public float getHasFI() {
        return hasFI;
    }

    public void setHasFI(float hasFI) {
        this.hasFI = hasFI;
    }

    private float lateFI;// 逾期利息

    private float hasPI;// 已还本金总额
    private float hasFI;// 已收利息总额
    /**
     * repayDate, realRepayDate and publishTime are all strings stored as given, with no date
     * parsing.
     */
    private String repayDate;// 还款日

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }
}
