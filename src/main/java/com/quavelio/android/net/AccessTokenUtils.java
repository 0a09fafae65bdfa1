/*
 * Builds the parts of an OAuth 1.0 style signature. getBaseString sorts the parameters and joins
 * them percent-encoded, and getSignature signs a string with a key made from the consumer secret.
 * Both go through encode, which turns a null into an empty string.
 */
package com.quavelio.android.net;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth 1.0 风格的签名（HMAC-SHA1）
 */
public class AccessTokenUtils {

	/**
	 * 参数按名字排序后编码拼接，例如 {b=2, a=1} 得到 "a=1&b=2"
	 */
	public static String getBaseString(Collection<Map.Entry<String, String>> params) {
		List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(params);
		// Only the keys are compared, and Collections.sort is stable, so two entries with the same
		// key keep their input order.
		Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
			@Override
			public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
				return lhs.getKey().compareTo(rhs.getKey());
			}
		});
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : list) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(encode(entry.getKey())).append("=").append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	/**
	 * 以 consumerSecret + "&" 为密钥对 baseString 做 HMAC-SHA1，结果 Base64 编码；失败时返回 ""
	 */
	public static String getSignature(String baseString, String consumerSecret) {
		try {
			// The key is the encoded secret followed by "&" with nothing after it, which is the
			// form used when there is no token secret.
			String key = encode(consumerSecret) + "&";
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			byte[] signature = mac.doFinal(baseString.getBytes("UTF-8"));
			return Base64.encodeToString(signature, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * RFC 3986 百分号编码
	 */
	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			// URLEncoder does form encoding, so these replacements turn it into RFC 3986 form. For
			// example, "a b*~" becomes "a+b*%7E" and then "a%20b%2A~". A literal plus has already
			// become "%2B", so the first replace touches only spaces.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A")
					.replace("%7E", "~");
		} catch (Exception e) {
			// If UTF-8 could not be used, the value would go out unencoded.
			return value;
		}
	}
}
