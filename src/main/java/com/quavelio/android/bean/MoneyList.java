package com.quavelio.android.bean;

/**
 * Product page reply. productList is kept as the JSON text of the product array and parsed again.
 */
public class MoneyList {
	private String productList;

	public String getProductList() {
		return productList;
	}

	public void setProductList(String productList) {
		this.productList = productList;
	}

}
