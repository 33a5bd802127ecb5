package com.valrinia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.shop.service.DataService;
import com.shop.service.DataService3;
import com.valrinia.AppDriver;
import com.valrinia.R;
import com.valrinia.activity.GoodsDetailActivity;
import com.valrinia.activity.lfinal.ChaoShiHomeActivity;
import com.valrinia.activity.lfinal.ChaoShiShangPinList1Activity;
import com.valrinia.activity.lfinal.ChaoShiShangPinList2Activity;
import com.valrinia.activity.lfinal.ChaoShiSouSuoActivity;
import com.valrinia.activity.chaoshi.ChaoShiDingDanActivity;
import com.valrinia.activity.chaoshi.ChaoShiGouWuCheActivity;
import com.valrinia.activity.chaoshi.ChaoShiJieSuanActivity;
import com.valrinia.activity.chaoshi.FuJinChaoShiActivity;
import com.valrinia.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import unnamed.BuyCarModel;
import unnamed.OrderSummary;
import unnamed.Product;
import unnamed.ShoppingCart;

/** The supermarket: web home, goods lists, search with the server cart; the nearby markets with the cart kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	private Application app;

	private Activity main;

	@Before
	public void start() throws Exception {
		AppDriver.startBackend();
		app = RuntimeEnvironment.getApplication();
		AppHelper.Logout(app);
		ShoppingCart.getBuyCarModels().clear();
		ShoppingCart.getOrderBuyCarModels().clear();
	}

	@After
	public void stop() {
		System.clearProperty("valrinia.location.lat");
		System.clearProperty("valrinia.location.lng");
		backend.Backend.stop();
	}

	/** Logs the customer in and taps this link of the server's home page, opened by the home tab's first banner. */
	private Activity route(String link) throws IOException {
		main = AppDriver.startLoggedIn("13800000002", "123456");
		Activity home = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		return AppDriver.tapLink(AppDriver.tapBanner(home, 0), link);
	}

	@Test
	public void supermarketHomeSearchesAddsToServerCartAndOpensProduct() throws Exception {
		Activity home = route("kgapp://app/chaoshi");
		assertTrue(home instanceof ChaoShiHomeActivity);
		WebView web = (WebView) home.findViewById(R.id.myWebView);
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/admin/chaoshi/HUADU.html"));

		((EditText) home.findViewById(R.id.EditText_sousuo)).setText("薯片");
		AppDriver.settle(1000);
		home.findViewById(R.id.Button_sousuo).performClick();
		Activity search = AppDriver.follow(home);
		assertTrue(search instanceof ChaoShiSouSuoActivity);
		AppDriver.settle(1500);
		ListView results = (ListView) search.findViewById(R.id.ListView_chaoshi);
		View row = results.getChildAt(0);
		assertEquals("薯片 75g", ((TextView) row.findViewById(R.id.TextView_name)).getText().toString());

		row.findViewById(R.id.add_to_buycart).performClick();
		AppDriver.settle(1000);
		assertEquals(1, new DataService(app).getCartNum("2").getContents());

		results.performItemClick(row, 0, 0);
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1001", open.getStringExtra("id"));
	}

	@Test
	public void goodsGridSwitchesToListAndOpensProduct() throws Exception {
		Activity grid = route("kgapp://app/chaoshi?catId=1&title=食品");
		assertTrue(grid instanceof ChaoShiShangPinList2Activity);
		ListView rows = (ListView) grid.findViewById(R.id.ListView_chaoshi);
		ViewGroup firstRow = (ViewGroup) rows.getChildAt(0);
		assertEquals(2, firstRow.getChildCount());
		firstRow.getChildAt(1).performClick();
		Intent open = shadowOf(grid).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1002", open.getStringExtra("id"));

		grid.findViewById(R.id.Button_top_rigth).performClick();
		Activity list = AppDriver.follow(grid);
		assertEquals(ChaoShiShangPinList1Activity.class, list.getClass());
		AppDriver.settle(1500);
		ListView items = (ListView) list.findViewById(R.id.ListView_chaoshi);
		assertTrue(items.getAdapter().getCount() >= 2);
		assertEquals("矿泉水 550ml", ((TextView) items.getAdapter().getView(1, null, items).findViewById(R.id.TextView_name)).getText().toString());
	}

	@Test
	public void marketSearchOpenedWithNoWarehousesShowsTheWarehouseAndTheTags() throws Exception {
		// no warehouse list is known, so the warehouse and tag loads run side by side; both answer before the screen shows
		ShoppingCart.addressList = null;
		ActivityController<com.valrinia.activity.chaoshi.ChaoShiSouSuoActivity> opening = Robolectric.buildActivity(com.valrinia.activity.chaoshi.ChaoShiSouSuoActivity.class).create();
		Thread.sleep(1500);
		Activity search = opening.start().resume().visible().get();
		AppDriver.settle(300);
		assertEquals("快购自营超市", ((TextView) search.findViewById(R.id.TextView_cangku)).getText().toString());
		GridView tags = (GridView) search.findViewById(R.id.GridView_biaoqian);
		assertEquals(3, tags.getAdapter().getCount());
		assertEquals("薯片", ((TextView) tags.getAdapter().getView(0, null, tags).findViewById(R.id.TextView_biaoqian)).getText().toString());
	}

	@Test
	public void marketSearchLeftBeforeTheWarehousesArriveOpensNoPicker() throws Exception {
		ShoppingCart.addressList = null;
		ShoppingCart.SetRecord("薯片", app);
		Activity search = Robolectric.buildActivity(com.valrinia.activity.chaoshi.ChaoShiSouSuoActivity.class).create().start().resume().get();
		ListView history = (ListView) search.findViewById(R.id.ListView_lishi);
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		assertTrue(search.isFinishing());
		int shown = ShadowDialog.getShownDialogs().size();
		AppDriver.settle(1500);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	/** Clicks the button with the given text in the last shown dialog that has one. */
	private static void press(String text) {
		View button = null;
		java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0 && button == null; i--) {
			if (shown.get(i).isShowing()) {
				button = find(shown.get(i).getWindow().getDecorView(), text);
			}
		}
		assertTrue("no button " + text, button != null);
		button.performClick();
		AppDriver.settle(300);
	}

	private static View find(View v, String text) {
		if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void nearbyMarketCartChecksOutAndShowsTheOrder() throws Exception {
		// the hotels guide (which lists by the user's position) shows an ad of type 6: it opens the nearby supermarkets
		System.setProperty("valrinia.location.lat", "23.404");
		System.setProperty("valrinia.location.lng", "113.22");
		route("kgapp://app/zhu?title=住");
		Activity guide = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		guide.findViewById(R.id.ImageView_guanggao).performClick();
		Activity markets = AppDriver.follow(guide);
		assertTrue(markets instanceof FuJinChaoShiActivity);
		AppDriver.settle(2000);
		assertEquals("快购自营超市", ((TextView) markets.findViewById(R.id.TextView_cangku)).getText().toString());
		ListView goods = (ListView) markets.findViewById(R.id.ListView_chaoshi);
		ViewGroup row = (ViewGroup) goods.getAdapter().getView(0, null, goods);
		row.getChildAt(0).findViewById(R.id.RelativeLayout_chaoshi_item).performClick();
		press("确定");
		assertEquals(1, ShoppingCart.getBuyCarModels().size());

		markets.findViewById(R.id.Button_gouwuche).performClick();
		press("继续结算");
		Activity cart = AppDriver.follow(markets);
		assertTrue(cart instanceof ChaoShiGouWuCheActivity);
		assertEquals("￥6.5", ((TextView) cart.findViewById(R.id.TextView_zongjia)).getText().toString());
		cart.findViewById(R.id.Button_tijiao).performClick();
		press("确定");
		Activity checkout = AppDriver.follow(cart);
		assertTrue(checkout instanceof ChaoShiJieSuanActivity);
		AppDriver.settle(1500);
		assertTrue(AppDriver.dump(checkout.getWindow().getDecorView()).contains("#TextView_zongjia \"￥11.5\""));
		checkout.findViewById(R.id.Button_submit).performClick();
		press("确定");
		AppDriver.settle(1500);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(ShoppingCart.getBuyCarModels().isEmpty());

		Activity orders = Robolectric.buildActivity(ChaoShiDingDanActivity.class, new Intent(app, ChaoShiDingDanActivity.class)).setup().get();
		AppDriver.settle(1500);
		ListView rows = (ListView) orders.findViewById(R.id.catogry_list);
		assertEquals(1, rows.getAdapter().getCount());
		View row1 = rows.getAdapter().getView(0, null, rows);
		assertEquals("总价:￥11.5", ((TextView) row1.findViewById(R.id.TextView_jiage)).getText().toString());
		String orderId = ((OrderSummary) ((List<?>) new DataService3(app).GetWodeDingDan("2", 1, 1, 10).getContents()).get(0)).getOrderNumber();
		assertEquals("订单编号：" + orderId, ((TextView) row1.findViewById(R.id.TextView_shangpinmingcheng)).getText().toString());
		rows.performItemClick(row1, 0, 0);
		assertEquals(orderId, shadowOf(orders).getNextStartedActivity().getStringExtra("dingdanid"));
	}

	@Test
	public void localCartMergesSameProductAndTotalsAndGroupsByMarket() throws Exception {
		ShoppingCart.AddBuyCarModel(line("1001", "44065", 6.5, 2));
		ShoppingCart.AddBuyCarModel(line("2001", "50001", 3, 1));
		ShoppingCart.AddBuyCarModel(line("1002", "44065", 2, 3));
		ShoppingCart.AddBuyCarModel(line("1001", "44065", 6.5, 1));

		List<BuyCarModel> cart = ShoppingCart.getBuyCarModels();
		assertEquals(3, cart.size());
		assertEquals(25.5, ShoppingCart.getShopCount("44065"), 1e-9);
		assertEquals(3.0, ShoppingCart.getShopCount("50001"), 1e-9);
		int heads = 0;
		String shop = null;
		for (BuyCarModel m : cart) {
			assertEquals(!m.getProviderId().equals(shop), m.isShowShop());
			heads += m.isShowShop() ? 1 : 0;
			shop = m.getProviderId();
		}
		assertEquals(2, heads);
	}

	private static BuyCarModel line(String prodId, String shopId, double price, int count) throws Exception {
		Product p = new Product(new JSONObject().put("prodId", prodId).put("shopId", shopId).put("title", prodId).put("disPrice", price));
		return ShoppingCart.toBuyCarModel(p, "店" + shopId, 5, "39", count);
	}
}
