/*
 * Plain public fields with no behavior: whoever builds a request fills them, and whoever runs it
 * reads them.
 */
package com.welmebex.a.lib;

import android.content.Context;

import java.util.HashMap;

/**
 * 一次网关请求：地址、POST的参数和解析返回XML的解析器
 */
public class RequestVO {
	public String requestUrl;
	public HashMap<String, String> requestDataMap;
	public BaseXMLParser xmlParser;
	public Context context;
}
