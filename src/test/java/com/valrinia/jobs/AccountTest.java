package com.valrinia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.EditText;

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
public class AccountTest {

	private Activity main;

	@Before
	public void start() throws Exception {
		AppDriver.startBackend();
		Activity welcome = AppDriver.launch();
		AppHelper.Logout(welcome);
		AppDriver.settle(3500);
		main = AppDriver.follow(welcome);
		AppDriver.settle(1500);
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
		main.findViewById(R.id.main_tab_userInfo).performClick();
		Activity login = AppDriver.follow(main);
		System.out.println("LOGIN " + login);
		System.out.println(AppDriver.dump(login.getWindow().getDecorView()));
		((EditText) login.findViewById(R.id.loginNameText)).setText("13800000002");
		((EditText) login.findViewById(R.id.loginPwdText)).setText("123456");
		login.findViewById(R.id.login).performClick();
		AppDriver.settle(1500);
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " fin " + login.isFinishing());
		Activity me = tab(R.id.main_tab_userInfo);
		System.out.println("ME " + me);
		AppDriver.settle(1500);
		System.out.println(AppDriver.dump(me.getWindow().getDecorView()));
		me.findViewById(R.id.btn_qiandao).performClick();
		AppDriver.settle(1000);
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		System.out.println(AppDriver.dump(me.findViewById(R.id.TextView_kgb_an)));
		me.findViewById(R.id.Button_shezhi).performClick();
		Activity set = AppDriver.follow(me);
		System.out.println("SET " + set);
		System.out.println(AppDriver.dump(set.getWindow().getDecorView()));
	}
}
