/*
 * Converts a dip value to pixels by passing it to DeviceUtil.dip2px.
 */
package com.quavelio.android.util;

import android.content.Context;

public class SdCardUtil {

	/**
	 * dip 转换为像素
	 */
	public static int changeDip2Pixel(Context context, int dip) {
		return DeviceUtil.dip2px(context, dip);
	}
}
