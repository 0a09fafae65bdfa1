/*
 * Holds an order-placement reply as OrderMsgParser fills it, one string per XML element. flag is
 * set by the parser at the closing ordermessage tag from the sign check over status, mid and oid.
 */
package com.welmebex.a.lib;

/**
 * 下单的返回信息
 */
public class OrderMessage {
	private String status;
	private String statusdesc;
	private String mid;
	private String oid;
	private String sign;
	/**
	 * Not taken from the reply's elements; only the parser's sign check sets it.
	 */
	private boolean flag;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusdesc() {
		return statusdesc;
	}

	public void setStatusdesc(String statusdesc) {
		this.statusdesc = statusdesc;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public String toString() {
		return "OrderMessage [status=" + status + ", statusdesc=" + statusdesc
				+ ", mid=" + mid + ", oid=" + oid + ", sign=" + sign
				+ ", flag=" + flag + "]";
	}
}
