package com.valrinia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderen.tools.BadgeView;
import com.evderen.tools.SearchTipPopup;
import com.shop.service.DataService;
import com.valrinia.AppDriver;
import com.valrinia.R;
import com.valrinia.activity.CategoryNewActivity;
import com.valrinia.activity.ChooseStoreActivity;
import com.valrinia.activity.GoodsDetailActivity;
import com.valrinia.activity.GouWuCheActivity;
import com.valrinia.activity.ScreenArticleListActivity;
import com.valrinia.activity.ShangPinLieBiaoActivity;
import com.valrinia.activity.ShopDetailActivity;
import com.valrinia.activity.SouSuoActivity;
import com.valrinia.activity.SouSuoDianPuActivity;
import com.valrinia.activity.ZoneActivity;
import com.valrinia.activity.bowserActivity;
import com.valrinia.activity.lfinal.ChaoShiSouSuoActivity;
import com.valrinia.activity.lfinal.ExpandListActivity;
import com.valrinia.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Shopping, first half: home banners and zones, store goods by category, category lists and sort, search, product detail, cart. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

	private static final String CUSTOMER = "13800000002";

	private Activity main;

	@Before
	public void start() throws Exception {
		AppHelper.storeId = null;
		AppDriver.startBackend();
		Activity welcome = AppDriver.launch();
		AppDriver.settle(3500);
		main = AppDriver.follow(welcome);
		AppDriver.settle(2000);
	}

	@After
	public void stop() {
		System.clearProperty("valrinia.location.lat");
		System.clearProperty("valrinia.location.lng");
		backend.Backend.stop();
	}

	private Activity currentTab() {
		return ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
	}

	private static Activity open(Class<? extends Activity> cls, Intent intent) {
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		AppDriver.settle(1500);
		return a;
	}

	private static String startedClass(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static int rows(Activity a, int listId) {
		AbsListView list = (AbsListView) a.findViewById(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text of the view with the given id inside the list's row at the position. */
	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private int cartCount() {
		return (Integer) new DataService(main).getCartNum(AppHelper.getUserID(main)).getContents();
	}

	@Test
	public void homeBannersAndTopicRowsOpenWebPageZoneAndProduct() {
		Activity home = currentTab();
		ViewPager pager = find(home.findViewById(R.id.fragment_cycle_viewpager_content), ViewPager.class);
		String[] expected = { bowserActivity.class.getName(), ZoneActivity.class.getName(), GoodsDetailActivity.class.getName() };
		Intent[] opened = new Intent[3];
		for (int i = 0; i < 3; i++) {
			pager.setCurrentItem(i + 1, false);
			AppDriver.settle(100);
			pager.getChildAt(0).performClick();
			opened[i] = shadowOf(home).getNextStartedActivity();
			assertEquals(expected[i], opened[i].getComponent().getClassName());
		}
		assertTrue(opened[0].getStringExtra("url").endsWith("/admin/home/HUADU.html"));
		assertEquals("1001", opened[2].getStringExtra("id"));

		ListView rows = (ListView) home.findViewById(R.id.main_list);
		rows.performItemClick(null, 0, 0);
		assertEquals(ExpandListActivity.class.getName(), startedClass(home));
		rows.performItemClick(null, 1, 1);
		Activity zone = AppDriver.follow(home);
		AppDriver.settle(2000);
		assertEquals("饮料特价", ((TextView) zone.findViewById(R.id.TextView_top)).getText().toString());
		assertTrue(rows(zone, R.id.zone_list) > 0);
		((ListView) zone.findViewById(R.id.zone_list)).performItemClick(null, 0, 0);
		assertEquals(GoodsDetailActivity.class.getName(), startedClass(zone));
	}

	@Test
	public void storeGoodsByCategoryMiniCartAndStoreChoice() {
		AppDriver.login(CUSTOMER, "123456");
		main.findViewById(R.id.main_tab_localcity_test).performClick();
		AppDriver.settle(2000);
		Activity store = currentTab();
		assertTrue(store instanceof ExpandListActivity);
		ExpandableListView tree = (ExpandableListView) store.findViewById(R.id.exlist);
		tree.expandGroup(0);
		AppDriver.settle(200);
		tree.performItemClick(null, 1, 0);
		AppDriver.settle(1500);
		ListView goods = (ListView) store.findViewById(R.id.list);
		assertEquals("薯片 75g", rowText(goods, 0, R.id.TextView_name));

		View row = goods.getAdapter().getView(0, null, goods);
		row.findViewById(R.id.add_to_buycart).performClick();
		AppDriver.settle(1500);
		assertEquals(1, cartCount());
		store.findViewById(R.id.Button_gouwuche).performClick();
		AppDriver.settle(1500);
		PopupWindow cart = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(cart.isShowing());
		assertEquals(1, ((ListView) cart.getContentView().findViewById(R.id.ListView_wodedingdan)).getAdapter().getCount());

		store.findViewById(R.id.TextView_top).performClick();
		Intent choose = shadowOf(store).getNextStartedActivityForResult().intent;
		assertEquals(ChooseStoreActivity.class.getName(), choose.getComponent().getClassName());
		Activity stores = open(ChooseStoreActivity.class, choose);
		((ListView) stores.findViewById(R.id.expandlist_window_list)).performItemClick(null, 1, 1);
		Intent picked = shadowOf(stores).getResultIntent();
		shadowOf(store).receiveResult(choose, shadowOf(stores).getResultCode(), picked);
		AppDriver.settle(1500);
		assertEquals("白云仓", ((TextView) store.findViewById(R.id.TextView_top)).getText().toString());
		assertEquals("7", AppHelper.GetSharedPreferences(store, "STOREID"));
		assertEquals(0, cartCount());
	}

	@Test
	public void storeCartButtonWithoutLoginSaysWhyAndClosesTheSpinner() {
		AppHelper.Logout(main);
		main.findViewById(R.id.main_tab_localcity_test).performClick();
		AppDriver.settle(2000);
		ShadowToast.reset();
		currentTab().findViewById(R.id.Button_gouwuche).performClick();
		AppDriver.settle(1500);
		assertEquals("用户不存在，请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void switchingToTheNearestStoreHoldsWhenTheScreenComesBack() {
		// a fresh start near the 白云 store, with the 花都 store saved from an earlier run
		System.setProperty("valrinia.location.lat", "23.16");
		System.setProperty("valrinia.location.lng", "113.27");
		AppHelper.stores = null;
		main = AppDriver.startApp();
		AppHelper.SetSharedPreferences(main, "STOREID", "6");
		main.findViewById(R.id.main_tab_localcity_test).performClick();
		AppDriver.settle(2000);
		AppDriver.tapDialog("切换");
		AppDriver.settle(1500);
		ExpandableListView tree = (ExpandableListView) currentTab().findViewById(R.id.exlist);
		tree.expandGroup(0);
		tree.performItemClick(null, 1, 0);
		AppDriver.settle(1500);
		main.findViewById(R.id.main_tab_home).performClick();
		main.findViewById(R.id.main_tab_localcity_test).performClick();
		AppDriver.settle(1500);
		assertEquals("白云仓", ((TextView) currentTab().findViewById(R.id.TextView_top)).getText().toString());
	}

	@Test
	public void categoryTreeOpensTheProductList() throws Exception {
		Activity tree = AppDriver.tapLink(AppDriver.tapBanner(currentTab(), 0), "kgapp://app/category");
		assertTrue(tree instanceof CategoryNewActivity);
		AppDriver.settle(1500);
		((ListView) tree.findViewById(R.id.ListView_category_one)).performItemClick(null, 0, 0);
		AppDriver.settle(1500);
		((ListView) tree.findViewById(R.id.ListView_category_two)).performItemClick(null, 0, 0);
		Intent list = shadowOf(tree).getNextStartedActivity();
		assertEquals(ShangPinLieBiaoActivity.class.getName(), list.getComponent().getClassName());
		Activity goods = open(ShangPinLieBiaoActivity.class, list);
		assertEquals("零食", ((TextView) goods.findViewById(R.id.TextView_top)).getText().toString());
		assertEquals(1, rows(goods, R.id.article_list));
	}

	@Test
	public void productListSortsByPopularityPriceAndNewest() {
		Intent intent = new Intent(main, ShangPinLieBiaoActivity.class).putExtra("id", "3").putExtra("title", "餐饮");
		Activity goods = open(ShangPinLieBiaoActivity.class, intent);
		ListView list = (ListView) goods.findViewById(R.id.article_list);
		assertEquals("黄焖鸡米饭", first(list));
		goods.findViewById(R.id.TextView_jiage).performClick();
		AppDriver.settle(1500);
		assertEquals("可乐 330ml", first(list));
		goods.findViewById(R.id.TextView_jiage).performClick();
		AppDriver.settle(1500);
		assertEquals("黄焖鸡米饭", first(list));
		goods.findViewById(R.id.TextView_zuixin).performClick();
		AppDriver.settle(1500);
		assertEquals("可乐 330ml", first(list));
		goods.findViewById(R.id.TextView_renqi).performClick();
		AppDriver.settle(1500);
		assertEquals("黄焖鸡米饭", first(list));
	}

	private static String first(ListView list) {
		return rowText(list, 0, R.id.textview_article_title);
	}

	@Test
	public void searchGoodsAndShopsWithTipsAndHistory() {
		Activity home = currentTab();
		home.findViewById(R.id.home_et).performClick();
		Activity search = AppDriver.follow(home);
		assertTrue(search instanceof SouSuoActivity);
		((EditText) search.findViewById(R.id.EditText_sousuo)).setText("薯");
		AppDriver.settle(1500);
		SearchTipPopup.SearchTipPopupBuilder tips = ReflectionHelpers.getField(search, "resultHelper");
		assertEquals(1, tips.getAdapte().getCount());
		assertEquals("薯片 75g", tips.getList().get(0).getName());
		search.findViewById(R.id.Button_sousuo).performClick();
		Intent result = shadowOf(search).getNextStartedActivity();
		assertEquals(ChaoShiSouSuoActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("薯", result.getStringExtra("keyword"));
		Activity again = open(SouSuoActivity.class, new Intent(main, SouSuoActivity.class));
		assertEquals(1, rows(again, R.id.ListView_lishi));
		// a later search for the end of an earlier word keeps that word whole in the history
		for (String word : new String[] { "薯片", "片" }) {
			((EditText) again.findViewById(R.id.EditText_sousuo)).setText(word);
			again.findViewById(R.id.Button_sousuo).performClick();
		}
		String[] history = ReflectionHelpers.getField(open(SouSuoActivity.class, new Intent(main, SouSuoActivity.class)), "historyRecords");
		assertEquals(java.util.Arrays.asList("片", "薯片", "薯"), java.util.Arrays.asList(history));

		Activity found = open(ScreenArticleListActivity.class, new Intent(main, ScreenArticleListActivity.class).putExtra("keyword", "薯"));
		assertEquals(1, rows(found, R.id.catogry_list));
		((ListView) found.findViewById(R.id.catogry_list)).performItemClick(null, 0, 0);
		assertEquals(GoodsDetailActivity.class.getName(), startedClass(found));
		// a search that finds nothing keeps its word: coming back to the screen finds nothing again
		org.robolectric.android.controller.ActivityController<ScreenArticleListActivity> none = Robolectric.buildActivity(ScreenArticleListActivity.class,
				new Intent(main, ScreenArticleListActivity.class).putExtra("keyword", "无此商品")).setup();
		AppDriver.settle(1500);
		none.pause().resume();
		AppDriver.settle(1500);
		assertEquals(0, rows(none.get(), R.id.catogry_list));

		Activity shops = open(SouSuoDianPuActivity.class, new Intent(main, SouSuoDianPuActivity.class).putExtra("keyword", "花都"));
		assertTrue(rows(shops, R.id.catogry_list) > 0);
		((ListView) shops.findViewById(R.id.catogry_list)).performItemClick(null, 0, 0);
		Intent shop = shadowOf(shops).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		open(ShopDetailActivity.class, shop);
	}

	private static View cartRow(ListView shops, int shop, int line) {
		View group = shops.getAdapter().getView(shop, null, shops);
		ListView lines = (ListView) group.findViewById(R.id.unGListView);
		return lines.getAdapter().getView(line, null, lines);
	}

	private static String total(Activity cart) {
		return ((TextView) cart.findViewById(R.id.TextView_zongjia)).getText().toString();
	}

	/** Logs the customer in, puts two lines of one shop in the server cart through DataService, opens the cart tab. */
	private Activity cartTabWithTwoLines() {
		AppDriver.login(CUSTOMER, "123456");
		DataService ds = new DataService(main);
		String user = AppHelper.getUserID(main);
		ds.Add_to_BuyCart(user, "5001", 2, "6");
		ds.Add_to_BuyCart(user, "5004", 1, "6");
		main.findViewById(R.id.main_tab_buycar).performClick();
		AppDriver.settle(2000);
		return currentTab();
	}

	@Test
	public void cartTotalsFollowQuantityAndSelection() {
		Activity cart = cartTabWithTwoLines();
		assertTrue(cart instanceof GouWuCheActivity);
		ListView shops = (ListView) cart.findViewById(R.id.ListView_wodedingdan);
		assertEquals("￥25.9", total(cart));

		cartRow(shops, 0, 0).findViewById(R.id.EditText_count).performClick();
		android.app.Dialog count = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		find(count.getWindow().getDecorView(), EditText.class).setText("3");
		count.findViewById(R.id.positiveButton).performClick();
		AppDriver.settle(1500);
		assertEquals("￥32.4", total(cart));

		cartRow(shops, 0, 0).findViewById(R.id.ImageView_select).performClick();
		AppDriver.settle(1500);
		assertEquals("￥12.9", total(cart));
		cart.findViewById(R.id.LinearLayout_quanxuan).performClick();
		AppDriver.settle(1500);
		assertEquals("￥32.4", total(cart));
		cart.findViewById(R.id.LinearLayout_quanxuan).performClick();
		AppDriver.settle(1500);
		assertEquals("￥0.0", total(cart));
		// coming back reloads the cart; a line checked before the reload shows still leaves the cart's lines listed
		new android.app.Instrumentation().callActivityOnPause(cart);
		new android.app.Instrumentation().callActivityOnResume(cart);
		AppDriver.settle(300);
		cartRow(shops, 0, 0).findViewById(R.id.ImageView_select).performClick();
		AppDriver.settle(1500);
		assertEquals(View.GONE, cart.findViewById(R.id.RelativeLayout_kong).getVisibility());
		assertEquals(1, shops.getAdapter().getCount());
	}

	/** The server's cart lines as specId x quantity, in cart order. */
	private String serverCart() {
		JSONObject cart = (JSONObject) new DataService(main).getShopCartModel(AppHelper.getUserID(main)).getContents();
		StringBuilder lines = new StringBuilder();
		JSONArray shops = cart.optJSONArray("shops");
		for (int i = 0; shops != null && i < shops.length(); i++) {
			JSONArray prods = shops.optJSONObject(i).optJSONArray("cartProds");
			for (int j = 0; j < prods.length(); j++) {
				lines.append(lines.length() == 0 ? "" : " ").append(prods.optJSONObject(j).optString("specId")).append('x')
						.append(prods.optJSONObject(j).optInt("quantity"));
			}
		}
		return lines.toString();
	}

	@Test
	public void productDetailSpecsCommentsFavouriteShareCallAndAddToCart() throws Exception {
		AppDriver.login(CUSTOMER, "123456");
		Activity home = currentTab();
		ViewPager pager = find(home.findViewById(R.id.fragment_cycle_viewpager_content), ViewPager.class);
		pager.setCurrentItem(3, false);
		AppDriver.settle(100);
		pager.getChildAt(0).performClick();
		Activity detail = AppDriver.follow(home);
		AppDriver.settle(2000);
		assertEquals("薯片 75g", ((TextView) detail.findViewById(R.id.goods_title)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.price_old).getVisibility());
		// the second spec has an original price: the screen shows it and the saving
		((ViewGroup) detail.findViewById(R.id.GridView_spec)).getChildAt(1).findViewById(R.id.btn_goodsdetail_spec).performClick();
		AppDriver.settle(100);
		assertEquals("¥8.0", ((TextView) detail.findViewById(R.id.price_old)).getText().toString());
		assertEquals("省1.5元", ((TextView) detail.findViewById(R.id.discount)).getText().toString());
		detail.findViewById(R.id.add).performClick();
		detail.findViewById(R.id.addto_buycart).performClick();
		AppDriver.settle(1500);
		assertEquals("2", find(detail.findViewById(R.id.fragment_container), BadgeView.class).getText().toString());
		assertEquals("5002x2", serverCart());
		// leaving the screen and coming back keeps the added count on the cart button
		new android.app.Instrumentation().callActivityOnPause(detail);
		new android.app.Instrumentation().callActivityOnResume(detail);
		AppDriver.settle(100);
		assertEquals(View.VISIBLE, find(detail.findViewById(R.id.fragment_container), BadgeView.class).getVisibility());
		// an emptied quantity box adds nothing
		((EditText) detail.findViewById(R.id.count)).setText("");
		detail.findViewById(R.id.addto_buycart).performClick();
		AppDriver.settle(500);
		assertEquals("5002x2", serverCart());

		DataService ds = new DataService(main);
		String user = AppHelper.getUserID(main);
		detail.findViewById(R.id.collection).performClick();
		AppDriver.settle(1500);
		assertEquals(2, ds.checkCollection(user, "1001").getRet());
		detail.findViewById(R.id.collection).performClick();
		AppDriver.settle(1500);
		assertEquals(0, ds.checkCollection(user, "1001").getRet());

		detail.findViewById(R.id.evaluation_label).performClick();
		AppDriver.settle(1500);
		assertEquals("评价(1)", ((TextView) detail.findViewById(R.id.evaluation_label)).getText().toString());
		ListView comments = (ListView) detail.findViewById(R.id.fragment_listview);
		assertEquals(1, comments.getAdapter().getCount());
		assertEquals("很脆，好吃", rowText(comments, 0, R.id.msg));
		// with 21 comments the first page holds 20 and the list's footer loads the last one
		for (int i = 0; i < 20; i++) {
			backend.StoreRows.add("prodComments", new JSONObject().put("prodId", 1001).put("userId", 2).put("score", 4).put("comment", "第" + i + "条"));
		}
		pager.setCurrentItem(3, false);
		AppDriver.settle(100);
		pager.getChildAt(0).performClick();
		Activity again = AppDriver.follow(home);
		AppDriver.settle(2000);
		again.findViewById(R.id.evaluation_label).performClick();
		AppDriver.settle(1500);
		ListView all = (ListView) again.findViewById(R.id.fragment_listview);
		assertEquals(1, all.getFooterViewsCount());
		all.getAdapter().getView(20, null, all).performClick();
		AppDriver.settle(1500);
		assertEquals(0, all.getFooterViewsCount());
		assertEquals(21, all.getAdapter().getCount());

		detail.findViewById(R.id.Button_top_rigth).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popu_share).performClick();
		AppDriver.settle(1500);
		assertTrue(AppDriver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享商品") != null);
		// 短信 hands the text with the product's link to the app's own SmsShareHandler, which sends it
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("/admin/share/1001"));
		detail.findViewById(R.id.customer_service).performClick();
		AppDriver.tapDialog("拨打");
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:020-80000006", call.getDataString());
	}

	/** Picks the shop's add-on offer (加价购) in its popup and confirms. */
	private static void pickAddOn(ListView shops) {
		shops.getAdapter().getView(0, null, shops).findViewById(R.id.Button_huangou).performClick();
		AppDriver.settle(1500);
		View offers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((AbsListView) offers.findViewById(R.id.myGridView_jjg)).performItemClick(null, 0, 0);
		offers.findViewById(R.id.btn_queding).performClick();
		AppDriver.settle(2000);
	}

	@Test
	public void cartAddOnOffersThatCannotLoadSaySoAndCloseTheProgress() {
		ListView shops = (ListView) cartTabWithTwoLines().findViewById(R.id.ListView_wodedingdan);
		backend.Backend.stop();
		shops.getAdapter().getView(0, null, shops).findViewById(R.id.Button_huangou).performClick();
		AppDriver.settle(1500);
		assertEquals("啊哦，网络连不上了，等会再试吧", ShadowToast.getTextOfLatestToast());
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cartAddOnNeedsTheShopAmountDeleteAndClearReachTheServer() {
		Activity cart = cartTabWithTwoLines();
		ListView shops = (ListView) cart.findViewById(R.id.ListView_wodedingdan);
		// ￥25.9 reaches the shop's 满20 offer: the water is added at ￥0.5
		pickAddOn(shops);
		assertEquals("￥26.4", total(cart));
		assertEquals("5001x2 5004x1 5003x1", serverCart());

		// edit mode deletes the checked lines (the add-on line goes with them)
		cart.findViewById(R.id.Button_top_rigth).performClick();
		cartRow(shops, 0, 0).findViewById(R.id.ImageView_select).performClick();
		cart.findViewById(R.id.Button_tijiao).performClick();
		AppDriver.tapDialog("确定");
		AppDriver.settle(1500);
		cart.findViewById(R.id.Button_top_rigth).performClick();
		AppDriver.settle(2000);
		assertEquals("￥13.0", total(cart));
		assertEquals("5001x2", serverCart());
		// ￥13.0 is below the offer's amount: the server refuses it
		pickAddOn(shops);
		assertEquals("未达到加价购金额", ShadowToast.getTextOfLatestToast());
		assertEquals("5001x2", serverCart());

		// all checked: delete clears the cart
		cart.findViewById(R.id.Button_top_rigth).performClick();
		cart.findViewById(R.id.Button_tijiao).performClick();
		AppDriver.tapDialog("确定");
		AppDriver.settle(1500);
		assertEquals("", serverCart());
		assertEquals(View.VISIBLE, cart.findViewById(R.id.RelativeLayout_kong).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.RelativeLayout_jiesuan).getVisibility());
	}
}
