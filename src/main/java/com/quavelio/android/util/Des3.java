/*
 * Each call builds the key and the cipher afresh, so nothing is shared between calls. Because the
 * key and the vector are fixed, the same plain text always gives the same output.
 */
package com.quavelio.android.util;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 加密（DESede/CBC/PKCS5Padding，UTF-8 明文，Base64 输出），用于加密 post 的参数值。
 * 密钥和向量是占位值，须与服务器一致。
 */
public class Des3 {
	// 密钥，24字节
	private final static String secretKey = "000000001111111122222222";
	// 向量，8字节
	private final static String iv = "00000000";
	// 加解密统一使用的编码方式
	private final static String encoding = "UTF-8";

	/**
	 * 3DES 加密
	 */
	public static String encode(String plainText) throws Exception {
		// DESedeKeySpec reads the first 24 bytes of the key string. The vector below must be
		// exactly 8 bytes for CBC.
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(encoding));
		SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
		Key deskey = keyfactory.generateSecret(spec);

		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		IvParameterSpec ips = new IvParameterSpec(iv.getBytes(encoding));
		cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);
		// PKCS5 padding fills the UTF-8 bytes up to a multiple of 8, so the output is always a
		// whole number of blocks. Any failure reaches the caller as an exception.
		byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
		return Base64.encodeToString(encryptData, Base64.NO_WRAP);
	}
}
