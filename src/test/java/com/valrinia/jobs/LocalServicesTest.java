package com.valrinia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valrinia.AppDriver;
import com.valrinia.R;
import com.valrinia.activity.PeopleHandyCategoryActivityNew;
import com.valrinia.activity.PeopleHandyListActivity;
import com.valrinia.activity.ShopDetailActivity;
import com.valrinia.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Local services: convenience tab, guides, takeaway, local info posts, in-app web pages. */
@RunWith(RobolectricTestRunner.class)
public class LocalServicesTest {

	private Activity main;

	@Before
	public void start() throws Exception {
		AppDriver.startBackend();
		AppHelper.Logout(RuntimeEnvironment.getApplication());
		Activity welcome = AppDriver.launch();
		AppDriver.settle(3500);
		main = AppDriver.follow(welcome);
		AppDriver.settle(1500);
	}

	@After
	public void stop() {
		backend.Backend.stop();
	}

	private Activity currentTab() {
		return ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void convenienceTabListsNearbyShopsOpensOneAndCallsIt() {
		AppHelper.getLocalAppParameter(main);
		AppDriver.login("13800000002", "123456");
		main.findViewById(R.id.main_tab_convenince).performClick();
		AppDriver.settle(1500);
		Activity cats = currentTab();
		assertTrue(cats instanceof PeopleHandyCategoryActivityNew);
		System.out.println(AppDriver.dump(cats.getWindow().getDecorView()));
		AbsListView grid = (AbsListView) cats.findViewById(R.id.GridView_dianpu);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Activity list = AppDriver.follow(cats);
		AppDriver.settle(1500);
		System.out.println(AppDriver.dump(list.getWindow().getDecorView()));
		AbsListView rows = (AbsListView) list.findViewById(R.id.catogry_list);
		View row = rows.getAdapter().getView(0, null, rows);
		row.findViewById(R.id.RelativeLayout_listview_item).performClick();
		Activity shop = AppDriver.follow(list);
		AppDriver.settle(1000);
		System.out.println(AppDriver.dump(shop.getWindow().getDecorView()));
		System.out.println(shadowOf(((android.webkit.WebView) shop.findViewById(R.id.myWebView))).getLastLoadedUrl());
		row.findViewById(R.id.Button_Call).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println(AppDriver.dump(d.getWindow().getDecorView()));
	}
}
