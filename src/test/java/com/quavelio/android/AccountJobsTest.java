package com.quavelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.quavelio.android.activity.QuaveLioCapitalManagement;
import com.quavelio.android.activity.QuaveLioMyAccountActivity;
import com.quavelio.android.activity.QuaveLioTabActivity;
import com.quavelio.android.adapter.MyAdapter;
import com.quavelio.android.bean.InvestDetailInfo;
import com.quavelio.android.fragment.BillAllFragment;
import com.quavelio.standin.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

/** Issue 13: the account tab and the screens it leads to, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.startAndPointApp();
	}

	@Test
	public void j30_accountTabShowsTheUsersAccount() throws Exception {
		QuaveLioMyAccountActivity account = accountTab();
		// plan: 3000 shares at 1.00, 12.34 earned, 7.2 % a year -> 3012.34 and 0.59 yesterday
		AppDriver.assertShows(account, "demo_user", "138****0001", "3012.3400", "0.59");
		Bitmap before = digits(account);
		AppDriver.run(1100);
		assertFalse("the assets tick", before.sameAs(digits(account)));
		Intent badge = null;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) {
				badge = sent;
			}
		}
		assertEquals("one unread letter", 1, badge.getIntExtra("badge_count", -1));
	}

	@Test
	public void j32_fundsOverview() throws Exception {
		Activity funds = tap(accountTab(), R.id.capital_management);
		assertTrue(funds instanceof QuaveLioCapitalManagement);
		// invested: plan 3000 + holdings still repaying or bidding 10000 + 2000 + 1000
		AppDriver.assertShows(funds, "20000.00元", "0.00元", "16000.00元", "50.00元");
		assertTrue(java.util.Collections.indexOfSubList(AppDriver.texts(funds), Arrays.asList("待收本息", "13865.69")) >= 0);
	}

	@Test
	public void j35_withdrawToTheBoundCard() throws Exception {
		Activity withdraw = tap(tap(accountTab(), R.id.capital_management), R.id.withdraw_deposit);
		AppDriver.assertShows(withdraw, "中国工商银行");
		EditText amount = (EditText) withdraw.findViewById(R.id.Withdrawal_amount);
		EditText password = (EditText) withdraw.findViewById(R.id.Trading_Password);
		password.requestFocus();
		password.setText("trade000000");
		amount.requestFocus();
		amount.setText("."); // a partial number, as typed
		amount.setText("1000"); // the amount field keeps the focus while the user taps withdraw
		tap(withdraw, R.id.button_with_draw);
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		password.setText("trade123456");
		tap(withdraw, R.id.button_with_draw);
		assertEquals(View.GONE, withdraw.findViewById(R.id.with_1).getVisibility());
		AppDriver.assertShows(withdraw, "提现申请已提交");
		tap(withdraw, R.id.button_ok);
		assertTrue(withdraw.isFinishing());
		assertEquals("18997.00", backend.user("13800000001").availableBalance.toPlainString()); // 1000 + fee 3
	}

	@Test
	public void j36_bills() throws Exception {
		Activity bills = tap(accountTab(), R.id.bill);
		assertEquals(3, rows(bills).getCount()); // all: 充值, 投资, 回款
		tap(bills, R.id.title_spending);
		AppDriver.assertShows(bills, "投资", "-10000.00", "详情"); // the marker of a bill with details
		ListView spent = (ListView) bills.findViewById(R.id.pullListView);
		spent.performItemClick(spent, 1, 0);
		AppDriver.assertShows(AppDriver.next(bills, 5000), "支出", "-10000.00");
		AppDriver.clickable();
		tap(bills, R.id.title_all);
		tap(bills, R.id.title_all); // again: the bill types
		GridView types = (GridView) bills.findViewById(R.id.gv_bill_all);
		types.performItemClick(types, 0, 0);
		AppDriver.run(1000);
		AppDriver.assertShows(bills, "充值", "+30000.00");
		assertEquals(1, rows(bills).getCount());
		// the screen made again from its saved state (turned): the type's fragment still asks for that type
		Bundle state = new Bundle();
		ReflectionHelpers.callInstanceMethod(bills, "performSaveInstanceState", ClassParameter.from(Bundle.class, state));
		Activity turned = Robolectric.buildActivity(bills.getClass(), bills.getIntent()).setup(state).get();
		AppDriver.run(1000);
		Fragment type = turned.getFragmentManager().getFragments().stream().filter(f -> f instanceof BillAllFragment)
				.findFirst().get();
		assertEquals(1, ((ListView) type.getView().findViewById(R.id.pullListView)).getAdapter().getCount() - 2);
		tap(turned, R.id.title_income);
		assertEquals(2, rows(turned).getCount());
		ListView list = (ListView) turned.findViewById(R.id.pullListView);
		list.performItemClick(list, 1, 0);
		Activity details = AppDriver.next(turned, 5000);
		AppDriver.assertShows(details, "+91.67", "红利月月盈利息");
	}

	@Test
	public void j37_myInvestments() throws Exception {
		Activity investments = tap(accountTab(), R.id.investment_project);
		// to receive: 10000 in 红利月月盈 (11 %, 4 of 12 monthly interest payments of 91.67 made)
		AppDriver.assertShows(investments, "项目ID 1003", "10,000.00元", "366.68", "366"); // 366: the repaid total, shown whole
		ListView list = (ListView) investments.findViewById(R.id.pullListView);
		list.performItemClick(list, 2, 0);
		Activity details = AppDriver.next(investments, 5000);
		AppDriver.assertShows(details, "10000.00", "366.68", "91.67", "100%");
		tap(investments, R.id.tv_engage);
		assertEquals(2, ((ViewPager) investments.findViewById(R.id.vp)).getCurrentItem());
		AppDriver.assertShows(investments, "项目ID 1004"); // repaid
		ListView paid = (ListView) ((MyAdapter) ((ViewPager) investments.findViewById(R.id.vp)).getAdapter()).getItem(2)
				.getView().findViewById(R.id.pullListView);
		paid.performItemClick(paid, 2, 0);
		details = AppDriver.next(investments, 5000);
		AppDriver.run(1500);
		// 3000 in 季季享 (10 %, 1 month, all at the end): the detail's plan is this holding's, all of it received
		AppDriver.assertShows(details, "3000.00", "3025.00");
		InvestDetailInfo.TRepaymentPlan plan = ReflectionHelpers.<InvestDetailInfo>getField(details, "investDetailInfo").getRepaymentPlan();
		assertEquals("3025.00", plan.getHasPI());
		assertEquals("2", plan.getRepaymentList()[0].getStatus());
	}

	@Test
	public void j38_repaymentPlan() throws Exception {
		Activity investments = tap(accountTab(), R.id.investment_project);
		Activity plan = tap(investments, R.id.repayment_plan);
		// 12 monthly payments of 91.67 (the last with the 10000), 4 of them made
		assertEquals(12, ((ListView) plan.findViewById(R.id.ListView)).getAdapter().getCount());
		AppDriver.assertShows(plan, "91.67元");
		assertEquals(Arrays.asList("已还", "已还", "已还", "已还", "未还"), AppDriver.texts(plan).stream()
				.filter(t -> t.equals("已还") || t.equals("未还")).limit(5).collect(Collectors.toList()));
		// row 1: 1000 from debt transfer 2001, 每月付息,到期还本 over 240 days: 7 months of 9.17, then the rest of 72.33 and the 1000
		plan = tap(investments, row((ListView) investments.findViewById(R.id.pullListView), 1).findViewById(R.id.repayment_plan));
		assertEquals(8, ((ListView) plan.findViewById(R.id.ListView)).getAdapter().getCount());
		AppDriver.assertShows(plan, "9.17元", "1008.14元");
	}

	@Test
	public void j39_contracts() throws Exception {
		Activity investments = tap(accountTab(), R.id.investment_project);
		ListView list = (ListView) investments.findViewById(R.id.pullListView);
		String token = backend.user("13800000001").token;
		// row 1: 1000 bought from debt transfer 2001 -> its two agreements
		Activity agreements = tap(investments, row(list, 1).findViewById(R.id.contract));
		String bought = backend.user("13800000001").holdings.get(0).investId;
		assertEquals(backend.url("/android_api/user/agreement?token=" + token + "&borrowId=1003&investDebtId=" + bought),
				contractUrl(tap(agreements, agreements.findViewById(R.id.ll_protocol_one))));
		assertEquals(backend.url("/android_api/user/debt/agreement?token=" + token + "&investId=" + bought),
				contractUrl(tap(agreements, agreements.findViewById(R.id.ll_protocol_two))));
		// row 0: 红利月月盈, put up as debt transfer 2002, of which 13900000002 bought 500 -> the loan contract and theirs
		agreements = tap(investments, row(list, 0).findViewById(R.id.contract));
		assertEquals(backend.url("/android_api/user/agreement?token=" + token + "&borrowId=1003"),
				contractUrl(tap(agreements, agreements.findViewById(R.id.ll_protocol_one))));
		ListView more = (ListView) agreements.findViewById(R.id.pullListView);
		more.performItemClick(more, 0, 0); // the refresh header and the protocol header: no agreement
		more.performItemClick(more, 1, 0);
		assertEquals(null, shadowOf(agreements).getNextStartedActivity());
		more.performItemClick(more, 2, 0);
		assertEquals(backend.url("/android_api/user/debt/agreement?token=" + token + "&investId="
				+ backend.user("13900000002").holdings.get(0).investId), contractUrl(AppDriver.next(agreements, 5000)));
	}

	@Test
	public void j40_cashCoupons() throws Exception {
		Activity coupons = tap(accountTab(), R.id.rl_my_coupon);
		AppDriver.assertShows(coupons, "未使用现金券 (2张)", "历史现金券 (1张)", "50", "20", "10");
	}

	@Test
	public void j41_stationLetters() throws Exception {
		Activity mail = tap(accountTab(), R.id.mail);
		AppDriver.assertShows(mail, "回款通知", "未读", "欢迎加入", "已读");
		ListView list = (ListView) mail.findViewById(R.id.pullListView);
		list.performItemClick(list, 1, 0);
		Activity letter = AppDriver.next(mail, 5000);
		AppDriver.run(1000);
		AppDriver.assertShows(letter, "回款通知");
		assertEquals("您投资的红利月月盈本月利息已到账。", shadowOf((WebView) letter.findViewById(R.id.webview_content)).getLastLoadDataWithBaseURL().data);
		assertEquals(0, backend.user("13800000001").unreadLetters());
	}

	@Test
	public void j50_activationCodeScreen() throws Exception {
		Activity screen = tap(accountTab(), R.id.activateCode);
		assertEquals(null, backend.smsCode("13800000001", "activecode"));
		tap(screen, R.id.button_ok);
		assertTrue(backend.smsCode("13800000001", "activecode") != null);
		assertEquals("激活码已发送，请查收短信", ShadowToast.getTextOfLatestToast());
		backend.store().usersByPhone.remove("13800000001"); // a phone the backend does not know
		tap(screen, R.id.button_ok);
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
	}

	/** Logs the seed user in, then opens the tab screen's account tab as the user taps it; returns that screen. */
	private QuaveLioMyAccountActivity accountTab() throws Exception {
		AppDriver.login("13800000001", "abc123456");
		TabActivity tabs = (TabActivity) AppDriver.build(new Intent(RuntimeEnvironment.getApplication(), QuaveLioTabActivity.class));
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		AppDriver.run(1500);
		while (shadowOf((Activity) tabs).getNextStartedActivity() != null) {
			// the gesture lock the app puts over the tab (issue 10's job)
		}
		return (QuaveLioMyAccountActivity) tabs.getLocalActivityManager().getActivity("1");
	}

	private static Activity tap(Activity screen, int id) throws Exception {
		return tap(screen, screen.findViewById(id));
	}

	/** Taps a view (past Utils.isFastDoubleClick) and lets the app run; returns the screen it opens, if any. */
	private static Activity tap(Activity screen, View view) throws Exception {
		AppDriver.run(300);
		view.performClick();
		Activity next = AppDriver.next(screen, 1500);
		AppDriver.run(1000);
		return next;
	}

	/** The rows of the screen's (pull) list, without its header and footer views. */
	private static Adapter rows(Activity screen) {
		return ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.pullListView)).getAdapter()).getWrappedAdapter();
	}

	/** Row i of a list with header views. */
	private static View row(ListView list, int i) {
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	private static String contractUrl(Activity contract) {
		return shadowOf((WebView) contract.findViewById(R.id.webview_contract)).getLastLoadedUrl();
	}

	/** The five ticking digits of the assets, as drawn. */
	private static Bitmap digits(Activity account) {
		Bitmap shown = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 25; i++) { // a flip settles when drawn after its turn
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			account.getWindow().getDecorView().draw(new Canvas(shown));
		}
		Bitmap out = Bitmap.createBitmap(500, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		for (int id : new int[] { R.id.flip_view, R.id.flip_view2, R.id.flip_view3, R.id.flip_view4, R.id.flip_view5 }) {
			account.findViewById(id).draw(canvas);
			canvas.translate(100, 0);
		}
		return out;
	}
}
