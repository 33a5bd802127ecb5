package com.valrinia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valrinia.AppDriver;
import com.valrinia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

	private Activity main;

	@Before
	public void start() throws Exception {
		AppDriver.startBackend();
		Activity welcome = AppDriver.launch();
		AppDriver.settle(3500);
		main = AppDriver.follow(welcome);
		AppDriver.settle(2000);
	}

	@After
	public void stop() {
		backend.Backend.stop();
	}

	private Activity currentTab() {
		return ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void probe() {
		Activity home = currentTab();
		System.out.println("HOME\n" + AppDriver.dump(home.getWindow().getDecorView()));
		main.findViewById(R.id.main_tab_localcity_test).performClick();
		AppDriver.settle(2000);
		Activity ex = currentTab();
		System.out.println("EXPAND " + ex + "\n" + AppDriver.dump(ex.getWindow().getDecorView()));
		AppDriver.login("13800000002", "123456");
		main.findViewById(R.id.main_tab_buycar).performClick();
		AppDriver.settle(2000);
		Activity cart = currentTab();
		System.out.println("CART " + cart + "\n" + AppDriver.dump(cart.getWindow().getDecorView()));
	}
}
