/*
 * Holds one entry of a product listing, with getter/setter pairs and no logic. Most amounts and
 * codes are int here: deadline, authenticationType, borrowAmount, remainingAmount, borrowStatus,
 * minTenderedSum and numberOfBids. MoneyDetail uses text or wider types for the same-named fields.
 * These ints read 0 when never set. annualRate is a double, but it can only be set through a boxed
 * Double parameter.
 */
package com.quavelio.android.bean;

public class MoneyListProductList {
    private String id;
    private String borrowTitle;
    private double annualRate;
    private int deadline;
    private int authenticationType;
    /**
     * borrowAmount and remainingAmount hold whole numbers only. A caller must round or truncate a
     * fractional amount before setting it, and values above Integer.MAX_VALUE (2147483647) cannot
     * be stored.
     */
    private int borrowAmount;
    private int remainingAmount;
    private int borrowStatus;
    private String panicBuyingTime;
    private int minTenderedSum;
    private String guaranteeCompanyName;
    private String supportWay;
    private String paymentWay;
    private int numberOfBids;
    /**
     * extendCarRate, productType and paymentMode are text and stay null until set, unlike the int
     * fields above, which start at 0.
     */
    private String  extendCarRate;
    private String  productType;
    private String  paymentMode;

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getExtendCarRate() {
        return extendCarRate;
    }

    public void setExtendCarRate(String extendCarRate) {
        this.extendCarRate = extendCarRate;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getMinTenderedSum() {
        return minTenderedSum;
    }

    public void setMinTenderedSum(int minTenderedSum) {
        this.minTenderedSum = minTenderedSum;
    }

    public String getPanicBuyingTime() {
        return panicBuyingTime;
    }

    public void setPanicBuyingTime(String panicBuyingTime) {
        this.panicBuyingTime = panicBuyingTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(int authenticationType) {
        this.authenticationType = authenticationType;
    }

    public String getBorrowTitle() {
        return borrowTitle;
    }

    public void setBorrowTitle(String borrowTitle) {
        this.borrowTitle = borrowTitle;
    }

    public double getAnnualRate() {
        return annualRate;
    }

    /**
     * The parameter is a boxed Double, so a null argument throws NullPointerException on unboxing
     * and leaves annualRate unchanged. A primitive double argument is boxed automatically, but an
     * int or float argument does not compile, because neither boxes to Double.
     */
    public void setAnnualRate(Double annualRate) {
        this.annualRate = annualRate;
    }

    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public int getBorrowAmount() {
        return borrowAmount;
    }

    public void setBorrowAmount(int borrowAmount) {
        this.borrowAmount = borrowAmount;
    }

    public int getRemainingAmount() {
        return remainingAmount;
    }

    public void setRemainingAmount(int remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public int getBorrowStatus() {
        return borrowStatus;
    }

    public void setBorrowStatus(int borrowStatus) {
        this.borrowStatus = borrowStatus;
    }

    public int getNumberOfBids() {
        return numberOfBids;
    }

    public void setNumberOfBids(int numberOfBids) {
        this.numberOfBids = numberOfBids;
    }

    public String getGuaranteeCompanyName() {
        return guaranteeCompanyName;
    }

    public void setGuaranteeCompanyName(String guaranteeCompanyName) {
        this.guaranteeCompanyName = guaranteeCompanyName;
    }

    public String getSupportWay() {
        return supportWay;
    }

    public void setSupportWay(String supportWay) {
        this.supportWay = supportWay;
    }

    public String getPaymentWay() {
        return paymentWay;
    }

    public void setPaymentWay(String paymentWay) {
        this.paymentWay = paymentWay;
    }
}
