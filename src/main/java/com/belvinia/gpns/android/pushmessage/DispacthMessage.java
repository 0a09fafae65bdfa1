/*
 * Queues incoming push packets and hands each one to the registered app whose package name is
 * mapped to the packet's client id, as a broadcast of the body bytes. A non-empty message id is
 * checked against the SDK status table through ManagerData so that an id is delivered only once. A
 * new id is inserted with status 0, delivered, then set to 1, and an id already at 1 is only
 * acknowledged. Acknowledgements go back through LaBiConnection on their own threads. ManagerData
 * queries need getSDKDatabase first and closeDatabase after.
 */
package com.belvinia.gpns.android.pushmessage;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belvinia.gpns.android.connection.LaBiConnection;
import com.belvinia.gpns.android.service.PushSDKService;
import com.belvinia.gpns.android.store.ManagerData;
import com.belvinia.gpns.android.util.LogUtil;
import com.belvinia.gpns.android.util.Packet;
import com.belvinia.gpns.android.util.XMessage;

import java.util.Calendar;
import java.util.Vector;

public class DispacthMessage {

	/**
	 * Created lazily on first call, so every caller of getInstance shares one queue.
	 */
	private static DispacthMessage mDispacthMessage = null;

	public static DispacthMessage getInstance() {
		if (mDispacthMessage == null) {
			mDispacthMessage = new DispacthMessage();
		}
		return mDispacthMessage;
	}

	/**
	 * True while dispatchApp is running; addMessage then leaves the new packet queued, because the
	 * drain loop that is running re-checks the Vector after each packet.
	 */
	private static boolean isDispathMessage = false;

	private static final String TAG = "DispacthMessage";

	public static final String MESSAGE_ID = "messageid";

	private static final String SDK_DISPATICE_ACTION = ".Message";

	private static final String NOTIFY_BODY = "message";

	/**
	 * FIFO of Packet objects, drained strictly in arrival order from index 0.
	 */
	private Vector messageV = new Vector();

	public void addMessage(Packet packet) {
		messageV.add(packet);
		if (!isDispathMessage) {
			checkMessageVectorMessage();
		}
	}

	/**
	 * Takes the head, dispatches it, then calls itself again until the Vector is empty, so the
	 * recursion depth equals the number of queued packets.
	 */
	public void checkMessageVectorMessage() {
		// 判断Vector是否有数据
		if (messageV.size() != 0) {
			Packet packet = (Packet) messageV.elementAt(0);
			messageV.remove(0);
			dispacthMessage(packet);
			checkMessageVectorMessage();
		}
	}

	/**
	 * 推送消息接收分发
	 * 
	 * @param packet
	 */

	public void dispacthMessage(Packet packet) {
		isDispathMessage = true;
		try {
			XMessage msg = (XMessage) packet;
			String clientId = msg.getClientid();
			String body = msg.getBody();
			String messageid = msg.getPacketID();
			LogUtil.WriteLog(TAG, "PushClientID:" + clientId + "xxxPushBodyxxx:" + body);
			dispatchApp(messageid, clientId, body);
		} catch (RuntimeException e) {
			// Caught here, or it would end the dispatch worker that delivers every later packet.
			LogUtil.WriteErrorLog(TAG, "dispacthMessage exception:" + e);
		} finally {
			isDispathMessage = false;
		}
	}

	/**
	 * An empty id cannot be de-duplicated, so the message is delivered as is, and sendAckMessage
	 * sends nothing for it.
	 */
	public void dispatchApp(String messageid, String clientid, String body) {
		if (TextUtils.isEmpty(messageid)) {
			dispathGpnsPushMessage(clientid, body, messageid);
		} else {
			// Opens the writable handle inside ManagerData; getMessageCursor fails without it.
			ManagerData.getInstance().getSDKDatabase();
			Cursor cursor = null;
			try {
				cursor = ManagerData.getInstance().getMessageCursor(messageid);
			} catch (SQLException e) {

			}
			// A null cursor means the query threw, so the message is still delivered but no status
			// row is written.
			if (cursor == null) {
				dispathGpnsPushMessage(clientid, body, messageid);
			} else {
				// No row means the id is new. For example, "m1" is inserted as (m1, 0, now),
				// broadcast, then set to status 1. A second "m1" finds status 1 and is only acked.
				if (!cursor.moveToFirst()) {
					long timeStamp = Calendar.getInstance().getTime().getTime();
					ManagerData.getInstance().insertMessageStatus(messageid, timeStamp);
					dispathGpnsPushMessage(clientid, body, messageid);
					ManagerData.getInstance().updateMessageStauts(messageid);
				} else {
					int status = cursor.getInt(cursor.getColumnIndex("status"));
					if (status == 0) {
						dispathGpnsPushMessage(clientid, body, messageid);
						ManagerData.getInstance().updateMessageStauts(messageid);
					} else {
						sendAckMessage(messageid);
						LogUtil.WriteLog(TAG, "this message had send app!");
					}
				}
				cursor.close();
				ManagerData.getInstance().closeDatabase();
				// Sent only on paths that reached the status table, carrying the id just handled.
				sendUpdateDatabaseBroad(messageid);
			}
		}
	}

	public void sendUpdateDatabaseBroad(String messageid) {
		Intent intent = new Intent("com.belvinia.gpns.android.intent.UPDATADATABASE");
		Bundle bundle = new Bundle();
		// whoamI carries this process's uid so receivers can tell which process sent the
		// broadcast.
		bundle.putInt("whoamI", android.os.Process.myUid());
		intent.putExtras(bundle);
		intent.putExtra(MESSAGE_ID, messageid);
		PushSDKService.mPushSDKService.sendBroadcast(intent);
	}

	/**
	 * Marks an id as delivered without broadcasting to any app. A missing row is inserted directly
	 * with status 1, and a row at status 0 is raised to 1.
	 */
	public void CheckMessageStatusAndUpdateStatus(String messageid) {
		if (!TextUtils.isEmpty(messageid)) {
			ManagerData.getInstance().getSDKDatabase();
			Cursor cursor = null;
			try {
				cursor = ManagerData.getInstance().getMessageCursor(messageid);
			} catch (SQLException e) {

			}

			if (cursor != null) {
				if (!cursor.moveToFirst()) {
					long timeStamp = Calendar.getInstance().getTime().getTime();
					ManagerData.getInstance().insertMessageStatus(messageid, 1, timeStamp);
					ManagerData.getInstance().updateMessageStauts(messageid);
				} else {
					int status = cursor.getInt(cursor.getColumnIndex("status"));
					if (status == 0) {
						ManagerData.getInstance().updateMessageStauts(messageid);
					}
				}
				cursor.close();
				ManagerData.getInstance().closeDatabase();
			}
		}
	}

	public void dispathGpnsPushMessage(String clientid, String body, String messageid) {
		if (!TextUtils.isEmpty(clientid) && !TextUtils.isEmpty(body)) {
			// The registered-apps map goes from client id to package name; the broadcast action
			// becomes that package name plus ".Message".
			String packetName = (String) PushSDKService.mPushSDKService.getRegistApps().get(clientid);
			if (!TextUtils.isEmpty(packetName)) {
				LogUtil.WriteLog(TAG, "SDK Dispath Message To " + packetName);
				Intent intent = new Intent(packetName + SDK_DISPATICE_ACTION);
				intent.putExtra(NOTIFY_BODY, body.getBytes());
				// Only receivers holding the named permission get the body, and the ack follows
				// only once a package was found.
				PushSDKService.mPushSDKService.sendBroadcast(intent, "com.longdai.gpns.permission.send");
				sendAckMessage(messageid);
			} else {
				Log.d(TAG, "this ClientID:" + clientid + "No packetName , Can't dispath this Message!");
			}
		}
	}

	public void sendAckMessage(final String messageid) {
		if (!TextUtils.isEmpty(messageid)) {
			final XMessage msg = new XMessage();
			msg.setType(XMessage.Type.ack);
			msg.setPacketID(messageid);
			// Each ack runs on a fresh thread, so the dispatch caller never blocks on the network;
			// failures are printed, not rethrown.
			new Thread() {
				public void run() {
					try {
						// write the packet
						LaBiConnection.getInstance().sendPacket(msg, null, null);
					} catch (Exception e) {
						e.printStackTrace();
					}

				};
			}.start();
		}
	}

}
