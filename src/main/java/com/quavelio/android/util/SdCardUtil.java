package com.quavelio.android.util;

import android.content.Context;

public class SdCardUtil {

	/**
	 * dip 转换为像素
	 */
	public static int changeDip2Pixel(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
