package com.quavelio.android.bean;

/**
 * Every field is a String, the amounts and overdue days included. Nothing here parses, checks or
 * converts them, so callers that add or compare amounts must convert first. A field that is never
 * set is null.
 */
public class RepaymentDetailsList {


    private String projectName;
    private String repayDate;
    private String actualPaymentDate;
    /**
     * The overdue day count arrives as text, and nothing in this class turns it into a number.
     */
    private String overdue;
    /**
     * repayTotal and shouldAlsoTotal are separate values. This class never derives one from the
     * other or checks that they agree.
     */
    private String repayTotal;
    private String shouldAlsoTotal;
    private String status;
    private String realTotalAlso;

    /**
     * @return projectName String 项目名称
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * @param projectName String 项目名称
     */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * @return repayDate String 还款日
     */
    public String getRepayDate() {
        return repayDate;
    }

    /**
     * @param repayDate String 还款日
     */
    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    /**
     * @return actualPaymentDate String 实际还款日
     */
    public String getActualPaymentDate() {
        return actualPaymentDate;
    }

    /**
     * @param actualPaymentDate String 实际还款日
     */
    public void setActualPaymentDate(String actualPaymentDate) {
        this.actualPaymentDate = actualPaymentDate;
    }

    /**
     * @return overdue String 逾期天数
     */
    public String getOverdue() {
        return overdue;
    }

    /**
     * @param overdue String 逾期天数
     */
    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    /**
     * @return repayTotal String 应收金额
     */
    public String getRepayTotal() {
        return repayTotal;
    }

    /**
     * @param repayTotal String 应收金额
     */
    public void setRepayTotal(String repayTotal) {
        this.repayTotal = repayTotal;
    }

    /**
     * @return shouldAlsoTotal String 应还款金额
     */
    public String getShouldAlsoTotal() {
        return shouldAlsoTotal;
    }

    /**
     * @param shouldAlsoTotal String 应还款金额
     */
    public void setShouldAlsoTotal(String shouldAlsoTotal) {
        this.shouldAlsoTotal = shouldAlsoTotal;
    }

    /**
     * @return status String  还款状态
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status String  还款状态
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getRealTotalAlso() {
        return realTotalAlso;
    }

    public void setRealTotalAlso(String realTotalAlso) {
        this.realTotalAlso = realTotalAlso;
    }
}
