/*
 * Queues received packets and hands them, in arrival order, to handlers on one background worker
 * thread at a time, which ends once it finds the queue empty. A packet goes to its own callback if
 * set, otherwise to handlers registered for its xmlns. Only when no registered xmlns matches does
 * it go to the push service for XMessage or the heartbeat service for Presence. After shutdown the
 * old instance must not receive AddPacket, since its queue is null.
 */
package com.belvinia.gpns.android.util;

import android.os.Looper;

import com.belvinia.gpns.android.connection.PacketReaderElement;
import com.belvinia.gpns.android.service.PushSDKService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TransactionDispatch {
	public static final String TAG = "TransactionDispatch";
	/**
	 * Its monitor also guards dispatchThread, which keeps at most one worker draining it.
	 */
	private Vector<PacketReaderElement> queue = new Vector<PacketReaderElement>();
	private Thread dispatchThread;
	public static TransactionDispatch transactionDispatch = null;
	private TransactionInterface PushService;
	private TransactionInterface HeartBeatService;
    private String packetid; 
    private String packetxmlns;
    private XmlnsTransaction xmlnstransaction;
	private List<XmlnsTransaction> XMLNSList = new ArrayList<XmlnsTransaction>();
	
	private TransactionDispatch() {
	}
	/**
	 * Returns a new instance once shutdown has cleared the field.
	 */
	synchronized public static TransactionDispatch getInstance() {
		if (transactionDispatch == null) {
			transactionDispatch = new TransactionDispatch();
		}
		return transactionDispatch;
	}
	/**
	 * A worker still running sees the null queue in nextPacket and ends, and the null XMLNSList
	 * makes dispatch skip the xmlns lookup.
	 */
	public void shutdown() {
		LogUtil.WriteLog(TAG,"TransactionDispatch shutdown() start");
		synchronized (queue) {
		   queue.clear();	
		   queue = null;
		}
		synchronized (XMLNSList) {
			XMLNSList.clear();
			XMLNSList = null;
		}
		PushService = null;
		HeartBeatService = null;
		transactionDispatch = null;
		LogUtil.WriteLog(TAG,"TransactionDispatch shutdown() end");
	}
	
	public void AddPacket(Packet packet,TransactionInterface callback,String type){
		LogUtil.WriteLog(TAG,"AddPacket Start");
		PushSDKService.acquirePartialWakeLock("AddPacket");
		synchronized (queue) {
			LogUtil.WriteLog(TAG,"AddPacket Real Start");
			PacketReaderElement prelement = new PacketReaderElement();
			prelement.setPacket(packet);
			prelement.setCallback(callback);
			prelement.setType(type);
			queue.add(prelement);
			queue.notifyAll();
			LogUtil.WriteLog(TAG,"AddPacket Real End");
		
			// Checked inside the queue lock, so either the running worker will still take this
			// packet, or it has already cleared dispatchThread in nextPacket and a new worker
			// starts here.
			if(dispatchThread == null){
				startDispatchThread();
			}
		}
		PushSDKService.releasePartialWakeLock("AddPacket");
		LogUtil.WriteLog(TAG,"AddPacket End");
	}
	
	public void AddXMLNSToList(String xmlns, TransactionInterface transaction) {
		XmlnsTransaction xmlnstransaction = new XmlnsTransaction(xmlns, transaction);
		synchronized (XMLNSList) {
			XMLNSList.add(xmlnstransaction);
		}
	}
	
	public void SetPushService(TransactionInterface pushservice) {
		PushService = pushservice;
	}
	
	public void SetHeartBeatService(TransactionInterface hbservice) {
		HeartBeatService = hbservice;
	}
	
	private PacketReaderElement nextPacket() {
		PacketReaderElement packet = null;
		Vector<PacketReaderElement> q = queue;
		if (q == null) {
			return null;
		}
		synchronized (q) {
	        if (q.size() > 0) {
	            packet = q.remove(0);
	        } else {
	            // Clearing the field under the same lock as the empty check lets the next
	            // AddPacket start a new worker instead of leaving a packet stranded.
	            dispatchThread = null;
	        }
	        return packet;
		}
    }
	
	private void startDispatchThread() {
		dispatchThread = new Thread() {
			public void run() {
				// Gives the worker an Android Looper, so handler code run on it can create a
				// Handler without an exception.
				Looper.prepare();
				PushSDKService.acquirePartialWakeLock("DispatchPacket");
				DispatchPacket();
				PushSDKService.releasePartialWakeLock("DispatchPacket");
			}
		};
		dispatchThread.start();
	}
	
	private void DispatchPacket(){
		PacketReaderElement prelement;
		LogUtil.WriteLog(TAG,"DispatchPacket() thread start");
		while(true){
			prelement = nextPacket();
			if (prelement == null) {
				LogUtil.WriteLog(TAG,"DispatchPacket() thread end");
				return;
			}
			DispatchPacket(prelement);
		}
	}
	
	private void DispatchPacket(PacketReaderElement element) {
		LogUtil.WriteLog(TAG,"DispatchPacket() start");
		Packet packet = element.getPacket();
		TransactionInterface callback = element.getCallback();
		String type = element.getType();
		LogUtil.WriteLog(TAG,"packet callback:" + callback);
		LogUtil.WriteLog(TAG,"packet type:" + type);
		packetid = packet.getPacketID();
		packetxmlns = packet.getXmlns();
		LogUtil.WriteLog(TAG,"packet ID:" + packetid + " packet xmlns:" + packetxmlns);
		
		// A packet with its own callback bypasses the xmlns list and both fallback services.
		if(callback != null){
			LogUtil.WriteLog(TAG,"dispatch to :" + callback.toString());
		    callback.ProcessReceivedIQPacket(packet,type);
		}else{
			//先根据xmlns来处理
			Boolean hasXmlnsFound = false;//是否被消息接收者处理
			List<XmlnsTransaction> list = XMLNSList;
			if (null != packetxmlns && null != list) {// 不为null
				synchronized (list) {
					for (Iterator<XmlnsTransaction> iterator = list
							.iterator(); iterator.hasNext();) {
						xmlnstransaction = (XmlnsTransaction) iterator.next();
						// Matching is exact, and every matching entry is tried in registration
						// order until one returns false. Example: if A and B are registered for
						// one xmlns and A returns true and B returns false, both run and dispatch
						// ends there.
						if (xmlnstransaction.GetXmlns().equals(packetxmlns)) {
							hasXmlnsFound = true;
							TransactionInterface transaction = xmlnstransaction
									.GetTransaction();
							if (null != transaction) {
								LogUtil.WriteLog(TAG, "dispatch to :"
										+ transaction.toString());
								// 通过transaction处理消息(返回true表示没有被处理，继续通知其他transaction处理；否则就处理完毕)
								Boolean nextHandler = transaction
										.ProcessReceivedPresencePacket(packet);
								if (nextHandler == false) {
									// 处理完毕
									return;
								}
							}
						}
					}
				}
			} 
			// Any match above, even one whose handlers all returned true or were null, skips both
			// fallback services.
			if (!hasXmlnsFound) {// 没被处理
				// push message
				if (packet instanceof XMessage) {
					LogUtil.WriteLog(TAG, "push message");
					if (null != PushService) {
						PushService.ProcessReceivedMessagePacket(packet);
					}
				} else {
					// online/offline
					if (packet instanceof Presence) {
						LogUtil.WriteLog(TAG, "online/offline presence");
						if (null != HeartBeatService) {
							HeartBeatService.ProcessReceivedPresencePacket(packet);
						}
					} else {
						LogUtil.WriteLog(TAG, "ignore the packet");
						LogUtil.WriteLog(TAG, "DispatchPacket() end");
					}
				}
			}
		}
	}
}
