/*
 * Provides null-or-empty string checks and shortens long file names in paths by keeping only the
 * last MAX_FILE_NAME_LENGTH characters of the name.
 */
package com.quavelio.android.util;

/**
 * 字符串工具类
 */
public class StringUtils {

	/** 单个文件名的最大长度，超出部分从文件名开头截掉 */
	private static final int MAX_FILE_NAME_LENGTH = 100;

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotNullOrEmpty(String str) {
		return !isNullOrEmpty(str);
	}

	/**
	 * 文件名过长时只保留其末尾部分（含扩展名），目录部分不变。
	 * 同一路径总是得到同一结果。
	 */
	public static String modifyLongFileName(String path) {
		if (path == null) {
			return null;
		}
		// With no '/' the index is -1, so dir is "" and the whole path is treated as the name.
		int index = path.lastIndexOf('/');
		String dir = path.substring(0, index + 1);
		String name = path.substring(index + 1);
		if (name.length() > MAX_FILE_NAME_LENGTH) {
			// A 120-character name keeps its last 100 characters, so the extension survives.
			name = name.substring(name.length() - MAX_FILE_NAME_LENGTH);
		}
		return dir + name;
	}
}
