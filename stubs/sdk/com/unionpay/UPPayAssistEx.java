/*
 * STAND-IN for the UnionPay payment plugin SDK (a proprietary billing service, not served by any
 * registry). Own code, only the members the app calls. Being billing, it answers UNPAID: startPay
 * posts pay_result "fail" to the calling activity's onActivityResult. Only test code may set
 * {@link #paid} (package-private) to make it answer "success"; main code never sets it.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
	/** Set only by tests (package com.unionpay or reflection). */
	static boolean paid;

	public static int startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
		final Intent data = new Intent().putExtra("pay_result", paid ? "success" : "fail");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, 10, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return 0;
	}

	/** The stand-in is always "installed"; nothing to install. */
	public static void installUPPayPlugin(Context context) {
	}
}
