/*
 * A POST request with a budget of two resends. Unlike the GET form, it has no switch to turn
 * resending off.
 */
package com.quavelio.android.net;

import org.apache.http.client.methods.HttpPost;

/**
 * 超时后可重发的 POST：isNeedResend() 每调用一次用掉一次重发机会，用完后返回 false。
 */
public class CustomHttpPost extends HttpPost {

	/** 最多重发次数 */
	private static final int RESEND_COUNT = 2;

	private int resendCount = RESEND_COUNT;

	public CustomHttpPost(String uri) {
		super(uri);
	}

	/**
	 * Returns true on the first two calls and false from then on, because the count is never
	 * reset.
	 */
	public boolean isNeedResend() {
		if (resendCount <= 0) {
			return false;
		}
		resendCount--;
		return true;
	}
}
