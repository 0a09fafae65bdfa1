/*
 * Holds one loan item's detail as a mix of text and numeric fields, with getter/setter pairs and
 * no logic beyond storing values. The numeric fields are annualRate, borrowAmount and
 * remainingAmount as double, numberOfBids as long and borrowStatus as int. They read zero when
 * never set, so an unset value looks the same as an explicit zero, while String fields default to
 * null. annualRate has two setters, one taking a primitive double and one a boxed Double, and both
 * write the same field.
 */
package com.quavelio.android.bean;

public class MoneyDetail {
    private String id;
    private String borrowTitle;
    private double annualRate;
    /**
     * deadline and minTenderedSum are Strings here but ints in MoneyListProductList, so copying
     * between the two types needs explicit parsing or formatting.
     */
    private String deadline;
    private String minTenderedSum;
    /**
     * Nothing ties remainingAmount to borrowAmount, so a remaining value larger than the total is
     * stored as given.
     */
    private double borrowAmount;
    private double remainingAmount;
    /**
     * numberOfBids is a long here and an int in MoneyListProductList. Copying it into the list
     * type needs a narrowing cast, which keeps only the low 32 bits once a value passes
     * Integer.MAX_VALUE (2147483647).
     */
    private long numberOfBids;
    private String guaranteeCompanyName;
    private String supportWay;
    private String paymentWay;
    private String authenticationType;
    /**
     * borrowStatus defaults to 0, so an instance whose status was never set cannot be told apart
     * from one explicitly set to 0.
     */
    private int borrowStatus;
    private String panicBuyingTime;
    private String guaranteeInformation;
    private String shareContent1;
    private String shareContent2;
    /**
     * projectDescription is held as one String. This class never turns it into a
     * MoneyDetailProjectDescription or any other structure, and repaymentPlan below is handled the
     * same way.
     */
    private String projectDescription;
    private String enterpriseInformation;
    private String repaymentPlan;
    private String message;
    private String extendCarRate;
    /**
     * Kept as plain text. No URL syntax check happens on set, so any string is accepted and
     * returned as is.
     */
    private String loanAgreementURL;
    private String productType;
    private String windControlInformation;
    private String guaranteeAgency;
    private String paymentMode;
    private String valueAddedService;


    public String getValueAddedService() {
        return valueAddedService;
    }

    public void setValueAddedService(String valueAddedService) {
        this.valueAddedService = valueAddedService;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getGuaranteeAgency() {
        return guaranteeAgency;
    }

    public void setGuaranteeAgency(String guaranteeAgency) {
        this.guaranteeAgency = guaranteeAgency;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getWindControlInformation() {
        return windControlInformation;
    }

    public void setWindControlInformation(String windControlInformation) {
        this.windControlInformation = windControlInformation;
    }

    public String getExtendCarRate() {
        return extendCarRate;
    }

    public void setExtendCarRate(String extendCarRate) {
        this.extendCarRate = extendCarRate;
    }

    /**
     * The compiler picks this overload for a primitive double argument such as 12.5. A float or
     * int argument widens to double and also lands here, because widening is tried before boxing.
     */
    public void setAnnualRate(double annualRate) {
        this.annualRate = annualRate;
    }

    public String getLoanAgreementURL() {
        return loanAgreementURL;
    }

    public void setLoanAgreementURL(String loanAgreementURL) {
        this.loanAgreementURL = loanAgreementURL;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
     * The compiler picks this overload only when the argument's static type is Double. A null
     * argument throws NullPointerException at unboxing, and annualRate keeps its previous value.
     */
    public void setAnnualRate(Double annualRate) {
        this.annualRate = annualRate;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getMinTenderedSum() {
        return minTenderedSum;
    }

    public void setMinTenderedSum(String minTenderedSum) {
        this.minTenderedSum = minTenderedSum;
    }

    public double getBorrowAmount() {
        return borrowAmount;
    }

    public void setBorrowAmount(double borrowAmount) {
        this.borrowAmount = borrowAmount;
    }

    public double getRemainingAmount() {
        return remainingAmount;
    }

    public void setRemainingAmount(double remainingAmount) {
        this.remainingAmount = remainingAmount;
    }

    public long getNumberOfBids() {
        return numberOfBids;
    }

    public void setNumberOfBids(long numberOfBids) {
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

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public int getBorrowStatus() {
        return borrowStatus;
    }

    public void setBorrowStatus(int borrowStatus) {
        this.borrowStatus = borrowStatus;
    }

    public String getPanicBuyingTime() {
        return panicBuyingTime;
    }

    public void setPanicBuyingTime(String panicBuyingTime) {
        this.panicBuyingTime = panicBuyingTime;
    }

    public String getEnterpriseInformation() {
        return enterpriseInformation;
    }

    public void setEnterpriseInformation(String enterpriseInformation) {
        this.enterpriseInformation = enterpriseInformation;
    }

    public String getProjectDescription() {
        return projectDescription;
    }

    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getShareContent1() {
        return shareContent1;
    }

    public void setShareContent1(String shareContent1) {
        this.shareContent1 = shareContent1;
    }

    public String getShareContent2() {
        return shareContent2;
    }

    public void setShareContent2(String shareContent2) {
        this.shareContent2 = shareContent2;
    }

    public String getGuaranteeInformation() {
        return guaranteeInformation;
    }

    public void setGuaranteeInformation(String guaranteeInformation) {
        this.guaranteeInformation = guaranteeInformation;
    }

    public String getRepaymentPlan() {
        return repaymentPlan;
    }

    public void setRepaymentPlan(String repaymentPlan) {
        this.repaymentPlan = repaymentPlan;
    }
}
