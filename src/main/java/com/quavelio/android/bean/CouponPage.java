/*
 * One page of coupons with the unused and historical counts held as text, plus a status message
 * whose boxed Integer code may be null.
 */
package com.quavelio.android.bean;

import java.util.List;

/**
 * 优惠券分页JSON数据
 */
public class CouponPage {
  public String numberOfUnusedCashCoupon;
  public String numberOfHistoricalCashCoupon;
  public List<Coupon> couponList;   //优惠券列表
  public TMessage message;
  
  
  public static class TMessage{
    public Integer code;
    public String message;
  }
}
