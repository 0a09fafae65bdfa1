package com.quavelio.android.bean;

public class BondDetail {

	/**
	 * Boxed Double and Long fields stay null when a value is absent, unlike the int fields, which
	 * default to 0. Unboxing a null throws NullPointerException.
	 */
	public Double annualRate;	//年利率
	public String debtTitle;		//债权标题
	public Double transferPrice;	//转让价格
	public int surplusDays;	//剩余天数
	public int surplusCopies;	//剩余份数，已转让的不能购买
	public String isIncreaseInterest;	//是否需要加息
	public Double discountRatio;	//加息比例
	public int seriesType;	//债权分类
	public Double yieldToMaturity;	//到期收益率
	public String guaranteeCompanyName;	//担保公司名称
	public String supportWay;	//出让方的担保方式
	public String loanAgreementURL;	//借款协议url
	public int id;
	public String paymentWay;	//回款方式
	public Double debtValue;	//债券价值
	public int originalProjectId;	//原始投标id
	public Double extendCarRate;	//延长经纪费
	public String holdingDays;	//持有天数
	public long publisher;	//发布方
	public Double priceDiscountAmount;	//价格折让金额
	public Long remainingTime;	//距离拍卖结束时间
	public Message message;
	/**
	 * This Message is its own type, separate from BondItem.Message and CouponPage.TMessage despite
	 * the same shape.
	 */
	public static class Message{
		public int code;
		public String message;
	}

	public long now;
}
