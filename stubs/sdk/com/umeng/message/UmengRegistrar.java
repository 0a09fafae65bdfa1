package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK (not the real library): there is no push server, so no device
 * is ever registered and the registration id is empty.
 */
public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return "";
	}
}
