package com.valrinia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.shop.service.DataService;
import com.valrinia.AppDriver;
import com.valrinia.R;
import com.valrinia.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private Activity main;

	@Before
	public void start() throws Exception {
		AppDriver.startBackend();
		Activity welcome = AppDriver.launch();
		AppDriver.settle(3500);
		main = AppDriver.follow(welcome);
		AppDriver.settle(1500);
		AppDriver.login("13800000002", "123456");
	}

	@After
	public void stop() {
		backend.Backend.stop();
	}

	private Activity tab(int button) {
		main.findViewById(button).performClick();
		AppDriver.settle(1500);
		return ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void explore() {
		DataService ds = new DataService(main);
		System.out.println("ADD " + ds.Add_to_BuyCart(AppHelper.getUserID(main), "5001", 2, "6").getRet());
		Activity cart = tab(R.id.main_tab_buycar);
		System.out.println(AppDriver.dump(cart.getWindow().getDecorView()));
		cart.findViewById(R.id.Button_tijiao).performClick();
		Activity js = AppDriver.follow(cart);
		AppDriver.settle(2500);
		System.out.println("JS " + js);
		System.out.println(AppDriver.dump(js.getWindow().getDecorView()));
	}
}
