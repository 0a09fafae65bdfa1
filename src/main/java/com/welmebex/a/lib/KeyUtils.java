package com.welmebex.a.lib;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名工具：请求的v_mac/v_md5info和网关返回的sign都是HMAC-MD5(UTF-8)的十六进制小写串
 */
public class KeyUtils {
	// 网关返回数据验签用的密钥，与商户密钥(md5Str)相同
	private static final String RETURN_KEY = "test";

	/**
	 * 用密钥key对src签名
	 */
	public static String getMD5Str(String src, String key) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5"));
			byte[] bytes = mac.doFinal(src.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 校验网关返回的签名
	 */
	public static boolean getMd5ReStr(String src, String sign) {
		return sign != null && sign.equalsIgnoreCase(getMD5Str(src, RETURN_KEY));
	}

	/**
	 * 当天日期 yyyyMMdd
	 */
	public static String getYMD() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/**
	 * 订单号：日期-商户号-时分秒
	 */
	public static String createOrderID(String mid) {
		return getYMD() + "-" + mid + "-"
				+ new SimpleDateFormat("HHmmss").format(new Date());
	}
}
