/*
 * Holds a repayment summary of two double amounts, hasPI and hasSum, which read 0.0 until set, and
 * three text fields, which stay null until set; the accessors only store and return these values.
 */
package com.quavelio.android.bean;

public class MoneyDetailRepaymentPlan {

    private double hasPI;
    private double hasSum;
    private String forDeadline;
    /**
     * Despite its name, this is a single String, and nothing here splits or parses it into
     * separate entries.
     */
    private String repaymentList;
    private String loanAgreementURL;

    public String getLoanAgreementURL() {
        return loanAgreementURL;
    }

    public void setLoanAgreementURL(String loanAgreementURL) {
        this.loanAgreementURL = loanAgreementURL;
    }

    public double getHasPI() {
        return hasPI;
    }

    public void setHasPI(double hasPI) {
        this.hasPI = hasPI;
    }

    public double getHasSum() {
        return hasSum;
    }

    public void setHasSum(double hasSum) {
        this.hasSum = hasSum;
    }

    public String getForDeadline() {
        return forDeadline;
    }

    public void setForDeadline(String forDeadline) {
        this.forDeadline = forDeadline;
    }

    public String getRepaymentList() {
        return repaymentList;
    }

    public void setRepaymentList(String repaymentList) {
        this.repaymentList = repaymentList;
    }

}
