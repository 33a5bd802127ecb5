package com.valrinia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.shop.service.DataService;
import com.shop.service.DataService2;
import com.valrinia.AppDriver;
import com.valrinia.R;
import com.valrinia.activity.Goods_listActivity;
import com.valrinia.activity.JieSuanActivity;
import com.valrinia.activity.YouHuiQuanActivity;
import com.valrinia.activity.KGCashier;
import com.valrinia.activity.lfinal.CancleOrder;
import com.valrinia.activity.lfinal.DingDanXiangQingNewActivity;
import com.valrinia.activity.lfinal.OrderResultActivity1;
import com.valrinia.activity.lfinal.WuLiuXiangQingActivity;
import com.valrinia.model.OrderModel;
import com.valrinia.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Shopping, second half: checkout, payment, my orders, after-sales, reviews, favourites and coupons of customer 13800000002. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private Activity main;
	private DataService ds;
	private String user;

	@Before
	public void start() throws Exception {
		AppDriver.startBackend();
		main = AppDriver.startLoggedIn("13800000002", "123456");
		ds = new DataService(main);
		user = AppHelper.getUserID(main);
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

	/** [Me] tab -> the entry with this id -> the screen it opens. */
	private Activity fromMe(int button) {
		Activity me = tab(R.id.main_tab_userInfo);
		me.findViewById(button).performClick();
		Activity next = AppDriver.follow(me);
		AppDriver.settle(2000);
		return next;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View row(Activity a, int list, int position) {
		AbsListView lv = (AbsListView) a.findViewById(list);
		return lv.getAdapter().getView(position, null, lv);
	}

	@SuppressWarnings("unchecked")
	private List<OrderModel> serverOrders(int status) {
		return (List<OrderModel>) ds.GetWodeDingDan(user, status, 1, 20).getContents();
	}

	/** The cart tab -> 结算 with the goods put in the cart by the app's add-to-cart call. */
	private JieSuanActivity checkout() {
		return checkout("5001", 2, "6");
	}

	private JieSuanActivity checkout(String spec, int count, String store) {
		assertEquals(0, ds.Add_to_BuyCart(user, spec, count, store).getRet());
		Activity cart = tab(R.id.main_tab_buycar);
		cart.findViewById(R.id.Button_tijiao).performClick();
		JieSuanActivity js = (JieSuanActivity) AppDriver.follow(cart);
		AppDriver.settle(2500);
		return js;
	}

	/** Checks out and confirms; returns the screen the order leads to. */
	private Activity placeOrder() {
		JieSuanActivity js = checkout();
		js.findViewById(R.id.Button_submit).performClick();
		AppDriver.tapDialog("确定");
		AppDriver.settle(2500);
		return AppDriver.follow(js);
	}

	private OrderModel serverOrder(String id) {
		List<OrderModel> all = serverOrders(0);
		for (OrderModel o : all == null ? new java.util.ArrayList<OrderModel>() : all)
			if (id.equals(o.getOrderId()))
				return o;
		return null;
	}

	private static int rows(Activity a, int list) {
		return ((android.widget.HeaderViewListAdapter) ((ListView) a.findViewById(list)).getAdapter()).getWrappedAdapter().getCount();
	}

	/** The order total under the goods (the goods rows use the same id for their prices). */
	private static String payTotal(JieSuanActivity js) {
		View list = js.findViewById(R.id.ListView_jiesuan);
		android.view.ViewGroup page = (android.view.ViewGroup) list.getParent();
		for (int i = 0; i < page.getChildCount(); i++)
			if (page.getChildAt(i) != list && page.getChildAt(i).findViewById(R.id.TextView_zongjia) != null)
				return ((TextView) page.getChildAt(i).findViewById(R.id.TextView_zongjia)).getText().toString();
		return null;
	}

	@Test
	public void checkoutShowsTheServersOptionsAndPlacesTheOrder() {
		JieSuanActivity js = checkout();
		assertEquals("花都区秀全街8号", text(js, R.id.TextView_dizhi));
		assertEquals("￥13.0", text(js, R.id.TextView_shangpin_heji));
		js.findViewById(R.id.Button_submit).performClick();
		AppDriver.tapDialog("确定");
		AppDriver.settle(2500);
		Activity next = AppDriver.follow(js);
		assertTrue(next instanceof KGCashier);
		assertEquals(1, serverOrders(100).size());
		assertEquals(0, (int) (Integer) ds.getCartNum(user).getContents());
	}

	@Test
	public void checkoutRefusesAnEmptyAddress() {
		assertEquals(0, ds.AddressDelete("1").getRet());
		JieSuanActivity js = checkout();
		assertEquals("点击设置收货地址", text(js, R.id.TextView_dizhi));
		js.findViewById(R.id.Button_submit).performClick();
		AppDriver.settle(500);
		assertEquals("收货人地址不可为空", ShadowToast.getTextOfLatestToast());
		assertNull(serverOrders(100));
	}

	@Test
	public void payingThroughTheStandInLeavesTheOrderUnpaid() {
		Activity cashier = placeOrder();
		// both channels open, as the server's app parameters fetched at the start say
		assertEquals(View.VISIBLE, cashier.findViewById(R.id.RelativeLayout_aliplay).getVisibility());
		assertEquals(View.VISIBLE, cashier.findViewById(R.id.RelativeLayout_weixin).getVisibility());
		cashier.findViewById(R.id.RelativeLayout_aliplay).performClick();
		AppDriver.settle(500);
		cashier.findViewById(R.id.RelativeLayout_weixin).performClick();
		AppDriver.settle(1000);
		OrderModel order = serverOrders(100).get(0);
		assertEquals(0, order.getStatus());
		assertEquals(0, order.getPaymentStatus());
		// 待付款 still offers to pay it
		Activity unpaid = fromMe(R.id.Button_daifukuan);
		assertEquals("在线支付", ((TextView) row(unpaid, R.id.catogry_list, 0).findViewById(R.id.Button_fukuan)).getText().toString());
	}

	@Test
	public void myOrdersCancelWithAReason() {
		placeOrder();
		Activity unpaid = fromMe(R.id.Button_daifukuan);
		row(unpaid, R.id.catogry_list, 0).findViewById(R.id.Button_wuliu).performClick();
		Intent request = shadowOf(unpaid).peekNextStartedActivityForResult().intent;
		Activity cancel = AppDriver.follow(unpaid);
		AppDriver.settle(1500);
		assertTrue(cancel instanceof CancleOrder);
		android.widget.GridView reasons = (android.widget.GridView) cancel.findViewById(R.id.GridView_cancleorder);
		reasons.performItemClick(null, 0, 0);
		cancel.findViewById(R.id.Button_cancel).performClick();
		AppDriver.tapDialog("确定");
		shadowOf(unpaid).receiveResult(request, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
		AppDriver.settle(1500);
		assertEquals(0, ((android.widget.HeaderViewListAdapter) ((ListView) unpaid.findViewById(R.id.catogry_list)).getAdapter())
				.getWrappedAdapter().getCount());
		assertEquals(2, serverOrders(1).get(0).getStatus());
	}

	@Test
	public void orderDetailAndDeliveryTracking() {
		Activity orders = fromMe(R.id.Button_myorder);
		View row = row(orders, R.id.catogry_list, 0);
		row.findViewById(R.id.RelativeLayout_wodedingdan).performClick();
		Activity detail = AppDriver.follow(orders);
		AppDriver.settle(2000);
		assertTrue(detail instanceof DingDanXiangQingNewActivity);
		assertEquals("900001", text(detail, R.id.TextView_dingdanhao));
		assertEquals("货到付款", text(detail, R.id.TextView_zhifu));
		assertEquals("已收货", text(detail, R.id.TextView_status));
		row.findViewById(R.id.RelativeLayout_wuliu).performClick();
		Activity tracking = AppDriver.follow(orders);
		AppDriver.settle(2000);
		assertTrue(tracking instanceof WuLiuXiangQingActivity);
		assertEquals(3, ((ListView) tracking.findViewById(R.id.ListView_wuliu)).getAdapter().getCount());
	}

	@Test
	public void cashOnDeliveryOrderShippedReceivedBoughtAgainAndDeleted() {
		JieSuanActivity js = checkout("5005", 1, "0");
		js.findViewById(R.id.Button_submit).performClick();
		AppDriver.tapDialog("确定");
		AppDriver.settle(2500);
		Activity result = AppDriver.follow(js);
		assertTrue(result instanceof OrderResultActivity1);
		View line = row(result, R.id.ListView_order, 0);
		String id = ((TextView) line.findViewById(R.id.TextView_bianhao)).getText().toString();
		assertEquals("货到付款", ((TextView) line.findViewById(R.id.TextView_zhifu_fangshi)).getText().toString());
		assertEquals(1, serverOrder(id).getStatus());
		// the shop ships it; 待收货 -> 确认收货
		assertEquals(0, new DataService2(main).ManageOrder(id, "1", "44066").getRet());
		Activity toReceive = fromMe(R.id.Button_yifahuo);
		row(toReceive, R.id.catogry_list, 0).findViewById(R.id.Button_tixing_pingjia_queren).performClick();
		AppDriver.tapDialog("确定");
		AppDriver.settle(1500);
		assertEquals(0, rows(toReceive, R.id.catogry_list));
		assertEquals(4, serverOrder(id).getStatus());
		// 我的订单: the done order offers 再次购买 and 删除订单
		Activity orders = fromMe(R.id.Button_myorder);
		View row = row(orders, R.id.catogry_list, 0);
		AbsListView products = (AbsListView) row.findViewById(R.id.UnGListView_shangpins);
		products.getAdapter().getView(0, null, products).findViewById(R.id.buy_again).performClick();
		AppDriver.settle(1000);
		assertEquals("商品已加入购物车", ShadowToast.getTextOfLatestToast());
		assertEquals(1, (int) (Integer) ds.getCartNum(user).getContents());
		Button delete = (Button) row.findViewById(R.id.Button_wuliu);
		assertEquals("删除订单", delete.getText().toString());
		delete.performClick();
		AppDriver.tapDialog("确定");
		AppDriver.settle(1500);
		assertEquals(1, rows(orders, R.id.catogry_list));
		assertNull(serverOrder(id));
	}

	@Test
	public void checkoutWithACouponAndTheFullGoodsList() {
		YouHuiQuanActivity.selectedIndex = -1;
		for (String spec : new String[] { "5002", "5003", "5004" })
			assertEquals(0, ds.Add_to_BuyCart(user, spec, 1, "6").getRet());
		JieSuanActivity js = checkout("5001", 2, "6");
		assertEquals("￥34.4", text(js, R.id.TextView_shangpin_heji));
		assertEquals("￥39.4", payTotal(js));
		// four goods: the row shows three, 更多 lists them all
		row(js, R.id.ListView_jiesuan, 0).findViewById(R.id.RelativeLayout_more).performClick();
		Activity goods = AppDriver.follow(js);
		assertTrue(goods instanceof Goods_listActivity);
		assertEquals(4, ((ListView) goods.findViewById(R.id.listview_goods)).getAdapter().getCount());
		// the coupon picker offers the shop's coupon the order reaches (满30减5)
		row(js, R.id.ListView_jiesuan, 0).findViewById(R.id.btn_youhuiquan).performClick();
		Intent request = shadowOf(js).peekNextStartedActivityForResult().intent;
		Activity picker = AppDriver.follow(js);
		row(picker, R.id.catogry_list, 0).findViewById(R.id.item).performClick();
		picker.findViewById(R.id.btn_youhuiquan).performClick();
		shadowOf(js).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		AppDriver.settle(500);
		assertEquals("优惠券抵用¥5", ((TextView) row(js, R.id.ListView_jiesuan, 0).findViewById(R.id.youhui_text)).getText().toString());
		assertEquals("￥34.4", payTotal(js));
		// 快购币 (500 held, up to a tenth of the goods): the order stores the total the screen shows
		js.findViewById(R.id.img_check).performClick();
		assertEquals(30.96, Double.parseDouble(payTotal(js).substring(1)), 0.001);
		js.findViewById(R.id.Button_submit).performClick();
		AppDriver.tapDialog("确定");
		AppDriver.settle(2500);
		assertEquals(30.96, Double.parseDouble(serverOrders(100).get(0).getAmount()), 0.001);
		// its detail shows the coins it used: goods 34.4 + delivery 5 - coupon 5 - paid 30.96
		Activity orders = fromMe(R.id.Button_myorder);
		row(orders, R.id.catogry_list, 0).findViewById(R.id.RelativeLayout_wodedingdan).performClick();
		Activity detail = AppDriver.follow(orders);
		AppDriver.settle(2000);
		assertEquals("\u00a53.44", text(detail, R.id.TextView_kuaigoubi));
	}

	@Test
	public void checkoutRemarksStayWithTheirShopsWhenThePhoneTurns() {
		assertEquals(0, ds.Add_to_BuyCart(user, "5005", 1, "0").getRet());
		assertEquals(0, ds.Add_to_BuyCart(user, "5001", 2, "6").getRet());
		Activity cart = tab(R.id.main_tab_buycar);
		cart.findViewById(R.id.Button_tijiao).performClick();
		ActivityController<JieSuanActivity> js = Robolectric.buildActivity(JieSuanActivity.class, shadowOf(cart).getNextStartedActivity()).setup();
		AppDriver.settle(2500);
		ListView shops = (ListView) js.get().findViewById(R.id.ListView_jiesuan);
		((EditText) shops.getChildAt(0).findViewById(R.id.EditText_liuyan)).setText("请尽快送");
		Configuration turned = new Configuration(js.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		js.configurationChange(turned).visible();
		AppDriver.settle(2500);
		shops = (ListView) js.get().findViewById(R.id.ListView_jiesuan);
		assertEquals("请尽快送", ((TextView) shops.getChildAt(0).findViewById(R.id.EditText_liuyan)).getText().toString());
		assertEquals("", ((TextView) shops.getChildAt(1).findViewById(R.id.EditText_liuyan)).getText().toString());
	}
}
