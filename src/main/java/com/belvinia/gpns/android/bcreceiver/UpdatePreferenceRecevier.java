/*
 * Forwards a client id and a package name to PushSDKService as code 1007.
 */
package com.belvinia.gpns.android.bcreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.belvinia.gpns.android.service.PushSDKService;
import com.belvinia.gpns.android.util.LogUtil;

/**
 * 更新SDK在存贮的数据
 *
 */
public class UpdatePreferenceRecevier extends BroadcastReceiver {
	private static final String TAG = "UpdatePreferenceRecevier";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.WriteLog(TAG, "need updateSDKPreference");
		String clientId = intent.getStringExtra("client_id");
		String packageName = intent.getStringExtra("packetName");
		
		Message msg = Message.obtain();
		msg.what = 1007;
		// Missing extras go through as null. Note that the package comes from the "packetName"
		// key.
		msg.obj = new String[]{clientId, packageName};
		PushSDKService.sendMessageToHandler(msg);
	}
}
