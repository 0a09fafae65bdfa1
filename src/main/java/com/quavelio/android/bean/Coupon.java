/*
 * Serializable coupon record whose fixed serialVersionUID keeps serialized instances compatible
 * across builds with the same fields.
 */
package com.quavelio.android.bean;

import java.io.Serializable;

/**
 * 优惠券数据
 */
public class Coupon implements Serializable {

    private static final long serialVersionUID = -6728870937061341721L;
    public int couponId;
    /**
     * effectEndAt is a boxed Long, so it may be null, and unboxing a null value to long throws
     * NullPointerException.
     */
    public Long effectEndAt;   //失效时间
    public int amount;    //优惠券减免金额
    public int isUsed;  //是否已经使用
    public int investAmountLimit;  //投资限制金额
    public String investTermLimit;  //投资期限限制
    public String borrowTitle;  //投资的借款标题
}
