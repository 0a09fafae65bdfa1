/*
 * A plain holder filled through setters. The fields keep their Java defaults of 0, 0 and null
 * until they are set, so a result code of 0 means neither success nor failure has been recorded.
 */
package com.quavelio.android.net;

/**
 * 网络请求结果：resultCode 1 成功、2 失败；失败时 failCode 为 HttpFailCode 中的负数、
 * HTTP 状态码或服务器返回的 code，failMessage 为说明。
 */
public class HttpResult {

	private int resultCode;
	private int failCode;
	private String failMessage;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getFailCode() {
		return failCode;
	}

	public void setFailCode(int failCode) {
		this.failCode = failCode;
	}

	public String getFailMessage() {
		return failMessage;
	}

	public void setFailMessage(String failMessage) {
		this.failMessage = failMessage;
	}
}
