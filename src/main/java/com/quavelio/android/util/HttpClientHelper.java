/*
 * Posts a UTF-8 form through the shared CustomHttpClient and waits for the answer on the calling
 * thread.
 */
package com.quavelio.android.util;

import com.quavelio.android.net.CustomHttpClient;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpClientHelper {

	/**
	 * 同步提交表单（UTF-8），返回响应体；失败或非200时返回null
	 */
	public static String doPostSubmit(String url, List<NameValuePair> params) {
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = CustomHttpClient.getInstance().execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}
			// Consuming the entity hands the connection back to the pooled manager; without it,
			// that connection would stay leased.
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (Exception e) {
			// Any exception, including a timeout, is printed and turned into a null result.
			e.printStackTrace();
		}
		return null;
	}
}
