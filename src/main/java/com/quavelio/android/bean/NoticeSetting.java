/*
 * Holds one user's notification switches as plain ints, one per notice type, along with the record
 * id, the owning userId and the delivery channel in noticeMode. Every field is private and is
 * reached only through its getter and setter pair. These store and return the value unchanged with
 * no range check, so a flag can hold values other than the 1 and 0 its comments describe. A newly
 * constructed object has every flag at 0, the off value, and both ids at 0.
 */
package com.quavelio.android.bean;

/**
 * @description: 系统通知设置
 */


public class NoticeSetting {
    private int fundplanUpcomingEnable;//资金计划到账提醒 , 1 开启；0 关闭
    private int borrowUpcomingEnable;//散标回款到账提醒  1 开启；0 关闭

    /**
     * These accessors appear above the field they wrap. Java resolves fields regardless of
     * declaration order, so moving them changes nothing.
     */
    public int getBorrowTransferEnable() {
        return borrowTransferEnable;
    }

    public void setBorrowTransferEnable(int borrowTransferEnable) {
        this.borrowTransferEnable = borrowTransferEnable;
    }

    private int borrowTransferEnable;//借款成功转让通知

    /**
     * The record's own key, separate from userId. Both stay at 0 until a setter assigns them.
     */
    private long id;
    /**
     * 加入资金计划通知
     */
    private int joinPlanEnable;
    /**
     * 投标失败通知
     */
    private int tenderFailEnable;
    /**
     * Unlike its neighbours this flag has no description, but its getter and setter behave the
     * same as the others.
     */
    private int borrowFailEnable;

    private long userId;
    /**
     * 收到还款通知
     */
    private int reciveRepayEnable;
    /**
     * 投标成功通知
     */
    private int tenderSucEnable;
    /**
     * 通知方式：
     * 1.邮件
     * 2.消息中心
     */
    private int noticeMode;
    /**
     * 提现成功通知
     */
    private int withdrawSucEnable;
    /**
     * 收到投标通知
     */
    private int receiveTendersEnable;
    /**
     * 投标超过半数通知
     */
    private int borrowMoreThanHalfEnable;

    public int getFundplanUpcomingEnable() {
        return fundplanUpcomingEnable;
    }

    public void setFundplanUpcomingEnable(int fundplanUpcomingEnable) {
        this.fundplanUpcomingEnable = fundplanUpcomingEnable;
    }

    public int getBorrowUpcomingEnable() {
        return borrowUpcomingEnable;
    }

    public void setBorrowUpcomingEnable(int borrowUpcomingEnable) {
        this.borrowUpcomingEnable = borrowUpcomingEnable;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getJoinPlanEnable() {
        return joinPlanEnable;
    }

    public void setJoinPlanEnable(int joinPlanEnable) {
        this.joinPlanEnable = joinPlanEnable;
    }

    public int getTenderFailEnable() {
        return tenderFailEnable;
    }

    public void setTenderFailEnable(int tenderFailEnable) {
        this.tenderFailEnable = tenderFailEnable;
    }

    public int getBorrowFailEnable() {
        return borrowFailEnable;
    }

    public void setBorrowFailEnable(int borrowFailEnable) {
        this.borrowFailEnable = borrowFailEnable;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getReciveRepayEnable() {
        return reciveRepayEnable;
    }

    public void setReciveRepayEnable(int reciveRepayEnable) {
        this.reciveRepayEnable = reciveRepayEnable;
    }

    public int getTenderSucEnable() {
        return tenderSucEnable;
    }

    public void setTenderSucEnable(int tenderSucEnable) {
        this.tenderSucEnable = tenderSucEnable;
    }

    public int getNoticeMode() {
        return noticeMode;
    }

    /**
     * noticeMode is stored as given, so values outside the documented 1 and 2 are not rejected
     * here.
     */
    public void setNoticeMode(int noticeMode) {
        this.noticeMode = noticeMode;
    }

    public int getWithdrawSucEnable() {
        return withdrawSucEnable;
    }

    public void setWithdrawSucEnable(int withdrawSucEnable) {
        this.withdrawSucEnable = withdrawSucEnable;
    }

    public int getReceiveTendersEnable() {
        return receiveTendersEnable;
    }

    public void setReceiveTendersEnable(int receiveTendersEnable) {
        this.receiveTendersEnable = receiveTendersEnable;
    }

    public int getBorrowMoreThanHalfEnable() {
        return borrowMoreThanHalfEnable;
    }

    public void setBorrowMoreThanHalfEnable(int borrowMoreThanHalfEnable) {
        this.borrowMoreThanHalfEnable = borrowMoreThanHalfEnable;
    }
}
