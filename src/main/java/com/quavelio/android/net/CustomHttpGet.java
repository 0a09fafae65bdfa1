/*
 * A GET request that carries its own budget of resends for callers deciding whether to send it
 * again.
 */
package com.quavelio.android.net;

import org.apache.http.client.methods.HttpGet;

/**
 * 超时后可重发的 GET：isNeedResend() 每调用一次用掉一次重发机会，用完或关闭重发后返回 false。
 */
public class CustomHttpGet extends HttpGet {

	/** 最多重发次数 */
	private static final int RESEND_COUNT = 2;

	private int resendCount = RESEND_COUNT;
	private boolean resendEnabled = true;

	public CustomHttpGet(String uri) {
		super(uri);
	}

	public void setResendEnabled(boolean resendEnabled) {
		this.resendEnabled = resendEnabled;
	}

	/**
	 * With the count at two, the calls return true, true and then false. A call made while
	 * resending is disabled does not spend a chance, so re-enabling brings back whatever was left.
	 */
	public boolean isNeedResend() {
		if (!resendEnabled || resendCount <= 0) {
			return false;
		}
		resendCount--;
		return true;
	}
}
