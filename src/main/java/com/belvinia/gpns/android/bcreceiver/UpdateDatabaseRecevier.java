/*
 * Passes a message id and the sender's whoamI value to PushSDKService as code 1009.
 */
package com.belvinia.gpns.android.bcreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.belvinia.gpns.android.service.PushSDKService;
import com.belvinia.gpns.android.util.LogUtil;

/**
 * 更新数据库SDK的数据
 *
 */
public class UpdateDatabaseRecevier extends BroadcastReceiver {
	private static final String TAG = "UpdateDatabaseRecevier";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.WriteLog(TAG, "Sdk need update database!");
		
		// A missing whoamI extra reads as 0.
		int whoAmI = intent.getExtras().getInt("whoamI");
		String messageid = intent.getStringExtra("messageid");
		// A null or empty message id ends the broadcast without posting anything.
		if(!TextUtils.isEmpty(messageid)){
			Message msg = Message.obtain();
			msg.what = 1009;
			msg.arg1 = whoAmI;
			msg.obj = messageid;
			PushSDKService.sendMessageToHandler(msg);
		}
	}
}
