package com.quavelio.android.net;

import org.xmlpull.v1.XmlPullParser;

/**
 * XML 请求的结果。NetService 仍会交来停在起始标签上的 parser 与 *ReturnString 请求的原始响应体，
 * 但没有调用方读取它们，所以不保存。
 */
public class HttpResultXml extends HttpResult {

	public void setParser(XmlPullParser parser) {
		// Not kept: nothing reads it.
	}

	public void setResultMsg(String resultMsg) {
		// Not kept: nothing reads it.
	}
}
