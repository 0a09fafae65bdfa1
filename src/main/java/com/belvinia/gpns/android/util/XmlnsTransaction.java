/*
 * Pairs an xmlns string with the handler the dispatcher calls for packets whose xmlns equals it
 * exactly. Both fields are set only in the constructor.
 */
package com.belvinia.gpns.android.util;

public class XmlnsTransaction {
	private String Xmlns;
	private TransactionInterface transaction;

	public XmlnsTransaction(String xmlns, TransactionInterface trsract) {
		Xmlns = xmlns;
		transaction = trsract;
	}
	
	public String GetXmlns() {
		return Xmlns;
	}
	
	public TransactionInterface GetTransaction() {
		return transaction;
	}
}
