/*
 * Forwards register and destroy requests from other apps to PushSDKService. It sends the client id
 * and the requester's package as a two-element String array.
 */
package com.belvinia.gpns.android.bcreceiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.belvinia.gpns.android.service.PushSDKService;
import com.belvinia.gpns.android.util.LogUtil;

/** 注册广播接收器，处理其他应用发来的注册请求
 */
public class RegisterReceiver extends BroadcastReceiver {
	private final String TAG = "RegisterReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Message msg = Message.obtain();
		//获取app_id和APP向SDK注册时带的PendingIntent
		String clientID = intent.getStringExtra("app_id");
		// Both extras are read before the action is checked. The PendingIntent identifies the
		// calling app.
		PendingIntent pendingIntent = (PendingIntent) intent.getParcelableExtra("app");
		
		String action = intent.getAction();
		if("com.belvinia.gpns.android.intent.register".equals(action)){
			// 发送Message，进入消息处理流程
			LogUtil.WriteLog(TAG, "Need Register");
			msg.what = 1006;
			// getTargetPackage gives the package of the app that created the PendingIntent, not a
			// value the sender can type freely.
			String clientPackage = pendingIntent.getTargetPackage();
			msg.obj = new String[]{clientID, clientPackage};
			PushSDKService.sendMessageToHandler(msg);
		} else if("com.belvinia.gpns.android.intent.destory".equals(action)) {
			// 发送Message，进入消息处理流程
			LogUtil.WriteLog(TAG, "Need Destory");
			msg.what = 1010;
			String clientPackage = pendingIntent.getTargetPackage();
			// Destroy reads the id from "client_id", while register uses "app_id". The array
			// layout is the same in both cases.
			clientID = intent.getStringExtra("client_id");
			msg.obj = new String[]{clientID, clientPackage};
			PushSDKService.sendMessageToHandler(msg);
		}
	}

}
