/*
 * Collects form pairs for POST bodies, replacing each added pair's value with its Des3.encode
 * result unless the key is access_token, which is kept unchanged; any encode failure is rethrown
 * as IllegalArgumentException naming the key.
 */
package com.quavelio.android.api;

import com.quavelio.android.util.Des3;

import org.apache.http.message.BasicNameValuePair;

// 对post的数据进行加密（access_token 除外）
public class ArrayList<NameValuePair> extends java.util.ArrayList<org.apache.http.NameValuePair>{
	@Override
	public boolean add(org.apache.http.NameValuePair object) {
		String key = object.getName();
		String value = object.getValue();
		org.apache.http.NameValuePair encrypted = null;
		try {
			if("access_token".equals(key)){
				encrypted = new BasicNameValuePair(key,value);
			}else{
				encrypted = new BasicNameValuePair(key,Des3.encode(value));
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Could not encode value for " + key, e);
		}
		return super.add(encrypted);
	}
}
