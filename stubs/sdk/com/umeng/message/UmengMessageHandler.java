package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK (not the real library): what to do with a message that
 * arrives. Apps subclass it; PushAgent.onMessage hands messages to it.
 */
public class UmengMessageHandler {

	/** Called for a custom message (display_type "custom"). Does nothing by default. */
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	/** Builds the notification shown for a notification message. */
	public Notification getNotification(Context context, UMessage msg) {
		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentTitle(msg.title);
		builder.setContentText(msg.text);
		builder.setTicker(msg.ticker);
		builder.setSmallIcon(getSmallIconId(context, msg));
		Bitmap largeIcon = getLargeIcon(context, msg);
		if (largeIcon != null) {
			builder.setLargeIcon(largeIcon);
		}
		builder.setAutoCancel(true);
		return builder.build();
	}

	/** The app icon as a bitmap, or null. */
	public Bitmap getLargeIcon(Context context, UMessage msg) {
		int icon = context.getApplicationInfo().icon;
		return icon != 0 ? BitmapFactory.decodeResource(context.getResources(), icon) : null;
	}

	/** The app icon, or a platform icon when the app has none. */
	public int getSmallIconId(Context context, UMessage msg) {
		int icon = context.getApplicationInfo().icon;
		return icon != 0 ? icon : android.R.drawable.stat_notify_chat;
	}
}
