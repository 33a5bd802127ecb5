package com.valrinia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.shop.service.AlarmReceiver;
import com.shop.service.DataService2;
import com.shop.service.DataService3;
import com.shop.service.SocketServer;
import com.valrinia.AppDriver;
import com.valrinia.R;
import com.valrinia.activity.MyMessageActivity;
import com.valrinia.activity.MyMsgItem;
import com.valrinia.activity.lfinal.DingDanXiangQingNewActivity;
import com.valrinia.util.AppHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BuyCarModel;
import unnamed.Checkout;
import unnamed.OrderSummary;

/** Push (SocketServer against the push stand-in), the keep-alive alarm and the messages kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Application app;

	@Before
	public void start() throws Exception {
		AppDriver.startBackend();
		app = RuntimeEnvironment.getApplication();
		AppHelper.Logout(app);
		SocketServer.alarmManager = null;
		SocketServer.alarmPendingIntent = null;
		SocketServer.alarmIntent = null;
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("dev-7");
	}

	@After
	public void stop() {
		backend.Backend.stop();
	}

	/** Logs in through the app and starts the service the login screen started. */
	private SocketServer loginAndStartPush(String tel) {
		Activity login = AppDriver.login(tel, "123456");
		Intent started = shadowOf(login).getNextStartedService();
		assertEquals(SocketServer.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(SocketServer.class, started).create().get();
	}

	/** Lets the service's 5 s check run (connect, then heartbeat) until the notification has the given text. */
	private Notification awaitNotification(String text) throws InterruptedException {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			Thread.sleep(250);
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				if (text.equals(String.valueOf(n.tickerText))) {
					return n;
				}
			}
		}
		throw new AssertionError("no notification " + text);
	}

	private static Uri sound(int raw) {
		return Uri.parse("android.resource://com.valrinia/" + raw);
	}

	/** Customer 2 orders product 1001 x2 at the supermarket 44065 with the app's order submission; returns the order id. */
	private String customerOrders() {
		BuyCarModel line = new BuyCarModel();
		line.setProductId("1001");
		line.setCount(2);
		Checkout order = new Checkout();
		order.setProviderId("44065");
		order.setRemark("");
		order.setBuyCarModels(new ArrayList<BuyCarModel>(Collections.singletonList(line)));
		assertEquals(0, new DataService3(app).SubmitOrder("2", "1", order).getRet());
		@SuppressWarnings("unchecked")
		List<OrderSummary> orders = (List<OrderSummary>) new DataService3(app).GetWodeDingDan("2", 1, 1, 10).getContents();
		return orders.get(0).getOrderNumber();
	}

	private static String orderOf(Notification n) {
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(DingDanXiangQingNewActivity.class.getName(), open.getComponent().getClassName());
		return open.getStringExtra("dingdanid");
	}

	@Test
	public void merchantGetsNewOrderAndReceivedPushesWithTheirSoundsAndOrderDetail() throws Exception {
		AppDriver.startApp();
		loginAndStartPush("13800000003");
		String orderId = customerOrders();
		Notification n = awaitNotification("您有新订单！");
		assertEquals(sound(R.raw.xindingdan), n.sound);
		assertEquals(orderId, orderOf(n));

		assertEquals(0, new DataService2(app).ManageOrder(orderId, "1", "44065").getRet());
		assertEquals(0, new DataService3(app).QueRenShouHuo(orderId, "2").getRet());
		n = awaitNotification("消费者已收货！");
		assertEquals(sound(R.raw.moren), n.sound);
		assertEquals(orderId, orderOf(n));
	}

	@Test
	public void customerGetsShippedPushAndReadsItInTheMessageCentre() throws Exception {
		// a message kept for another account used on this device
		String other = "1:3:900001:您有新订单！:2024年01月02日    10：00：00:0;";
		AppHelper.SetSharedPreferences(app, "消息记录", other);
		String orderId = customerOrders();
		assertEquals(0, new DataService2(app).ManageOrder(orderId, "1", "44065").getRet());
		Activity main = AppDriver.startApp();
		loginAndStartPush("13800000002");
		Notification n = awaitNotification("您的订单已发货！");
		assertEquals(sound(R.raw.fahuo), n.sound);
		assertEquals(orderId, orderOf(n));

		Activity home = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.Button_message).performClick();
		Activity messages = AppDriver.follow(home);
		assertTrue(messages instanceof MyMessageActivity);
		ListView groups = (ListView) messages.findViewById(R.id.ListView_msg);
		assertEquals(4, groups.getAdapter().getCount());
		groups.performItemClick(groups.getAdapter().getView(2, null, groups), 2, 2);
		Activity item = AppDriver.follow(messages);
		assertTrue(item instanceof MyMsgItem);
		assertEquals("物流通知", ((TextView) item.findViewById(R.id.TextView_top)).getText().toString());
		assertTrue(AppDriver.dump(item.getWindow().getDecorView()).contains("您的订单已发货！"));
		assertTrue(AppHelper.GetSharedPreferences(app, "消息记录").endsWith(":1;" + other));

		ListView list = (ListView) item.findViewById(R.id.ListView_msg);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(item).getNextStartedActivity();
		assertEquals(DingDanXiangQingNewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(orderId, open.getStringExtra("dingdanid"));
	}

	@Test
	public void keepAliveAlarmReachesTheManifestReceiverWhichStartsTheService() {
		AppDriver.startApp();
		AppDriver.login("13800000002", "123456");
		Robolectric.buildService(SocketServer.class).create();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent alarm = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals("example.alear.action.BC_ACTION", alarm.getAction());
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(alarm, 0);
		assertEquals(AlarmReceiver.class.getName(), receivers.get(0).activityInfo.name);

		app.sendBroadcast(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SocketServer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
