/*
 * Drives the app's sign-up, login, password-recovery, gesture-lock and logout screens under
 * Robolectric. Each test starts from a fresh app (the FreshApp rule) and from a Backend that setUp
 * starts and points the app at. Tests act only through views: they click, type and draw on the
 * gesture view. They then check toasts, screen state, stored preferences and what the Backend
 * recorded. The click, draw and typeAndLeave helpers hold the timing this needs, and
 * lockScreenAfterLogin and unlockedAccount build the shared starting states.
 */
package com.quavelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quavelio.android.activity.AccountPasswordActivity;
import com.quavelio.android.activity.QuaveLioFindPasswordActivity;
import com.quavelio.android.activity.QuaveLioGesturePassWordLoginActivity;
import com.quavelio.android.activity.QuaveLioLoginActivity;
import com.quavelio.android.activity.QuaveLioMyAccountActivity;
import com.quavelio.android.activity.QuaveLioRegisterActivity;
import com.quavelio.android.activity.QuaveLioResetGesturePasswordActivity;
import com.quavelio.android.activity.QuaveLioSecurityActivity;
import com.quavelio.android.activity.QuaveLioSetGesturePasswordActivity;
import com.quavelio.android.activity.QuaveLioTabActivity;
import com.quavelio.android.util.Utils;
import com.quavelio.standin.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Issue 10 (J4-J10): register, log in, retrieve the login password, set / unlock / reset the gesture lock, log out,
 * each through the app's screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();
	/**
	 * The seeded user's phone: the login tests log in with it, and the register test names it as
	 * referee.
	 */
	private static final String PHONE = "13800000001";
	/**
	 * Wall-clock time of the last click made through click(). It is static, so the spacing holds
	 * across calls. It starts at 0, which makes the first wait negative.
	 */
	private static long lastClick;
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// Runs inside the FreshApp rule, so every test gets a new Backend and an app pointed at
		// it.
		backend = Backend.startAndPointApp();
	}

	@Test
	public void j04_registerWithPhoneCaptchaAndSmsCode() throws Exception {
		// Walks all three steps of registration: phone and password, then captcha with SMS or
		// voice code, then the profile fields. Each refusal is checked before the correct
		// submission creates the user.
		Activity login = AppDriver.build(new Intent(RuntimeEnvironment.getApplication(), QuaveLioLoginActivity.class));
		click(login, R.id.new_user);
		Activity register = AppDriver.next(login, 10000);
		assertTrue(register instanceof QuaveLioRegisterActivity);
		// The register screen fetches a captcha when it opens; waiting until the Backend has
		// issued one lets the test type its code.
		AppDriver.until(() -> backend.lastCaptchaCode() != null);

		String phone = "13700000003";
		AppDriver.type(register, R.id.register_phone, phone);
		AppDriver.type(register, R.id.register_password, "reg123456");
		click(register, R.id.button_register); // the phone check opens step 2
		AppDriver.until(() -> register.findViewById(R.id.register_2).isShown());
		assertEquals(phone, AppDriver.text(register, R.id.phone_text));

		AppDriver.type(register, R.id.inputImageCode, backend.lastCaptchaCode());
		// Counting toasts before the click lets toastSince return only the toast this click
		// caused, not an older one.
		int toasts = ShadowToast.shownToastCount();
		click(register, R.id.button_message);
		assertEquals("短信验证已发送", AppDriver.toastSince(toasts));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181)); // the buttons come back after 180 s
		toasts = ShadowToast.shownToastCount();
		click(register, R.id.voice);
		assertEquals("语音验证已发送", AppDriver.toastSince(toasts));
		String code = backend.smsCode(phone);
		assertNotNull(code);

		toasts = ShadowToast.shownToastCount();
		// Types whichever of 000000 and 111111 differs from the real code, so the check must fail;
		// e.g. a real code of 000000 gets 111111.
		typeAndLeave(register, R.id.verifyCode, "000000".equals(code) ? "111111" : "000000", R.id.nickname);
		assertEquals("验证码错误", AppDriver.toastSince(toasts)); // the code check as the field is left
		toasts = ShadowToast.shownToastCount();
		typeAndLeave(register, R.id.nickname, "newcomer", R.id.transactionPassword);
		assertEquals("昵称可以使用", AppDriver.toastSince(toasts));
		typeAndLeave(register, R.id.transactionPassword, "reg123456", R.id.referee); // checked here, before any server call
		assertEquals("交易密码与登陆密码不能相同", ShadowToast.getTextOfLatestToast());
		AppDriver.type(register, R.id.transactionPassword, "trade7654321");
		AppDriver.type(register, R.id.referee, PHONE);
		AppDriver.type(register, R.id.nickname, "ab!c"); // refused on submit, and the loading dialog closes
		toasts = ShadowToast.shownToastCount();
		click(register, R.id.submit);
		assertEquals("昵称只能包含汉字、数字、字母及下划线，且不能以下划线开头", AppDriver.toastSince(toasts));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		AppDriver.type(register, R.id.nickname, "newcomer");
		toasts = ShadowToast.shownToastCount();
		click(register, R.id.submit);
		assertEquals("验证码错误", AppDriver.toastSince(toasts)); // a wrong code is refused
		// The Backend holds no user for the phone, so the refused submit did not register it.
		assertNull(backend.user(phone));

		AppDriver.type(register, R.id.verifyCode, code);
		click(register, R.id.submit);
		AppDriver.until(() -> register.findViewById(R.id.register_3).isShown());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("newcomer", backend.user(phone).nickname);
		assertEquals(PHONE, backend.user(phone).referee);
		// Waits until the Backend's brokerRefreshes holds the new user's id as text, a call the
		// app makes after registering.
		AppDriver.until(() -> backend.store().brokerRefreshes.contains(String.valueOf(backend.user(phone).id)));
	}

	@Test
	public void j05_logInWithPhoneAndPassword() throws Exception {
		// A wrong password leaves the login screen current and shows an error toast.
		Activity refused = AppDriver.login(PHONE, "wrong999");
		assertTrue(refused instanceof QuaveLioLoginActivity);
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());

		AppDriver.login(PHONE, "abc123456");
		// The token the app stores is the one the Backend issued to this user.
		assertEquals(backend.user(PHONE).token, Utils.getToken());
		AppDriver.until(() -> "1".equals(Utils.getAuthentication())); // from the account information the login asks for
		QuaveLioTabActivity tab = AppDriver.screen(QuaveLioTabActivity.class);
		// Child 1 of the tab widget is the account tab; after this login it shows
		// QuaveLioMyAccountActivity directly.
		tab.getTabWidget().getChildTabViewAt(1).performClick();
		assertTrue(tab.getLocalActivityManager().getCurrentActivity() instanceof QuaveLioMyAccountActivity);
	}

	@Test
	public void j06_retrieveLoginPasswordBySmsCode() throws Exception {
		// Recovery runs in three steps on one screen: phone plus captcha, then the SMS code, then
		// the new password. The screen then finishes, and the Backend holds the new password.
		Activity login = AppDriver.build(new Intent(RuntimeEnvironment.getApplication(), QuaveLioLoginActivity.class));
		click(login, R.id.find_password);
		Activity find = AppDriver.next(login, 10000);
		assertTrue(find instanceof QuaveLioFindPasswordActivity);
		AppDriver.until(() -> backend.lastCaptchaCode() != null);
		AppDriver.type(find, R.id.phone, PHONE);
		AppDriver.type(find, R.id.inputImageCode, backend.lastCaptchaCode());
		click(find, R.id.button_next_1);
		click(find, R.id.button_message);
		// The SMS code arrives asynchronously, so the test waits until the Backend has recorded
		// one for the phone.
		AppDriver.until(() -> backend.smsCode(PHONE) != null);
		AppDriver.type(find, R.id.verifyCode, backend.smsCode(PHONE));
		click(find, R.id.button_next_2);
		AppDriver.until(() -> find.findViewById(R.id.find_password_3).isShown());
		AppDriver.type(find, R.id.new_password, "newpass888");
		click(find, R.id.button_ok);
		AppDriver.until(find::isFinishing);
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("newpass888", backend.user(PHONE).loginPassword);
	}

	@Test
	public void j07_setGestureLockAfterFirstLogin() throws Exception {
		// A first login opens the set-gesture screen instead of the tabs.
		Activity set = AppDriver.login(PHONE, "abc123456");
		assertTrue(set instanceof QuaveLioSetGesturePasswordActivity);
		// Dots 0 to 8 run row by row over the 3x3 grid; the first drawing asks for confirmation,
		// and the second saves the gesture.
		draw(set, 0, 1, 2, 5);
		assertEquals("请再次确认您的手势密码", AppDriver.text(set, R.id.text));
		draw(set, 0, 1, 2, 5);
		assertTrue(set.isFinishing());
		// The gesture is stored per user id as its dot numbers joined by commas.
		assertEquals("0,1,2,5", Utils.getPassword(Utils.getUserId(), set));
		AppDriver.until(() -> !backend.store().downloadRecords.isEmpty()); // the activation report
	}

	@Test
	public void j08_unlockWithGesture() throws Exception {
		Activity lock = lockScreenAfterLogin(0, 3, 6, 7);
		draw(lock, 2, 4, 6, 8);
		// One wrong gesture leaves four tries, so five wrong ones in a row bring up the re-login
		// dialog that the next test checks.
		assertEquals("密码错误，还可以输入4次", AppDriver.text(lock, R.id.text));
		draw(lock, 0, 3, 6, 7);
		assertTrue(lock.isFinishing());
		QuaveLioTabActivity tab = AppDriver.screen(QuaveLioTabActivity.class);
		assertTrue(tab.getLocalActivityManager().getCurrentActivity() instanceof QuaveLioMyAccountActivity);
	}

	@Test
	public void j08_forgotOrFiveWrongGesturesAskForTheLoginPassword() throws Exception {
		// Covers both ways out of the lock screen, the forgot link and five wrong gestures, each
		// leading to the login-password screen. A new gesture is then set, and the lock returns on
		// the next start.
		Activity lock = lockScreenAfterLogin(0, 3, 6, 7);
		click(lock, R.id.left); // "forgot"
		Activity forgot = AppDriver.next(lock, 10000);
		assertTrue(forgot instanceof AccountPasswordActivity);
		// Finishing the forgot screen goes back to the same lock screen for the wrong-gesture
		// part.
		forgot.finish();
		for (int i = 0; i < 5; i++) {
			draw(lock, 2, 4, 6, 8);
		}
		// The dialog's content view carries the message, and its ok button leads on to the
		// login-password screen.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("手势密码已连续输错5次，请重新登录", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		dialog.findViewById(R.id.ok).performClick();
		Activity relogin = AppDriver.next(lock, 10000);
		assertTrue(relogin instanceof AccountPasswordActivity);
		AppDriver.type(relogin, R.id.loginPassword, "abc123456");
		click(relogin, R.id.button_ok);
		Activity set = AppDriver.next(relogin, 10000);
		assertTrue(set instanceof QuaveLioSetGesturePasswordActivity);
		assertTrue(lock.isFinishing());
		// After the re-login, the user's stored gesture is empty, so the set screen starts afresh.
		assertEquals("", Utils.getPassword(Utils.getUserId(), set));
		QuaveLioTabActivity tab = (QuaveLioTabActivity) AppDriver.next(relogin, 10000); // afresh, under the set screen
		draw(set, 1, 4, 7, 8);
		draw(set, 1, 4, 7, 8);
		tab.getTabWidget().getChildTabViewAt(1).performClick();
		Activity account = tab.getLocalActivityManager().getCurrentActivity();
		assertTrue(account instanceof QuaveLioMyAccountActivity);
		AppDriver.until(() -> "138****0001".equals(AppDriver.text(account, R.id.phoneNumber))); // answered to the new token

		RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN); // the user leaves
		QuaveLioTabActivity again = (QuaveLioTabActivity) AppDriver.build(new Intent(RuntimeEnvironment.getApplication(), QuaveLioTabActivity.class)); // the next start
		again.getTabWidget().getChildTabViewAt(1).performClick();
		// Because the user left, opening the account tab on the new start shows the gesture lock
		// again, and the gesture set above unlocks it.
		Activity relock = AppDriver.next(again, 10000);
		assertTrue(relock instanceof QuaveLioGesturePassWordLoginActivity);
		draw(relock, 1, 4, 7, 8);
		assertTrue(relock.isFinishing());
	}

	@Test
	public void j09_resetGestureFromSecurityScreen() throws Exception {
		QuaveLioMyAccountActivity account = unlockedAccount();
		click(account, R.id.account_security);
		Activity security = AppDriver.next(account, 10000);
		assertTrue(security instanceof QuaveLioSecurityActivity);
		click(security, R.id.updata_gesture_password);
		Activity reset = AppDriver.next(security, 10000);
		assertTrue(reset instanceof QuaveLioResetGesturePasswordActivity);
		TextView prompt = (TextView) reset.findViewById(R.id.text); // white, on the screen's dark background
		// Reads the prompt's parent background as a ColorDrawable, so this check needs a plain
		// color there.
		int screen = ((android.graphics.drawable.ColorDrawable) ((View) prompt.getParent()).getBackground()).getColor();
		// Luminance runs from 0 to 1; the text must be brighter than the background by more than
		// half of that range.
		assertTrue(android.graphics.Color.luminance(prompt.getCurrentTextColor()) - android.graphics.Color.luminance(screen) > 0.5f);
		draw(reset, 2, 5, 8, 7);
		draw(reset, 2, 5, 8, 7);
		assertTrue(reset.isFinishing());
		assertEquals("密码绘制成功,请记住密码.", ShadowToast.getTextOfLatestToast());
		// The new gesture replaces 0,4,8,5, the one unlockedAccount set.
		assertEquals("2,5,8,7", Utils.getPassword(Utils.getUserId(), reset));
	}

	@Test
	public void j10_logOutFromAccountTab() throws Exception {
		QuaveLioMyAccountActivity account = unlockedAccount();
		click(account, R.id.logout);
		// Confirms the logout dialog through its positive button.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Activity tab = AppDriver.next(account, 10000);
		assertTrue(tab instanceof QuaveLioTabActivity);
		// A default of true makes this fail if logout did not write login false to the loginstate
		// preferences.
		assertFalse(tab.getSharedPreferences("loginstate", 0).getBoolean("login", true));
		((QuaveLioTabActivity) tab).getTabWidget().getChildTabViewAt(1).performClick();
		// With no login, the account tab shows the login screen instead.
		assertTrue(((QuaveLioTabActivity) tab).getLocalActivityManager().getCurrentActivity() instanceof QuaveLioLoginActivity);
	}

	/**
	 * Logs in, sets this gesture, then opens the account tab: a new process has not yet asked for the gesture
	 * (SecurityApp.isGestureOff is false), so the tab asks for it: returns that screen.
	 */
	private static Activity lockScreenAfterLogin(int... gesture) throws Exception {
		// A first login opens the set screen, so the gesture is drawn twice: once to set it and
		// once to confirm it.
		Activity set = AppDriver.login(PHONE, "abc123456");
		draw(set, gesture);
		draw(set, gesture);
		QuaveLioTabActivity tab = AppDriver.screen(QuaveLioTabActivity.class);
		tab.getTabWidget().getChildTabViewAt(1).performClick();
		Activity lock = AppDriver.next(tab, 10000);
		assertTrue(lock instanceof QuaveLioGesturePassWordLoginActivity);
		return lock;
	}

	/** Logs in, sets a gesture and unlocks the account tab with it. */
	private static QuaveLioMyAccountActivity unlockedAccount() throws Exception {
		// Draws the same gesture that lockScreenAfterLogin set, so the lock finishes and the tab
		// shows the account screen.
		draw(lockScreenAfterLogin(0, 4, 8, 5), 0, 4, 8, 5);
		// The account screen lives inside the tab's LocalActivityManager, not as a started
		// activity.
		return (QuaveLioMyAccountActivity) AppDriver.screen(QuaveLioTabActivity.class).getLocalActivityManager().getCurrentActivity();
	}

	/** Draws a pattern on the screen's gesture view with one finger: down on the first dot, over the others, up. */
	private static void draw(Activity screen, int... dots) {
		View view = screen.findViewById(R.id.mLocusPassWordView);
		// The usable area is the view size minus padding, and the grid is a square of side min(w,
		// h) centred in it. E.g. w 300 and h 400 give cell 100, no left offset, and a top offset
		// of 50 past the padding.
		float w = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		float h = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
		float cell = Math.min(w, h) / 3;
		float left = view.getPaddingLeft() + (w - 3 * cell) / 2;
		float top = view.getPaddingTop() + (h - 3 * cell) / 2;
		long t = SystemClock.uptimeMillis();
		// Runs dots.length + 1 times, and the extra pass repeats the last dot as ACTION_UP; a
		// four-dot gesture sends DOWN, MOVE, MOVE, MOVE, UP.
		for (int i = 0; i <= dots.length; i++) {
			int dot = dots[Math.min(i, dots.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// A dot's centre is at column dot % 3 and row dot / 3, so dot 5 sits at column 2, row
			// 1.
			float x = left + cell * (dot % 3) + cell / 2;
			float y = top + cell * (dot / 3) + cell / 2;
			// Event times step by 50 ms from one down time t, and the events go straight to the
			// view with no real time passing.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, x, y, 0));
		}
		// Idling the main looper lets whatever the view posted in response run before the test
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into a field, then moves to the next one (the field loses focus). */
	private static void typeAndLeave(Activity screen, int id, String text, int nextId) {
		// Focusing the field first turns the next requestFocus into a focus loss on it, and that
		// is when the register screen checks the field.
		screen.findViewById(id).requestFocus();
		AppDriver.type(screen, id, text);
		screen.findViewById(nextId).requestFocus();
	}

	/**
	 * Clicks a view, letting the app run first 600 ms after this test's last click and until Utils.isFastDoubleClick
	 * takes a click again (AppDriver.login clicks too).
	 */
	private static void click(Activity screen, int id) throws Exception {
		// Waits out what remains of 600 ms since the last click; e.g. a click 200 ms ago lets the
		// app run 400 ms more.
		AppDriver.run(lastClick + 600 - System.currentTimeMillis());
		AppDriver.clickable();
		// performClick returns false when no click listener ran, so a wrong id fails here.
		assertTrue(screen.findViewById(id).performClick());
		// Recorded after the click, so the next call spaces itself from this one.
		lastClick = System.currentTimeMillis();
	}
}
