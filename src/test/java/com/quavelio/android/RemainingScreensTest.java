/*
 * Opens, by explicit intent, the screens that nothing in the app navigates to, and checks what
 * each one shows for a logged-in user against the test backend. The borrower-projects test goes
 * further: it walks from the project list into a project and its repayment plan, then switches the
 * list filter between repaid and pending loans. A table-driven test builds every other screen and
 * checks it for a text, a visible view, or an immediate finish. Two further tests cover a failed
 * request on the basic information screen and the push registration broadcast that ends in an
 * addPushDevice call to the backend.
 */
package com.quavelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.ListView;

import com.quavelio.android.activity.EverydayShareActivity;
import com.quavelio.android.activity.MyDialogUpdateActivity;
import com.quavelio.android.activity.QuaveLioBasicInformationActivity;
import com.quavelio.android.activity.QuaveLioBill;
import com.quavelio.android.activity.QuaveLioAnnouncementActivity;
import com.quavelio.android.activity.QuaveLioBorrowProject;
import com.quavelio.android.activity.QuaveLioBorrowProjectDetailActivity;
import com.quavelio.android.activity.QuaveLioMainActivity_UN;
import com.quavelio.android.activity.QuaveLioMdialogOne;
import com.quavelio.android.activity.QuaveLioMdialogTwo;
import com.quavelio.android.activity.QuaveLioRechargeActivity_un;
import com.quavelio.android.activity.QuaveLioRechargeCMBActivity;
import com.quavelio.android.activity.QuaveLioSingleImage;
import com.quavelio.android.activity.QuaveLioTabLoginActivity_un;
import com.quavelio.android.activity.QuaveLioWelcome5Activity;
import com.quavelio.android.activity.QuaveLioWelcomeOld2Activity;
import com.quavelio.android.api.PushApi;
import com.quavelio.android.config.QuaveLioConfig;
import com.quavelio.android.wxapi.WXEntryActivity;
import com.quavelio.standin.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Issue 16: the screens nothing in the app starts (J56, the borrower's projects, and the rest), opened by explicit
 * intent against the stand-in backend; J57, the legacy api layer as its callers use it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {
	@Rule
	public final FreshApp fresh = new FreshApp();

	/**
	 * Created anew before each test; used for image URLs in the table and for reading stored push
	 * devices.
	 */
	private Backend backend;
	/**
	 * The Robolectric application; every intent here is built against it.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		backend = Backend.startAndPointApp();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void j56_borrowerProjects() throws Exception {
		AppDriver.login("13800000001", "abc123456");
		// The project list needs time to load its rows, hence the 1500 ms wait before its texts
		// are read.
		Activity projects = AppDriver.build(new Intent(app, QuaveLioBorrowProject.class));
		AppDriver.run(1500);
		List<String> texts = AppDriver.texts(projects);
		// repaying: loan 3001 (4 of 6 months left); the header sums the loans that are not still being applied for
		assertTrue(texts.toString(), texts.contains("项目ID 3001") && texts.contains("52000.00元") && texts.contains("70000.00"));
		ListView rows = (ListView) projects.findViewById(R.id.pullListView);
		// performItemClick takes the list as the clicked view and position 2 as the row.
		rows.performItemClick(rows, 2, 0); // the loan's row opens its project
		Activity project = AppDriver.next(projects, 5000);
		AppDriver.run(1500);
		texts = AppDriver.texts(project);
		assertTrue(texts.toString(), texts.contains("个人经营借款") && texts.contains("50000") && texts.contains("还款中"));

		projects.findViewById(R.id.reimbursement_detail).performClick();
		// The repayment detail screen is started from the projects screen itself, not from the
		// project screen.
		Activity detail = AppDriver.next(projects, 5000);
		assertTrue(detail instanceof QuaveLioBorrowProjectDetailActivity);
		AppDriver.run(1500);
		assertTrue(AppDriver.texts(detail).contains("个人经营借款"));
		ListView months = (ListView) detail.findViewById(R.id.pullListView);
		// Header and footer views are subtracted, leaving one row per month of the 6-month loan.
		assertEquals(6, months.getCount() - months.getHeaderViewsCount() - months.getFooterViewsCount()); // 6-month loan

		// Switching the filter reloads the list in place; the repaid loan 3002 then appears.
		projects.findViewById(R.id.tv_encyclopaedic).performClick(); // 已还清
		AppDriver.run(1000);
		assertTrue(AppDriver.texts(projects).contains("3002"));
		projects.findViewById(R.id.tv_engage).performClick(); // 申请中
		AppDriver.run(1500);
		texts = AppDriver.texts(projects);
		// Under the applying filter, loan 3003 shows the under-review status.
		assertTrue(texts.toString(), texts.contains("项目ID 3003") && texts.contains("审核中"));
	}

	/** Every other screen nothing starts opens with its own layout (a text or view it shows), for a logged-in user. */
	@Test
	public void remainingScreensOpen() throws Exception {
		AppDriver.login("13800000001", "abc123456");
		// Each row pairs an intent with what the screen must show. A String must be among the
		// screen's texts, an Integer is a view id that must be shown, and null means the screen
		// must finish on its own.
		Object[][] table = {
				{ new Intent(app, QuaveLioWelcome5Activity.class), "随便看看" },
				{ new Intent(app, QuaveLioWelcomeOld2Activity.class), R.id.userguide_viewpager },
				{ new Intent(app, QuaveLioMainActivity_UN.class), android.R.id.tabs },
				{ new Intent(app, QuaveLioTabLoginActivity_un.class), "更多" },
				{ new Intent(app, QuaveLioBasicInformationActivity.class).putExtra("serverTime", "2016-05-01"), "demo_user" },
				{ new Intent(app, QuaveLioBill.class), "+30000.00" },
				{ new Intent(app, QuaveLioRechargeActivity_un.class), "20000.00" },
				{ new Intent(app, QuaveLioRechargeCMBActivity.class), "20000.00" },
				{ new Intent(app, QuaveLioSingleImage.class), R.id.ib },
				{ new Intent(app, QuaveLioMdialogOne.class).putExtra("picture1", backend.url("/images/activity1.png"))
						.putExtra("content1", "活动一"), "活动一" },
				{ new Intent(app, QuaveLioMdialogTwo.class).putExtra("picture2", backend.url("/images/activity2.png"))
						.putExtra("content2", "活动二"), "活动二" },
				{ new Intent(app, EverydayShareActivity.class).putExtra("currentAssets", "20000.00"), R.id.imgSmall01 },
				{ new Intent(app, MyDialogUpdateActivity.class).putExtra("status", "2")
						.putExtra("apkFilePath", backend.url("/download/app.apk")).putExtra("updateDescription", "修复已知问题"),
						"修复已知问题" },
				{ new Intent(app, WXEntryActivity.class), null }, // the share callback has no screen: it closes at once
		};
		for (Object[] row : table) {
			Intent intent = (Intent) row[0];
			// Every screen gets 1000 ms to load before it is checked.
			Activity screen = AppDriver.build(intent);
			AppDriver.run(1000);
			// The short class name labels each assertion, so a failure names the screen that
			// broke.
			String name = intent.getComponent().getShortClassName();
			// For the null row only finishing is checked, since that screen shows nothing.
			if (row[1] == null) {
				assertTrue(name, screen.isFinishing());
			} else if (row[1] instanceof String) {
				assertTrue(name + " " + AppDriver.texts(screen), AppDriver.texts(screen).contains(row[1]));
			} else {
				assertTrue(name, screen.findViewById((Integer) row[1]).isShown());
			}
			// A screen that has an expectation must not have finished, even when its text or view
			// was found.
			assertFalse(name, row[1] != null && screen.isFinishing());
		}
		// Built again after the loop so its second tab can be tapped; index 1 must give the
		// announcement screen.
		TabActivity main = (TabActivity) AppDriver.build(new Intent(app, QuaveLioMainActivity_UN.class));
		main.getTabWidget().getChildTabViewAt(1).performClick();
		AppDriver.run(1000);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof QuaveLioAnnouncementActivity); // the message tab
	}

	/** Without the server, the basic information screen's loading dialog closes and says why. */
	@Test
	public void basicInformationWithoutTheServer() throws Exception {
		AppDriver.login("13800000001", "abc123456");
		// Port 1 on the loopback address refuses connections, so the screen's request fails.
		QuaveLioConfig.host = "http://127.0.0.1:1"; // nothing listens there
		AppDriver.build(new Intent(app, QuaveLioBasicInformationActivity.class).putExtra("serverTime", "2016-05-01"));
		// Waits until the network-error toast is the latest toast.
		AppDriver.until(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// The loading dialog must have been dismissed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** J57: the push SDK's registration result makes PushRegReceiver post addPushDevice through the legacy api layer. */
	@Test
	public void j57_apiLayerReachesTheStandIn() throws Exception {
		// Marking the device unregistered is what makes the receiver post the device to the
		// server.
		PushApi.setIsRegisteredDevice(app, false); // a device the server does not know yet
		// The broadcast mimics the SDK's registration result: action <package>.registration,
		// result type RESULT_REGIST, and the new client id.
		app.sendBroadcast(new Intent(app.getPackageName() + ".registration").putExtra("ResultType", "RESULT_REGIST")
				.putExtra("client_id", "cid-j57"));
		// The post is asynchronous, so the test waits until the backend has stored a device.
		AppDriver.until(() -> !backend.store().pushDevices.isEmpty());
		// The stored device token is the client id from the broadcast.
		assertEquals("cid-j57", backend.store().pushDevices.get(0).get("deviceToken"));
	}
}
