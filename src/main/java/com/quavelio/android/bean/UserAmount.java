/*
 * Carries three account amounts as strings: the total, usable and frozen sums, each with a plain
 * getter and setter. Unset fields are null because they have no initializer.
 */
package com.quavelio.android.bean;

public class UserAmount {
	String totalSum ;//账户总额
	String usableSum ;//可用金额
	String freezeSum;//冻结金额

	public String getTotalSum() {
		return totalSum;
	}
	public void setTotalSum(String totalSum) {
		this.totalSum = totalSum;
	}
	public String getUsableSum() {
		return usableSum;
	}
	public void setUsableSum(String usableSum) {
		this.usableSum = usableSum;
	}
	public String getFreezeSum() {
		return freezeSum;
	}
	public void setFreezeSum(String freezeSum) {
		this.freezeSum = freezeSum;
	}
	
	
}
