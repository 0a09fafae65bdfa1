package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK (not the real library). There is no push server: it keeps the
 * handlers the app registers, and a message handed to onMessage / onNotificationClick
 * (what a test or a push stand-in calls) runs the app's own handler code.
 */
public class PushAgent {
	private static PushAgent instance;

	private Context context;
	private boolean enabled;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
	private int notificationId;

	/** One agent per process; it keeps the latest application context it was asked with. */
	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		return instance;
	}

	public void setMessageChannel(String channel) {
	}

	public void enable() {
		enabled = true;
	}

	/** There is no push server to bind the alias at: true when both are given. */
	public boolean addAlias(String alias, String type) throws Exception {
		return alias != null && type != null;
	}

	public void setNotificaitonOnForeground(boolean show) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		this.messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		this.clickHandler = handler;
	}

	/**
	 * Delivers a pushed message: a custom message (display_type "custom") goes to the message
	 * handler's dealWithCustomMessage; any other is shown as the notification the handler builds.
	 * Returns that notification, or null for a custom message or when the agent is not enabled.
	 */
	public Notification onMessage(UMessage msg) {
		if (!enabled) {
			return null;
		}
		if ("custom".equals(msg.display_type)) {
			messageHandler.dealWithCustomMessage(context, msg);
			return null;
		}
		Notification notification = messageHandler.getNotification(context, msg);
		if (notification != null) {
			NotificationManager manager =
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(++notificationId, notification);
		}
		return notification;
	}

	/** A click on a pushed notification: hands the message to the click handler. */
	public void onNotificationClick(UMessage msg) {
		clickHandler.handleMessage(context, msg);
	}
}
