package com.welmebex.a.lib;

/**
 * 支付网关地址
 */
public class Constant {
	// 下单
	public static String urlCreateOrder = "https://pay.gateway.example/prs/user/order";
	// 订单查询
	public static String urlOrderDetail = "https://pay.gateway.example/prs/user/orderdetail";
	// 获取交易流水号(TN)
	public static String urlTN = "https://pay.gateway.example/prs/user/tn";
}
