/*
 * Static entry point that connects a host Application to the push SDK. setApplication stores the
 * Application and registers four broadcast receivers, which all use the same permission and
 * forward work to PushSDKService as Messages. The matching unRegist methods release those
 * receivers. startPushService and stopPushService start or stop PushSDKService, or ask a running
 * instance to re-check itself. Every register, start and stop method dereferences app, so
 * setApplication must run first.
 */
package com.belvinia.gpns;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.belvinia.gpns.android.bcreceiver.DestoryRecevier;
import com.belvinia.gpns.android.bcreceiver.RegisterReceiver;
import com.belvinia.gpns.android.bcreceiver.UpdateDatabaseRecevier;
import com.belvinia.gpns.android.bcreceiver.UpdatePreferenceRecevier;
import com.belvinia.gpns.android.service.PushSDKService;
import com.belvinia.gpns.android.util.PushSdkConfigure;

/**
 * 简化PushSDK操作
 *
 */
public class PushApp {
	
	/**
	 * 推送服务端发来的注册请求权限
	 */
	private static final String RECEVIE_APP_REGISTER_PERMISSION = "com.longdai.gpns.permission.receive";

	/**
	 * 应用的application
	 */
	public static Application app = null;
	
	/**
	 * 注册广播接收，接收手机其他App应用的注册广播
	 */
	private static RegisterReceiver mRegisterReceiver = null;
	
	/**
	 * 注册广播接收，接收SDK更新通知，及时更新保存的Preference(存在其他SDK或后台更新Preference的情况)
	 */
	private static UpdatePreferenceRecevier mUpdatePreferenceRecevier = null;
	
	/**
	 * 注册广播接收，接收更新数据库的广播
	 */
	private static UpdateDatabaseRecevier mUpdateDatabaseRecevier = null;
	
	/**
	 * 注册广播接收，接收APP销毁的广播
	 */
	private static DestoryRecevier mDestoryRecevier = null;
	
	/**
	 * PushSDK对APP的接口
	 * @param maApplication
	 */
	public static void setApplication(Application maApplication) {
		// This must be assigned before registSDKRecevier, because each register method calls
		// app.registerReceiver.
		app = maApplication;
		
		//注册其他广播
		registSDKRecevier();
	}
	
	/**
	 * 设置SDK是否打印调试日志
	 * @param isDebug 
	 */
	public static void setDebug(boolean isDebug) {
		// Only writes a static flag, so it needs no Application and can be called before
		// setApplication.
		PushSdkConfigure.IS_DEBUG = isDebug;
	}
	
	/**
	 * 注册接收器，注册所有广播接收器
	 */
	public static void registSDKRecevier() {
		// Each call creates a new receiver and stores it in a static field, which the matching
		// unRegist method later reads.
		registRegisterRecevier();
		
		RegistUpdatePreferenceRecevier();
		
		RegistUpdateDatabaseRecevier();

		RegistDestroyRecevier();
	}
	
	/**
	 * 注销Receiver，注销所有广播接收器
	 */
	public static void unRegistSDKRecevier() {
		// Each unRegist call is null-guarded, so this is harmless when some receivers were never
		// registered or were already released.
		unRegistRegisterRecevier();
		
		UnRegistUpdatePreferenceRecevier();
		
		UnRegistUpdateDatabaseRecevier();
		
		unRegistDestroyRecevier();
	}

	/**
	 * 注册接收器，需要权限才能发送注册广播
	 */
	public static void registRegisterRecevier() {
		mRegisterReceiver = new RegisterReceiver();
		IntentFilter registerFilter = new IntentFilter();
		registerFilter.addAction("com.belvinia.gpns.android.intent.register");
		// Only senders that hold the permission can deliver this broadcast. The null scheduler
		// makes onReceive run on the application's main thread.
		app.registerReceiver(mRegisterReceiver, registerFilter, RECEVIE_APP_REGISTER_PERMISSION, null);
	}
	
	public static void unRegistRegisterRecevier() {
		// The null check and the reset below make a repeated call do nothing, since unregistering
		// a receiver twice throws IllegalArgumentException.
		if( null != mRegisterReceiver ) {
			app.unregisterReceiver(mRegisterReceiver);
			
			mRegisterReceiver = null;
		}
	}

	/**
	 * 注册更新preference的广播
	 */
	public static void RegistUpdatePreferenceRecevier() {
		mUpdatePreferenceRecevier = new UpdatePreferenceRecevier();
		IntentFilter updatePreferenceFilter = new IntentFilter();
		updatePreferenceFilter.addAction("com.belvinia.gpns.android.intent.UPDATESDKSTORE");
		app.registerReceiver(mUpdatePreferenceRecevier, updatePreferenceFilter, RECEVIE_APP_REGISTER_PERMISSION, null);
	}
	
	public static void UnRegistUpdatePreferenceRecevier() {
		if( null != mUpdatePreferenceRecevier ) {
			app.unregisterReceiver(mUpdatePreferenceRecevier);
			
			mUpdatePreferenceRecevier = null;
		}
	}
	
	/**
	 * 注册更新数据库的广播
	 */
	public static void RegistUpdateDatabaseRecevier() {
		mUpdateDatabaseRecevier = new UpdateDatabaseRecevier();
		IntentFilter updatePreferenceFilter = new IntentFilter();
		updatePreferenceFilter.addAction("com.belvinia.gpns.android.intent.UPDATADATABASE");
		app.registerReceiver(mUpdateDatabaseRecevier, updatePreferenceFilter, RECEVIE_APP_REGISTER_PERMISSION, null);
	}
	
	public static void UnRegistUpdateDatabaseRecevier() {
		if( null != mUpdateDatabaseRecevier ) {
			app.unregisterReceiver(mUpdateDatabaseRecevier);
			
			mUpdateDatabaseRecevier = null;
		}
	}

	public static void RegistDestroyRecevier() {
		mDestoryRecevier = new DestoryRecevier();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belvinia.gpns.android.intent.DETORYUPDATEPERFERENCE");
		app.registerReceiver(mDestoryRecevier, filter, RECEVIE_APP_REGISTER_PERMISSION, null);
	}
	
	public static void unRegistDestroyRecevier() {
		if( null != mDestoryRecevier ) {
			app.unregisterReceiver(mDestoryRecevier);
			
			mDestoryRecevier = null;
		}
	}
	
	public static void startPushService(){
		startService();
	}
	
	/**
	 * 启动PushSDKService后台服务，已启动时检查SDK是否在工作
	 */
	private static void startService(){
		// Two cases. If the service is not started, an explicit Intent starts it. If it is
		// started, nothing is restarted and the existing instance is told to check its work.
		if(!PushSDKService.isServiceIsStart()) {
			Intent intent = new Intent(app, PushSDKService.class);
			app.startService(intent);
		} else {
			PushSDKService.setStopConnect(false);
			// Reaches the running instance through the static mPushSDKService, so this branch
			// relies on that field being set whenever isServiceIsStart returns true.
			PushSDKService.mPushSDKService.DoCheckSdkWorking();
		}
	}
	
	public static void stopPushService() {
		stopService();
	}
	
	/**
	 * 停止push服务
	 */
	private static void stopService() {
		// Does nothing when the service is not started. Otherwise stopConnect is called before the
		// service is asked to stop.
		if(PushSDKService.isServiceIsStart()) {
			PushSDKService.stopConnect();
			
			Intent intent = new Intent(app, PushSDKService.class);
			app.stopService(intent);
		}
	}
}
