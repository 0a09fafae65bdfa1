package com.quavelio.android.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the same eleven notification switches as NoticeSetting, but each as a list of Integer
 * values instead of a single int, and without id, userId or noticeMode. The constructor gives
 * every field its own empty ArrayList, so a new bean returns non-null, empty lists from each
 * getter. Getters hand out the live list, so a caller that adds to it changes the bean itself.
 * Setters replace the reference as passed, without copying, and accept null, after which the
 * matching getter returns null.
 */
public class NoticeSettingClientBean {
    private List<Integer> borrowTransferEnable;
    private List<Integer> joinPlanEnable;
    private List<Integer> tenderFailEnable;
    private List<Integer> borrowFailEnable;
    private List<Integer> reciveRepayEnable;
    private List<Integer> tenderSucEnable;
    private List<Integer> withdrawSucEnable;
    private List<Integer> receiveTendersEnable;
    private List<Integer> borrowMoreThanHalfEnable;
    private List<Integer> fundplanUpcomingEnable;
    private List<Integer> borrowUpcomingEnable;

    /**
     * Each list is created separately so that no two fields share one instance. Adding a value to
     * one switch's list leaves the other ten unchanged.
     */
    public NoticeSettingClientBean() {
        // The explicit type argument here and the diamond form on the lines below build the same
        // ArrayList<Integer>.
        borrowTransferEnable = new ArrayList<Integer>();
        joinPlanEnable = new ArrayList<>();
        tenderFailEnable = new ArrayList<>();
        borrowFailEnable = new ArrayList<>();
        reciveRepayEnable = new ArrayList<>();
        tenderSucEnable = new ArrayList<>();
        withdrawSucEnable = new ArrayList<>();
        receiveTendersEnable = new ArrayList<>();
        borrowMoreThanHalfEnable = new ArrayList<>();
        fundplanUpcomingEnable = new ArrayList<>();
        borrowUpcomingEnable = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, not a copy. After the default constructor it starts empty.
     */
    public List<Integer> getBorrowTransferEnable() {
        return borrowTransferEnable;
    }

    /**
     * Storing the caller's list means later changes the caller makes to it show through this bean,
     * and the reverse.
     */
    public void setBorrowTransferEnable(List<Integer> borrowTransferEnable) {
        this.borrowTransferEnable = borrowTransferEnable;
    }

    public List<Integer> getJoinPlanEnable() {
        return joinPlanEnable;
    }

    public void setJoinPlanEnable(List<Integer> joinPlanEnable) {
        this.joinPlanEnable = joinPlanEnable;
    }

    public List<Integer> getTenderFailEnable() {
        return tenderFailEnable;
    }

    public void setTenderFailEnable(List<Integer> tenderFailEnable) {
        this.tenderFailEnable = tenderFailEnable;
    }

    public List<Integer> getBorrowFailEnable() {
        return borrowFailEnable;
    }

    public void setBorrowFailEnable(List<Integer> borrowFailEnable) {
        this.borrowFailEnable = borrowFailEnable;
    }

    public List<Integer> getReciveRepayEnable() {
        return reciveRepayEnable;
    }

    public void setReciveRepayEnable(List<Integer> reciveRepayEnable) {
        this.reciveRepayEnable = reciveRepayEnable;
    }

    public List<Integer> getTenderSucEnable() {
        return tenderSucEnable;
    }

    public void setTenderSucEnable(List<Integer> tenderSucEnable) {
        this.tenderSucEnable = tenderSucEnable;
    }

    public List<Integer> getWithdrawSucEnable() {
        return withdrawSucEnable;
    }

    public void setWithdrawSucEnable(List<Integer> withdrawSucEnable) {
        this.withdrawSucEnable = withdrawSucEnable;
    }

    public List<Integer> getReceiveTendersEnable() {
        return receiveTendersEnable;
    }

    public void setReceiveTendersEnable(List<Integer> receiveTendersEnable) {
        this.receiveTendersEnable = receiveTendersEnable;
    }

    public List<Integer> getBorrowMoreThanHalfEnable() {
        return borrowMoreThanHalfEnable;
    }

    public void setBorrowMoreThanHalfEnable(List<Integer> borrowMoreThanHalfEnable) {
        this.borrowMoreThanHalfEnable = borrowMoreThanHalfEnable;
    }

    public List<Integer> getFundplanUpcomingEnable() {
        return fundplanUpcomingEnable;
    }

    public void setFundplanUpcomingEnable(List<Integer> fundplanUpcomingEnable) {
        this.fundplanUpcomingEnable = fundplanUpcomingEnable;
    }

    public List<Integer> getBorrowUpcomingEnable() {
        return borrowUpcomingEnable;
    }

    /**
     * Last of the eleven pairs, following the same store-by-reference pattern as the rest.
     */
    public void setBorrowUpcomingEnable(List<Integer> borrowUpcomingEnable) {
        this.borrowUpcomingEnable = borrowUpcomingEnable;
    }
}
