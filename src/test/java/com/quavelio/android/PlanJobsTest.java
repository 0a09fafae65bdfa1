/*
 * Exercises the current-plan screens end to end: the plan page and its tabs, joining, extracting,
 * the paged join history, yesterday's earnings ranking, and sharing to QQ and WeChat. Each test
 * drives the app as a user would, through a chain of helpers: tab builds the tab screen and taps a
 * tab, planPage opens the plan from the home tab, open taps a view and returns the screen it
 * started, and click waits past the double-click guard before tapping. Results are checked twice,
 * in the texts the screens show and in the user records the backend holds afterwards. shareTo
 * reads back what the social SDK was given for a platform.
 */
package com.quavelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavelio.android.activity.LiveAgreementActivity;
import com.quavelio.android.activity.LiveDateActivity;
import com.quavelio.android.activity.LiveExtrctActivity;
import com.quavelio.android.activity.LiveInvestActivity;
import com.quavelio.android.activity.LiveInvestHistoryActivity;
import com.quavelio.android.activity.LiveRankingActivity;
import com.quavelio.android.activity.QuaveLioTabActivity;
import com.quavelio.android.activity.StateActivity;
import com.quavelio.android.util.Utils;
import com.quavelio.standin.Backend;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/** Issue 12: the current plan (its page, join, extract, history, ranking) and sharing, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {
	@Rule
	public final FreshApp fresh = new FreshApp();
	/**
	 * The logged-in account in every test that logs in, always with the password abc123456; its
	 * seeded holdings (3000 plan shares, 20,000.00 available) are the base of the balance
	 * arithmetic below.
	 */
	private static final String PHONE = "13800000001";
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test gets a backend handle of its own for building
		// expected URLs and reading user records.
		backend = Backend.startAndPointApp();
	}

	@Test
	public void j24_planPageWithItsTabsAndShare() throws Exception {
		// The plan page needs no login; this test never logs in.
		Activity plan = planPage();
		assertTrue(plan instanceof LiveDateActivity);
		// indexOfSubList checks that the three texts appear next to each other and in this order,
		// not merely somewhere on the screen.
		assertTrue(java.util.Collections.indexOfSubList(AppDriver.texts(plan), Arrays.asList("起投金额", "100", "元")) >= 0);
		assertTrue(AppDriver.texts(plan).containsAll(Arrays.asList("7.20", "1024", "45,678.90", "1,234,500.00", "500,000.00")));
		plan.findViewById(R.id.liveRadioBtnItem02).performClick();
		// Switching radio tabs loads content after the click, so the test waits 1500 ms before
		// reading texts.
		AppDriver.run(1500);
		assertTrue(AppDriver.texts(plan).containsAll(Arrays.asList("6.2", "1.00%", "T+0提取，当日到账")));
		plan.findViewById(R.id.liveRadioBtnItem03).performClick();
		AppDriver.run(1500);
		assertTrue(AppDriver.texts(plan).contains("什么是活期理财计划？"));

		// The title bar's share button puts up the share board that shareTo then taps.
		click(plan, R.id.QuaveLioTitle_right_fenxiang);
		BaseShareContent qq = shareTo(R.id.qq, SHARE_MEDIA.QQ);
		// The QQ share carries the backend's current-plan share link as its target URL.
		assertEquals(backend.url("/api/share/current"), qq.getTargetUrl());
	}

	@Test
	public void j25_joinThePlan_belowTheMinimumRefused() throws Exception {
		// Lowering the seed's prize threshold to 1500 makes the 1500 join below qualify, so the
		// prize image is expected on the result screen.
		backend.store().seed.getJSONObject("rules").put("prizeThreshold", "1500");
		AppDriver.login(PHONE, "abc123456");
		Activity plan = planPage();
		Activity join = open(plan, R.id.btnLiveInvest);
		assertTrue(join instanceof LiveInvestActivity);
		// The join screen shows the account's available balance, 20,000.00, before anything is
		// spent.
		assertTrue(AppDriver.texts(join).contains("20,000.00"));
		assertTrue(java.util.Collections.indexOfSubList(AppDriver.texts(join), Arrays.asList("起投金额", "100", "元")) >= 0);
		Activity terms = open(join, R.id.QuaveLioTitle_right);
		assertTrue(terms instanceof LiveAgreementActivity);
		// The terms screen loads its page in a WebView; the shadow records the last URL loaded.
		String termsUrl = shadowOf((WebView) terms.findViewById(R.id.webLiveAgreement)).getLastLoadedUrl();
		// The terms URL carries the session token read through Utils.getToken and the plan's
		// investId of 1.
		assertEquals(backend.url("/android_api/agreement/current_plan?token=" + Utils.getToken() + "&investId=1"), termsUrl);

		((TextView) join.findViewById(R.id.amount)).setText("50.5"); // a decimal amount is compared too
		// The 50.5 typed above is under the minimum of 100, so the join is refused with a toast
		// and no screen opens.
		click(join, R.id.btnOk);
		assertEquals("未达到起投金额", ShadowToast.getTextOfLatestToast());
		((TextView) join.findViewById(R.id.amount)).setText("1500");
		// 1500 passes the minimum, so this time the OK button starts the state screen.
		Activity state = open(join, R.id.btnOk);
		assertTrue(state instanceof StateActivity);
		assertTrue(AppDriver.texts(state).contains("加入"));
		// isShown alone would pass for a view of zero width; the width check confirms the prize
		// image was actually laid out.
		assertTrue(state.findViewById(R.id.imgJiangpin).isShown() && state.findViewById(R.id.imgJiangpin).getWidth() > 0);
		// A successful join finishes both the plan page and the join screen beneath the result
		// screen.
		assertTrue(plan.isFinishing() && join.isFinishing());
		// The balance check uses equals, so scale matters: 20,000.00 minus 1500 must be exactly
		// 18500.00.
		assertEquals(new BigDecimal("18500.00"), backend.user(PHONE).availableBalance);
		// compareTo ignores scale: the seed's 3000 shares plus the 1500 joined give 4500 however
		// the store writes it.
		assertEquals(0, new BigDecimal("4500").compareTo(backend.user(PHONE).planShares));
	}

	@Test
	public void j26_extractCopies() throws Exception {
		AppDriver.login(PHONE, "abc123456");
		// Extracting is reached from the plan page's extract button after logging in.
		Activity extract = open(planPage(), R.id.btnLiveExtract);
		assertTrue(extract instanceof LiveExtrctActivity);
		((TextView) extract.findViewById(R.id.extractCopies)).setText("200");
		// With 200 copies typed, the screen shows the holding of 3000 next to the extract value of
		// 200.00.
		assertTrue(AppDriver.texts(extract).containsAll(Arrays.asList("3000", "200.00")));
		Activity state = open(extract, R.id.btnOk);
		assertTrue(state instanceof StateActivity);
		assertTrue(AppDriver.texts(state).contains("提取"));
		// The extract adds 200.00 to the balance: 20,000.00 plus 200 gives 20200.00.
		assertEquals(new BigDecimal("20200.00"), backend.user(PHONE).availableBalance);
		// The shares fall from 3000 by the 200 extracted, leaving 2800.
		assertEquals(0, new BigDecimal("2800").compareTo(backend.user(PHONE).planShares));
	}

	@Test
	public void j27_joinHistoryPaged() throws Exception {
		// Timestamps step back one second per record; amounts run from 1000.00 to 12000.00. The
		// 1,000.00 checked below comes from i = 1.
		for (int i = 1; i <= 12; i++) { // 15 records with the seed's 3: two pages of 10
			backend.store().plan.records.add(new Object[] { System.currentTimeMillis() - i * 1000L, "t***", new BigDecimal(i + "000.00") });
		}
		// History is open to anyone; this test never logs in.
		Activity history = open(planPage(), R.id.addHistory);
		assertTrue(history instanceof LiveInvestHistoryActivity);
		ListView list = (ListView) history.findViewById(R.id.listview);
		// The first page holds 10 of the 15 records.
		assertEquals(10, rows(list));
		assertTrue(AppDriver.texts(history).containsAll(Arrays.asList("1024", "t***", "1,000.00")));

		AppDriver.pullUp(list); // scrolls to the end, then pulls up
		// One pull-up loads the remaining 5 records, bringing the count to 15.
		assertEquals(15, rows(list));
	}

	@Test
	public void j28_yesterdaysEarningsRanking() throws Exception {
		AppDriver.login(PHONE, "abc123456");
		// The ranking is reached from the account tab (index 1), not from the plan page.
		Activity ranking = open(tab(1), R.id.rankingLL);
		assertTrue(ranking instanceof LiveRankingActivity);
		// 13900000002 holds 10000 copies, the seed user 3000: 7.20 % a year on each
		List<String> texts = AppDriver.texts(ranking);
		// Positions 2 to 5 of the screen's texts hold the user's own rank and earnings: rank 2
		// with 3000 × 7.20 % / 365 ≈ 0.5918, shown as 0.59.
		assertEquals(Arrays.asList("我的排名", "2", "昨日收益", "0.59"), texts.subList(2, 6));
		// The last six texts are the ranked rows. The holder of 10000 copies earns 10000 × 7.20 %
		// / 365 ≈ 1.9726, shown as 1.97, and ranks first; the seed user, demo_user, ranks second.
		assertEquals(Arrays.asList("1", "lucky_li", "1.97", "2", "demo_user", "0.59"), texts.subList(texts.size() - 6, texts.size()));
		click(ranking, R.id.btnShareRanking);
		AppDriver.run(1500);
		// RLImg01 is the first picture in the dialog that opens on the share button; tapping it
		// brings up the share board.
		ShadowDialog.getLatestDialog().findViewById(R.id.RLImg01).performClick();
		assertEquals(backend.url("/api/share/everyday?bigPicture=" + backend.url("/images/share_gaofushuai_big.png")),
				shareTo(R.id.wechat, SHARE_MEDIA.WEIXIN).getTargetUrl()); // no token in the public link
		// The up button on the ranking screen leads back to the plan page.
		assertTrue(open(ranking, R.id.btnUpRanking) instanceof LiveDateActivity);
	}

	@Test
	public void j31_shareDailyEarningsPicture() throws Exception {
		AppDriver.login(PHONE, "abc123456");
		Activity account = tab(1);
		// Tapping the share button on the account tab opens the picture dialog after a delay,
		// hence the 1500 ms wait.
		click(account, R.id.fenxianganniu);
		AppDriver.run(1500);
		ShadowDialog.getLatestDialog().findViewById(R.id.RLImg01).performClick(); // the first of the 3 pictures
		BaseShareContent wx = shareTo(R.id.wechat, SHARE_MEDIA.WEIXIN);
		// The title carries the seeded user's earnings for yesterday, the same 0.59 as in the
		// ranking.
		assertEquals("昨日收益亮了：0.59元", wx.getTitle());
		// the link is posted publicly: it carries the picture, not the user's token
		assertEquals(backend.url("/api/share/everyday?bigPicture=" + backend.url("/images/share_gaofushuai_big.png")),
				wx.getTargetUrl());
	}

	/** Opens the tab screen on tab index (0 home, 1 account) as the user taps it; returns that tab's screen. */
	private static Activity tab(int index) throws Exception {
		// A fresh tab screen is built on every call, so each call taps the tab into a new tab
		// host.
		TabActivity tabs = (TabActivity) AppDriver.build(new Intent(RuntimeEnvironment.getApplication(), QuaveLioTabActivity.class));
		tabs.getTabWidget().getChildTabViewAt(index).performClick();
		// Waits 2000 ms so the tab's own screen has been created and has loaded its data before it
		// is returned.
		AppDriver.run(2000);
		return tabs.getLocalActivityManager().getCurrentActivity(); // (ActivityGroup's own getter is shadowed)
	}

	/** The plan's page as the user opens it from the home tab's 活期 card. */
	private static Activity planPage() throws Exception {
		// Index 0 is the home tab, where the current-plan card lives.
		return open(tab(0), R.id.product_huoqibao);
	}

	/** Clicks a view and returns the screen it opens, once it has loaded. */
	private static Activity open(Activity screen, int id) throws Exception {
		click(screen, id);
		// Waits up to 5000 ms for the screen that the click started; the 1500 ms run after it lets
		// that screen load its data before tests read it.
		Activity next = AppDriver.next(screen, 5000);
		AppDriver.run(1500);
		return next;
	}

	private static void click(Activity screen, int id) throws InterruptedException {
		// Without this pause, two taps in quick succession in a test would be taken as a fast
		// double click.
		AppDriver.run(600); // past Utils.isFastDoubleClick (real time)
		screen.findViewById(id).performClick();
	}

	/** Taps a platform on the share board that is up; returns what went out to it. */
	private static BaseShareContent shareTo(int platform, SHARE_MEDIA media) {
		// The share board is the latest popup window; platform is the id of that platform's button
		// on the board.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(platform).performClick();
		// Each share is expected to report success through a toast before its content is read.
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The social service is looked up under the descriptor com.umeng.share, and getShareMedia
		// returns what was set for that platform.
		return UMServiceFactory.getUMSocialService("com.umeng.share").getShareMedia(media);
	}

	/** Rows of a list, without its header and footer views. */
	private static int rows(ListView list) {
		// Worked example: a list with 10 data rows, one header and one footer reports getCount 12;
		// 12 − 1 − 1 = 10.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
