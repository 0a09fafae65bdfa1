/*
 * Robolectric tests that drive the investing screens through real taps against a local backend
 * whose store each test edits before opening a screen and reads afterwards to check balances,
 * copies and holdings. Each test starts at the home tab, as a guest or logged in, and walks from
 * the list to the detail and the pay screen through the private helpers. Every tap goes through
 * tap, which waits out the app's double-click guard. Each screen change goes through loaded, which
 * waits for the next activity and then lets its loading run, so later text and balance checks see
 * the finished screen.
 */
package com.quavelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavelio.android.activity.CustomDialog;
import com.quavelio.android.activity.QuaveLioBid;
import com.quavelio.android.activity.QuaveLioBondDetailActivity;
import com.quavelio.android.activity.QuaveLioBondDetailPayActivity;
import com.quavelio.android.activity.QuaveLioChooseCouponDialogActivity;
import com.quavelio.android.activity.QuaveLioFindPayPasswordActivityPay;
import com.quavelio.android.activity.QuaveLioInvestDetailActivity;
import com.quavelio.android.activity.QuaveLioLoginActivity;
import com.quavelio.android.activity.QuaveLioPay;
import com.quavelio.android.activity.QuaveLioProductActivity;
import com.quavelio.android.activity.QuaveLioProtocol;
import com.quavelio.android.activity.QuaveLioRechargeActivity;
import com.quavelio.android.activity.QuaveLioTabActivity;
import com.quavelio.android.activity.ShowBigImageActivity;
import com.quavelio.standin.Backend;
import com.quavelio.standin.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

/**
 * Issue 11: the product lists, a product's detail, bid records, investing (coupon, agreement) and the debt
 * transfers, each reached from the home tab against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();
	private static final String PHONE = "13800000001";
	/**
	 * Started anew for each test in setUp, so store edits made in one test do not carry into the
	 * next.
	 */
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.startAndPointApp();
	}

	@Test
	public void j15_browseFixedTermProductsPageByPage() throws Exception {
		Store.Product model = backend.store().products.get("1001");
		// Copies product 1001 through a JSON round trip, so each added product is a separate
		// object with its own id and title, not a shared reference to the model.
		for (int i = 1; i <= 8; i++) { // 12 products: the list's pages hold 10
			Store.Product p = JSON.parseObject(JSON.toJSONString(model), Store.Product.class);
			p.id = "90" + i;
			p.borrowTitle = "追加项目" + i;
			backend.store().products.put(p.id, p);
		}
		Activity list = open(home(false), R.id.rl_product_list_one);
		assertTrue(list instanceof QuaveLioProductActivity);
		AbsListView rows = (AbsListView) list.findViewById(R.id.list_main_1);
		// The adapter counts the pull head and the footer as well, so the rows are its count minus
		// 2; the first page must stop at 10 of the 12 products.
		assertEquals(10, rows.getAdapter().getCount() - 2); // less the pull head and footer
		// findViewById on the list returns the first matching row's ring.
		View ring = rows.findViewById(R.id.roundProgressBar); // the first row's: its labels sit in it, it draws no text
		assertEquals(ring.getWidth(), ((View) ring.getParent()).getWidth());
		Bitmap drawn = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
		ring.draw(new Canvas(drawn));
		int w = drawn.getWidth() / 2, h = drawn.getHeight() / 2;
		// Crops the middle of the drawn ring and compares it with an empty bitmap: for a 200×200
		// ring, w=100 and h=100, so the 100×100 square from (50,50) must be all transparent.
		assertTrue(Bitmap.createBitmap(drawn, w / 2, h / 2, w, h).sameAs(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
		AppDriver.pullUp(rows);
		// Pulling up loads the second page, bringing the rows to all 12.
		assertEquals(12, rows.getAdapter().getCount() - 2);
		rows.setSelection(rows.getCount() - 1);
		AppDriver.run(300);
		List<String> texts = AppDriver.texts(list);
		assertTrue(texts.toString(), texts.contains("定期理财") && texts.contains("季季享"));

		// a guest who taps a product is sent to log in
		Activity login = tapRow(list, R.id.list_main_1, 1);
		assertTrue(login instanceof QuaveLioLoginActivity);
		assertEquals("请登录后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j16_browseDebtTransfers() throws Exception {
		// Debt 2002 is edited before the list loads, so it is queried already sold out.
		backend.store().debts.get(2002).surplusCopies = 0; // sold out: no longer listed
		Activity list = open(home(false), R.id.rl_product_list_two);
		List<String> texts = AppDriver.texts(list);
		assertTrue(texts.toString(), texts.contains("债权转让") && texts.contains("红利月月盈-转让1"));
		assertFalse(texts.toString(), texts.contains("红利月月盈-转让2"));
	}

	@Test
	public void j17_productDetailAndItsPictures() throws Exception {
		Activity detail = productDetail();
		List<String> texts = AppDriver.texts(detail);
		assertTrue(texts.toString(), texts.contains("稳健车贷一号") && texts.contains("150000.00")
				&& texts.contains("借款人以自有车辆抵押，用于短期资金周转。"));
		TextView invest = (TextView) detail.findViewById(R.id.button_ok);
		assertEquals("立即投资", invest.getText().toString());
		assertTrue(invest.isEnabled());

		// Child 1 of the title strip is the enterprise tab; the 500 ms run lets its content show.
		tap(((ViewGroup) detail.findViewById(R.id.ll_titles)).getChildAt(1)); // 企业信息
		AppDriver.run(500);
		assertTrue(AppDriver.texts(detail).contains("成立于2008年的汽车服务公司。"));
		Activity big = tapRow(detail, R.id.gv_enterprise_img, 0);
		assertTrue(big instanceof ShowBigImageActivity);
		assertTrue(AppDriver.texts(big).toString(), AppDriver.texts(big).contains("1/1"));
	}

	@Test
	public void j18_productBidRecords() throws Exception {
		Activity bids = open(productDetail(), R.id.bid);
		assertTrue(bids instanceof QuaveLioBid);
		List<String> texts = AppDriver.texts(bids);
		assertTrue(texts.toString(), texts.contains("投标记录") && texts.contains("2000.00"));
		AbsListView rows = (AbsListView) bids.findViewById(R.id.list_bid);
		// The bid count shown must equal the list rows, again the adapter count less head and
		// footer.
		assertEquals(String.valueOf(rows.getAdapter().getCount() - 2), ((TextView) bids.findViewById(R.id.numberOfBids)).getText().toString());
	}

	@Test
	public void j19_investInAProduct() throws Exception {
		// With the threshold at 1000, the 1000 bought below qualifies for the prize picture
		// checked at the end of the test.
		backend.store().seed.getJSONObject("rules").put("prizeThreshold", "1000"); // the prize picture from 1000 on
		Activity pay = open(productDetail(), R.id.button_ok);
		assertTrue(pay instanceof QuaveLioPay);
		AppDriver.type(pay, R.id.edit_money, "1000");
		tapAndRun(pay, R.id.button_pay);
		assertTrue(AppDriver.texts(pay).toString(), AppDriver.texts(pay).contains("购买金额 1,000.00元"));
		assertTrue(AppDriver.texts(pay).contains("预计收益 30.00元"));
		AppDriver.type(pay, R.id.transactionPassword, "trade123456");
		tapAndRun(pay, R.id.button_ok);
		assertTrue(pay.findViewById(R.id.pay_ui_3).isShown());
		assertTrue(AppDriver.texts(pay).contains("成功购买1,000.00元"));
		assertTrue(pay.findViewById(R.id.imgJiangpin).isShown() && pay.findViewById(R.id.imgJiangpin).getWidth() > 0);

		Store.User u = backend.user(PHONE);
		// The account starts at 20000.00; 50 of the 1000 comes from the rebate, so 20000 − 950 =
		// 19050.00 and returnBalance drops to 0.00.
		assertEquals(new BigDecimal("19050.00"), u.availableBalance); // 1000 less the 50 rebate
		assertEquals(new BigDecimal("0.00"), u.returnBalance);
		// The product's remaining amount drops by the 1000 bought: 150000 − 1000.
		assertEquals(new BigDecimal("149000"), backend.store().products.get("1001").remainingAmount);
		assertEquals(new BigDecimal("1000.00"), u.holdings.get(u.holdings.size() - 1).amount);
	}

	@Test
	public void j19_amountsOffTheRuleAreRefusedAndAShortBalanceOffersRecharge() throws Exception {
		Activity pay = open(productDetail(), R.id.button_ok);
		String[][] refused = { { "150", "金额必须为100的整数倍且不可超过可投金额" },
				{ "50", "投资金额不能低于起投金额100元" },
				{ "150100", "金额必须为100元整数倍且不可超过可投金额" } };
		for (String[] amount : refused) {
			AppDriver.type(pay, R.id.edit_money, amount[0]);
			tapAndRun(pay, R.id.button_pay);
			assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
			// After each refusal the first pay step must still be showing, so the next amount is
			// typed on the same screen.
			assertTrue(pay.findViewById(R.id.pay_ui_1).isShown());
		}
		AppDriver.type(pay, R.id.edit_money, "30000");
		tapAndRun(pay, R.id.button_pay);
		// 30000 − 20000 balance − 50 rebate leaves 9,950.00 short.
		assertTrue(AppDriver.texts(pay).toString(), AppDriver.texts(pay).contains("余额不足，还需9,950.00元"));
		Activity recharge = open(pay, R.id.ll_chong_zhi);
		assertTrue(recharge instanceof QuaveLioRechargeActivity);
		// Opening recharge moves no money: the balance is still the starting 20000.00.
		assertEquals(new BigDecimal("20000.00"), backend.user(PHONE).availableBalance);
	}

	@Test
	public void j20_chooseACashCoupon() throws Exception {
		Activity detail = productDetail();
		Activity pay = open(detail, R.id.button_ok);
		// the coupon row shows from the second visit on: the first one only saves the coupon balance
		tap(pay.findViewById(R.id.back));
		assertTrue(pay.isFinishing());
		pay = open(detail, R.id.button_ok);
		AppDriver.type(pay, R.id.edit_money, "5000");
		tapAndRun(pay, R.id.button_pay);
		Activity chooser = open(pay, R.id.rl_add_coupon);
		assertTrue(chooser instanceof QuaveLioChooseCouponDialogActivity);
		assertTrue(chooser.getWindow().hasFeature(android.view.Window.FEATURE_NO_TITLE)); // no title bar
		TextView cancel = (TextView) chooser.findViewById(R.id.tv_quxiao); // dark, on the chooser's light background
		// The cancel label's grandparent holds the chooser's background colour.
		int screen = ((android.graphics.drawable.ColorDrawable) ((View) cancel.getParent().getParent()).getBackground()).getColor();
		// Background luminance must exceed the text's by more than 0.5, so the label reads dark on
		// a light screen.
		assertTrue(android.graphics.Color.luminance(screen) - android.graphics.Color.luminance(cancel.getCurrentTextColor()) > 0.5f);
		AbsListView rows = (AbsListView) chooser.findViewById(R.id.pullListView);
		assertEquals(2, rows.getAdapter().getCount() - 2); // the used 10 yuan coupon is not offered
		tapRow(chooser, R.id.pullListView, 1);
		tap(chooser.findViewById(R.id.tv_queding));
		assertTrue(chooser.isFinishing());
		// Delivers the chooser's result code and intent to the pay screen by hand, as
		// onActivityResult would get them.
		shadowOf(pay).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(),
				shadowOf(chooser).getResultIntent());
		List<String> texts = AppDriver.texts(pay);
		// 5000 − 50 coupon − 50 rebate gives the 4,900.00 to pay.
		assertTrue(texts.toString(), texts.contains("50") && texts.contains("4,900.00"));
		AppDriver.type(pay, R.id.transactionPassword, "trade123456");
		tapAndRun(pay, R.id.button_ok);
		assertTrue(pay.findViewById(R.id.pay_ui_3).isShown());
		Store.User u = backend.user(PHONE);
		assertTrue(u.coupons.get(0).used);
		// 20000 − 4900 = 15100.00.
		assertEquals(new BigDecimal("15100.00"), u.availableBalance); // 5000 less the 50 coupon and the 50 rebate
	}

	@Test
	public void j21_readTheLoanAgreement() throws Exception {
		Activity pay = open(productDetail(), R.id.button_ok);
		Activity protocol = open(pay, R.id.QuaveLioTitle_Set);
		assertTrue(protocol instanceof QuaveLioProtocol);
		// The agreement page must be loaded from the backend's loan agreement URL for product
		// 1001.
		assertEquals(backend.url("/android_api/agreement/loan?productId=1001"),
				shadowOf((WebView) protocol.findViewById(R.id.webview_protocol)).getLastLoadedUrl());
	}

	@Test
	public void j22_debtTransferDetailAndCopies() throws Exception {
		Activity detail = bondDetail();
		List<String> texts = AppDriver.texts(detail);
		assertTrue(texts.toString(), texts.contains("红利月月盈-转让1") && texts.contains("99.00") && texts.contains("50"));
		AppDriver.type(detail, R.id.et_num, "3");
		// The real price follows the copies typed: 3 × 99.00 = 297.00.
		assertEquals("297.00", ((TextView) detail.findViewById(R.id.tv_real_money)).getText().toString());
		Activity pay = open(detail, R.id.bt_bond_commit_one);
		assertTrue(pay instanceof QuaveLioBondDetailPayActivity);
		// The subscription passed on is the 300 face amount of the 3 copies, not the 297 paid.
		assertEquals("300", pay.getIntent().getStringExtra("subscriptionAmount"));

		Activity list = open(home(true), R.id.rl_product_list_two);
		// Removed after the list has loaded, so the row is still tappable but its detail request
		// finds nothing.
		backend.store().debts.remove(2001); // taken off while the list is shown
		Activity gone = tapRow(list, R.id.list_main_1, 1);
		// Waits for the not-found toast, as the detail request answers only after the screen has
		// opened.
		AppDriver.until(() -> "债权不存在".equals(ShadowToast.getTextOfLatestToast()));
		tap(gone.findViewById(R.id.bt_bond_commit_one));
		assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j23_subscribeADebtTransfer() throws Exception {
		backend.store().seed.getJSONObject("rules").put("prizeThreshold", "300");
		Activity detail = bondDetail();
		AppDriver.type(detail, R.id.et_num, "3");
		Activity pay = open(detail, R.id.bt_bond_commit_one);
		AppDriver.type(pay, R.id.et_pwd, "trade123456");
		tapAndRun(pay, R.id.bt_bond_commit_two);
		List<String> texts = AppDriver.texts(pay);
		assertTrue(texts.toString(), texts.contains("成功认购债权300.00元") && texts.contains("实际支付297.00元"));
		assertTrue(pay.findViewById(R.id.imgJiangpin).isShown() && pay.findViewById(R.id.imgJiangpin).getWidth() > 0);
		// 297 paid, of which 50 comes from the rebate: 20000 − 247 = 19753.00.
		assertEquals(new BigDecimal("19753.00"), backend.user(PHONE).availableBalance); // the 50 rebate went first
		assertEquals(new BigDecimal("0.00"), backend.user(PHONE).returnBalance);
		assertEquals(new BigDecimal("797.00"), backend.user("13900000002").availableBalance); // the seller
		// The copies left drop by the 3 bought: 50 − 3 = 47.
		assertEquals(47, backend.store().debts.get(2001).surplusCopies);
	}

	/** A wrong trade password offers its retrieval (QuaveLioFindPayPasswordActivityPay). */
	@Test
	public void j23_wrongTradePasswordOffersItsRetrieval() throws Exception {
		Activity detail = bondDetail();
		AppDriver.type(detail, R.id.et_num, "1");
		Activity pay = open(detail, R.id.bt_bond_commit_one);
		// Differs from the seed user's trade password used in the other tests, so the backend
		// refuses it.
		AppDriver.type(pay, R.id.et_pwd, "trade000000");
		tapAndRun(pay, R.id.bt_bond_commit_two);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer instanceof CustomDialog && offer.isShowing());
		assertEquals("交易密码输入错误，找回交易密码吗？", ((TextView) offer.findViewById(R.id.message)).getText().toString());
		// The dialog's positive button must open the retrieval screen from the pay screen.
		offer.findViewById(R.id.positiveButton).performClick();
		assertTrue(loaded(pay) instanceof QuaveLioFindPayPasswordActivityPay);
	}

	// ------------------------------------------------------------------ steps

	/** The home tab, as a guest or after logging in the seed user. */
	private static Activity home(boolean login) throws Exception {
		TabActivity tabs;
		if (login) {
			AppDriver.login(PHONE, "abc123456");
			tabs = AppDriver.screen(QuaveLioTabActivity.class);
		} else {
			tabs = (TabActivity) AppDriver.build(new Intent(RuntimeEnvironment.getApplication(), QuaveLioTabActivity.class));
		}
		AppDriver.run(1500);
		// The home page is the tab activity's embedded child with id "0"; the 1500 ms run before
		// it lets its data load.
		return tabs.getLocalActivityManager().getActivity("0");
	}

	/** Logged in: home, 项目列表, the first product (稳健车贷一号). */
	private static Activity productDetail() throws Exception {
		// Logs in again for each call, so the detail is always reached from a fresh logged-in
		// home.
		Activity detail = tapRow(open(home(true), R.id.rl_product_list_one), R.id.list_main_1, 1);
		assertTrue(detail instanceof QuaveLioInvestDetailActivity);
		return detail;
	}

	/** Logged in: home, 债权转让, the first debt (红利月月盈-转让1). */
	private static Activity bondDetail() throws Exception {
		Activity detail = tapRow(open(home(true), R.id.rl_product_list_two), R.id.list_main_1, 1);
		assertTrue(detail instanceof QuaveLioBondDetailActivity);
		return detail;
	}

	/** Taps a view (past the double-click guard). */
	private static void tap(View view) throws Exception {
		// A tap on a hidden view would not reflect what a user can do, so it fails at once.
		assertTrue("not on screen", view.isShown());
		// The 600 ms wait lets a tap follow another without being dropped as a double click.
		AppDriver.run(600);
		// performClick returns false when the view has no click listener, so this also fails taps
		// that do nothing.
		assertTrue(view.performClick());
	}

	private static void tapAndRun(Activity screen, int id) throws Exception {
		tap(screen.findViewById(id));
		// Gives the request that the tap sends 1500 ms to answer and update the screen.
		AppDriver.run(1500);
	}

	/** Taps a view and returns the screen it opens, once that screen has loaded. */
	private static Activity open(Activity screen, int id) throws Exception {
		tap(screen.findViewById(id));
		return loaded(screen);
	}

	/** Taps a row of a list or grid and returns the screen it opens (null if none). */
	private static Activity tapRow(Activity screen, int listId, int position) throws Exception {
		AbsListView list = (AbsListView) screen.findViewById(listId);
		AppDriver.run(600);
		// getChildAt counts only visible rows, so the adapter position is shifted by the first
		// visible one.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		return loaded(screen);
	}

	private static Activity loaded(Activity screen) throws Exception {
		// Waits up to 3000 ms for the activity the tap started; the further 1500 ms let it load
		// its data.
		Activity next = AppDriver.next(screen, 3000);
		AppDriver.run(1500);
		return next;
	}

}
