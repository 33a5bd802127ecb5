package com.valrinia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.valrinia.AppDriver;
import com.valrinia.R;
import com.valrinia.activity.kuaidi.DaiGouActivity;
import com.valrinia.activity.kuaidi.KuaiDiDiZhiXiuGaiActivity;
import com.valrinia.activity.kuaidi.KuaiDiHomeActivity;
import com.valrinia.activity.kuaidi.KuaiDiXiangQingActivity;
import com.valrinia.activity.kuaidi.ShenQingKuaiDiActivity;
import com.valrinia.activity.kuaidi.SouSuoKuaiDiActivity;
import com.valrinia.activity.kuaidi.WoDeKuaiDiActivity;
import com.valrinia.activity.kuaidi.WodeDingDanMainActivity;
import com.valrinia.util.AppHelper;
import com.valrinia.web.WebClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;

/** Courier (kgapp://app/56): send a parcel / buy-for-me, track a parcel, my parcels. */
@RunWith(RobolectricTestRunner.class)
public class CourierTest {

	private Activity home;

	@Before
	public void start() throws Exception {
		AppDriver.startBackend();
		AppHelper.Logout(RuntimeEnvironment.getApplication());
		Activity welcome = AppDriver.launch();
		AppDriver.settle(3500);
		Activity main = AppDriver.follow(welcome);
		AppDriver.settle(1000);
		AppDriver.login("13800000002", "123456");
		// home tab -> banner -> the page it shows -> 快递
		Activity page = AppDriver.tapBanner(((ActivityGroup) main).getLocalActivityManager().getCurrentActivity(), 0);
		home = AppDriver.tapLink(page, "kgapp://app/56");
		assertTrue(home instanceof KuaiDiHomeActivity);
	}

	@After
	public void stop() {
		backend.Backend.stop();
	}

	/** Taps an entry of the courier home and starts the screen it opens. */
	private Activity open(int button) {
		home.findViewById(button).performClick();
		Activity a = AppDriver.follow(home);
		AppDriver.settle(1000);
		return a;
	}

	/** Fills the address editor the form opens with the given request code and hands its result back. */
	private void editAddress(Activity form, int row, String name, String phone, String addr) {
		form.findViewById(row).performClick();
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		Activity editor = Robolectric.buildActivity(KuaiDiDiZhiXiuGaiActivity.class, started.intent).setup().get();
		((EditText) editor.findViewById(R.id.EditText_name)).setText(name);
		((EditText) editor.findViewById(R.id.EditText_shouji)).setText(phone);
		((EditText) editor.findViewById(R.id.EditText_dizhi)).setText(addr);
		editor.findViewById(R.id.Button_baocun).performClick();
		assertTrue(editor.isFinishing());
		shadowOf(form).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private static View findText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The user's parcels as the server holds them (types A = sent, B = bought for me). */
	private static JSONArray serverParcels(String types) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		p.put("userId", "2");
		p.put("types", types);
		android.content.Context c = RuntimeEnvironment.getApplication();
		return new JSONObject(new WebClient(c).doPost(AppConfig.getJavaApiUrl(c) + "/56/order/mine", p)).getJSONArray("result");
	}

	@Test
	public void sendParcelFromDefaultAddressToEditedReceiver() throws Exception {
		Activity form = open(R.id.Button_jijian);
		assertTrue(form instanceof ShenQingKuaiDiActivity);
		assertEquals("李四 (13800000002)\n花都区秀全街8号", text(form, R.id.TextView_jijianren));
		editAddress(form, R.id.RelativeLayout_shoujian, "王五", "13900000009", "白云区机场路2号");
		assertEquals("王五 (13900000009)\n白云区机场路2号", text(form, R.id.TextView_shoujianren));
		form.findViewById(R.id.CheckBox_jiaji).performClick();
		((EditText) form.findViewById(R.id.EditText_beizhu)).setText("文件");
		form.findViewById(R.id.Button_baocun).performClick();
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交").performClick();
		AppDriver.settle(1500);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		JSONObject placed = serverParcels("A").getJSONObject(0);
		assertEquals("李四|13800000002|花都区秀全街8号|王五|13900000009|白云区机场路2号|文件|1",
				placed.getString("senderName") + "|" + placed.getString("senderPhone") + "|" + placed.getString("senderAddr") + "|"
						+ placed.getString("receiverName") + "|" + placed.getString("receiverPhone") + "|"
						+ placed.getString("receiverAddr") + "|" + placed.getString("message") + "|" + placed.getInt("hurryLevel"));
	}

	@Test
	public void buyForMeDeliversToDefaultAddress() throws Exception {
		Activity form = open(R.id.Button_daigou);
		assertTrue(form instanceof DaiGouActivity);
		assertEquals(View.GONE, form.findViewById(R.id.RelativeLayout_jijian).getVisibility());
		assertEquals("李四 (13800000002)\n花都区秀全街8号", text(form, R.id.TextView_shoujianren));
		((EditText) form.findViewById(R.id.EditText_beizhu)).setText("买两斤苹果");
		form.findViewById(R.id.Button_baocun).performClick();
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交").performClick();
		AppDriver.settle(1500);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject placed = serverParcels("B").getJSONObject(0);
		assertEquals("2|李四|买两斤苹果", placed.getString("deliveryType") + "|" + placed.getString("receiverName") + "|" + placed.getString("message"));
	}

	@Test
	public void parcelWithoutReceiverOrAnAddressWithoutNameIsRefused() throws Exception {
		Activity form = open(R.id.Button_jijian);
		form.findViewById(R.id.RelativeLayout_shoujian).performClick();
		Activity editor = AppDriver.follow(form);
		((EditText) editor.findViewById(R.id.EditText_shouji)).setText("13900000009");
		((EditText) editor.findViewById(R.id.EditText_dizhi)).setText("白云区机场路2号");
		editor.findViewById(R.id.Button_baocun).performClick();
		assertTrue(!editor.isFinishing());
		form.findViewById(R.id.Button_baocun).performClick();
		assertEquals("请设置寄货人，收货人信息", ShadowToast.getTextOfLatestToast());
		assertEquals(1, serverParcels("A").length());
	}

	@Test
	public void trackParcelByNumber() {
		Activity track = open(R.id.Button_wuliuchaxun);
		assertTrue(track instanceof SouSuoKuaiDiActivity);
		((TextView) track.findViewById(R.id.EditText_sousuo)).setText("1");
		track.findViewById(R.id.Button_sousuo).performClick();
		AppDriver.settle(1000);
		assertEquals("1", text(track, R.id.TextView_bianhao));
		assertEquals("普通", text(track, R.id.TextView_fuwu));
		assertEquals("陈七 (13900000007)\n白云区机场路1号", text(track, R.id.TextView_shoujian_xinxi));
		assertEquals("易碎", text(track, R.id.TextView_beizhu));
		assertEquals(1, ((AbsListView) track.findViewById(R.id.ListView_wuliu)).getAdapter().getCount());
		((TextView) track.findViewById(R.id.EditText_sousuo)).setText("999");
		track.findViewById(R.id.Button_sousuo).performClick();
		AppDriver.settle(1000);
		assertEquals("没有找到该订单的信息", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(track, R.id.TextView_bianhao));
	}

	@Test
	public void myParcelsInTwoTabsAndTheirDetail() {
		Activity tabs = open(R.id.Button_wodewuliu);
		assertTrue(tabs instanceof WodeDingDanMainActivity);
		AppDriver.settle(1000);
		Activity sent = ((ActivityGroup) tabs).getLocalActivityManager().getCurrentActivity();
		assertTrue(sent instanceof WoDeKuaiDiActivity);
		AbsListView list = (AbsListView) sent.findViewById(R.id.ListView_simple_adapter);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("待确定", ((TextView) row.findViewById(R.id.TextView_zhuangtai)).getText().toString());
		list.performItemClick(row, 0, 0);
		Activity detail = AppDriver.follow(sent);
		assertTrue(detail instanceof KuaiDiXiangQingActivity);
		AppDriver.settle(1000);
		assertEquals("李四 (13800000002)\n花都区秀全街8号", text(detail, R.id.TextView_jijian_xinxi));
		assertEquals("易碎", text(detail, R.id.TextView_beizhu));

		tabs.findViewById(R.id.TextView_yichi).performClick();
		AppDriver.settle(1000);
		Activity bought = ((ActivityGroup) tabs).getLocalActivityManager().getCurrentActivity();
		list = (AbsListView) bought.findViewById(R.id.ListView_simple_adapter);
		assertEquals(1, list.getAdapter().getCount());
		row = list.getAdapter().getView(0, null, list);
		assertEquals("已完成", ((TextView) row.findViewById(R.id.TextView_zhuangtai)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.TextView_dingdanhao)).getText().toString());
	}
}
