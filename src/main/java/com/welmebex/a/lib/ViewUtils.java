/*
 * Shows a toast with the given text at once, long or short as isLong chooses.
 */
package com.welmebex.a.lib;

import android.content.Context;
import android.widget.Toast;

public class ViewUtils {

	public static void getMyToast(Context context, String msg, boolean isLong) {
		Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
