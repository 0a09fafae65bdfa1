/*
 * Maps the SDK's internal broadcast actions to PushSDKService handler messages. Each recognised
 * action posts one Message with a fixed code. Actions that match none of the branches post
 * nothing. Message.obtain reuses pooled instances, so each branch takes a fresh one.
 */
package com.belvinia.gpns.android.bcreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.belvinia.gpns.android.service.PushSDKService;
import com.belvinia.gpns.android.util.LogUtil;

/**
 *
 * Description : SDK内部的广播接收器，处理心跳检测、延迟注册、SDK工作检查及上线请求
 */
public class PushSDKRecevier extends BroadcastReceiver {
	private static final String TAG = "PushSDKRecevier";
	
	public PushSDKRecevier() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null action matches no branch, because every comparison calls equals on the constant.
		String action = intent.getAction();
		
		// 检测心跳
		if("com.belvinia.gpns.android.intent.action.HEARTBEAT_CHECK".equals(action)){
			LogUtil.WriteLog(TAG, "need check heartbeat, send ID_Message_HeartBeat_Check Msg");
			
			Message msg = Message.obtain();
			msg.what = 1000;
			PushSDKService.sendMessageToHandler(msg);
		} else if("com.belvinia.gpns.android.intent.DELAYREGIST".equals(action)){
			LogUtil.WriteLog(TAG, "need check RegistVector To Register");
			
			Message msg = Message.obtain();
			msg.what = 1008;
			PushSDKService.sendMessageToHandler(msg);
		} else if("com.belvinia.gpns.android.intent.SDKWORKINGCHECK".equals(action)){
			LogUtil.WriteLog(TAG, "Check WorkSDK is Working");
			
			Message msg = Message.obtain();
			msg.what = 1004;
			PushSDKService.sendMessageToHandler(msg);
		} else if("com.belvinia.gpns.android.intent.action.LOGON".equals(action)) {
			LogUtil.WriteLog(TAG, "Need logon, send ID_Message_Online Msg");
			
			Message msg = Message.obtain();
			msg.what = 1002;
			PushSDKService.sendMessageToHandler(msg);
		} else if("com.belvinia.gpns.android.intent.DELAYREGIST".equals(action)){
			LogUtil.WriteLog(TAG, "need check RegistVector To Register");
			
			Message msg = Message.obtain();
			msg.what = 1008;
			PushSDKService.sendMessageToHandler(msg);
		} else if( "com.belvinia.gpns.android.intent.LOGONTIMEOUT".equals(action) ) {
			LogUtil.WriteLog(TAG, "Logon Timeout, send ID_Message_Logon_End Msg");
			
			Message message = Message.obtain();
			message.what = 1003;
			// This is the only branch that sets arg1. The others leave it at 0, as returned by
			// Message.obtain.
			message.arg1 = 4;
			PushSDKService.sendMessageToHandler(message);
		}
	}

}
