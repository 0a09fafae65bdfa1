package com.quavelio.android.app;

import com.quavelio.android.bean.Coupon;

/**
 * 购息优惠券
 */
public class GlobalParam {
	/**
	 * 优惠券id
	 */	
	public static int couponId = -1;
	/**
	 * 优惠券 信息
	 */
	public static Coupon preCoupon = null;


	/**
	 * Starts at -1 until a coupon id is set; shared process-wide.
	 */
	public static int couponPreId = -1;//预约单 的 优惠券 id
	public static boolean isCheck = false;//标记是点开的 哪个 item 点“不使用优惠券” 变亮 还是 点 某个优惠券 变亮
}
