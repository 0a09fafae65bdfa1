package com.quavelio.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quavelio.android.app.SecurityApp;
import com.quavelio.standin.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start (run with mvn test -Dtest=Start): the backend stand-in, then the app as Android starts it (its
 * Application, then the launcher activity), run on to the screen it reaches. Done twice: the first start rests on
 * the guide, the next one on the tab screen. Prints each screen's texts and saves it as start-1.png / start-2.png
 * in the build folder.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Backend.startAndPointApp();
		assertTrue(RuntimeEnvironment.getApplication() instanceof SecurityApp);
		Activity screen = null;
		for (int run = 1; run <= 2; run++) {
			if (screen != null) {
				screen.finish(); // the user leaves the app, then starts it again
			}
			Activity splash = AppDriver.launch();
			screen = AppDriver.follow(AppDriver.next(splash, 30000), 30000);
			assertNotNull("start " + run + ": the app stayed on " + splash.getClass().getSimpleName(), screen);
			AppDriver.run(3000);
			System.out.println("== start " + run + ": " + screen.getClass().getSimpleName());
			for (String text : AppDriver.texts(screen)) {
				System.out.println("  " + text);
			}
			File png = AppDriver.screenshot(screen, "start-" + run);
			System.out.println("  (picture: " + png + ")");
		}
	}
}
