package com.valrinia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.shop.service.DataService;
import com.shop.service.DataService2;
import com.valrinia.AppDriver;
import com.valrinia.R;
import com.valrinia.activity.ShenQingShangJiaActivity;
import com.valrinia.activity.WuliuActivity;
import com.valrinia.activity.supplier.GoodDetailActivity;
import com.valrinia.activity.supplier.MainOrderActivity;
import com.valrinia.activity.supplier.ProOrderDetailActivity;
import com.valrinia.activity.supplier.QuanHaoChaXunListActivity;
import com.valrinia.activity.supplier.SubmitGoodActivity;
import com.valrinia.activity.supplier.XiuGaiShangPinActivity;
import com.valrinia.model.OrderInfo;
import com.valrinia.model.Settlement;
import com.valrinia.util.AppHelper;
import com.valrinia.web.WebClient;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiResult2;
import unnamed.Article;
import unnamed.ImageBaseUtils;
import unnamed.ProductItem;

/** Merchant jobs from [Me] → 商家入口: apply, orders, goods, shop settings, and the code look-up screen. */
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
		shadowOf(main).getNextStartedActivity(); // the first-run help
		AppHelper.Logout(main);
	}

	@After
	public void stop() {
		backend.Backend.stop();
	}

	// ------------------------------------------------------------------ helpers

	private Activity meTab(String tel) {
		AppDriver.login(tel, "123456");
		main.findViewById(R.id.main_tab_userInfo).performClick();
		AppDriver.settle(1000);
		return ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
	}

	/** [Me] → 商家入口 as the given user; returns the [Me] screen after the supplier check. */
	private Activity merchantEntry(String tel) {
		Activity me = meTab(tel);
		me.findViewById(R.id.Button_shangjiarukou).performClick();
		AppDriver.settle(1000);
		return me;
	}

	private static Activity tab(Activity group) {
		return ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}

	/** Clicks the button with this text in the dialog shown last. */
	private static void press(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		Button b = find(d.getWindow().getDecorView(), text);
		if (b == null && d instanceof AlertDialog) {
			for (int w : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
				Button x = ((AlertDialog) d).getButton(w);
				if (x != null && text.equals(x.getText().toString())) b = x;
			}
		}
		b.performClick();
		AppDriver.settle(300);
	}

	private static Button find(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = find(((ViewGroup) v).getChildAt(i), text);
				if (b != null) return b;
			}
		}
		return null;
	}

	private static void pickItem(int which) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		AppDriver.settle(200);
	}

	private static void tapRow(Activity a, int listId, int position) {
		AbsListView list = (AbsListView) a.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppDriver.settle(1000);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Starts what `from` started last, keeping its controller (for the pause/resume around a camera shot). */
	private static ActivityController<? extends Activity> open(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		ActivityController<? extends Activity> c = Robolectric
				.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
		AppDriver.settle(1000);
		return c;
	}

	/** Hands a finished screen's result back to the screen that started it for a result. */
	private static void giveBack(Activity caller, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppDriver.settle(500);
	}

	/** The photo choice "拍照": the camera writes a JPEG to the file the screen named, and answers OK. */
	private static void takePhoto(Activity a) throws Exception {
		pickItem(1);
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(AppHelper.GetSharedPreferences(a, "imgFile")));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		AppDriver.settle(800);
	}

	/** The server's record through the app's own client (result object of a POST). */
	private JSONObject server(String path, String... kv) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
		return new JSONObject(new WebClient(main).doPost(ImageBaseUtils.getJavaApiUrl(main) + path, p));
	}

	/** The customer 13800000002 puts a dish of shop 44066 in the cart and places the order as the checkout does; returns its id. */
	private String customerOrders() throws Exception {
		AppDriver.login("13800000002", "123456");
		DataService ds = new DataService(main);
		String uid = AppHelper.getUserID(main);
		assertEquals(0, ds.Add_to_BuyCart(uid, "5005", 1, "0").getRet());
		ApiResult2 ways = ds.getPayAndDelieverWays("1004:1:5005:0", "44066", "");
		JSONObject offer = ((JSONObject) ways.getContents()).getJSONObject("result");
		OrderInfo info = new OrderInfo();
		info.setAnalysisid(offer.getString("analysisId"));
		info.setDeliveryway(offer.getJSONArray("deliveries").getJSONObject(0).getString("deliveryWay"));
		info.setPaymentway(offer.getJSONArray("payments").getJSONObject(0).getString("paymentWay"));
		info.setMessage("少辣");
		String reply = ds.SubmitOrder(uid, "1", Collections.singletonList(info), 0, new ArrayList<Settlement>());
		AppHelper.Logout(main);
		return new JSONObject(reply).getJSONObject("result").getJSONArray("batchDetail").getJSONObject(0).getString("orderId");
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void nonMerchantIsOfferedTheApplicationAndSendsItWithAShopPhoto() throws Exception {
		Activity me = merchantEntry("13800000002");
		assertEquals(null, shadowOf(me).getNextStartedActivity());
		press("申请");
		ActivityController<? extends Activity> c = open(me);
		Activity apply = c.get();
		assertTrue(apply instanceof ShenQingShangJiaActivity);
		assertEquals("13800000002", text(apply, R.id.EditText_phone));
		type(apply, R.id.EditText_shop_name, "李记小卖部");
		type(apply, R.id.EditText_fanwei, "零食饮料");
		apply.findViewById(R.id.ImageView_dianpu).performClick();
		takePhoto(apply);
		apply.findViewById(R.id.Button_submit).performClick();
		AppDriver.settle(1500);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(apply.isFinishing());

		JSONObject shop = server("/shop/list", "userId", "2").getJSONArray("result").getJSONObject(0);
		assertEquals("李记小卖部", shop.getString("name"));
		assertEquals(0, shop.getInt("status"));
		assertTrue(shop.getString("pic").startsWith("upload/"));
		me.findViewById(R.id.Button_shangjiarukou).performClick();
		AppDriver.settle(1000);
		assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
		assertEquals(null, shadowOf(me).getNextStartedActivity());
	}

	@Test
	public void applicationNeedsShopName() throws Exception {
		merchantEntry("13800000002");
		press("申请");
		Activity apply = AppDriver.follow(((ActivityGroup) main).getLocalActivityManager().getCurrentActivity());
		apply.findViewById(R.id.Button_submit).performClick();
		AppDriver.settle(500);
		assertEquals("姓名，电话，店铺名称，地址不可空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server("/shop/list", "userId", "2").getJSONArray("result").length());
	}

	@Test
	public void merchantShipsAnOrderConfirmsACancellationAndFollowsTheDelivery() throws Exception {
		String shipped = customerOrders();
		String cancelled = customerOrders();
		AppDriver.login("13800000002", "123456");
		assertEquals(0, new DataService(main).QuXiaoDingDan(cancelled, "2", "1", "不想买了").getRet());
		AppHelper.Logout(main);

		Activity me = merchantEntry("13800000001");
		Activity home = AppDriver.follow(me);
		assertTrue(home instanceof MainOrderActivity);
		AppDriver.settle(1000);
		Activity untreated = tab(home);
		ListView list = (ListView) untreated.findViewById(R.id.ListView_daijinquan);
		assertEquals(2, list.getAdapter().getCount());

		// newest first: the cancel request, then the open order
		tapRow(untreated, R.id.ListView_daijinquan, 0);
		Activity manage = AppDriver.follow(untreated);
		AppDriver.settle(1000);
		assertEquals(View.VISIBLE, manage.findViewById(R.id.Button_tongyi).getVisibility());
		manage.findViewById(R.id.Button_tongyi).performClick();
		AppDriver.settle(1000);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		giveBack(untreated, manage);
		assertEquals(1, list.getAdapter().getCount());

		tapRow(untreated, R.id.ListView_daijinquan, 0);
		manage = AppDriver.follow(untreated);
		AppDriver.settle(1000);
		assertEquals("李四(13800000002)", text(manage, R.id.TextView_xingming_c));
		assertEquals("少辣", text(manage, R.id.TextView_liuyan));
		manage.findViewById(R.id.Button_peisongfangshi).performClick();
		pickItem(1);
		manage.findViewById(R.id.Button_submit).performClick();
		AppDriver.settle(1000);
		giveBack(untreated, manage);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(3, server("/order/get", "orderId", shipped).getJSONObject("result").getInt("status"));
		assertEquals(5, server("/order/get", "orderId", cancelled).getJSONObject("result").getInt("status"));

		untreated.findViewById(R.id.Button_top_rigth).performClick();
		Activity history = AppDriver.follow(untreated);
		AppDriver.settle(1000);
		assertEquals(3, ((ListView) history.findViewById(R.id.ListView_daijinquan)).getAdapter().getCount());
		tapRow(history, R.id.ListView_daijinquan, 1);
		Activity detail = AppDriver.follow(history);
		AppDriver.settle(1000);
		assertTrue(detail instanceof ProOrderDetailActivity);
		assertEquals("卖家已处理", text(detail, R.id.TextView_dingdanzhuangtai));
		detail.findViewById(R.id.Button_wuliu).performClick();
		Activity delivery = AppDriver.follow(detail);
		AppDriver.settle(1000);
		assertTrue(delivery instanceof WuliuActivity);
		assertEquals(shipped, text(delivery, R.id.TextView_yundanhaoma));
		assertTrue(text(delivery, R.id.TextView_daodashijian), text(delivery, R.id.TextView_daodashijian).startsWith("0小时29分"));
	}

	@Test
	public void merchantAddsEditsAndDeletesAProduct() throws Exception {
		Activity home = AppDriver.follow(merchantEntry("13800000001"));
		home.findViewById(R.id.main_tab_category).performClick();
		AppDriver.settle(1000);
		Activity goods = tab(home);
		assertEquals(2, ((ListView) goods.findViewById(R.id.ListView_daijinquan)).getAdapter().getCount());

		goods.findViewById(R.id.Button_top_rigth).performClick();
		ActivityController<? extends Activity> c = open(goods);
		Activity submit = c.get();
		assertTrue(submit instanceof SubmitGoodActivity);
		submit.findViewById(R.id.Button_shop).performClick();
		AppDriver.settle(1000);
		pickItem(0);
		submit.findViewById(R.id.Button_fenlei).performClick();
		Activity category = AppDriver.follow(submit);
		AppDriver.settle(1000);
		tapRow(category, R.id.ListView_category_one, 0);
		tapRow(category, R.id.ListView_category_two, 1);
		giveBack(submit, category);
		assertEquals("饮料", ((Button) submit.findViewById(R.id.Button_fenlei)).getText().toString());
		submit.findViewById(R.id.Button_guige).performClick();
		Activity specs = AppDriver.follow(submit);
		type(specs, R.id.EditText_mingcheng, "大杯");
		type(specs, R.id.EditText_jiage, "8");
		type(specs, R.id.EditText_kucun, "20");
		specs.findViewById(R.id.Button_tijiao).performClick();
		specs.findViewById(R.id.Button_top_rigth).performClick();
		giveBack(submit, specs);
		submit.findViewById(R.id.Button_add_image).performClick();
		c.pause();
		takePhoto(submit);
		c.resume();
		AppDriver.settle(800);
		type(submit, R.id.EditText_title, "酸梅汤");
		type(submit, R.id.EditText_guige, "小杯");
		type(submit, R.id.EditText_price, "5");
		type(submit, R.id.EditText_kucun, "50");
		submit.findViewById(R.id.Button_submit_now).performClick();
		press("确定");
		AppDriver.settle(1500);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		List<ProductItem> mine = (List<ProductItem>) new DataService2(main).GetGoodList("44066", 1, 20).getContents();
		String id = null;
		for (ProductItem p : mine) if (p.getTitle().equals("酸梅汤")) id = p.getProductId();
		JSONObject added = server("/product/get", "productId", id).getJSONObject("result");
		assertEquals("12", added.getString("catId"));
		assertEquals(2, added.getJSONArray("specs").length());
		assertEquals(1, added.getJSONArray("pics").length());

		Intent toDetail = new Intent(main, GoodDetailActivity.class).putExtra("id", id);
		Activity detail = Robolectric.buildActivity(GoodDetailActivity.class, toDetail).setup().get();
		AppDriver.settle(1000);
		assertEquals("酸梅汤", text(detail, R.id.TextView_mingzi));
		detail.findViewById(R.id.Button_jiarugouwuche).performClick();
		Activity edit = AppDriver.follow(detail);
		assertTrue(edit instanceof XiuGaiShangPinActivity);
		type(edit, R.id.EditText_title, "冰镇酸梅汤");
		edit.findViewById(R.id.Button_guige).performClick();
		Activity editSpecs = AppDriver.follow(edit);
		tapRow(editSpecs, R.id.ListView_wodedingdan, 1);
		editSpecs.findViewById(R.id.Button_shanchu).performClick();
		press("确定");
		editSpecs.findViewById(R.id.Button_top_rigth).performClick();
		giveBack(edit, editSpecs);
		edit.findViewById(R.id.Button_submit_now).performClick();
		press("确定");
		AppDriver.settle(1500);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		JSONObject edited = server("/product/get", "productId", id).getJSONObject("result");
		assertEquals("冰镇酸梅汤", edited.getString("title"));
		assertEquals(1, edited.getJSONArray("specs").length());
		// still listed in its category (饮料, id 12) as the category's goods list asks the server
		boolean listed = false;
		for (Article a : (List<Article>) new DataService(main).GetShangPinLieBiao("12", 1, 2, 1, 20).getContents())
			listed |= a.getArticleId().equals(id);
		assertTrue(listed);

		detail.findViewById(R.id.Button_lijigoumai).performClick();
		press("删除");
		AppDriver.settle(1000);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server("/product/get", "productId", id).getInt("ret"));
	}

	@Test
	public void productWithoutCategoryIsRefused() throws Exception {
		Activity home = AppDriver.follow(merchantEntry("13800000001"));
		home.findViewById(R.id.main_tab_category).performClick();
		AppDriver.settle(1000);
		Activity goods = tab(home);
		goods.findViewById(R.id.Button_top_rigth).performClick();
		Activity submit = AppDriver.follow(goods);
		AppDriver.settle(1000);
		submit.findViewById(R.id.Button_shop).performClick();
		AppDriver.settle(1000);
		pickItem(0);
		type(submit, R.id.EditText_title, "酸梅汤");
		submit.findViewById(R.id.Button_submit_now).performClick();
		assertEquals("还没选择新增商品的类别", ShadowToast.getTextOfLatestToast());
		assertFalse(submit.isFinishing());
		assertEquals(2, ((List<?>) new DataService2(main).GetGoodList("44066", 1, 20).getContents()).size());
	}

	@Test
	public void merchantChangesShopSettings() throws Exception {
		Activity me = merchantEntry("13800000001");
		Activity settings = settingsTab(me);
		assertEquals("花都快餐店", text(settings, R.id.EditText_name));
		assertEquals("10:00", text(settings, R.id.EditText_start_time));
		assertTrue(checked(settings, R.id.CheckBox_huodaofukuan) && !checked(settings, R.id.CheckBox_zaixianzhifu));
		type(settings, R.id.EditText_deliveryFee, "4");
		type(settings, R.id.EditText_remark, "家常快餐，满30免配送费");
		settings.findViewById(R.id.CheckBox_huodaofukuan).performClick();
		settings.findViewById(R.id.CheckBox_zaixianzhifu).performClick();
		settings.findViewById(R.id.Button_top_rigth).performClick();
		AppDriver.settle(1000);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		JSONObject shop = server("/shop/desc", "shopId", "44066").getJSONObject("result");
		assertEquals(4.0, shop.getDouble("deliveryFee"), 0);
		assertEquals("家常快餐，满30免配送费", shop.getString("remarks"));

		// the form opened again from 商家入口 shows the saved pay choices
		me.findViewById(R.id.Button_shangjiarukou).performClick();
		AppDriver.settle(1000);
		settings = settingsTab(me);
		assertTrue(checked(settings, R.id.CheckBox_zaixianzhifu) && !checked(settings, R.id.CheckBox_huodaofukuan));
		assertTrue(checked(settings, R.id.CheckBox_9miaokuaidi) && checked(settings, R.id.CheckBox_yonghuziti));
	}

	/** The merchant screens that 商家入口 opened from [Me], on the shop-settings tab. */
	private static Activity settingsTab(Activity me) {
		Activity home = AppDriver.follow(me);
		home.findViewById(R.id.main_tab_quanhao).performClick();
		AppDriver.settle(1000);
		return tab(home);
	}

	private static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	@Test
	public void merchantLooksUpAndConfirmsACustomersGroupBuyCode() throws Exception {
		AppDriver.login("13800000002", "123456");
		String code = server("/actproduct/join", "userId", "2", "activityId", "1", "tel", "13800000002").getJSONObject("result").getString("code");
		AppHelper.Logout(main);
		meTab("13800000003");
		Activity look = Robolectric.buildActivity(QuanHaoChaXunListActivity.class).setup().get();
		type(look, R.id.EditText_sousuo, code);
		look.findViewById(R.id.Button_sousuo).performClick();
		AppDriver.settle(1000);
		ListView list = (ListView) look.findViewById(R.id.ListView_daijinquan);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("券号:" + code, ((TextView) row.findViewById(R.id.TextView_jiage)).getText().toString());
		row.findViewById(R.id.Button_wuliu).performClick();
		AppDriver.settle(1000);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		row = list.getAdapter().getView(0, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.Button_wuliu).getVisibility());
		assertFalse(server("/actproduct/aboutme", "providerId", "3", "code", code).getJSONArray("result").getJSONObject(0).getInt("status") < 4);
	}
}
