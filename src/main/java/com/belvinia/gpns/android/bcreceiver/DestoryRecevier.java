/*
 * Turns the app-destroy broadcast into a Message with code 1011 for PushSDKService's handler.
 */
package com.belvinia.gpns.android.bcreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.belvinia.gpns.android.service.PushSDKService;
import com.belvinia.gpns.android.util.LogUtil;

public class DestoryRecevier extends BroadcastReceiver {

	private static final String TAG = "DestoryRecevier";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.WriteLog(TAG, "app Destory To All SDK");		
		
		// Null if the sender attached no "apps" extra; the array is passed through unchecked.
		String[] apps = intent.getStringArrayExtra("apps");
		Message msg = Message.obtain();
		msg.what = 1011;
		msg.obj = apps;
		PushSDKService.sendMessageToHandler(msg);
	}
}
