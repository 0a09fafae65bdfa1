/*
 * Tests the account-security flows against the test backend: real-name checks, free and paid;
 * binding a bank card; setting and changing an email; retrieving and changing the trade password;
 * changing the login password; and changing the bound phone. Every test starts from
 * securityScreen, which logs in and opens the security screen from the account tab. Each open
 * builds the next screen through a Robolectric controller kept in the screens map. Keeping the
 * controllers lets open pause and stop the screen below, and lets back restart and resume it, so
 * that lifecycle callbacks such as onRestart run as they would on a device. Results are checked on
 * screen and in the backend's user records, and the SMS codes are read back from the backend.
 */
package com.quavelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavelio.android.activity.CustomDialog;
import com.quavelio.android.activity.QuaveLioTabActivity;
import com.quavelio.android.util.Utils;
import com.quavelio.standin.Backend;
import com.quavelio.standin.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Issue 14: real-name verification, bank card, email, trade and login passwords, bound phone — each reached from
 * the account tab's security screen, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();
	/**
	 * USER is the seeded account, used where existing data (ID number, trade password, card) is
	 * needed; NEW_USER has no real name yet.
	 */
	private static final String USER = "13800000001", NEW_USER = "13900000002";
	private Backend backend;
	/**
	 * Maps each screen opened through open to its controller. The screen taken from the tab host
	 * is not in the map, so it is never paused.
	 */
	private final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

	@Before
	public void setUp() throws Exception {
		// A new backend per test, so user records changed by one test do not carry into another.
		backend = Backend.startAndPointApp();
	}

	@Test
	public void j42_verifyRealName() throws Exception {
		Activity screen = open(securityScreen(NEW_USER, "pass654321"), R.id.Certification_idNo);
		// The free-check count arrives from the server, so the test waits until the field reads 2
		// before checking its label.
		AppDriver.until(() -> "2".equals(AppDriver.text(screen, R.id.idNoAuthCount)));
		assertTrue(java.util.Collections.indexOfSubList(AppDriver.texts(screen), java.util.Arrays.asList("剩余免费验证次数", "2")) >= 0);
		AppDriver.type(screen, R.id.fullName, "李四");
		AppDriver.type(screen, R.id.Identity, "1101011985121200");
		tap(screen, R.id.Verification);
		// A 16-digit ID number is refused on the screen with a format toast; the 18-digit one
		// below is accepted.
		assertEquals("您的身份证格式有误", ShadowToast.getTextOfLatestToast());
		AppDriver.type(screen, R.id.Identity, "110101198512120035");
		tap(screen, R.id.Verification);
		AppDriver.until(() -> shown(screen, R.id.Certification_ok));
		Store.User u = backend.user(NEW_USER);
		assertEquals("李四", u.fullName);
		// One free check was used, so the user's count goes from 0 to 1.
		assertEquals(1, u.idNoAuthCount);
	}

	@Test
	public void j42_payForVerificationAfterTheFreeOnes() throws Exception {
		// With both free checks used, the screen opens on its paid panel, Certification_two,
		// instead of the free one.
		backend.user(NEW_USER).idNoAuthCount = 2; // the free checks used up
		Activity screen = open(securityScreen(NEW_USER, "pass654321"), R.id.Certification_idNo);
		AppDriver.until(() -> shown(screen, R.id.Certification_two));
		AppDriver.type(screen, R.id.fullNameTwo, "李四");
		AppDriver.type(screen, R.id.IdentityTwo, "110101198512120035");
		tap(screen, R.id.VerificationTwo);
		AppDriver.until(() -> shown(screen, R.id.Certification_ok));
		// After a success, only the result panel is left shown.
		assertFalse(shown(screen, R.id.Certification_two)); // only the result panel
		// The 5.00 fee brings the user's 500.00 balance down to 495.00.
		assertEquals("495.00", backend.user(NEW_USER).availableBalance.toPlainString()); // 5.00 paid
	}

	@Test
	public void j43_bindBankCard() throws Exception {
		// Removing the seeded card puts the security screen into the bind-card path.
		backend.user(USER).card = null;
		Activity security = securityScreen(USER, "abc123456");
		// This first visit is finished and destroyed without binding anything, before the real
		// visit below.
		Activity left = open(security, R.id.bankCard_tv);
		left.finish();
		screens.get(left).pause().stop().destroy(); // an earlier visit, left: it stores the branch prompt
		// back restarts and resumes the security screen as Android would when the card screen on
		// top of it closes.
		back(left, security);
		Activity screen = open(security, R.id.bankCard_tv);
		tap(screen, R.id.button_message);
		AppDriver.until(() -> "短信验证已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code typed is the one the backend issued to this phone for the addBankCard purpose.
		AppDriver.type(screen, R.id.verifyCode, backend.smsCode(USER, "addBankCard"));
		tap(screen, R.id.button_next_1);
		// The first step's panel hides once the code is accepted.
		AppDriver.until(() -> !shown(screen, R.id.bind_bank_1));

		Activity banks = open(screen, R.id.bank_ll);
		// Row 2 of the bank list is the China Construction Bank entry checked below.
		pick((ListView) banks.findViewById(R.id.listview), 2);
		back(banks, screen);
		assertEquals("中国建设银行", AppDriver.text(screen, R.id.bank_name));
		AppDriver.type(screen, R.id.bank_number, "6217000010002000300");
		AppDriver.type(screen, R.id.bank_number_2, "6217000010002000300");
		tap(screen, R.id.button_next_2);
		// Both card numbers match, yet the step is refused because no branch city has been picked.
		assertEquals("请选择开户行", ShadowToast.getTextOfLatestToast()); // no branch picked yet
		Activity cities = open(screen, R.id.bank_city_ll);
		ListView provinces = (ListView) cities.findViewById(R.id.listview);
		pick(provinces, 2); // 广东省: its cities come from the host written in ProvinceAdapter2, through the proxy
		// The province row expands a nested list inside its own row; row 1 of that list is the
		// city checked below.
		pick((ListView) provinces.getChildAt(2).findViewById(R.id.province_lv), 1);
		back(cities, screen);
		assertEquals("深圳市", AppDriver.text(screen, R.id.bank_city));

		AppDriver.type(screen, R.id.bank_number, "6217000010002000300");
		AppDriver.type(screen, R.id.bank_number_2, "6217000010002000300");
		tap(screen, R.id.button_next_2);
		// The second step's panel hides once the card is submitted.
		AppDriver.until(() -> !shown(screen, R.id.bind_bank_2));
		tap(screen, R.id.button_ok);
		back(screen, security);
		// Back on the security screen, the card entry reads under-review once the screen has
		// refreshed.
		AppDriver.until(() -> "审核中".equals(AppDriver.text(security, R.id.bankCard_tv)));
		// Status 2 is the value this flow stores for a submitted card, and the city picked is
		// saved with it.
		assertEquals(2, backend.user(USER).card.status);
		assertEquals("深圳市", backend.user(USER).card.city);
	}

	@Test
	public void j44_setEmailAndResendVerification() throws Exception {
		Activity security = securityScreen(NEW_USER, "pass654321");
		Activity screen = open(security, R.id.email_tv);
		AppDriver.type(screen, R.id.email, "li@example.com");
		tap(screen, R.id.button_ok);
		// Setting the email moves the screen to its second panel, from which button_ok2 returns to
		// the security screen.
		AppDriver.until(() -> shown(screen, R.id.bind_email_2));
		tap(screen, R.id.button_ok2);
		back(screen, security);
		// The resend control shows only once the security screen knows of an unverified email.
		AppDriver.until(() -> shown(security, R.id.email_setup));
		tap(security, R.id.email_setup);
		// The sent notice is a CustomDialog, and the test waits until it is the latest dialog and
		// is showing.
		AppDriver.until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog sent = ShadowDialog.getLatestDialog();
		assertEquals("验证邮件已发送到\nli@example.com,请登陆邮件以完成邮箱验证",
				((TextView) sent.findViewById(R.id.message)).getText().toString());
		int mails = 0;
		for (Store.Mail m : backend.store().mails) {
			mails += m.to.equals("li@example.com") ? 1 : 0;
		}
		// Two mails went to the address: one when it was set, one from the resend.
		assertEquals(2, mails);
		// The user's email verification state reads "2" afterwards.
		assertEquals("2", backend.user(NEW_USER).emailVerification);
	}

	@Test
	public void j45_changeEmail() throws Exception {
		Activity security = securityScreen(USER, "abc123456");
		Activity screen = open(security, R.id.email_tv);
		tap(screen, R.id.button_message);
		AppDriver.until(() -> "短信验证已发送".equals(ShadowToast.getTextOfLatestToast()));
		// Changing an email needs an SMS code for the modifyEmail purpose plus the user's ID
		// number on file.
		AppDriver.type(screen, R.id.verifyCode, backend.smsCode(USER, "modifyEmail"));
		AppDriver.type(screen, R.id.idNo, "110101199003070011");
		tap(screen, R.id.button_next_1);
		AppDriver.until(() -> shown(screen, R.id.updata_email_2));
		AppDriver.type(screen, R.id.new_email, "zhang@example.com");
		tap(screen, R.id.button_ok);
		AppDriver.until(() -> shown(screen, R.id.updata_email_3));
		// The third panel names the new address, and the backend record already holds it.
		assertEquals("验证邮件已经发送到zhang@example.com", AppDriver.text(screen, R.id.email_to));
		assertEquals("zhang@example.com", backend.user(USER).email);
		tap(screen, R.id.button_back);
		// Going back from the last step finishes both the email screen and the security screen.
		assertTrue(screen.isFinishing() && security.isFinishing());
	}

	@Test
	public void j46_retrieveTradePassword() throws Exception {
		Activity security = securityScreen(USER, "abc123456");
		Activity screen = open(security, R.id.find_pay_password);
		tap(screen, R.id.button_message);
		AppDriver.until(() -> "短信验证已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The SMS code is issued for the retrieveTransactionPassword purpose.
		AppDriver.type(screen, R.id.verifyCode, backend.smsCode(USER, "retrieveTransactionPassword"));
		tap(screen, R.id.button_next_1);
		AppDriver.until(() -> shown(screen, R.id.find_pay_password_2));
		AppDriver.type(screen, R.id.new_password, "trade777888");
		AppDriver.type(screen, R.id.new_password2, "trade777888");
		tap(screen, R.id.button_next_2);
		AppDriver.until(() -> shown(screen, R.id.find_pay_password_3));
		tap(screen, R.id.button_ok);
		// Confirming on the last panel finishes both this screen and the security screen.
		assertTrue(screen.isFinishing() && security.isFinishing());
		assertEquals("trade777888", backend.user(USER).tradePassword);
	}

	@Test
	public void j47_changeLoginPassword() throws Exception {
		Activity screen = open(securityScreen(USER, "abc123456"), R.id.updata_password);
		AppDriver.type(screen, R.id.old_password, "wrong0000");
		AppDriver.type(screen, R.id.new_password, "newpass123");
		AppDriver.type(screen, R.id.new_password2, "newpass123");
		tap(screen, R.id.button_updata_password);
		// A wrong old password is refused by the server, so the test waits for that toast rather
		// than checking at once.
		AppDriver.until(() -> "原登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Only the old password is retyped; the new password fields keep their earlier values.
		AppDriver.type(screen, R.id.old_password, "abc123456");
		tap(screen, R.id.button_updata_password);
		AppDriver.until(() -> shown(screen, R.id.updata_password_2));
		assertEquals("newpass123", backend.user(USER).loginPassword);
	}

	@Test
	public void j48_changeTradePassword() throws Exception {
		Activity screen = open(securityScreen(USER, "abc123456"), R.id.updata_pay_password);
		// The seeded trade password is trade123456; it is checked as the old one.
		AppDriver.type(screen, R.id.old_password, "trade123456");
		AppDriver.type(screen, R.id.new_password, "trade999000");
		AppDriver.type(screen, R.id.new_password2, "trade999000");
		tap(screen, R.id.button_updata_pay_password);
		AppDriver.until(() -> shown(screen, R.id.updata_pay_password_2));
		assertEquals("trade999000", backend.user(USER).tradePassword);
	}

	@Test
	public void j49_changeBoundPhone() throws Exception {
		Activity screen = open(securityScreen(USER, "abc123456"), R.id.updata_phone);
		// The first step needs the ID number and the trade password on file before a new number
		// can be given.
		AppDriver.type(screen, R.id.idNo, "110101199003070011");
		AppDriver.type(screen, R.id.transactionPassword, "trade123456");
		tap(screen, R.id.button_next_1);
		AppDriver.until(() -> shown(screen, R.id.find_phone_2));
		AppDriver.type(screen, R.id.newMobile, "13700000003");
		tap(screen, R.id.button_message);
		AppDriver.until(() -> "短信验证已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The SMS code goes to the new number, under the modifyMobile purpose.
		AppDriver.type(screen, R.id.verifyCode, backend.smsCode("13700000003", "modifyMobile"));
		tap(screen, R.id.button_next_2);
		AppDriver.until(() -> shown(screen, R.id.find_phone_3));
		// The phone saved in the app and the backend's user key both move to the new number.
		assertEquals("13700000003", Utils.getPhone());
		assertNotNull(backend.user("13700000003"));
	}

	// ------------------------------------------------------------------ helpers

	/** Logs in, opens the account tab and taps 账户安全; returns the security screen once it has loaded. */
	private Activity securityScreen(String phone, String password) throws Exception {
		// The login is done here, so each test's user is set by its call to securityScreen.
		AppDriver.login(phone, password);
		TabActivity tabs = (TabActivity) AppDriver.build(new Intent(RuntimeEnvironment.getApplication(), QuaveLioTabActivity.class));
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		// Waits 1000 ms after the tab tap so the account tab's screen exists before it is read.
		AppDriver.run(1000);
		Activity security = open(tabs.getLocalActivityManager().getCurrentActivity(), R.id.account_security);
		// The security screen fills its layout after loading; as_ll being shown marks that point.
		AppDriver.until(() -> shown(security, R.id.as_ll));
		return security;
	}

	/** Taps a view and returns the screen it starts, the screen below going to the background as on Android. */
	private Activity open(Activity from, int id) throws Exception {
		tap(from, id);
		// The tap must have started an activity; the intent started is taken from the source
		// screen's shadow.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing opened", started);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(
				Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
		if (screens.containsKey(from)) {
			// The screen below is paused and stopped only if it was opened through this helper.
			screens.get(from).pause().stop();
		}
		screens.put(c.get(), c);
		return c.get();
	}

	/** The screen on top has finished: the one below comes back (onRestart). */
	private void back(Activity top, Activity below) throws Exception {
		assertTrue(top.isFinishing());
		// Fails if the screen below was not opened through open, since its controller is then
		// missing from the map.
		screens.get(below).restart().resume();
		AppDriver.run(300);
	}

	/** Taps a view the user sees, past the app's double-click guard, and lets the app answer. */
	private static void tap(Activity screen, int id) throws Exception {
		// The 600 ms wait puts the tap past the app's double-click guard.
		AppDriver.run(600);
		View view = screen.findViewById(id);
		// Tapping a hidden view would test nothing a user could do, so the helper asserts that the
		// view is shown first.
		assertTrue("not on screen", view.isShown());
		// performClick returns true only when a click listener handled the tap.
		assertTrue(view.performClick());
		AppDriver.run(100);
	}

	/** Waits for a list's rows, then taps row n. */
	private static void pick(ListView list, int n) throws Exception {
		// Rows arrive after loading; the list must have more than n children before row n can be
		// tapped.
		AppDriver.until(() -> list.getAdapter() != null && list.getChildCount() > n);
		AppDriver.run(600);
		// Passes the row's own view, with n as both the position and the id.
		list.performItemClick(list.getChildAt(n), n, n);
		AppDriver.run(100);
	}

	private static boolean shown(Activity screen, int id) {
		// isShown is true only when the view and all of its parents are visible.
		return screen.findViewById(id).isShown();
	}
}
