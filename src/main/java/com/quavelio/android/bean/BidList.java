/*
 * Holds a bid-records payload and a message, both as raw strings, with no parsing or structure
 * imposed here.
 */
package com.quavelio.android.bean;

public class BidList {
	private String bidRecords;
	private String message;

	public String getBidRecords() {
		return bidRecords;
	}

	public void setBidRecords(String bidRecords) {
		this.bidRecords = bidRecords;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
