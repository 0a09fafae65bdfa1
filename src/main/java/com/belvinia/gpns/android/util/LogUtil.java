package com.belvinia.gpns.android.util;

import android.util.Log;

/**
 * Logging of the push SDK. Nothing is written unless PushSdkConfigure.IS_DEBUG is set.
 */
public class LogUtil {

    public static void WriteLog(String tag, String msg) {
        if (PushSdkConfigure.IS_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void WriteErrorLog(String tag, String msg) {
        if (PushSdkConfigure.IS_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
