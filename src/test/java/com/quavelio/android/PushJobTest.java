package com.quavelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.belvinia.gpns.PushApp;
import com.belvinia.gpns.android.intent.GpnsIntent;
import com.belvinia.gpns.android.service.PushSDKService;
import com.quavelio.android.api.PushApi;
import com.quavelio.standin.Backend;
import com.quavelio.standin.PushServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * J55, the push channel: SecurityApp starts the push SDK, which logs on to the push server and registers the app id;
 * PushRegReceiver saves the client id and posts addPushDevice; a pushed message reaches the app as the
 * "<package>.Message" broadcast and is acked, and the same message id sent again is acked but not delivered again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalServerSocket.class)
public class PushJobTest {
	@Rule
	public final FreshApp fresh = new FreshApp();
	/** The app id SecurityApp.startPush() registers. */
	private static final String APP_ID = "00000000000000000000000000";

	@Test
	public void registersAndGetsEachPushOnce() throws Exception {
		final Backend backend = Backend.startAndPointApp();
		final PushServer push = PushServer.startAndPointSdk();
		final Application app = RuntimeEnvironment.getApplication();
		try {
			// SecurityApp.onCreate() has asked for the push service and sent the register broadcast, which waits on
			// the main looper. Robolectric does not run services: run it as Android would, before that broadcast.
			Intent start = shadowOf(app).getNextStartedService();
			assertEquals(PushSDKService.class.getName(), start.getComponent().getClassName());
			PushSDKService service = Robolectric.buildService(PushSDKService.class, start).get();
			service.onCreate();
			service.onStartCommand(start, 0, 1);
			assertTrue("logon", until(() -> push.presenceCount() > 0, false));
			assertTrue("the logon thread ends", until(() -> sdkThreads() == 0, false));

			assertTrue("registered", until(() -> PushApi.isRegisteredDevice(app), true));
			String clientId = push.clientId(APP_ID);
			assertEquals(clientId, PushApi.getDeviceCid());
			assertEquals(clientId, backend.store().pushDevices.get(0).get("deviceToken"));

			final List<String> received = Collections.synchronizedList(new ArrayList<String>());
			app.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					received.add(new String(intent.getByteArrayExtra("message")));
				}
			}, new IntentFilter(app.getPackageName() + ".Message"));
			assertTrue(push.sendMessage(clientId, "msg-1", "hello push"));
			assertTrue("delivered and acked", until(() -> received.size() == 1 && push.acks().size() == 1, true));
			assertTrue(push.sendMessage(clientId, "msg-1", "hello push"));
			assertTrue("acked again", until(() -> push.acks().size() == 2, true));
			until(() -> false, true, 300);
			assertEquals(Collections.singletonList("hello push"), received);
			assertEquals(Arrays.asList("msg-1", "msg-1"), push.acks());
			service.Reconn(); // the link drops: the SDK logs on again when its alarm fires, and does not register again
			AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
			for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
				if (GpnsIntent.ACTION_LOGON.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) shadowOf(alarms).fireAlarm(alarm);
			}
			assertTrue("logon again", until(() -> push.presenceCount() > 1, true));
			assertTrue("the second logon thread ends", until(() -> sdkThreads() == 0, false));
			assertTrue(push.sendMessage(clientId, "msg-2", "after the logon"));
			assertTrue("delivered after the logon", until(() -> received.contains("after the logon"), true));
		} finally {
			PushApp.stopPushService();
			push.close();
		}
	}

	/** Live threads running code of PushSDKService's own thread classes (the logon and destroy threads). */
	private static long sdkThreads() {
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(PushSDKService.class.getName() + "$"))).count();
	}

	private static boolean until(Callable<Boolean> done, boolean runMainLooper) throws Exception {
		return until(done, runMainLooper, 20000);
	}

	/** Waits for done, letting the SDK's threads (and, if asked, the main looper) run. */
	private static boolean until(Callable<Boolean> done, boolean runMainLooper, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			if (runMainLooper) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			Thread.sleep(10);
		}
		return true;
	}
}
