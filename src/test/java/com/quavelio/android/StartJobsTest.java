package com.quavelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quavelio.android.activity.CustomUpdateDialog;
import com.quavelio.android.activity.HomeMoreActivity;
import com.quavelio.android.activity.QuaveLioAboutUsActivity;
import com.quavelio.android.activity.QuaveLioAnnouncementActivity;
import com.quavelio.android.activity.QuaveLioDoubleImage;
import com.quavelio.android.activity.QuaveLioLoginActivity;
import com.quavelio.android.activity.QuaveLioMoneyActivity;
import com.quavelio.android.activity.QuaveLioRegisterActivity;
import com.quavelio.android.activity.QuaveLioStartupActivity;
import com.quavelio.android.activity.QuaveLioTabActivity;
import com.quavelio.android.activity.QuaveLioWelcomeFirstActivity;
import com.quavelio.android.activity.ReadyActivity;
import com.quavelio.android.service.RedPackageService;
import com.quavelio.standin.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Issue 9: the start path (splash, first-run guide, tab screen), leaving the app, the home tab with its daily
 * pop-up, "see more" and app update, about us and announcements, each reached from the app's start against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	/**
	 * Applied around every test. Each test expects its first launch to open the guide, while j02
	 * shows that a later launch skips it, so no per-test app state may carry over from one test to
	 * the next.
	 */
	@Rule
	public final FreshApp fresh = new FreshApp();
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.startAndPointApp();
	}

	@Test
	public void j01_launchShowsTheLogoCachesTheActivityAndOpensTheGuide() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = AppDriver.launch();
		assertTrue(splash instanceof QuaveLioStartupActivity);
		List<String> services = new ArrayList<String>();
		// Each getNextStartedService call takes one intent off the queue and returns null once it
		// is empty, so the loop collects every service started during launch.
		for (Intent s; (s = shadowOf(app).getNextStartedService()) != null;) {
			services.add(s.getComponent().getClassName());
		}
		assertTrue(services.toString(), services.contains(RedPackageService.class.getName()));

		// The guide must appear within 20 s, and the splash must have finished itself rather than
		// stay below it.
		Activity guide = AppDriver.next(splash, 20000);
		assertTrue(guide instanceof QuaveLioWelcomeFirstActivity);
		assertTrue(splash.isFinishing());
		// the logo the stand-in names, not the built-in one
		android.graphics.drawable.Drawable logo = splash.findViewById(R.id.iv_bg).getBackground();
		assertTrue(logo instanceof BitmapDrawable);
		// A resource id of 0 means the drawable was not inflated from a resource, so the splash
		// used the downloaded logo.
		assertEquals(0, shadowOf(logo).getCreatedFromResId());
		JSONObject tips = backend.store().seed.getJSONObject("activityTips");
		SharedPreferences notice = app.getSharedPreferences("notice", Context.MODE_PRIVATE);
		// The notice preferences are written when the activity reply arrives, so the test waits
		// for picture1 instead of reading them at once.
		AppDriver.until(() -> notice.contains("picture1")); // the activity reply may come after the splash has gone
		assertEquals(backend.url(tips.getString("picture1")), notice.getString("picture1", null));
		assertEquals(backend.url(tips.getString("picture2")), notice.getString("picture2", null));
		assertEquals(tips.getString("content1"), notice.getString("content1", null));
		assertEquals(tips.getString("content2"), notice.getString("content2", null));
	}

	@Test
	public void j01_startPictureThatDoesNotLoadStillOpensTheGuide() throws Exception {
		backend.store().seed.put("logo", "/missing/logo.png"); // the stand-in answers 404
		Activity splash = AppDriver.launch();
		// The failed logo download must not hold up the move from splash to guide.
		assertTrue(AppDriver.next(splash, 20000) instanceof QuaveLioWelcomeFirstActivity);
		android.graphics.drawable.Drawable logo = splash.findViewById(R.id.iv_bg).getBackground();
		assertEquals(R.drawable.logo_n1, shadowOf(logo).getCreatedFromResId()); // the built-in logo instead
	}

	@Test
	public void j02_firstRunGuideThenEntryChooserAndLaterStartsGoStraightToTheTabs() throws Exception {
		Activity guide = start();
		assertTrue(guide instanceof QuaveLioWelcomeFirstActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_first_welcome);
		// The guide opens on its first page of three and already offers login and register.
		assertEquals(0, pager.getCurrentItem());
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(AppDriver.texts(guide).containsAll(Arrays.asList("登录", "注册")));

		// ready() swipes to the last page and taps its button; the guide must be finishing
		// afterwards.
		Activity ready = ready(guide);
		assertTrue(guide.isFinishing());
		// The entry chooser shows exactly these three texts, in this order.
		assertEquals(Arrays.asList("登录", "注册", "随便看看"), AppDriver.texts(ready));
		ready.findViewById(R.id.looklookBtn).performClick();
		assertTrue(AppDriver.next(ready, 5000) instanceof QuaveLioTabActivity);

		assertTrue(start() instanceof QuaveLioTabActivity); // the app started again: no guide
	}

	@Test
	public void j03_tabScreenHasHomeLoginAnnouncementsAndMore() throws Exception {
		QuaveLioTabActivity tab = tabs();
		assertEquals(4, tab.getTabWidget().getTabCount());
		String[] titles = { "首页", "我的账户", "公告", "更多" };
		Class<?>[] bodies = { QuaveLioMoneyActivity.class, QuaveLioLoginActivity.class,
				QuaveLioAnnouncementActivity.class, QuaveLioAboutUsActivity.class };
		// Walks the tabs from last to first, so every click changes the current tab, including the
		// click on home, which is current when the screen opens; 300 ms lets each tab's activity
		// come up.
		for (int i = 3; i >= 0; i--) {
			View indicator = tab.getTabWidget().getChildTabViewAt(i);
			assertEquals(titles[i], ((TextView) indicator.findViewById(R.id.my_tab_title)).getText().toString());
			indicator.performClick();
			AppDriver.run(300);
			assertTrue(bodies[i].isInstance(tab.getLocalActivityManager().getCurrentActivity()));
		}
		// the stand-in's version is the app's: the "更多" tab has no new-version mark
		ImageView more = (ImageView) tab.getTabWidget().getChildTabViewAt(3).findViewById(R.id.my_tab_icon);
		assertEquals(R.drawable.more_bg1, shadowOf(more.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void j11_backTwiceLeavesTheApp() throws Exception {
		QuaveLioTabActivity tab = tabs();
		Activity home = tab.getLocalActivityManager().getCurrentActivity();
		// Half a second lets the home tab settle before the first back press.
		AppDriver.run(500);
		pressBack(tab);
		// The first press only warns with a toast and leaves the screen open.
		assertEquals("再点一次返回键退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(tab.isFinishing());
		AppDriver.run(1000);
		// Sent 1000 ms after the first press, so the test passes only if the app's double-press
		// window is longer than that; the embedded home activity must finish along with the tab
		// screen.
		pressBack(tab);
		assertTrue(tab.isFinishing());
		assertTrue(home.isFinishing());
	}

	@Test
	public void j12_homeShowsBannersAndProductCardsAndRefreshes() throws Exception {
		QuaveLioTabActivity tab = tabs();
		Activity home = tab.getLocalActivityManager().getCurrentActivity();
		AppDriver.run(1000);
		ViewPager banners = (ViewPager) home.findViewById(R.id.head_ad_vp);
		// One page and one indicator dot per seeded banner.
		int count = backend.store().seed.getJSONArray("banners").size();
		assertEquals(count, banners.getAdapter().getCount());
		assertEquals(count, ((android.view.ViewGroup) home.findViewById(R.id.head_ad_ll_points)).getChildCount());
		assertEquals(0, banners.getCurrentItem());
		// After 3000 ms the pager must have moved from item 0 to item 1.
		AppDriver.run(3000);
		assertEquals(1, banners.getCurrentItem()); // the banners turn every 3 s
		assertTrue(AppDriver.texts(home).containsAll(Arrays.asList("注册领红包", "项目列表", "债权转让", "美秒计划", "查看更多")));
		assertNull(ShadowDialog.getLatestDialog()); // same version: no update dialog

		ListView list = (ListView) home.findViewById(R.id.list_main_1);
		TextView updated = (TextView) home.findViewById(R.id.head_lastUpdatedTextView);
		String before = updated.getText().toString();
		long t = android.os.SystemClock.uptimeMillis();
		// A synthetic drag: down at y 10, 44 moves from y 30 to 890 in steps of 20 with event
		// times growing as t plus y, then up at y 900 a second after the down.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0)); // pull down
		for (int y = 30; y <= 900; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
		TextView tips = (TextView) home.findViewById(R.id.head_tipsTextView);
		// Right after the release the header must read "refreshing", and it returns to the
		// pull-down text once the reply has been handled.
		assertEquals("正在刷新...", tips.getText().toString());
		AppDriver.until(() -> "下拉刷新".equals(tips.getText().toString())); // the stand-in's products came again
		assertTrue(updated.getText().toString(), updated.getText().toString().startsWith("最近更新:"));
		// The last-updated line must carry a new time after the refresh.
		assertFalse(before.equals(updated.getText().toString()));
	}

	@Test
	public void j13_dailyActivityPopUpShowsTheCachedPicturesOncePerDay() throws Exception {
		QuaveLioTabActivity tab = tabs();
		// The daily pop-up opens on its own from the tab screen within 5 s.
		Activity popup = AppDriver.next(tab, 5000);
		assertTrue(popup instanceof QuaveLioDoubleImage);
		assertTrue(popup.getWindow().hasFeature(android.view.Window.FEATURE_NO_TITLE)); // no title bar
		JSONObject tips = backend.store().seed.getJSONObject("activityTips");
		assertEquals(tips.getString("content1"), ((TextView) popup.findViewById(R.id.tv_gbb)).getText().toString());
		assertEquals(tips.getString("content2"), ((TextView) popup.findViewById(R.id.tv_gcc)).getText().toString());
		// Gives the two pictures time to load before their drawables are checked.
		AppDriver.run(1500);
		for (int id : new int[] { R.id.iv_tu1, R.id.iv_tu2 }) { // the stand-in's pictures, not the fallback logo
			android.graphics.drawable.Drawable picture = ((ImageView) popup.findViewById(id)).getDrawable();
			assertTrue(picture != null && shadowOf(picture).getCreatedFromResId() != R.drawable.logo);
		}
		// A tap on the pop-up's root view closes it.
		popup.findViewById(R.id.rl_boss).performClick();
		assertTrue(popup.isFinishing());

		// The user leaves and starts again the same day; within a further 1.5 s no pop-up may
		// follow the tab screen.
		tab.finish();
		Activity again = start();
		assertTrue(again instanceof QuaveLioTabActivity);
		AppDriver.run(1000);
		assertNull(AppDriver.next(again, 500)); // not a second time the same day
	}

	@Test
	public void j14_newerVersionOnTheServerOffersTheUpdate() throws Exception {
		JSONObject version = backend.store().seed.getJSONObject("version");
		// Set before tabs(), so the first version check compares 1.1 with the app's 1.0 (the
		// version j51 reads).
		version.put("version", "1.1");
		version.put("updateCategory", "2"); // optional
		QuaveLioTabActivity tab = tabs();
		AppDriver.run(1000);
		CustomUpdateDialog dialog = (CustomUpdateDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现新应用", text(dialog, R.id.title));
		assertEquals(version.getString("updateDescription"), text(dialog, R.id.message));
		assertEquals("暂不更新", text(dialog, R.id.negativeButton));
		dialog.findViewById(R.id.negativeButton).performClick();
		// The optional update offers "not now", and that button closes the dialog.
		assertFalse(dialog.isShowing());

		version.put("updateCategory", "1"); // forced: no way to put it off
		// Set before the about tab opens, so the forced download that follows finds storage
		// reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Opening the about tab runs a new version check, which now sees the forced category and
		// marks the about screen with its red point.
		tab.getTabWidget().getChildTabViewAt(3).performClick();
		Activity about = tab.getLocalActivityManager().getCurrentActivity();
		AppDriver.run(1000);
		dialog = (CustomUpdateDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, about.findViewById(R.id.point).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.positiveButton).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
		dialog.findViewById(R.id.positiveButton).performClick();
		// Waits for the failure toast that follows the download.
		AppDriver.until(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
		// the stand-in's file is downloaded, but it is no package signed like the app: dropped, not installed
		assertTrue(ShadowToast.showedToast("下载成功"));
		assertEquals("下载新版本失败", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.findViewById(R.id.positiveButton).isEnabled()); // the forced update can be tried again
		// The rejected package is not left in app-private storage.
		assertFalse(new File(about.getFilesDir(), "updata.apk").exists());
		// Reads the notification posted with id 0; its content intent must point at the private
		// file path.
		Notification done = shadowOf((NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		// downloaded to app-private storage, where no other app can swap it before the install
		assertEquals(new File(about.getFilesDir(), "updata.apk").getPath(),
				shadowOf(done.contentIntent).getSavedIntent().getData().getPath());
		// Drains every activity started from the about screen; none may be an ACTION_VIEW intent.
		for (Intent started; (started = shadowOf(about).getNextStartedActivity()) != null;) {
			assertFalse(Intent.ACTION_VIEW.equals(started.getAction())); // no installer
		}

		tab.finish(); // the next start marks "更多" as having a new version
		Activity again = start();
		ImageView more = (ImageView) ((QuaveLioTabActivity) again).getTabWidget().getChildTabViewAt(3)
				.findViewById(R.id.my_tab_icon);
		// After the restart the "more" tab icon carries the new-version mark.
		assertEquals(R.drawable.more_bg_point, shadowOf(more.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void j29_seeMoreOnHome() throws Exception {
		QuaveLioTabActivity tab = tabs();
		Activity home = tab.getLocalActivityManager().getCurrentActivity();
		AppDriver.run(1000);
		AppDriver.next(tab, 100); // the daily pop-up
		home.findViewById(R.id.seeMore).performClick();
		// "See more" opens the product overview within 5 s, with its red-packet sign-up entry
		// visible.
		Activity more = AppDriver.next(home, 5000);
		assertTrue(more instanceof HomeMoreActivity);
		assertEquals(View.VISIBLE, more.findViewById(R.id.regis_redBag).getVisibility());
		more.findViewById(R.id.regis_redBag).performClick();
		assertTrue(AppDriver.next(more, 5000) instanceof QuaveLioRegisterActivity);
		// The title bar's back button finishes the overview.
		more.findViewById(R.id.QuaveLioTitle_back).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void j51_aboutUsShowsTheVersionChecksForUpdatesAndCopiesContacts() throws Exception {
		QuaveLioTabActivity tab = tabs();
		tab.getTabWidget().getChildTabViewAt(3).performClick();
		Activity about = tab.getLocalActivityManager().getCurrentActivity();
		// The about screen shows the app's version and checks for updates as it opens.
		assertEquals("1.0", AppDriver.text(about, R.id.tv_version));
		AppDriver.run(1000);
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		// A tap on "update" must add exactly one more toast, with the same up-to-date text.
		int toasts = ShadowToast.shownToastCount();
		about.findViewById(R.id.update).performClick();
		AppDriver.run(1000);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

		Application app = RuntimeEnvironment.getApplication();
		for (int id : new int[] { R.id.tv_weixin, R.id.tv_schz_mail }) {
			// A long press shows a copy pop-up; its copy button must put exactly that view's text
			// on the clipboard.
			about.findViewById(id).performLongClick();
			shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_copy_button).performClick();
			ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
			assertEquals(AppDriver.text(about, id), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		}
	}

	@Test
	public void j52_announcementsTab() throws Exception {
		com.alibaba.fastjson.JSONArray seeded = backend.store().seed.getJSONArray("announcements");
		// Appends the item three from the end until there are 12; with 5 seeded, copies of items
		// 2, 3 and 4 come first, then copies of those copies. At least three seeded announcements
		// are needed for the index to stay in range.
		while (seeded.size() < 12) { // more than one page of 10
			seeded.add(seeded.get(seeded.size() - 3));
		}
		QuaveLioTabActivity tab = tabs();
		tab.getTabWidget().getChildTabViewAt(2).performClick();
		Activity notices = tab.getLocalActivityManager().getCurrentActivity();
		AppDriver.run(1000);
		List<String> texts = AppDriver.texts(notices);
		// After one second all 12 rows must be in the list, more than the page of 10 noted above,
		// and every title and content must be shown.
		assertEquals(12, ((ListView) notices.findViewById(R.id.listview)).getCount());
		for (int i = 0; i < seeded.size(); i++) {
			assertTrue(texts.toString(), texts.contains(seeded.getJSONObject(i).getString("title")));
			assertTrue(texts.contains(seeded.getJSONObject(i).getString("content")));
		}
		// The empty-list placeholder must not show.
		assertFalse(texts.contains("暂无公告"));
	}

	/** The app from its launcher to the screen it rests on (screens opened before and not built yet are dropped). */
	private static Activity start() throws InterruptedException {
		// The empty loop drains activities queued by earlier screens, so AppDriver.launch and next
		// see only this start.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		// Follows from the launcher through the splash to the screen the app stops on, allowing 20
		// s for each step.
		return AppDriver.follow(AppDriver.next(AppDriver.launch(), 20000), 20000);
	}

	/** From the guide: swipes to its last page and taps its button, which opens the entry chooser. */
	private static Activity ready(Activity guide) throws InterruptedException {
		((ViewPager) guide.findViewById(R.id.vp_first_welcome)).setCurrentItem(2);
		// 600 ms lets the page change finish before the button is read.
		AppDriver.run(600);
		assertEquals("立即体验", AppDriver.text(guide, R.id.bt_tiyan));
		int[] button = new int[2], bar = new int[2];
		guide.findViewById(R.id.bt_tiyan).getLocationOnScreen(button);
		guide.findViewById(R.id.ll_point).getLocationOnScreen(bar); // the top of the bottom bar
		// The button's bottom edge must be at or above the bottom bar's top, so the bar does not
		// cover it.
		assertTrue(button[1] + guide.findViewById(R.id.bt_tiyan).getHeight() <= bar[1]);
		guide.findViewById(R.id.bt_tiyan).performClick();
		Activity ready = AppDriver.next(guide, 5000);
		assertTrue(ready instanceof ReadyActivity);
		return ready;
	}

	/** A first start: the guide, the entry chooser, then "随便看看" (browse): the tab screen. */
	private static QuaveLioTabActivity tabs() throws InterruptedException {
		// Only valid for a first start, since a later start skips the guide that ready() needs.
		Activity ready = ready(start());
		ready.findViewById(R.id.looklookBtn).performClick();
		return (QuaveLioTabActivity) AppDriver.next(ready, 5000);
	}

	private static void pressBack(Activity activity) {
		// Sends both the down and the up events of one press, as a real key press would.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Throws ClassCastException if the view with that id is not a TextView.
	 */
	private static String text(android.app.Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
