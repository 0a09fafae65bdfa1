package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK (not the real library): what a click on a pushed notification
 * does. Apps subclass it; PushAgent.onNotificationClick hands the clicked message to it.
 */
public class UmengNotificationClickHandler {

	/** Routes by msg.after_open; no value means "go_app". */
	public void handleMessage(Context context, UMessage msg) {
		if ("go_url".equals(msg.after_open)) {
			openUrl(context, msg);
		} else if ("go_activity".equals(msg.after_open)) {
			openActivity(context, msg);
		} else if ("go_custom".equals(msg.after_open)) {
			dealWithCustomAction(context, msg);
		} else {
			launchApp(context, msg);
		}
	}

	/** Starts the app's launcher screen. */
	public void launchApp(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Called for after_open "go_activity". Does nothing here. */
	public void openActivity(Context context, UMessage msg) {
	}

	/** Called for after_open "go_url". Does nothing here. */
	public void openUrl(Context context, UMessage msg) {
	}

	/** Called for after_open "go_custom". Does nothing by default. */
	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
