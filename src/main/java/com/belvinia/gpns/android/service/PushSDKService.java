/*
 * Runs the device-wide push session as an Android service: it logs on to the push server with the
 * device id, queues registration and removal requests from apps, and reports each outcome to the
 * requesting app in a broadcast named after its package. A LocalServerSocket bound to a fixed name
 * marks the one process that owns the session, and only that process logs on and sends queued
 * registrations. Server replies come back through the TransactionInterface callbacks. These turn
 * each reply into a Message that is copied to every registered ServiceHandler, so the follow-up
 * steps run on the handler's thread. Session state lives in statics shared by all instances:
 * SDK_STATUS, the socket, the handler list and two reference-counted wake locks. initService must
 * run before any wake lock method, because those methods synchronize on the lock objects it
 * creates.
 */
package com.belvinia.gpns.android.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.belvinia.gpns.PushApp;
import com.belvinia.gpns.android.auth.AuthenticationIQ;
import com.belvinia.gpns.android.auth.RegisterIqRes;
import com.belvinia.gpns.android.auth.RegisterUserIQ;
import com.belvinia.gpns.android.connection.LaBiConnection;
import com.belvinia.gpns.android.heartbeat.HeartbeatToServer;
import com.belvinia.gpns.android.pushmessage.DispacthMessage;
import com.belvinia.gpns.android.store.ConfigPreference;
import com.belvinia.gpns.android.store.ManagerData;
import com.belvinia.gpns.android.util.AlarmManagerUtil;
import com.belvinia.gpns.android.util.DeviceUtil;
import com.belvinia.gpns.android.util.GpnsError;
import com.belvinia.gpns.android.util.IQ;
import com.belvinia.gpns.android.util.LogUtil;
import com.belvinia.gpns.android.util.Packet;
import com.belvinia.gpns.android.util.Presence;
import com.belvinia.gpns.android.util.TransactionDispatch;
import com.belvinia.gpns.android.util.TransactionInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The instance is handed to sendPacket together with a tag string, and ProcessReceivedIQPacket
 * routes replies by those same tag strings.
 */
public class PushSDKService extends Service implements TransactionInterface {

	public static final String APPID = "app_id";
	public static final String APP_CLIENT_ID = "client_id";
	public static final String APP_PACKET_NAME = "packetName";

	/**
	 * Appended to an app's package name to form the action of that app's result broadcast, so
	 * package "a.b" receives "a.b.registration".
	 */
	private static final String REGIST_RECEVIER_ACTION = ".registration";
	/**
	 * Result codes for registration, carried in msg.arg1 of ID_Message_Register_End and in the
	 * RESULT_CODE extra of the app broadcast; 401 is also the auth-failure code tested in
	 * processAuthIQ.
	 */
	private static final int REGIST_FAIL_NETWORK = 400;
	private static final int REGIST_FAIL_SERVER_ERROR = 500;
	private static final int REGIST_AUTH_SERVER_ERROR = 401;
	private static final int REGIST_FAIL_BINGDED = 409;
	private static final String RESULT_CODE = "result";
	private static final String RESULT_TYPE = "ResultType";
	private static final String RESULT_TYPE_REGIST = "RESULT_REGIST";
	private static final String RESULT_TYPE_DESTORY = "RESULT_DESTORY";
	private static final int RESULT_SUCESS = 200;
	/**
	 * Destroy result sent when a removal request carries an empty client id.
	 */
	private static final int DESTORY_CLIENT_ISEMPTY = 101;
	/**
	 * Tags passed to sendPacket. ProcessReceivedIQPacket acts on setAuth and setRegisterUser
	 * replies and ignores the others.
	 */
	private static final String NSIQREGISTERUSER = "setRegisterUser";
	private static final String NSIQDESTORYUSER = "delRegisterUser";
	private static final String NSIQSETAUTH = "setAuth";

	public static final int SDK_AUTHING = 1;
	public static final int SDK_AUTHSUCESS = 2;

	private static final String TAG = "PushSDKService";

	/**
	 * Bound by the first successful SdkIsWorking call and held until stopConnect; while it is
	 * non-null, this process owns the session.
	 */
	private static LocalServerSocket lss;
	/**
	 * Set by the constructor, so it refers to the most recently created instance.
	 */
	public static PushSDKService mPushSDKService;
	private String resource;

	/**
	 * Health-check period in seconds, 300 giving the five minutes of the check alarm.
	 */
	private static int CHECK_SDKWORKING_TIME = 60 * 5;
	/**
	 * Logon backoff in seconds. LogonAtDelayTime adds 60 per scheduled retry up to 600, and a
	 * successful logon resets it to 0.
	 */
	public static int logonDelayTime = 0;

	/**
	 * Force-release limits, checked only inside the release methods: 600000 ms for the full lock
	 * and 600000 / 5 = 120000 ms for the partial lock.
	 */
	static final long FullWakeLockMaxAcquireTime = 600000;// 10分钟
	static final long PartialWakeLockMaxAcquireTime = FullWakeLockMaxAcquireTime / 5;

	/**
	 * Count of acquireFullWakeLock calls not yet released, plus the time and tag of the last real
	 * acquire, which the force-release check measures from.
	 */
	static PowerManager.WakeLock fullWakeLock = null;
	static int fullWakeLockAcquireRefCount = 0;
	static long fullWakeLockLastAcquireTime = 0;
	static String fullWakeLockLastAcquireTag = null;

	/**
	 * Same bookkeeping for the partial wake lock.
	 */
	static PowerManager.WakeLock partialWakeLock = null;
	static int partialWakeLockAcquireRefCount = 0;
	static long partialWakeLockLastAcquireTime = 0;
	static String partialWakeLockLastAcquireTag = null;

	/**
	 * 0 means not logged on; SDKAuth sets SDK_AUTHING, logonEnd case 0 sets SDK_AUTHSUCESS, and
	 * disConnect resets it to 0.
	 */
	public static int SDK_STATUS = 0;
	public PushSDKService() {
		mPushSDKService = this;
	}

	/**
	 * Set by stopConnect. While true, SdkIsWorking reports the SDK as working, so neither a start
	 * command nor the health check starts a logon.
	 */
	private static boolean isStopConnect = false;

	private static boolean serviceIsStart = false;// service是否已经启动

	/**
	 * Set when LogonAtDelayTime arms the delayed logon alarm; while true, further calls neither
	 * grow the delay nor arm a second alarm.
	 */
	public static boolean has_delay_Logon_Task = false;

	private HeartbeatToServer mHeartbeatToServer;

	/**
	 * Client id to package name for registered apps, persisted through ConfigPreference and
	 * reloaded by initService.
	 */
	private HashMap<String, String> registApps;
	/**
	 * Packet id of each outstanding register packet to the package that asked for it, because the
	 * reply identifies itself only by packet id; the entry is removed when the reply is handled.
	 */
	private Hashtable<String, String> id_packetName_table = new Hashtable<String, String>();
	/**
	 * Used as the failure target only when a register reply is neither RESULT nor ERROR; it is set
	 * only through setPacketName.
	 */
	private String packetName;

	public static boolean isServiceIsStart() {
		return serviceIsStart;
	}

	public static void setServiceIsStart(boolean serviceIsStart) {
		PushSDKService.serviceIsStart = serviceIsStart;
	}

	public static boolean isStopConnect() {
		return isStopConnect;
	}

	public static void setStopConnect(boolean isStopConnect) {
		PushSDKService.isStopConnect = isStopConnect;
	}

	public HashMap<String, String> getRegistApps() {
		return registApps;
	}

	public void setRegistApps(HashMap<String, String> registApps) {
		this.registApps = registApps;
	}

	public String getPacketName() {
		return packetName;
	}

	public void setPacketName(String packetName) {
		this.packetName = packetName;
	}

	/**
	 * Every handler in this list receives its own copy of each message sent through
	 * sendMessageToHandler.
	 */
	private static ArrayList<ServiceHandler> mServiceHandlers = new ArrayList<ServiceHandler>();

	public static void addServiceHandler(ServiceHandler handler) {
		synchronized (mServiceHandlers) {
			if (mServiceHandlers == null) {
				mServiceHandlers = new ArrayList<ServiceHandler>();
			}

			mServiceHandlers.add(handler);
		}
	}

	public static void removeServiceHandler(ServiceHandler handler) {
		synchronized (mServiceHandlers) {
			if (mServiceHandlers != null) {
				mServiceHandlers.remove(handler);
			}
		}
	}

	/**
	 * Message.obtain(msg) makes a fresh copy for each handler, because one Message object cannot
	 * sit in two queues at once. The original msg is never enqueued itself.
	 */
	public static void sendMessageToHandler(Message msg) {
		synchronized (mServiceHandlers) {
			for (ServiceHandler handler : mServiceHandlers) {
				Message newMsg = Message.obtain(msg);
				handler.sendMessage(newMsg);
			}
		}
	}

	/**
	 * Seconds are converted to milliseconds, so 20 becomes a 20000 ms delay on each handler.
	 */
	public static void sendMessageToHandlerDelay(Message msg, int seconds) {
		synchronized (mServiceHandlers) {
			for (ServiceHandler handler : mServiceHandlers) {
				Message newMsg = Message.obtain(msg);
				handler.sendMessageDelayed(newMsg, seconds * 1000);
			}
		}
	}

	/**
	 * Returning null makes the service start-only; clients cannot bind to it.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * initService runs on every start command. It creates both wake locks with their counts set
	 * to 0 when they do not exist yet, reloads registApps, and replaces its previous handler with
	 * a new one. The five-minute health check alarm is
	 * re-armed each time.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		initService();

		serviceIsStart = true;// service启动了

		// 注册定时器，定时检查sdk工作情况
		AlarmManagerUtil.registerCheckSdkWorkingAlarm(CHECK_SDKWORKING_TIME);

		// 启动sdk服务
		if (!SdkIsWorking()) {
			try {
				DoLogOn();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		startForeground(0, new Notification());
		return super.onStartCommand(intent, flags, startId);
	}

	public void initService() {
		LogUtil.WriteErrorLog(TAG, "start init service");

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The wake locks are static, so they are created once per process; the lock objects also
		// serve as the monitors in the acquire and release methods.
		if (fullWakeLock == null) {
			fullWakeLock = pm.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
					"LaBiFullWakeLock");
			fullWakeLockAcquireRefCount = 0;
		}

		if (partialWakeLock == null) {
			partialWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"LaBiPartialWakeLock");
			partialWakeLockAcquireRefCount = 0;
		}

		registApps = ConfigPreference.getRegistApps();
		if (registApps == null) {
			registApps = new HashMap<String, String>();
		}

		// registV is kept when it already exists, so requests queued before a later start command
		// are not lost.
		if (registV == null) {
			registV = new Vector();
		}
		TransactionDispatch.getInstance().SetPushService(this);// 设置实例
		// The previous handler is removed before its replacement is added, so repeated start
		// commands leave this service with a single handler and each message is handled once.
		removeServiceHandler(mHandler);
		// A Handler built without a Looper binds to the calling thread's looper, which is the main
		// thread when called from onStartCommand, so every hook below runs there.
		mHandler = new ServiceHandler() {
			@Override
			protected void onHeartBeatCheck() {
				PushSDKService.this.doHeartBeatCheck();
			}

			@Override
			protected void heartBeatTimeOut() {
				PushSDKService.this.doHeartBeatTimeOut();
			}

			@Override
			protected void logon() {
				LogUtil.WriteLog(TAG, "handle to logon");
				try {
					PushSDKService.this.DoLogOn();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void logonEnd(Message message) {
				// 清除连接超时定时器
				AlarmManagerUtil.unRegisterLogonTimeoutCheckAlarm();

				// arg1 comes from processAuthIQ: 0 success, 1 for an error without details or with
				// any code but 401, 2 for a 401; 4 and 5 are handled like 1.
				switch (message.arg1) {
				case 0:
					SDK_STATUS = SDK_AUTHSUCESS;
					logonDelayTime = 0;
					AlarmManagerUtil.unRegisterDelayLogonAlarm();
					// The queue is drained only now, because DoUserRegister sends registrations
					// only after authentication succeeds.
					PushSDKService.this.DoRegistFromRegistVector();
					break;
				case 1:// 网络异常
				case 4:
				case 5:
					SDK_STATUS = 0;
					disConnect();
					// Each retry scheduled this way lengthens the backoff: the first waits 60 s
					// and the tenth or later waits 600 s.
					PushSDKService.this.LogonAtDelayTime();// 触发下次登录
					break;
				case 2:// 认证401异常
					SDK_STATUS = 0;
					// No retry is scheduled after a 401; instead every queued registration is
					// failed with 401 and removed.
					PushSDKService.this.DoAuthFailNotifyAppRegistFaile();// 触发返回给应用注册失败
					break;
				default:
					break;
				}
			}

			@Override
			protected void checkSdkWorking() {
				PushSDKService.this.DoCheckSdkWorking();
			}

			@Override
			protected void onStartRegister(Message msg) {
				// msg.obj must be a String[] of {app id, package name}.
				String[] s = (String[]) msg.obj;
				String appid = s[0];
				String packetName = s[1];
				registV.add(new String[] { appid, packetName });
				// Only the process that owns lss sends registrations; in any other process the
				// request just stays queued.
				if (lss != null) {
					PushSDKService.this.DoUserRegister();
				}
			}

			@Override
			protected void onRegisterEnd(Message msg) {
				// 触发下次注册
				PushSDKService.this.RegistDelayTime();
				// Codes not listed here, including 400, fall to default: no broadcast is sent and
				// the entry stays queued for the next pass.
				switch (msg.arg1) {
				case 3:
				case REGIST_AUTH_SERVER_ERROR:
				case REGIST_FAIL_SERVER_ERROR:
				case REGIST_FAIL_BINGDED: {
					String[] app = (String[]) msg.obj;
					PushSDKService.this.sendRegistFailBroad(app[1], msg.arg1);
					break;
				}
				case RESULT_SUCESS: {
					String[] app = (String[]) msg.obj;
					// A success reply without a client id or package name is reported to the app
					// as a failure that carries code 200.
					if(app[0] != null && app[1] != null) {
						PushSDKService.this.sendRegistSuccessBorad(app[0], app[1],
								msg.arg1);
					} else {
						PushSDKService.this.sendRegistFailBroad(app[1], msg.arg1);
					}
					break;
				}
				default:
					break;
				}
			}

			@Override
			protected void OnUpdatePreference(Message msg) {
				String[] app = (String[]) msg.obj;
				String clientid = app[0];
				String packetName = app[1];
				// put replaces any package stored earlier for the same client id, and the whole
				// map is then saved again.
				registApps.put(clientid, packetName);
				// 保存registApps到preference中
				ConfigPreference.setRegistApps(registApps);
			}

			@Override
			protected void OnDelayRegist() {
				PushSDKService.this.DoRegistFromRegistVector();
			}

			@Override
			protected void OnUpdateMessageStatus(Message msg) {
				// Updates sent from this process's own uid are ignored; only other apps' status
				// changes are checked.
				if (msg.arg1 != android.os.Process.myUid()) {
					String messageid = (String) msg.obj;
					DispacthMessage.getInstance()
							.CheckMessageStatusAndUpdateStatus(messageid);
				}
			}

			@Override
			protected void OnDestroyStart(Message msg) {
				// Removal is handled only by the process that owns lss. A missing array or empty
				// package name does nothing, and an empty client id is answered with 101.
				if (lss != null) {
					String[] apps = (String[]) msg.obj;
					if (apps != null
							&& !TextUtils.isEmpty(apps[1])) {
						if (TextUtils.isEmpty(apps[0])) {
							PushSDKService.this.sendDestroyResult(apps[1],
									DESTORY_CLIENT_ISEMPTY);
						} else {
							PushSDKService.this.SendDestoryPacket(apps[0]);
							// Success is reported as soon as the delete packet's send thread
							// starts, before any server reply.
							PushSDKService.this.sendDestroyResult(apps[1],
									RESULT_SUCESS);
							// 刷新内存注册信息
							Intent intent = new Intent(
									"com.belvinia.gpns.android.intent.DETORYUPDATEPERFERENCE");
							intent.putExtra("apps", apps);
							PushSDKService.this.sendBroadcast(intent,
									"com.longdai.gpns.permission.send");
						}
					}
				}
			}

			@Override
			protected void OnDestroy(Message msg) {
				String[] apps = (String[]) msg.obj;
				PushSDKService.this.destory(apps);
			}

		};
		// 添加handler
		addServiceHandler(mHandler);
	}

	/**
	 * Receivers must hold the named permission to receive the destroy result.
	 */
	public void sendDestroyResult(String packetName, int resuletCode) {
		Intent resultIntent = new Intent(packetName + REGIST_RECEVIER_ACTION);
		resultIntent.putExtra(RESULT_TYPE, RESULT_TYPE_DESTORY);
		resultIntent.putExtra(RESULT_CODE, resuletCode);
		sendBroadcast(resultIntent, "com.longdai.gpns.permission.send");
	}

	/**
	 * Removes the mapping from memory only; unlike destory, the change is not written to
	 * ConfigPreference.
	 */
	public void Destroy(String clientid, String packetName) {
		// 删除本地保存数据
		String appPacket = registApps.get(clientid);
		if (!TextUtils.isEmpty(appPacket) && appPacket.equals(packetName)) {
			registApps.remove(clientid);
		}
	}

	public void deleteWeekAgoMessageStatus() {
		ManagerData.getInstance().getSDKDatabase();
		ManagerData.getInstance().deleteWeekAgoData();
	}

	/**
	 * Runs on the health-check message and uses the same ownership test as onStartCommand.
	 */
	public void DoCheckSdkWorking() {
		if (!SdkIsWorking()) {
			try {
				DoLogOn();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Answers true, meaning skip logon, when stopped, when this process already holds lss, or when
	 * binding fails because the name is taken. It answers false only when this call bound the
	 * socket, which makes the caller the owner that must log on.
	 */
	public boolean SdkIsWorking() {

		if (isStopConnect) {
			return true;
		}

		// 以本地socket占位，判断是否已有进程在运行sdk
		if (lss == null) {
			try {
				lss = new LocalServerSocket("com.belvinia.gpns");
			} catch (IOException e) {
				e.printStackTrace();
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * The HeartbeatToServer is created on first use and reused for later checks.
	 */
	public void doHeartBeatCheck() {
		if (mHeartbeatToServer == null) {
			mHeartbeatToServer = new HeartbeatToServer();
		}

		mHeartbeatToServer.doHeartBeatCheck();
	}

	public void doHeartBeatTimeOut() {
		Reconn();
	}

	/**
	 * disConnect resets SDK_STATUS and stops the heartbeat alarm before a delayed logon is
	 * scheduled.
	 */
	public void Reconn() {
		disConnect();
		LogonAtDelayTime();
	}

	/**
	 * Worked values: a delay of 0 becomes 60, 540 becomes 600, and 600 would become 660 and is
	 * clamped back to 600.
	 */
	private void LogonAtDelayTime() {
		LogUtil.WriteLog(TAG, "LogonAtDelayTime start");
		if (!has_delay_Logon_Task) {
			logonDelayTime += 60;// 一次连接60s递增
			if (logonDelayTime > 600) {
				logonDelayTime = 600;
			}

			has_delay_Logon_Task = true;
			LogUtil.WriteLog(TAG, "logonDelayTime:" + logonDelayTime);
			AlarmManagerUtil.registerDelayLogonAlarm(logonDelayTime);
		}
	}

	/**
	 * Arms the delayed-registration alarm with a fixed 20, whatever the backoff state.
	 */
	private void RegistDelayTime() {
		// 触发注册
		AlarmManagerUtil.registerDelayRegistAlarm(20);
	}

	private ServiceHandler mHandler;

	/**
	 * Maps each message code to a hook that does nothing by default, so a subclass overrides only
	 * the hooks it needs; unknown codes are ignored.
	 */
	public abstract static class ServiceHandler extends Handler {
		public static final int ID_Message_CheckSDK = 1004;
		public static final int ID_Message_HeartBeat_Check = 1000;
		public static final int ID_Message_HeartBeat_Timeout = 1001;
		public static final int ID_Message_Logon = 1002;
		public static final int ID_Message_Logon_End = 1003;
		public static final int ID_Message_Register_End = 1005;
		public static final int ID_Message_Register_Start = 1006;
		public static final int ID_Message_UpdatePreference = 1007;
		public static final int ID_Message_DELAYREGIST = 1008;
		public static final int ID_Message_UpdateMessageStatus = 1009;
		public static final int ID_Message_Destory_start = 1010;
		public static final int ID_Message_OnDestory = 1011;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ID_Message_HeartBeat_Check:
				onHeartBeatCheck();
				break;
			case ID_Message_HeartBeat_Timeout:
				heartBeatTimeOut();
				break;
			case ID_Message_Logon:
				logon();
				break;
			case ID_Message_Logon_End:
				logonEnd(msg);
				break;
			case ID_Message_CheckSDK:
				checkSdkWorking();
				break;
			case ID_Message_Register_Start:
				onStartRegister(msg);
				break;
			case ID_Message_Register_End:
				onRegisterEnd(msg);
				break;
			case ID_Message_UpdatePreference:
				OnUpdatePreference(msg);
				break;
			case ID_Message_DELAYREGIST:
				OnDelayRegist();
				break;
			case ID_Message_UpdateMessageStatus:
				OnUpdateMessageStatus(msg);
				break;
			case ID_Message_Destory_start:
				OnDestroyStart(msg);
				break;
			case ID_Message_OnDestory:
				OnDestroy(msg);
				break;

			default:
				break;
			}
		}

		protected void onHeartBeatCheck() {
		}

		protected void heartBeatTimeOut() {
		}

		protected void logon() {
		}

		protected void logonEnd(Message message) {
		}

		protected void checkSdkWorking() {
		}

		protected void onRegisterEnd(Message msg) {
		}

		protected void onStartRegister(Message msg) {
		}

		protected void OnUpdatePreference(Message msg) {
		}

		protected void OnDelayRegist() {
		}

		protected void OnUpdateMessageStatus(Message msg) {
		}

		protected void OnDestroyStart(Message msg) {
		}

		protected void OnDestroy(Message msg) {
		}

	}

	/**
	 * Static so stopConnect can call it. With SDK_STATUS back at 0, the next DoLogOn or
	 * DoUserRegister authenticates again.
	 */
	public static void disConnect() {
		SDK_STATUS = 0;
		LaBiConnection.getInstance().disconnect();
		AlarmManagerUtil.unRegisterHeartBeatCheckAlarm();
	}

	/**
	 * These overloads build one Message and copy it to every registered handler, which moves the
	 * reply handling onto each handler's thread.
	 */
	public void sendMsg(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		PushSDKService.sendMessageToHandler(msg);
	}

	public void sendMsg(int what, int arg1) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		PushSDKService.sendMessageToHandler(msg);
	}

	public void sendMsg(int what, int arg1, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.obj = obj;
		PushSDKService.sendMessageToHandler(msg);
	}

	public void sendMsg(int what, Object o) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = o;
		PushSDKService.sendMessageToHandler(msg);
	}

	// 挂起cpu取得cpu的弱锁
	public static void acquirePartialWakeLock(String tag) {
		synchronized (partialWakeLock) {
			if (partialWakeLockAcquireRefCount < 0) {
				LogUtil.WriteLog("WakeLock",
						"acquirePartialWakeLock: on shit");
				partialWakeLockAcquireRefCount = 0;
			}

			// The last-acquire time changes only on a real acquire, so the force-release limit is
			// measured from when the lock was first taken.
			if (partialWakeLockAcquireRefCount == 0) {
				if (!partialWakeLock.isHeld()) {
					partialWakeLock.acquire();
					partialWakeLockLastAcquireTag = tag;
					partialWakeLockLastAcquireTime = System
							.currentTimeMillis();
				} else {
					LogUtil.WriteLog("WakeLock",
							"acquirePartialWakeLock: is still on use");
				}
			} else {
				if (!partialWakeLock.isHeld()) {
					partialWakeLock.acquire();
					partialWakeLockLastAcquireTag = tag;
					partialWakeLockLastAcquireTime = System
							.currentTimeMillis();
					LogUtil.WriteLog("WakeLock",
							"acquirePartialWakeLock: is not on use");
				}
			}
			partialWakeLockAcquireRefCount++;

			LogUtil.WriteLog("WakeLock", "acquirePartialWakeLock: " + tag
					+ " count = " + partialWakeLockAcquireRefCount);
		}
	}

	/**
	 * Trace: A acquires at t=0 (count 1, real acquire) and B at t=100 s (count 2). At t=130 s a
	 * release finds count 1 and 130000 > 120000 ms, so the lock is released and the count reset to
	 * 0; B's later release then logs that the lock is not held.
	 */
	public static void releasePartialWakeLock(String tag) {
		synchronized (partialWakeLock) {
			partialWakeLockAcquireRefCount--;
			// An unmatched release would make the count negative; clamping it to 0 keeps the next
			// acquire on the real-acquire path.
			if (partialWakeLockAcquireRefCount < 0) {
				LogUtil.WriteLog("WakeLock",
						"releasePartialWakeLock: on shit");
				partialWakeLockAcquireRefCount = 0;
			}

			if (partialWakeLockAcquireRefCount == 0) {
				if (partialWakeLock.isHeld()) {
					partialWakeLock.release();
					partialWakeLockLastAcquireTag = null;
				} else {
					LogUtil.WriteLog("WakeLock",
							"releasePartialWakeLock: is not on use");
				}
			} else {
				if (partialWakeLock.isHeld()) {
					final long currTime = System.currentTimeMillis();
					if (currTime > (partialWakeLockLastAcquireTime + PartialWakeLockMaxAcquireTime)) {
						LogUtil.WriteLog(
								"WakeLock",
								partialWakeLockLastAcquireTag
										+ " acquirePartialWakeLock too long, release it");
						partialWakeLock.release();
						partialWakeLockLastAcquireTag = null;
						partialWakeLockAcquireRefCount = 0;
					}
				} else {
					LogUtil.WriteLog("WakeLock",
							"releasePartialWakeLock: is not on use");
				}
			}

			LogUtil.WriteLog("WakeLock", "releasePartialWakeLock: " + tag
					+ " count = " + partialWakeLockAcquireRefCount);
		}
	}

	/**
	 * Same counting scheme as the partial lock, but with the 10-minute limit. The lock's flags
	 * also turn the screen on, dimmed, when it is acquired.
	 */
	public static void acquireFullWakeLock(String tag) {
		synchronized (fullWakeLock) {
			if (fullWakeLockAcquireRefCount < 0) {
				LogUtil.WriteLog("WakeLock", "acquireFullWakeLock: oh shit");
				fullWakeLockAcquireRefCount = 0;
			}
			if (fullWakeLockAcquireRefCount == 0) {
				if (!fullWakeLock.isHeld()) {
					fullWakeLock.acquire();
					fullWakeLockLastAcquireTag = tag;
					fullWakeLockLastAcquireTime = System.currentTimeMillis();
				} else {
					LogUtil.WriteLog("WakeLock",
							"acquireFullWakeLock: is still on use");
				}
			} else {
				if (!fullWakeLock.isHeld()) {
					fullWakeLock.acquire();
					fullWakeLockLastAcquireTag = tag;
					fullWakeLockLastAcquireTime = System.currentTimeMillis();
					LogUtil.WriteLog("WakeLock",
							"acquireFullWakeLock: is not on use");
				}
			}
			fullWakeLockAcquireRefCount++;
			LogUtil.WriteLog("WakeLock", "acquireFullWakeLock: " + tag
					+ " count = " + fullWakeLockAcquireRefCount);
		}
	}

	/**
	 * Mirrors releasePartialWakeLock: the real release happens when the count reaches 0, or early
	 * once the lock has been held past 600000 ms.
	 */
	public static void releaseFullWakeLock(String tag) {
		synchronized (fullWakeLock) {
			fullWakeLockAcquireRefCount--;
			if (fullWakeLockAcquireRefCount < 0) {
				LogUtil.WriteLog("WakeLock", "releaseFullWakeLock: on shit");
				fullWakeLockAcquireRefCount = 0;
			}

			if (fullWakeLockAcquireRefCount == 0) {
				if (fullWakeLock.isHeld()) {
					fullWakeLock.release();
					fullWakeLockLastAcquireTag = null;
				} else {
					LogUtil.WriteLog("WakeLock",
							"releaseFullWakeLock: is not on use");
				}
			} else {
				if (fullWakeLock.isHeld()) {
					final long currTime = System.currentTimeMillis();
					if (currTime > (fullWakeLockLastAcquireTime + FullWakeLockMaxAcquireTime)) {
						LogUtil.WriteLog(
								"WakeLock",
								fullWakeLockLastAcquireTag
										+ " acquireFullWakeLock too long, release it");
						fullWakeLock.release();
						fullWakeLockLastAcquireTag = null;
						fullWakeLockAcquireRefCount = 0;
					}
				} else {
					LogUtil.WriteLog("WakeLock",
							"releaseFullWakeLock: is not on use");
				}
			}

			LogUtil.WriteLog("WakeLock", "releaseFullWakeLock: " + tag
					+ " count = " + fullWakeLockAcquireRefCount);
		}
	}

	/**
	 * The 120 s logon timeout alarm is armed even when already authenticated. processAuthIQ and
	 * logonEnd clear it. Looper.prepare/loop gives the auth thread a message loop, which is quit
	 * once SDKAuth has returned, so loop() returns and the thread ends.
	 */
	public void DoLogOn() throws Exception {
		// 启动连接定时器
		AlarmManagerUtil.registerLogonTimeoutCheckAlarm(60 * 2);
		// When already authenticated, only the timeout alarm is armed and no auth thread starts.
		if (SDK_STATUS != PushSDKService.SDK_AUTHSUCESS) {
			// SDKAuth may connect and send, so it runs on a new thread instead of the caller's.
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					try {
						SDKAuth();
					} catch (Exception e) {
						// On failure the timeout alarm is cleared first, then Reconn disconnects
						// and schedules a backoff logon.
						AlarmManagerUtil.unRegisterLogonTimeoutCheckAlarm();
						Reconn();
					}
					Looper.myLooper().quit();
					Looper.loop();
				}
			}.start();
		}
	}

	/**
	 * FIFO queue of String[] {app id, package name}; entries are added by onStartRegister and
	 * removed by reply handling or by an auth failure.
	 */
	private Vector registV;

	/**
	 * Only the head of registV is sent per call. An entry leaves the queue only when its reply is
	 * handled: on success, on a server error 500, or on an already-bound error 409. An entry with
	 * an empty app id is dropped. Other error replies leave it queued, so it is
	 * sent again on the next pass. When the session is not yet authenticated and no logon is in
	 * progress, the method authenticates instead. The queue is then drained from logonEnd case 0.
	 */
	public void DoUserRegister() {
		// While auth is in progress nothing is sent; the queue is drained from logonEnd once auth
		// succeeds.
		if (SDK_STATUS == PushSDKService.SDK_AUTHING) {
			return;
		}
		if (SDK_STATUS != PushSDKService.SDK_AUTHSUCESS) {
			try {
				new HandlerThread("") {
					@Override
					public void run() {
						try {
							SDKAuth();
						} catch (Exception e) {
							AlarmManagerUtil.unRegisterLogonTimeoutCheckAlarm();
							Reconn();
						}
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (registV.size() != 0) {
					String[] ss = (String[]) registV.elementAt(0);
					if (TextUtils.isEmpty(ss[0])) {
						registV.remove(0);
						// The empty entry is dropped and the next one is tried right away, without
						// waiting for the alarm.
						DoRegistFromRegistVector();
						return;
					}

					SDKRegister((String) ss[0], (String) ss[1]);

				}
			} catch (Exception e) {
				e.printStackTrace();
				// A send failure leaves the entry queued and arms the delayed-registration alarm
				// to try again.
				RegistDelayTime();
			}
		}
	}

	/**
	 * SDK_AUTHING is set before connecting, so a DoUserRegister call made meanwhile returns at
	 * once. If connect or sendPacket throws, the status stays SDK_AUTHING until the caller's
	 * Reconn resets it through disConnect.
	 */
	public void SDKAuth() throws Exception {
		SDK_STATUS = PushSDKService.SDK_AUTHING;
		if (LaBiConnection.getInstance().isConnected() == false) {
			LaBiConnection.getInstance().connect();
		}
		String device_id = DeviceUtil.getDeviceID();
		// The device id is the username, the password and part of the resource, so for id "abc"
		// the resource is "mobile_abc".
		resource = "mobile_" + device_id;
		AuthenticationIQ paket = new AuthenticationIQ();
		paket.setUsername(device_id);
		paket.setPassword(device_id);
		paket.setResource(resource);
		paket.setVersion("1.0");
		LaBiConnection.getInstance().sendPacket(paket, this, PushSDKService.NSIQSETAUTH);
	}

	/**
	 * The packet id is mapped to the package name because the server reply arrives asynchronously
	 * and only carries the packet id. An empty appId sends nothing; DoUserRegister drops such an
	 * entry from the queue.
	 */
	public void SDKRegister(String appId, String packetName) throws Exception {
		if(!TextUtils.isEmpty(appId)) {
			if (LaBiConnection.getInstance().isConnected() == false) {
				LaBiConnection.getInstance().connect();
			}
			String device_id = DeviceUtil.getDeviceID();
			resource = "mobile_" + device_id;
			RegisterUserIQ registIq = new RegisterUserIQ();
			registIq.setUsername(device_id);
			registIq.setPassword(appId, false);
			registIq.setResource(resource);
			registIq.setVersion("1.0");
			// The mapping is stored before sendPacket, so the reply cannot arrive before its
			// packet id is known.
			this.id_packetName_table.put(registIq.getPacketID(), packetName);// 记录注册packetID和packetName
			LaBiConnection.getInstance().sendPacket(registIq, this, PushSDKService.NSIQREGISTERUSER);
		}
	}

	/**
	 * Runs the delete on its own thread; errors are only printed and no retry is scheduled.
	 */
	public void SendDestoryPacket(final String clientid) {
		new Thread() {
			public void run() {
				Looper.prepare();
				try {
					SDKDestory(clientid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Looper.myLooper().quit();
				Looper.loop();
			};
		}.start();
	}

	/**
	 * A DEL-type request carries the client id where registration carries the app id. An empty
	 * client id sends nothing.
	 */
	public void SDKDestory(String clientid) throws Exception {
		if(!TextUtils.isEmpty(clientid)) {
			if (LaBiConnection.getInstance().isConnected() == false) {
				LaBiConnection.getInstance().connect();
			}
			String device_id = DeviceUtil.getDeviceID();
			resource = "mobile_" + device_id;
			RegisterUserIQ registIq = new RegisterUserIQ();
			registIq.setUsername(device_id);
			registIq.setType(IQ.Type.DEL);
			registIq.setClientid(clientid);
			registIq.setResource(resource);
			registIq.setVersion("1.0");
			LaBiConnection.getInstance().sendPacket(registIq, this,
					PushSDKService.NSIQDESTORYUSER);
		}
	}

	/**
	 * apps is {client id, package name}. The mapping is removed and saved only when the stored
	 * package equals the given one; a mismatch or empty client id leaves registApps unchanged.
	 */
	public void destory(String[] apps) {
		if (apps != null) {
			String clientid = apps[0];
			String packetName = apps[1];
			if (!TextUtils.isEmpty(clientid) && registApps != null) {
				String appPacket = registApps.get(clientid);
				if (!TextUtils.isEmpty(appPacket) && appPacket.equals(packetName)) {
					registApps.remove(clientid);
					// 保存registApps到preference中
					ConfigPreference.setRegistApps(registApps);
				}
			}
		}
	}

	/**
	 * A null tag or a tag other than setAuth or setRegisterUser is ignored; the return value is
	 * null on every path.
	 */
	public Boolean ProcessReceivedIQPacket(Packet packet, String tag) {
		if (tag != null) {
			if (PushSDKService.NSIQSETAUTH.equals(tag)) {
				this.processAuthIQ(packet);
			} else if (PushSDKService.NSIQREGISTERUSER.equals(tag)) {
				this.processRegisterIQ(packet);
			}
		}
		return null;
	}

	public Boolean ProcessReceivedPresencePacket(Packet packet) {
		return null;
	}

	/**
	 * Unlike the other broadcasts here, this one names no receiver permission.
	 */
	public void sendGpnsBroadCast(Intent intent) {
		this.sendBroadcast(intent);
	}

	/**
	 * Pushed message packets are handed to the DispacthMessage queue; a null packet is dropped.
	 */
	public Boolean ProcessReceivedMessagePacket(Packet packet) {
		if (packet != null) {
			DispacthMessage.getInstance().addMessage(packet);
		}
		return null;
	}

	/**
	 * The timeout alarm is cleared first, so any reply, success or error, stops the timeout path.
	 */
	public void processAuthIQ(Packet packet) {
		int result = 0;// 1.登录失败 2.认证失败 0.认证成功
		// 清除连接超时定时器的发送
		AlarmManagerUtil.unRegisterLogonTimeoutCheckAlarm();
		if (packet != null) {
			if (((IQ) packet).getType() == IQ.Type.RESULT) {// 登录成功
				// On success the presence is sent and the heartbeat alarm started before code 0 is
				// posted, so heartbeat checks are already scheduled when logonEnd drains the
				// queue.
				this.SendLogonPresence();
				// 同时注册心跳检查定时器
				AlarmManagerUtil.registerHeartBeatCheckAlarm();
				this.sendMsg(ServiceHandler.ID_Message_Logon_End, result);
			} else if (((IQ) packet).getType() == IQ.Type.ERROR) {// 登陆失败
				LogUtil.WriteLog("PushSDKService", "logon fail");
				GpnsError error = packet.getError();
				if (error == null) {// 登录失败
					this.sendMsg(ServiceHandler.ID_Message_Logon_End, result = 1);
				} else {
					int code = error.getCode();
					LogUtil.WriteLog(TAG, "logon error code:" + code);
					if (code == REGIST_AUTH_SERVER_ERROR) {// 认证失败
						result = 2;
					} else {
						result = 1;
					}
					this.sendMsg(ServiceHandler.ID_Message_Logon_End, result);
				}
			}
		}

	}

	/**
	 * An empty queue does nothing, and any exception from the send attempt is swallowed.
	 */
	public void DoRegistFromRegistVector() {
		if (registV.size() != 0) {
			try {
				DoUserRegister();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Walking from the end lets remove(i) run without shifting the indexes still to be visited.
	 * Each entry becomes a Register_End with 401, which onRegisterEnd turns into a failure
	 * broadcast.
	 */
	public void DoAuthFailNotifyAppRegistFaile() {
		for (int i = registV.size() - 1; i >= 0; i--) {
			String[] s = (String[]) registV.elementAt(i);
			sendRegistFailMessage(s[1], REGIST_AUTH_SERVER_ERROR);
			registV.remove(i);
		}
	}

	/**
	 * 处理注册请求ack
	 * 
	 * @param packet
	 */
	public void processRegisterIQ(Packet packet) {
		int result = 0; // 默认值 不处理
		if (packet != null) {
			LogUtil.WriteLog("PushSDKService", "processRegisterUserPacket() start");
			if (((IQ) packet).getType() == IQ.Type.RESULT) {// 注册成功
				this.RegistSuccess(packet);
			} else if (((IQ) packet).getType() == IQ.Type.ERROR) {// 注册是失败
				// The packet id leads back to the requesting package, and the mapping is removed
				// so the table does not keep answered requests.
				String id = packet.getPacketID();
				String packetName = this.id_packetName_table.get(id);
				this.id_packetName_table.remove(id);
				LogUtil.WriteLog(TAG, "register user fail");
				GpnsError error = packet.getError();
				if (error == null) {// 注册失败
					// An error without details is reported as 400, which onRegisterEnd does not
					// broadcast, and the entry stays queued.
					sendRegistFailMessage(packetName, REGIST_FAIL_NETWORK);
				} else {
					int code = error.getCode();
					LogUtil.WriteLog(TAG, "register error code:" + code);
					// A server error or an already-bound error drops the queued entry so it is not
					// retried. Any other error code is reported as a network failure, and the
					// entry stays queued.
					if (code == REGIST_FAIL_SERVER_ERROR || code == REGIST_FAIL_BINGDED) {// 服务器错误
						result = code;
						this.removeRegistApp(packetName);
					} else {
						result = REGIST_FAIL_NETWORK;
					}
					this.sendRegistFailMessage(packetName, result);
				}
			} else {
				this.sendRegistFailMessage(this.packetName, REGIST_FAIL_NETWORK);
			}
		}
	}

	/**
	 * Scans from the end and removes only the last entry for the package, so a second queued
	 * request from the same app stays. With a non-empty queue, a null packetName throws
	 * NullPointerException at equals.
	 */
	public void removeRegistApp(String packetName) {
		for (int i = this.registV.size() - 1; i >= 0; i--) {
			String[] s = (String[]) this.registV.elementAt(i);
			if (packetName.equals(s[1])) {
				registV.remove(i);
				break;
			}
		}
	}

	/**
	 * The cast to RegisterIqRes relies on the register reply of type RESULT being that class.
	 */
	public void RegistSuccess(Packet packet) {
		LogUtil.WriteLog(TAG, "register user success");
		RegisterIqRes res = (RegisterIqRes) packet;
		// 获取回应ack数据
		String client_id = res.getClient_id();
		String id = res.getPacketID();
		LogUtil.WriteLog("RegisterClientId", client_id);
		String packetName = this.id_packetName_table.get(id);
		this.id_packetName_table.remove(id);
		// 从待注册队列中移除
		this.removeRegistApp(packetName);

		// 注册成功发送广播更新preference
		sendMsg(
				ServiceHandler.ID_Message_Register_End, RESULT_SUCESS, new String[] { client_id,packetName });
	}

	/**
	 * The first broadcast, with client id and package, is always sent; the app's own result
	 * broadcast is sent only when a client id is present.
	 */
	public void sendRegistSuccessBorad(String clientId, String packetName, int result) {
		LogUtil.WriteLog(TAG, "RegistSucess sendBroadCast To SDK and App");
		Intent intent = new Intent(
				"com.belvinia.gpns.android.intent.UPDATESDKSTORE");
		intent.putExtra(APP_CLIENT_ID, clientId);
		intent.putExtra(APP_PACKET_NAME, packetName);
		sendBroadcast(intent, "com.longdai.gpns.permission.send");
		if (!TextUtils.isEmpty(clientId)) {
			Intent regIntent = new Intent(packetName + REGIST_RECEVIER_ACTION);
			regIntent.putExtra(RESULT_CODE, result);
			regIntent.putExtra(APP_CLIENT_ID, clientId);
			regIntent.putExtra(RESULT_TYPE, RESULT_TYPE_REGIST);
			this.sendBroadcast(regIntent, "com.longdai.gpns.permission.send");
		}
	}

	/**
	 * A null client id in the {client id, package} array is what marks the message as a failure
	 * for onRegisterEnd.
	 */
	public void sendRegistFailMessage(String packetName, int failCode) {
		sendMsg(ServiceHandler.ID_Message_Register_End, failCode, new String[] {null, packetName});
	}

	public void sendRegistFailBroad(String packetName, int failCode) {
		LogUtil.WriteLog(TAG, "RegistFail sendBroadCast To SDK and App");
		// An empty package name gives no target action, so nothing is sent; the client id extra is
		// an empty string on failure.
		if(!TextUtils.isEmpty(packetName)) {
			Intent regIntent = new Intent(packetName + REGIST_RECEVIER_ACTION);
			regIntent.putExtra(RESULT_CODE, failCode);
			regIntent.putExtra(APP_CLIENT_ID, "");
			regIntent.putExtra(RESULT_TYPE, RESULT_TYPE_REGIST);
			this.sendBroadcast(regIntent, "com.longdai.gpns.permission.send");
		}
	}

	/**
	 * The presence is sent with no callback or tag, so no reply is routed back; a send failure is
	 * only logged, and logonEnd still runs with success.
	 */
	private void SendLogonPresence() {
		Presence presence = new Presence();
		presence.setPriority(12);

		try {
			LaBiConnection.getInstance().sendPacket(presence, null, null);
		} catch (Exception ex) {
			LogUtil.WriteErrorLog("PushSDKService", "SendLogonPresence() exception");
			ex.printStackTrace();
		}
	}

	/**
	 * Cancels every alarm this class arms: health check, delayed logon, heartbeat, logon timeout
	 * and delayed registration.
	 */
	public void onDestroy() {
		super.onDestroy();
		AlarmManagerUtil.unRegisterCheckSdkWorkingAlarm();
		AlarmManagerUtil.unRegisterDelayLogonAlarm();
		AlarmManagerUtil.unRegisterHeartBeatCheckAlarm();
		AlarmManagerUtil.unRegisterLogonTimeoutCheckAlarm();
		AlarmManagerUtil.unRegisterDelayRegistAlarm();
		PushApp.unRegistSDKRecevier();
	}

	public static void stopConnect() {
		// The flag is set before disconnecting, so a health check that runs meanwhile reports
		// working and starts no new logon.
		isStopConnect = true;

		disConnect();

		try {
			if (lss != null) {
				// Closing the socket and clearing lss frees the name, so another process can bind
				// it and become the owner.
				lss.close();
				lss = null;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
