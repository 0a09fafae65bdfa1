package com.quavelio.android.bean;

/**
 * Element of the product detail repayment list (JsonUtil.getMoneyDetailRepaymentList); the code reads none of its keys.
 */
public class MoneyDetailRepaymentList {
}
