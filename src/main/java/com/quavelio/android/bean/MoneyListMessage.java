package com.quavelio.android.bean;

/**
 * Message part of the product list reply (JsonUtil.getMoneyListMessage); the code reads none of its keys.
 */
public class MoneyListMessage {
}
