/*
 * Wraps a single string value, empty by default, which is set through the constructor or the
 * setter and read back unchanged.
 */
package com.quavelio.android.bean;

public class sCurrentAssetsDate {
	String myScurrentAssets = "";

	public sCurrentAssetsDate() {
	}
	
	public sCurrentAssetsDate(String myScurrentAssets) {
		this.myScurrentAssets = myScurrentAssets;
	}

	public String getMyScurrentAssets() {
		return myScurrentAssets;
	}

	public void setMyScurrentAssets(String myScurrentAssets) {
		this.myScurrentAssets = myScurrentAssets;
	}
	
}
