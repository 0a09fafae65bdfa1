package com.quavelio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.quavelio.android.activity.QuaveLioLoginActivity;
import com.quavelio.android.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test helper: runs the app under Robolectric as Android would. Starts the launcher activity, lets the main looper
 * and the app's own threads (Volley, image loader, AsyncTask) run, and builds each activity the current one starts.
 */
public final class AppDriver {

	/** The screens build() made, oldest first. */
	private static final List<Activity> built = new ArrayList<Activity>();

	private AppDriver() {
	}

	/** Builds the launcher activity from the launcher intent of the app's package. */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// MediaPlayer under Robolectric only plays sources it knows: let every sound "play" for an hour, longer than
		// a test runs (each turn of a looping sound, as on the guide's last page, adds to ShadowMediaPlayer's events).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launcher == null) {
			throw new AssertionError("no launcher activity in the manifest");
		}
		return build(launcher);
	}

	/** Creates, starts and resumes the activity an intent names. */
	public static Activity build(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// the first frame (the screen laid out), as before a user can touch it: frames follow the clock (FreshApp)
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
			built.add(activity);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError("no class for " + intent, e);
		}
	}

	/**
	 * The latest screen of this type that this test built and that is not finishing, or null: e.g. the tab screen
	 * under the gesture set-up screen after login().
	 */
	public static <T extends Activity> T screen(Class<T> type) {
		for (int i = built.size() - 1; i >= 0; i--) {
			Activity a = built.get(i);
			if (a.getApplication() != RuntimeEnvironment.getApplication()) {
				built.remove(i); // from an earlier test
			} else if (type.isInstance(a) && !a.isFinishing()) {
				return type.cast(a);
			}
		}
		return null;
	}

	/** Lets the app run until some activity is started, then builds and returns it (null after timeoutMs). */
	public static Activity next(Activity current, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			Intent started = shadowOf(current).getNextStartedActivity();
			if (started != null) {
				return build(started);
			}
			step();
		}
		return null;
	}

	/** From a screen, follows the screens that hand on at once (finish themselves) to the one that stays. */
	public static Activity follow(Activity current, long timeoutMs) throws InterruptedException {
		while (current != null && current.isFinishing()) {
			current = next(current, timeoutMs);
		}
		return current;
	}

	/**
	 * Logs in through the app's own login screen: types phone and password, clicks the button and lets the app run
	 * (at most 20 s) until the login screen closes or answers. Builds each screen it starts and returns the last one:
	 * the login screen itself when refused (its toast says why); after a first login (no gesture saved) the gesture
	 * set-up screen, which the app opens on top of the tab screen; otherwise the tab screen.
	 */
	public static Activity login(String phone, String password) throws InterruptedException {
		Activity screen = build(new Intent(RuntimeEnvironment.getApplication(), QuaveLioLoginActivity.class));
		((TextView) screen.findViewById(R.id.phoneNumber)).setText(phone);
		((TextView) screen.findViewById(R.id.loginPassword)).setText(password);
		run(510); // past Utils.isFastDoubleClick (real time)
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.button_ok).performClick();
		long end = System.currentTimeMillis() + 20000;
		while (!screen.isFinishing() && ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end) {
			step();
		}
		List<Intent> started = new ArrayList<Intent>(); // Robolectric hands them out last first
		for (Intent intent; (intent = shadowOf(screen).getNextStartedActivity()) != null;) {
			started.add(0, intent);
		}
		for (Intent intent : started) {
			screen = build(intent);
		}
		return screen;
	}

	/**
	 * Lets the app run until Utils.isFastDoubleClick takes a click again: 500 ms (real time) after the last click it
	 * took, in this test or in the app's own code (AppDriver.login's, a dialog's).
	 */
	public static void clickable() throws Exception {
		Field last = Utils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		run(last.getLong(null) + 510 - System.currentTimeMillis());
	}

	/** Lets the app run for about ms (network answers, timers). */
	public static void run(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	/** Lets the app run until done holds; fails "timed out" after 10 s. */
	public static void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() >= end) {
				throw new AssertionError("timed out");
			}
			run(50);
		}
	}

	/** Waits (at most 10 s) for a toast after the first `before` ones and returns its text. */
	public static String toastSince(int before) throws Exception {
		until(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void step() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Thread.sleep(10);
	}

	/** The texts a user sees on the screen, top to bottom (an empty field shows its hint in brackets). */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	/** The text of a text view (or field) on the screen. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Types text into a field on the screen (replacing what it held). */
	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Fails, listing what the screen shows, unless it shows all these texts. */
	public static void assertShows(Activity screen, String... texts) {
		List<String> shown = texts(screen);
		if (!shown.containsAll(Arrays.asList(texts))) {
			throw new AssertionError(shown.toString());
		}
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			if (tv.getText().length() > 0) {
				out.add(tv.getText().toString());
			} else if (tv.getHint() != null && tv.getHint().length() > 0) {
				out.add("[" + tv.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Drags the end of a list up, past its footer, as to load the next page. */
	public static void pullUp(AbsListView list) throws InterruptedException {
		list.setSelection(list.getCount() - 1);
		run(300);
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 400, 0));
		run(1500);
	}

	/** Draws the screen into a PNG in the build folder (target/) and returns the file. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int w = decor.getWidth() > 0 ? decor.getWidth() : 320;
		int h = decor.getHeight() > 0 ? decor.getHeight() : 470;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}
}
