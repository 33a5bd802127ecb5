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
import com.valrinia.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

	private Activity main;

	@Before
	public void start() throws Exception {
		AppDriver.startBackend();
		Activity welcome = AppDriver.launch();
		AppDriver.settle(3500);
		main = AppDriver.follow(welcome);
		AppDriver.settle(1000);
		AppHelper.Logout(main);
	}

	@After
	public void stop() {
		backend.Backend.stop();
	}

	private Activity meTab(String tel) {
		AppDriver.login(tel, "123456");
		main.findViewById(R.id.main_tab_userInfo).performClick();
		AppDriver.settle(1500);
		return ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void explore() {
		Activity me = meTab("13800000001");
		System.out.println("ME " + me);
		me.findViewById(R.id.Button_shangjiarukou).performClick();
		AppDriver.settle(1500);
		Activity mo = AppDriver.follow(me);
		System.out.println("MO " + mo);
		AppDriver.settle(2000);
		Activity tab = ((ActivityGroup) mo).getLocalActivityManager().getCurrentActivity();
		System.out.println(AppDriver.dump(tab.getWindow().getDecorView()));
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
	}
}
