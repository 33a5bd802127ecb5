package com.valrinia;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (kept out of the normal test run): starts the backend stand-in, launches the app from
 * the manifest's launcher, follows it to the screen it opens and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppDriver.startBackend();
		Activity welcome = AppDriver.launch();
		System.out.println("== " + welcome.getClass().getName());
		System.out.println(AppDriver.dump(welcome.getWindow().getDecorView()));
		AppDriver.settle(3500);
		Activity main = AppDriver.follow(welcome);
		AppDriver.settle(3000);
		System.out.println("== " + main.getClass().getName());
		System.out.println(AppDriver.dump(main.getWindow().getDecorView()));
	}
}
