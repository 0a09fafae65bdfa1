package com.welmebex.a.lib;

import java.io.InputStream;

/**
 * 解析网关返回的XML
 */
public abstract class BaseXMLParser<T> {

	public abstract T parseXML(InputStream is, String charset) throws Exception;
}
