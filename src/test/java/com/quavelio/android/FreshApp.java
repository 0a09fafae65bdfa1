package com.quavelio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.belvinia.gpns.PushApp;
import com.belvinia.gpns.android.service.PushSDKService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.android.activity.*;
import com.quavelio.android.adapter.MailAdapter;
import com.quavelio.android.api.PushApi;
import com.quavelio.android.api.UserApi;
import com.quavelio.android.app.GlobalParam;
import com.quavelio.android.app.Globle;
import com.quavelio.android.app.SecurityApp;
import com.quavelio.android.cache.ImageCacheManager;
import com.quavelio.android.cache.SoftCacheManager;
import com.quavelio.android.db.PreferenceSetting;
import com.quavelio.android.fragment.QuaveLioFragment;
import com.quavelio.android.fragment.QuaveLioFragmentv4;
import com.quavelio.android.net.CustomHttpClient;
import com.quavelio.android.util.Const;
import com.quavelio.android.util.ToastManager;
import com.quavelio.android.util.Utils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.controller.UMServiceFactory;
import com.unionpay.UPPayAssistEx;
import com.welmebex.a.lib.Constant;
import com.welmebex.a.lib.PayEasePay;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Pattern;

/**
 * Test rule (@Rule in each job test class): each test runs the app as a process of its own, as on a phone. All test
 * classes share one JVM and one Robolectric sandbox, where the app's classes, their static fields and the app's
 * threads live on from test to test. After each test this rule lets the work the app still has in flight (Volley,
 * AsyncTask and thread calls to the stand-ins, and the main looper messages they post) end inside that test and stops
 * the Volley threads, so no answer reaches a later test; then it puts every static field the app, its libraries and
 * the SDK stand-ins keep back to what a newly started process has.
 */
public class FreshApp extends ExternalResource {
	/** Frames of code whose threads call the stand-ins (the app, its SDKs, Volley, the image loader, the stand-ins). */
	private static final Pattern APP_CODE = Pattern.compile("com\\.(quavelio|belvinia|welmebex|android\\.volley|nostra13)\\..*");
	/** The screens the app made in this test. */
	private final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Screen frames follow the clock as AppDriver.run() moves it. Unpaused, Robolectric runs each frame at once and
	 * moves the clock on: a repeating animation (the guide's) would play to its end (an hour) whenever the app idles.
	 */
	@Override
	protected void before() {
		ShadowChoreographer.setPaused(true);
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {
				activities.add(activity);
			}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
	}

	@Override
	protected void after() {
		try {
			stopTimers();
			settle();
			reset();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The timers of the test's screens (the home tab's banner timer) end with the test, as with the process. */
	private void stopTimers() throws Exception {
		for (Activity activity : activities) {
			for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getType() == Timer.class && !Modifier.isStatic(f.getModifiers())) {
						f.setAccessible(true);
						Timer timer = (Timer) f.get(activity);
						if (timer != null) {
							timer.cancel();
						}
					}
				}
			}
		}
	}

	/** Lets the app finish its work in flight (at most 10 s), until twice in a row no thread of it is running. */
	private static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end;) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				Thread thread = t.getKey();
				if (thread instanceof NetworkDispatcher) {
					((NetworkDispatcher) thread).quit(); // a request it is sending still ends and posts its answer
				} else if (thread instanceof CacheDispatcher) {
					((CacheDispatcher) thread).quit();
				}
				if (thread != Thread.currentThread() && (thread.getState() == Thread.State.RUNNABLE || thread.getState() == Thread.State.BLOCKED)) {
					for (StackTraceElement frame : t.getValue()) {
						busy |= APP_CODE.matcher(frame.getClassName()).matches();
					}
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busy ? 0 : quiet + 1;
			Thread.sleep(busy ? 5 : 20);
			if (busy && System.currentTimeMillis() >= end) {
				System.err.println("FreshApp: the app's threads did not settle: " + Thread.getAllStackTraces().keySet());
			}
		}
	}

	/** The static fields as a new process has them (SecurityApp.app and appContext: the next Application sets them). */
	private static void reset() throws Exception {
		SecurityApp.isGestureOff = false;
		SecurityApp.allActivity.clear();
		Const.activityList.clear();
		Globle.isTop = false;
		Globle.flg = false;
		GlobalParam.couponId = -1;
		GlobalParam.preCoupon = null;
		GlobalParam.couponPreId = -1;
		GlobalParam.isCheck = false;
		QuaveLioActivity.pullGesturePassword = false;
		QuaveLioActivity.backAble = true;
		QuaveLioFragment.pullGesturePassword = false;
		QuaveLioFragment.backAble = true;
		QuaveLioFragmentv4.pullGesturePassword = false;
		QuaveLioFragmentv4.backAble = true;
		for (Class<?> c : new Class<?>[] {QuaveLioFragment.class, QuaveLioFragmentv4.class, QuaveLioMyAccountActivity.class}) {
			set(c, "appInBackground", true);
		}
		set(QuaveLioFragment.class, "onRestart", false);
		set(QuaveLioFragmentv4.class, "onRestart", false);
		QuaveLioGesturePassWordLoginActivity.isLoginAgain = false;
		QuaveLioGesturePassWordLoginActivity.isErrorFiveTimes = false;
		QuaveLioGesturePassWordLoginActivity.isOpenLock = false;
		QuaveLioGesturePassWordLoginActivity.isCloseLock = false;
		QuaveLioGesturePassWordLoginActivity.userId = null;
		QuaveLioLoginActivity.isFromGesturePassWord = false;
		QuaveLioMoneyActivity.over = false;
		for (Class<?> c : new Class<?>[] {EverydayShareActivity.class, LiveDateActivity.class, QuaveLioBondDetailActivity.class,
				QuaveLioBorrowProjectDetailActivity.class, QuaveLioCityActivity.class, QuaveLioGesturePassWordLoginActivity.class,
				QuaveLioInvestDetailActivity.class, QuaveLioMailActivity.class, QuaveLioMoneyActivity.class, QuaveLioMyAccountActivity.class,
				QuaveLioSecurityActivity.class, QuaveLioTabActivity.class, MailAdapter.class}) {
			set(c, "instance", null);
		}
		QuaveLioBasicInformationActivity.instanc = null;
		for (Field f : UserApi.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
				f.set(null, f.getType() == int.class ? (Object) 0 : null);
			}
		}
		set(Utils.class, "lastClickTime", 0L);
		for (Class<?> c : new Class<?>[] {PreferenceSetting.class, PushApi.class}) {
			set(c, "sharePrefs", null);
			set(c, "shareEditor", null);
		}
		set(CustomHttpClient.class, "customHttpClient", null);
		set(SoftCacheManager.class, "softCacheManager", null);
		set(ImageCacheManager.class, "imageCacheManager", null);
		((Map<?, ?>) get(ToastManager.class, "toastMap")).clear();
		set(PayEasePay.class, "md5Str", null);
		Constant.urlOrderDetail = "https://pay.gateway.example/prs/user/orderdetail";
		Constant.urlTN = "https://pay.gateway.example/prs/user/tn";
		ImageLoader.getInstance().destroy(); // SecurityApp.onCreate inits it again, for the new application
		// the push SDK: SecurityApp.onCreate starts its service again
		PushApp.app = null;
		PushSDKService.setServiceIsStart(false);
		PushSDKService.setStopConnect(false);
		PushSDKService.mPushSDKService = null;
		PushSDKService.SDK_STATUS = 0;
		PushSDKService.has_delay_Logon_Task = false;
		// the SDK stand-ins
		set(PushAgent.class, "instance", null);
		set(UTrack.class, "instance", null);
		set(AnalyticsConfig.class, "channel", null);
		set(UPPayAssistEx.class, "paid", false);
		((Map<?, ?>) get(UMServiceFactory.class, "services")).clear();
	}

	private static Object get(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
