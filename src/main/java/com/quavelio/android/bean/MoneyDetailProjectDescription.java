/*
 * Holds three independent text values behind getter/setter pairs that store and return each value
 * unchanged, leaving any field null until its setter is called.
 */
package com.quavelio.android.bean;

public class MoneyDetailProjectDescription {
    /**
     * Separate from MoneyDetail.projectDescription; setting one never updates the other.
     */
    private String projectDescription;
    private String useOfFunds;
    private String sourceOfRepayment;

    public String getProjectDescription() {
        return projectDescription;
    }

    public void setProjectDescription(String projectDescription) {
        this.projectDescription = projectDescription;
    }

    public String getUseOfFunds() {
        return useOfFunds;
    }

    public void setUseOfFunds(String useOfFunds) {
        this.useOfFunds = useOfFunds;
    }

    public String getSourceOfRepayment() {
        return sourceOfRepayment;
    }

    public void setSourceOfRepayment(String sourceOfRepayment) {
        this.sourceOfRepayment = sourceOfRepayment;
    }
}
