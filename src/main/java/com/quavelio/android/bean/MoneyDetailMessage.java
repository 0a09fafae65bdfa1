package com.quavelio.android.bean;

/**
 * Message part of the product detail reply (JsonUtil.getMoneyDetailMessage); the code reads none of its keys.
 */
public class MoneyDetailMessage {
}
