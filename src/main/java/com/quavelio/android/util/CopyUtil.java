/*
 * Puts plain text on the system clipboard under the label "text", replacing whatever clip was
 * there before.
 */
package com.quavelio.android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CopyUtil {

	/**
	 * 把文字复制到系统剪贴板
	 */
	public static void setClipBoard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
