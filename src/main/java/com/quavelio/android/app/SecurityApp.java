/*
 * Application subclass that sets up process-wide services at startup and holds static state that
 * other classes read, such as the application context, the list of open activities and the
 * gesture-lock flag. onCreate registers with the PushApp push service, configures the global
 * ImageLoader, and installs push handlers that open red-packet, dialog or tab screens from
 * incoming messages. updateWallpaper keeps a locally cached list of launch-page images: it drops
 * leading expired entries, asks the server for the next page and downloads any missing image on
 * its own thread. The remaining static helpers check whether the app or a given activity is on top
 * of the task stack, and finishRed closes an activity after a countdown.
 */
package com.quavelio.android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.quavelio.android.R;
import com.quavelio.android.activity.CustomDialog;
import com.quavelio.android.activity.QuaveLioGesturePassWordLoginActivity;
import com.quavelio.android.activity.QuaveLioTabActivity;
import com.quavelio.android.activity.MyDialogActivity;
import com.quavelio.android.activity.RedPacketActivity;
import com.quavelio.android.api.ApiResult;
import com.quavelio.android.api.ApiReturnResultListener;
import com.quavelio.android.api.WallpaperApi;
import com.quavelio.android.bean.WelcomePage;
import com.quavelio.android.net.NetService;
import com.quavelio.android.util.DeviceUtil;
import com.quavelio.android.util.IOUtils;
import com.quavelio.android.util.LDLog;
import com.quavelio.android.util.Utils;
import com.belvinia.gpns.PushApp;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class SecurityApp extends Application {
	/**
	 * Filled from R.array.message_type in onCreate; indexes 0, 1 and 2 are read as titles, so the
	 * array needs at least three entries.
	 */
	private String[] messageArray;
	private static final String TAG = "SecurityApp";
	/**
	 * Set back to false on every onTrimMemory call, together with the gesture login activity's
	 * isOpenLock flag.
	 */
	public static boolean isGestureOff =false;
	/**
	 * Builds the dialog from appContext rather than an activity; the positive button "确定" calls
	 * cancel on the result of builder.create().
	 */
	void showDialog(String title,String msg){
		   final CustomDialog.Builder builder = new CustomDialog.Builder(appContext);
		   builder.setMessage(msg);
		   builder.setTitle(title);
		   builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			
			    public void onClick(DialogInterface dialog, int which) {
			       builder.create().cancel();
		      }
		   });
		 builder.create().show();
	}
	/**
	 * Assigned in onCreate before startPush runs, because startPush hands this instance to
	 * PushApp.
	 */
	public static Application app;
	private PushAgent mPushAgent;
	
	public static Context appContext;
	/**
	 * Activities in this list are finished by exitApp, which then empties it.
	 */
	public static  ArrayList<Activity> allActivity = new ArrayList<Activity>();;
	private MessageListener listener;
	/**
	 * 初始化ImageLoader
	 */
	public static void initImageLoader(Context context) {
		// Must run before any ImageLoader.getInstance() display call, since the singleton is only
		// usable after init.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// 50 * 1024 * 1024 = 52,428,800 bytes of disk cache, with files named by the MD5 of their
		// URI.
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		// LIFO makes the most recently requested image load first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Loaded first so that the notification handlers created below can index messageArray.
		messageArray = getResources().getStringArray(R.array.message_type);
		// appContext and app must be set before startPush, which reads both of them.
		appContext = getApplicationContext();
		app = this;
		// 推送
		startPush();
		// 初始化 推送服务
        mPushAgent = PushAgent.getInstance(this);
		// 禁用 通知前台展示 ,截获推送信息
		mPushAgent.setNotificaitonOnForeground(false);
		// Runs after the push setup; it does not depend on the push agent.
		initImageLoader(getApplicationContext());
		// 自定义通知形式,回调
        UmengMessageHandler messageHandler = new UmengMessageHandler() {  
            @Override  
            public void dealWithCustomMessage(final Context context, final UMessage msg) {  
            	
            	// The callback's thread is not guaranteed, so tracking and starting the activity
            	// are posted to the main looper.
            	new Handler(getMainLooper()).post(new Runnable() {  
                      @Override  
                      public void run() {  
                            //自定义消息的点击统计  
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);  
                            Map<String, String> extra = msg.extra;
                    		System.out.println("自定义消息处理－－－－"+extra.get("message_type"));
                    		// A "red" message opens RedPacketActivity only while one of this
                    		// package's activities is on top; in any other case the message is
                    		// tracked and nothing is opened.
                    		if(isRunningForeground(context)){
                    			if(extra.get("message_type")!=null && extra.get("message_type").equals("red")){
                    				Intent intent = new Intent(context,RedPacketActivity.class);
                    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    				intent.putExtra("sendId", extra.get("sendId"));
                    				intent.putExtra("tagF", 1);
                    				intent.putExtra("tiaozhuan", "SecurityApp");
                    				startActivity(intent);
                    			}
                    		}
                      }  
                });  
            }
            @Override  
            public Notification getNotification(Context context, UMessage msg) {  
                
                // builder_id 1 selects the custom RemoteViews layout; every other id falls through
                // to the library's default notification.
                switch (msg.builder_id) {  
                case 1:  
                    
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);  
                    RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);  
                    myNotificationView.setTextViewText(R.id.notification_title, messageArray[2]);  
                    myNotificationView.setTextViewText(R.id.notification_text, msg.text);  
                    myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));  
                    myNotificationView.setImageViewResource(R.id.notification_small_icon,getSmallIconId(context, msg));  
                    builder.setContent(myNotificationView);  
					builder.setAutoCancel(true);
                    Notification mNotification = builder.build();  
                    // contentView is set on the built Notification as well as through setContent,
                    // so the custom layout is attached directly.
                    mNotification.contentView =  myNotificationView;  
                    return mNotification;  
                default:  
                    //默认为0，若填写的builder_id并不存在，也使用默认。  
                    msg.title = messageArray[2];
                    return super.getNotification(context, msg);  
                }  
            }
        }; 
        
        // The message handler is installed before enable(), so messages arriving once the agent is
        // enabled go through the handler above.
        mPushAgent.setMessageHandler(messageHandler);
		mPushAgent.enable();
		
		// 消息处理响应回调
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() { 
			@Override
			public void launchApp(Context arg0, UMessage arg1) {
				super.launchApp(arg0, arg1);
			}

			@Override
			public void openActivity(Context arg0, UMessage arg1) {
				super.openActivity(arg0, arg1);
			}

			@Override
			public void openUrl(Context arg0, UMessage arg1) {
				super.openUrl(arg0, arg1);
			}

			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				// Three routes: type "red" opens the tab activity with activityType "red" and the
				// sendId; any other type opens MyDialogActivity; a missing type opens the tab
				// activity with no extras.
				if(msg!=null){
					Intent intent = new Intent(context, MyDialogActivity.class);
					// Concatenating with "" turns a null field into the text "null" instead of a
					// null extra.
					intent.putExtra("custom", msg.custom + "");
					intent.putExtra("text", msg.text + "");
					intent.putExtra("ticker", msg.ticker + "");
					intent.putExtra("title", msg.title + "");
					intent.putExtra("alias", msg.alias + "");
					Map<String, String> extra = msg.extra;
						if(extra.get("message_type")!=null){
							if(extra.get("message_type").equals("red")){
								Intent intent1 = new Intent(context, QuaveLioTabActivity.class);
								intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent1.putExtra("activityType", "red");
								intent1.putExtra("sendId", extra.get("sendId"));
								startActivity(intent1);
							}else{
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								 // Tells MyDialogActivity whether the app was already running when
								 // the notification was tapped.
								 if(DeviceUtil.isRunning(context)){
									intent.putExtra("isRunning", true);
									Log.i("&&&", "确定");
								}else{
									intent.putExtra("isRunning", false);
									Log.i("&&&", "确定，看看去");
								} 
								// Safe to call here because message_type has already been checked
								// for null.
								intent.putExtra("extra", getMessageTitle(extra));
								startActivity(intent);
							}
						}else{
							Intent intent1 = new Intent(context, QuaveLioTabActivity.class);
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent1);
						}
				}
			}
			
			@Override
			public void handleMessage(Context arg0, UMessage arg1) {
				super.handleMessage(arg0, arg1);
			}
		};
		
		// 设置通知监听器
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
}
	// 根据消息内容添加notification标题
		private String getMessageTitle(Map<String, String> extra) {
			// Precondition: message_type must be non-null. "letter" maps to messageArray[0],
			// "notice" to [1] and any other type to [2].
			String messageType = extra.get("message_type");
			return messageType.equals("letter") ? messageArray[0]
					: (messageType.equals("notice") ? messageArray[1] : messageArray[2]);
		}
	/**
	 * 获取手机信息
	 */
	public static String getDeviceInfo(Context context) {
		// Any exception, for example a SecurityException from missing phone-state permission, is
		// printed and makes the method return null.
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// Fallback chain for device_id: telephony device id, then the Wi-Fi MAC, then
			// Settings.Secure.ANDROID_ID. The "mac" key always holds the MAC value.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 获取应用实例
	public static SecurityApp getApp(Context context) {
		// Only valid when the application context is this class, which holds when it is declared
		// as the manifest's application.
		return (SecurityApp) context.getApplicationContext();
	}

	/**
	 * Starts the push service, then registers by broadcast. Any exception is swallowed, so a push
	 * failure does not stop onCreate.
	 */
	public void startPush() {
		try {
			PushApp.setApplication(app);
			// 启动推送服务
			PushApp.startPushService();
			// app_id注册
			Intent intent = new Intent("com.belvinia.gpns.android.intent.register");
			// The immutable PendingIntent, aimed only at this package, lets the receiver identify
			// which app is registering.
			intent.putExtra("app", PendingIntent.getBroadcast(appContext, 0,
					new Intent().setPackage(appContext.getPackageName()),
					PendingIntent.FLAG_IMMUTABLE));
			intent.putExtra("app_id", "00000000000000000000000000");
			appContext.sendBroadcast(intent);
		} catch (Exception e) {

		}
	}

	/**
	 * Reverses startPush: it broadcasts the destroy intent first and then stops the service.
	 */
	public void endPush() {
		try {
			Intent intent = new Intent("com.belvinia.gpns.android.intent.destory");
			intent.putExtra("app", PendingIntent.getBroadcast(appContext, 0,
					new Intent().setPackage(appContext.getPackageName()),
					PendingIntent.FLAG_IMMUTABLE));
			appContext.sendBroadcast(intent);
			PushApp.stopPushService();
		} catch (Exception e) {

		}
	}

	/**
	 * 更新启动页
	 */
	public static void updateWallpaper() {
		/* 读取本地的启动页，再从网络上获取下一张 */
		final WallpaperApi wallpaperApi = new WallpaperApi(appContext);
		// This list is captured by the listener below, so the local entries and the server result
		// are merged into the same object.
		final ArrayList<WelcomePage> welcomePages = new ArrayList<WelcomePage>();
		wallpaperApi.readWallpaperInfoFromLocal(welcomePages);
		wallpaperApi.sortWallpaperByStartTime(welcomePages);//按时间排序
		long currentTime = System.currentTimeMillis();
		long sinceTime = 0;
		int size = welcomePages.size();
		// The list is sorted by start time, so the loop keeps the start of the last page already
		// in effect and stops at the first future page. Example: starts 100, 200, 300 with ends
		// 250, 400, 500 and now 220 gives sinceTime 200. If no page is in effect, sinceTime stays
		// 0.
		if(size>0){
			for (int i = 0; i < size; i++) {
				WelcomePage welcomePage = welcomePages.get(i);
				long startTime = welcomePage.getStart_time();
				long endTime = welcomePage.getEnd_time();
				if (startTime <= currentTime && endTime >= currentTime) {// 1.在有效期内:(还没过期的)
					sinceTime = startTime;
				} else if (startTime > currentTime) {// 2.还未开始播放:(下一次播放的）
					break;
				}
			}
		}
		// Both the success and failure callbacks end in deleteAndDownLoadWallpaper, so cleanup and
		// download of missing images happen even when the request fails.
		wallpaperApi.setReturnResultListener(new ApiReturnResultListener() {
			@Override
			public <T> void onReturnSucceedResult(int requestCode,ApiResult<T> apiResult) {
				ArrayList<WelcomePage> entities = (ArrayList<WelcomePage>) apiResult.getEntities();
				if (entities != null) {
					if(entities.size()>0){
						WelcomePage welcomePage = entities.get(0);
						// contains relies on WelcomePage.equals. Only the first returned entity is
						// added, at the end of the list, without re-sorting.
						if (!welcomePages.contains(welcomePage)){// 1.防止list中存在重复项
							welcomePages.add(welcomePage);
						}
					}
				}
				deleteAndDownLoadWallpaper();
			}
			@Override
			public <T> void onReturnFailResult(int requestCode, ApiResult<T> apiResult) {
				deleteAndDownLoadWallpaper();
			}
			@Override
			public <T> void onReturnLoading(int requestCode) {}

			/**删除过期壁纸并下载最新壁纸**/
			private void deleteAndDownLoadWallpaper(){
				/* 删除过期启动页 */
				ArrayList<WelcomePage> uselessWallpapers = new ArrayList<WelcomePage>(); // 暂存无用的壁纸
				// Only the leading run of expired pages is removed. Example: with end times 50,
				// 80, 500, 60 and now 100, the first two are dropped and the page ending at 60
				// stays, because the loop stops at 500.
				int size = welcomePages.size();
				long currentTime = System.currentTimeMillis();
				for (int i = 0; i < size; i++) {
					WelcomePage welcomePage = welcomePages.get(i);
					long endTime = welcomePage.getEnd_time();
					if (endTime < currentTime) { // 1).过期 
						uselessWallpapers.add(welcomePage);
					}else{// 遇到第一张未过期的壁纸即停止遍历
						break;
					}
				}
				// Removing before caching means the saved info no longer lists pages whose image
				// files are about to be deleted.
				welcomePages.removeAll(uselessWallpapers);
				for (int i = 0; i < uselessWallpapers.size(); i++) {
					WelcomePage welcomePage = uselessWallpapers.get(i);
					// Only the day image's cached file is deleted for each removed page.
					File dayFile = new File(WallpaperApi.getWallpaperCachePath(welcomePage.getDay_img_url()));
					if(dayFile!=null && dayFile.exists()){
						dayFile.delete();
					}
				}
				// The info is cached before the downloads start, so it is written even if a
				// download later fails.
				wallpaperApi.cacheWallpaperInfo(welcomePages);	
				/*下载最新壁纸 */		
				for (int i = 0; i < welcomePages.size(); i++) {
					WelcomePage welcomePage = welcomePages.get(i);
					String dayImgUrl = welcomePage.getDay_img_url();
					File dayFile = new File(WallpaperApi.getWallpaperCachePath(dayImgUrl));
					// An image already present in the cache is skipped, so each call downloads
					// only the missing files.
					if( dayFile!=null && dayFile.exists()){
						continue;
					}
					downLoadWallpaper(dayImgUrl);
				}
			}
			private void downLoadWallpaper(final String url) {
				// Nothing is downloaded when the SD card is unavailable. The check is repeated
				// inside the thread just before writing.
				if(Utils.isSDCardEnable()){
					// 下载新壁纸
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Each URL gets its own thread. The path is derived from the URL,
							// which is how the existence check above finds the same file.
							String cachePath = WallpaperApi.getWallpaperCachePath(url);
							if (url != null) {
								LDLog.d(TAG,"down_url=" + url);
								HttpEntity mEntity = null;
								try {
									mEntity = NetService.downloadImg(appContext, url);
									if (mEntity == null) {
										return;
									}
									InputStream mInStream = mEntity.getContent();
									long contentLength = mEntity.getContentLength();
									LDLog.d(TAG,"contentLength=" + contentLength);
									if (mInStream == null) {
										return;
									}
									if (!Utils.isSDCardEnable()) {
										return;
									}
									File file = IOUtils.saveInputStreamToFile(mInStream,cachePath);
									mInStream.close();
									// A length of -1 means the server sent no length, so the size
									// check is skipped. Example: 20000 bytes announced but 12000
									// saved means the partial file is deleted and downloaded again
									// on a later run.
									if (file == null) {
										return;
									}
									// 验证是否下载完整
									if (file != null&& contentLength >= 0 && contentLength != file.length()) {
										if (file.exists()) {
											file.delete();
										}
									}
								} catch (Exception e) {
									LDLog.e(TAG, e);
								} finally {
									// consumeContent releases the entity's connection even after
									// an early return or an exception.
									try {
										if (mEntity != null) {
											mEntity.consumeContent();
										}
									} catch (Exception e) {

									}
								}
							}
						}
					}).start();
				}
			}
		});
		// Asks for the page following sinceTime; results come back through the listener set above.
		wallpaperApi.getNextWallpaperInfo(0, sinceTime);
	}
	// 判断当前APP是否处于活动状态
	public static boolean isAppOnForeground() {
		// getRunningTasks(1) returns only the top task, and its top activity's package is compared
		// with the fixed name "com.quavelio.android".
		ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			// 应用程序位于堆栈的顶层
			if ("com.quavelio.android".equals(tasksInfo.get(0).topActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	// 判断当前Activity是否位于前台
	public static boolean isActivityOnForeground(Activity activity) {
		// Compares the activity's full class name with the top activity of the first task, so a
		// subclass or another instance of the same class also counts as on top.
		ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			// 应用程序位于堆栈的顶层
			if (activity.getClass().getName().equals(tasksInfo.get(0).topActivity.getClassName())) {
				return true;
			}
		}
		return false;
	}


    public void exitApp(){
    	// Each tracked activity is finished before the list is cleared and the process is killed,
    	// so killProcess is the last step.
    	for (Activity activity : allActivity) {
			activity.finish();
		}
    	allActivity.clear();
		// killProcess on our own pid normally ends the process at once, so System.exit is only
		// reached if it returns.
		android.os.Process.killProcess(android.os.Process.myPid()); // 获取PID
		System.exit(0); // 常规java、c#的标准退出法，返回值为0代表正常退出
    }
    
    public static Context getAppContext() {
		return appContext;
	}
    /**
     * Stores the listener; nothing in this class reads it.
     */
    public void setMessageListener(MessageListener listener) {
    	this.listener = listener;
    }
    
    /**
     * 系统回调 监听 手机内存 (当改函数被调用时，意味着Android手机需要运行更多的内存或Android自身的垃圾回收机制)
     */
    public void onTrimMemory(int level) {
    	// The gesture flags are reset at every trim level, not only at low-memory levels.
    	super.onTrimMemory(level);
		isGestureOff=false;
		QuaveLioGesturePassWordLoginActivity.isOpenLock = false;
    };
    /**
     * 每秒递减一次计数，计数到0时结束该Activity
     */
    public void finishRed(final Activity activity,int sum) {
    	// The counter lives in this object so that the reposted runnable can decrement it between
    	// ticks.
    	final redSun redsum = new redSun();
    	redsum.setSum(sum);
    	final Handler handler = new Handler();
    	Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				try{
					// sumSub returns the value before decrementing it. With sum 3 the ticks return
					// 3, 2, 1 and then 0, so the activity finishes on the fourth tick, about 4
					// seconds after the call.
					int iFallSum = redsum.sumSub();
					if(iFallSum == 0){
						activity.finish();
						return;
					}
					handler.postDelayed(this, 1000);
				}catch(Exception e){
					
				}
			}
		};
		// The Handler is bound to the calling thread's looper, so finishRed must be called from a
		// thread that has one, usually the main thread.
		handler.postDelayed(runnable, 1000);
    }
    // 倒计时计数器
    class redSun{
    	private Activity activity;
    	private int sum ;

    	public int sumSub() {
    		// Post-decrement: it returns the current value and then lowers the stored count by
    		// one.
    		return sum--;
    	}

    	public int getSum() {
    		return sum;
    	}

    	public void setSum(int sum) {
    		this.sum = sum;
    	}
    	public Activity getActivity() {
    		return activity;
    	}

    	public void setActivity(Activity activity) {
    		this.activity = activity;
    	}
    }

    /**
     * Callback type stored by setMessageListener; it takes an android.os.Message.
     */
    interface MessageListener {  

        void messageCallBack(Message message);  
       
    }
    @Override
    public void onTerminate() {
    	super.onTerminate();

    	System.out.println("onTerminateonTerminateonTerminateonTerminate");
    }
    
    /**
     * Same idea as isAppOnForeground, but it uses the context's ActivityManager and compares with
     * getPackageName() instead of a fixed name.
     */
    private boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// 获取当前的activity名称
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		// An empty task list counts as not in the foreground.
		if (tasks.isEmpty()) {
			return false;
		}
		ComponentName cn = tasks.get(0).topActivity;
		// 获取当前的package名称
		String currentPackageName = cn.getPackageName();
		// Returns true only when the top activity's package is non-empty and equals this app's
		// package.
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(getPackageName())) {
			return true;
		}
		return false;
	}
}
