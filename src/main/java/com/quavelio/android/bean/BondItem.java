/*
 * Response wrapper that pairs a status message with a list of transferable debt entries, each
 * entry a flat set of public fields.
 */
package com.quavelio.android.bean;

import java.io.Serializable;
import java.util.List;

public class BondItem {
	public static class Message{
		public int code;
		public String message;
	}
	/**
	 * Only DebtList implements Serializable; Message and BondItem itself do not. Its fixed
	 * serialVersionUID keeps serialized entries readable as long as the field set stays
	 * compatible.
	 */
	public static class DebtList implements Serializable{
		private static final long serialVersionUID = -3245655901380802998L;
		public Double annualRate;	//年利率
		public String debtTitle;		//债权标题
		public Double transferPrice;	//转让价格
		public int surplusDays;	//剩余天数
		public int surplusCopies;	//剩余份数，已转让的不能购买
		public String isIncreaseInterest;	//是否需要加息
		public int seriesType;	//债权分类
		public int id;
		public String paymentWay;	//回款方式
		public Double extendCarRate;	//延长经纪费
		public String guaranteeCompanyName;	//担保公司名称
		public String supportWay;	//出让方的担保方式

	}
	public Message message;
	public List<DebtList> debtList;
}
