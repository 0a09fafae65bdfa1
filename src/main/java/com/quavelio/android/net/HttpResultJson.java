/*
 * Adds the parsed response object to the common result fields; the object is stored as given.
 */
package com.quavelio.android.net;

import org.json.JSONObject;

/**
 * 响应体为 JSON 对象的结果；setJson 之前为 null。
 */
public class HttpResultJson extends HttpResult {

	private JSONObject json;

	public JSONObject getJson() {
		return json;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}
}
