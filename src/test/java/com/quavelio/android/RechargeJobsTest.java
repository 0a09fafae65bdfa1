/*
 * Tests recharging from two entry points against the test backend. The first test walks the
 * account tab to capital management and the recharge screen, then checks the amount limits, an
 * unpaid and a paid run through the UnionPay plugin, and an order id unknown to the gateway. The
 * second test opens the CMB recharge screen directly and checks that it creates a CMB order and
 * loads that order's bank page. The recharge helper reads only toasts shown after its own tap, and
 * pluginPays decides whether the plugin answers paid or unpaid.
 */
package com.quavelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.quavelio.android.activity.QuaveLioCMBCActivity;
import com.quavelio.android.activity.QuaveLioCapitalManagement;
import com.quavelio.android.activity.QuaveLioRechargeActivity;
import com.quavelio.android.activity.QuaveLioRechargeCMBActivity;
import com.quavelio.android.activity.QuaveLioTabActivity;
import com.quavelio.standin.Backend;
import com.unionpay.UPPayAssistEx;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;

/** Issue 8: recharge through PayEase and the UnionPay plugin (J33) and the CMB web recharge (J34). */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();
	/**
	 * A seeded account; the first test logs in with it, and lastOrderId reads its most recent
	 * order.
	 */
	private static final String PHONE = "13800000001";
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.startAndPointApp();
	}

	@Test
	public void j33_rechargeThroughUnionPay() throws Exception {
		AppDriver.login(PHONE, "abc123456");
		TabActivity tabs = (TabActivity) AppDriver.build(new Intent(RuntimeEnvironment.getApplication(), QuaveLioTabActivity.class));
		// Index 1 is the account tab, the one that holds capital management.
		tabs.getTabWidget().getChildTabViewAt(1).performClick(); // the account tab
		AppDriver.run(600);
		tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.capital_management).performClick();
		// AppDriver.next waits up to 2000 ms for the screen that the tab host started.
		Activity funds = AppDriver.next(tabs, 2000);
		assertTrue(funds instanceof QuaveLioCapitalManagement);
		AppDriver.run(600);
		funds.findViewById(R.id.recharge).performClick();
		Activity recharge = AppDriver.next(funds, 2000);
		assertTrue(recharge instanceof QuaveLioRechargeActivity);

		// Both limits are checked before any order is made: 100000.01 is over the upper limit,
		// 0.001 under the 0.01 minimum.
		assertEquals("充值金额超过规定额度", recharge(recharge, "100000.01"));
		assertEquals("充值的最小金额为0.01元", recharge(recharge, "0.001"));
		// Neither refused amount created an order on the backend.
		assertNull(backend.lastOrderId(PHONE));
		// the plugin stand-in answers unpaid
		assertEquals("支付失败！", recharge(recharge, "500"));
		// The unpaid run still created an order, and its id is the one the gateway last received.
		assertEquals(backend.lastOrderId(PHONE), backend.gateway().lastOid);
		// From here on the plugin answers paid.
		pluginPays(true);
		assertEquals("支付成功！", recharge(recharge, "123.45"));
		assertEquals(backend.lastOrderId(PHONE), backend.gateway().lastOid);
		// The newest order stores the exact amount typed, 123.45.
		assertEquals(new BigDecimal("123.45"), backend.store().orders.get(backend.lastOrderId(PHONE)).amount);
		// an order id the backend never made: the gateway refuses it
		Method goPay = QuaveLioRechargeActivity.class.getDeclaredMethod("goPay", String.class);
		// goPay is declared on the recharge activity and is reached by reflection, with access
		// allowed, so an arbitrary order id can be passed to it.
		goPay.setAccessible(true);
		// Counting toasts first lets toastSince ignore the toasts already shown by the earlier
		// runs.
		int toasts = ShadowToast.shownToastCount();
		goPay.invoke(recharge, "R-never-made");
		assertEquals("支付状态不可用!", AppDriver.toastSince(toasts));
	}

	@Test
	public void j34_cmbWebRecharge() throws Exception {
		AppDriver.login(PHONE, "abc123456");
		// The CMB screen is built directly, without going through the account tab.
		Activity cmb = AppDriver.build(new Intent(RuntimeEnvironment.getApplication(), QuaveLioRechargeCMBActivity.class));
		((EditText) cmb.findViewById(R.id.Recharge_amount)).setText("300");
		// Typing 300 and tapping recharge creates an order on the backend and starts the bank
		// screen.
		cmb.findViewById(R.id.button_recharge).performClick();
		Activity bank = AppDriver.next(cmb, 5000);
		assertTrue(bank instanceof QuaveLioCMBCActivity);
		String orderId = backend.lastOrderId(PHONE);
		// The order made by this screen is flagged as a CMB order.
		assertTrue(backend.store().orders.get(orderId).cmb);
		// The bank screen's WebView loads the backend's CMB pay page for that same order id.
		assertEquals(backend.url("/standin/cmb/pay?orderId=" + orderId),
				shadowOf((WebView) bank.findViewById(R.id.web)).getLastLoadedUrl());
	}

	/** Types an amount, taps 充值 and returns the toast the screen shows (within 10 s). */
	private static String recharge(Activity screen, String amount) throws Exception {
		((EditText) screen.findViewById(R.id.Recharge_amount)).setText(amount);
		AppDriver.run(600); // past Utils.isFastDoubleClick
		// Toasts shown before this tap are left out of the result.
		int toasts = ShadowToast.shownToastCount();
		screen.findViewById(R.id.button_recharge).performClick();
		// Returns the first toast shown after the tap, allowing up to 10 s.
		return AppDriver.toastSince(toasts);
	}

	/** The UnionPay stand-in's test-only switch. */
	private static void pluginPays(boolean paid) throws Exception {
		// The switch is a static field, so it is set with a null receiver; getDeclaredField finds
		// it whatever its access.
		Field f = UPPayAssistEx.class.getDeclaredField("paid");
		f.setAccessible(true);
		f.setBoolean(null, paid);
	}
}
