package com.quavelio.android.net;

import org.xmlpull.v1.XmlPullParser;

/**
 * XML 请求的结果：parser 停在需要的起始标签上；*ReturnString 请求则把原始响应体放在 resultMsg 中。
 */
public class HttpResultXml extends HttpResult {

	private XmlPullParser parser;
	private String resultMsg;

	public void setParser(XmlPullParser parser) {
		this.parser = parser;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
}
