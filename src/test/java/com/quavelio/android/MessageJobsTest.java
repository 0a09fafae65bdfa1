package com.quavelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.quavelio.android.activity.MyDialogActivity;
import com.quavelio.android.activity.QuaveLioStartupActivity;
import com.quavelio.android.activity.QuaveLioTabActivity;
import com.quavelio.android.activity.RedPacketActivity;
import com.quavelio.android.service.AlarmReceiver;
import com.quavelio.android.service.RedPackageService;
import com.quavelio.standin.Backend;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Issue 15: Umeng push messages (J53) and red envelopes (J54), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();
	private Backend backend;
	private Application app;

	@Before
	public void setUp() throws Exception {
		backend = Backend.startAndPointApp();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void j53_pushMessageOpensItsScreen() throws Exception {
		PushAgent agent = PushAgent.getInstance(app);
		// a station letter arrives as a notification; the user taps it and gets the message dialog
		UMessage letter = message("letter", "您有一封新的站内信");
		Notification shown = agent.onMessage(letter);
		assertEquals("消息通知", shadowOf(shown).getContentTitle());
		agent.onNotificationClick(letter);
		Activity dialog = AppDriver.build(shadowOf(app).getNextStartedActivity());
		assertTrue(dialog instanceof MyDialogActivity);
		assertTrue(AppDriver.texts(dialog).containsAll(Arrays.asList("站内信", "您有一封新的站内信", "关闭", "打开")));
		dialog.findViewById(R.id.cancel_btn).performClick(); // "打开" opens the app
		assertEquals(QuaveLioStartupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// a red envelope: as a custom message while the app is in front it opens at once ...
		appInFront(true);
		UMessage red = message("red", null);
		red.display_type = "custom";
		red.extra.put("sendId", "S1");
		agent.onMessage(red);
		Activity packet = AppDriver.next(dialog, 2000);
		assertTrue(packet instanceof RedPacketActivity);
		assertTrue(AppDriver.texts(packet).contains("您收到一个红包"));
		// ... and a tap on its notification opens the tab screen, which opens the envelope
		agent.onNotificationClick(message("red", "抢红包啦"));
		Activity tab = AppDriver.build(shadowOf(app).getNextStartedActivity());
		assertTrue(tab instanceof QuaveLioTabActivity);
		assertTrue(AppDriver.next(tab, 2000) instanceof RedPacketActivity);
	}

	@Test
	public void j54_redEnvelopeRainAtAListedTime() throws Exception {
		AppDriver.login("13800000001", "abc123456");
		AppDriver.launch();
		Intent start;
		do { // the splash starts RedPackageService; Robolectric does not run services: run it as Android would
			start = shadowOf(app).getNextStartedService();
		} while (!RedPackageService.class.getName().equals(start.getComponent().getClassName()));
		String time = backend.store().seed.getJSONObject("redEnvelope").getJSONArray("times").getString(1);
		appInFront(true);
		// it is 40 s past the second time the backend lists: app code reads the real clock under Robolectric, so the
		// device's time zone is set to make that the local time
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(zoneWhereItIs(time + ":40"));
		ServiceController<RedPackageService> service = null;
		try {
			service = Robolectric.buildService(RedPackageService.class, start).create().startCommand(0, 1);
			Activity packet = awaitScreen(RedPacketActivity.class, 10000);
			assertTrue(AppDriver.texts(packet).contains(time + " 整点红包雨来了"));
			AppDriver.run(600); // past Utils.isFastDoubleClick
			packet.findViewById(R.id.animRPdown).performClick();
			AppDriver.until(() -> AppDriver.texts(packet).contains("1.88元"));
			assertTrue(AppDriver.texts(packet).containsAll(Arrays.asList("1.88元", "恭喜您抢到红包")));
			assertEquals(new BigDecimal("1.88").add(seedReturnBalance()), backend.user("13800000001").returnBalance);
			assertTrue(backend.user("13800000001").openedRedEnvelopes.get(0).endsWith(" " + time));
		} finally {
			if (service != null) {
				service.destroy();
			}
			TimeZone.setDefault(zone);
		}
	}

	/** AlarmReceiver (declared, never scheduled by the app) opens the rain only while the app is in front. */
	@Test
	public void alarmOpensTheRainOnlyWhenTheAppIsInFront() throws Exception {
		Intent alarm = new Intent(app, AlarmReceiver.class).putExtra("selectTime", "20:00");
		appInFront(false);
		app.sendBroadcast(alarm);
		AppDriver.run(200);
		assertNull(shadowOf(app).getNextStartedActivity());
		appInFront(true);
		app.sendBroadcast(alarm);
		Activity packet = awaitScreen(RedPacketActivity.class, 2000);
		assertTrue(AppDriver.texts(packet).contains("20:00 整点红包雨来了"));
		assertEquals("闹铃响了, 可以做点事情了~~", ShadowToast.getTextOfLatestToast());
	}

	private BigDecimal seedReturnBalance() {
		return backend.store().seed.getJSONArray("users").getJSONObject(0).getBigDecimal("returnBalance");
	}

	/** A pushed notification message of this message_type; a tap on it runs the app's own handler (go_custom). */
	private static UMessage message(String type, String text) {
		UMessage msg = new UMessage();
		msg.display_type = "notification";
		msg.after_open = "go_custom";
		msg.text = text;
		msg.extra.put("message_type", type);
		return msg;
	}

	/** What the system reports as the task on top: this app's tab screen, or another app. */
	private void appInFront(boolean inFront) {
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = inFront ? new ComponentName(app, QuaveLioTabActivity.class) : new ComponentName("com.other", "com.other.Main");
		top.baseActivity = top.topActivity;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
	}

	/** A time zone in which it is now H:mm:ss. */
	private static TimeZone zoneWhereItIs(String time) {
		String[] t = time.split(":");
		long day = 86400000L;
		long wanted = ((Long.parseLong(t[0]) * 60 + Long.parseLong(t[1])) * 60 + Long.parseLong(t[2])) * 1000;
		long offset = Math.floorMod(wanted - System.currentTimeMillis(), day);
		return new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "device");
	}

	/** Lets the app run until it starts a screen of this type (other screens it starts are not built); builds it. */
	private Activity awaitScreen(Class<? extends Activity> type, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null && type.getName().equals(started.getComponent().getClassName())) {
				return AppDriver.build(started);
			}
			if (started == null) {
				AppDriver.run(50);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " started");
	}
}
