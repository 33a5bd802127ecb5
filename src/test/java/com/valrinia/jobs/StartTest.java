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
import com.valrinia.activity.GongLueListActivity;
import com.valrinia.activity.HelpActivity;
import com.valrinia.activity.Home_NewActivity;
import com.valrinia.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: launcher, main tabs with the home tab's data, and the witch broadcasts that open screens in a tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
	public void launcherOpensMainWithHomeTabShowingTheServersTopics() {
		assertTrue(main instanceof MainActivity);
		assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Activity home = currentTab();
		assertTrue(home instanceof Home_NewActivity);
		assertEquals("花都", ((TextView) home.findViewById(R.id.TextView_select_city)).getText().toString());
		assertTrue(((ListView) home.findViewById(R.id.main_list)).getAdapter().getCount() > 0);
	}

	@Test
	public void witchBroadcastOpensTheNamedScreenInATab() {
		Intent witch = new Intent("com.valrinia.catogry.BRODCAST_ART_LIST");
		witch.putExtra("witch", 99);
		witch.putExtra("id", 2);
		witch.putExtra("title", "吃");
		main.sendBroadcast(witch);
		AppDriver.settle(1000);
		assertTrue(currentTab() instanceof GongLueListActivity);

		main.sendBroadcast(new Intent("com.valrinia.catogry.BRODCAST_ART_LIST").putExtra("witch", 6));
		AppDriver.settle(500);
		assertTrue(currentTab() instanceof Home_NewActivity);
	}
}
