package com.valrinia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.shop.service.DataService;
import com.valrinia.AppDriver;
import com.valrinia.R;
import com.valrinia.activity.BenDiXinXiActivity;
import com.valrinia.activity.BendixinxiListActivity;
import com.valrinia.activity.DianpuListActivity;
import com.valrinia.activity.FastFoodGoodsActivity;
import com.valrinia.activity.GongLueListActivity;
import com.valrinia.activity.GoodsDetailActivity;
import com.valrinia.activity.GongLueXiangXiActivity;
import com.valrinia.activity.MapActivity;
import com.valrinia.activity.MyNativeMsg;
import com.valrinia.activity.PeopleHandyCategoryActivityNew;
import com.valrinia.activity.PeopleHandyListActivity;
import com.valrinia.activity.PingLunActivity;
import com.valrinia.activity.PublishMsgActivity;
import com.valrinia.activity.ShopDetailActivity;
import com.valrinia.activity.SouSuoXinXiActivity;
import com.valrinia.activity.WaiMaiMeiShiMainActivity;
import com.valrinia.activity.XinXiXiangXiActivity;
import com.valrinia.activity.ZhuFangjianActivity;
import com.valrinia.model.InfoPost;
import com.valrinia.util.AppHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.MessageItem;

/** Local services: convenience tab, guides, takeaway and hotels, local info posts, in-app web pages. */
@RunWith(RobolectricTestRunner.class)
public class LocalServicesTest {

	private Activity main;

	@Before
	public void start() throws Exception {
		AppDriver.startBackend();
		System.setProperty("valrinia.location.lat", "23.404");
		System.setProperty("valrinia.location.lng", "113.22");
		AppHelper.Logout(RuntimeEnvironment.getApplication());
		main = AppDriver.startLoggedIn("13800000002", "123456");
	}

	@After
	public void stop() {
		backend.Backend.stop();
	}

	private Activity currentTab() {
		return ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
	}

	/** The home tab's first banner: the server's home page in the in-app browser. */
	private Activity homePage() {
		return AppDriver.tapBanner(currentTab(), 0);
	}

	private static String text(Activity a) {
		return AppDriver.dump(a.getWindow().getDecorView());
	}

	private static void clickRow(AbsListView list, int position) {
		list.performItemClick(null, position, position);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	private static EditText edit(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText f = edit(((ViewGroup) v).getChildAt(i));
				if (f != null)
					return f;
			}
		return null;
	}

	/** Taps the button with this text in the dialog shown last. */
	private static void answerDialog(String button) {
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
		AppDriver.settle(1000);
	}

	/** The map screen opened for the shop at this place, without the missing-location toast. */
	private static void assertMapAt(Activity map, double lat, double lng) {
		assertTrue(map instanceof MapActivity);
		assertEquals(lat, map.getIntent().getDoubleExtra("lat", 0), 1e-9);
		assertEquals(lng, map.getIntent().getDoubleExtra("lng", 0), 1e-9);
		assertFalse(ShadowToast.showedToast("获取店铺位置失败，请联系示例客服"));
	}

	@Test
	public void convenienceTabListsNearbyShopsOpensOneAndCallsIt() throws Exception {
		assertTrue(AppDriver.tapLink(homePage(), "kgapp://app/bianmin") instanceof PeopleHandyCategoryActivityNew);
		main.findViewById(R.id.main_tab_convenince).performClick();
		AppDriver.settle(1500);
		Activity cats = currentTab();
		assertTrue(cats instanceof PeopleHandyCategoryActivityNew);
		assertTrue(text(cats).contains("\"家政\""));
		clickRow((AbsListView) cats.findViewById(R.id.GridView_dianpu), 0);
		Activity list = AppDriver.follow(cats);
		AppDriver.settle(1500);
		assertTrue(list instanceof PeopleHandyListActivity);
		assertTrue(text(list).contains("\"便民家政\""));
		AbsListView rows = (AbsListView) list.findViewById(R.id.catogry_list);
		View row = rows.getAdapter().getView(0, null, rows);
		row.findViewById(R.id.RelativeLayout_listview_item).performClick();
		Activity shop = AppDriver.follow(list);
		assertTrue(shop instanceof ShopDetailActivity);
		assertTrue(shadowOf((WebView) shop.findViewById(R.id.myWebView)).getLastLoadedUrl().contains("/WebApp/shop/44067"));

		row.findViewById(R.id.Button_Call).performClick();
		answerDialog("拨打");
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:020-80000067", call.getDataString());
	}

	@Test
	public void guidesListTaggedShopsAndAShopsGuidePageTakesComments() throws Exception {
		Activity home = homePage();
		assertNull(AppDriver.tapLink(home, "kgapp://app/chi?title=吃"));
		Activity guide = currentTab();
		assertTrue(guide instanceof GongLueListActivity);
		// the tag of type 2 by its title; 花都快餐店 at 23.39,113.21 lies 1861 m from 23.404,113.22
		assertTrue(text(guide), text(guide).contains("#TextView_biaoqian \"洗洁精\""));
		assertTrue(text(guide), text(guide).contains("\"花都快餐店\"") && text(guide).contains("#textview_distance \"3公里以内\""));
		clickRow((AbsListView) guide.findViewById(R.id.article_list), 1);
		Activity shop = AppDriver.follow(guide);
		assertTrue(shop instanceof ShopDetailActivity);
		Activity goods = AppDriver.tapLink(shop, "kgapp://app/shopproduct?id=44066&title=花都快餐店");
		assertTrue(goods instanceof DianpuListActivity);
		assertTrue(text(goods).contains("\"黄焖鸡米饭\"") && text(goods).contains("\"可乐 330ml\""));
		// a cell of the shop's goods shows its price and opens its product
		AbsListView grid = (AbsListView) goods.findViewById(R.id.GridView_dianpu);
		assertEquals("￥18", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.textview_xianjia)).getText().toString());
		clickRow(grid, 0);
		Intent product = shadowOf(goods).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("1004", product.getStringExtra("id"));
		assertMapAt(AppDriver.tapLink(shop, "baidumap://map/geocoder?location=23.39,113.21"), 23.39, 113.21);

		Activity page = AppDriver.tapLink(home, "kgapp://app/shop?id=44066&title=花都快餐店");
		assertTrue(page instanceof GongLueXiangXiActivity);
		assertTrue(text(page).contains("\"花都区新华街1号\""));
		page.findViewById(R.id.Button_pinglun).performClick();
		Activity comments = AppDriver.follow(page);
		AppDriver.settle(1500);
		assertTrue(comments instanceof PingLunActivity);
		((EditText) comments.findViewById(R.id.EditText_pinglun)).setText("味道不错");
		comments.findViewById(R.id.Button_submit).performClick();
		AppDriver.settle(2000);
		assertTrue(text(comments), text(comments).contains("味道不错"));
	}

	@Test
	public void takeawayMenusAndHotelRooms() throws Exception {
		Activity home = homePage();
		Activity food = AppDriver.tapLink(home, "kgapp://app/waimai");
		assertTrue(food instanceof WaiMaiMeiShiMainActivity);
		food.findViewById(R.id.Button_top_meishi).performClick();
		AppDriver.settle(1500);
		Activity local = ((ActivityGroup) food).getLocalActivityManager().getCurrentActivity();
		assertTrue(text(local).contains("\"花都快餐店\""));

		Activity menu = AppDriver.tapLink(home, "kgapp://app/waimai?id=44066&title=花都快餐店&isOnline=1");
		assertTrue(menu instanceof FastFoodGoodsActivity);
		assertTrue(text(menu), text(menu).contains("黄焖鸡米饭"));

		assertNull(AppDriver.tapLink(home, "kgapp://app/zhu?title=住"));
		Activity hotels = currentTab();
		clickRow((AbsListView) hotels.findViewById(R.id.article_list), 1);
		Activity rooms = AppDriver.follow(hotels);
		AppDriver.settle(1500);
		assertTrue(rooms instanceof ZhuFangjianActivity);
		assertTrue(text(rooms), text(rooms).contains("标准间"));
		rooms.findViewById(R.id.Button_top_rigth).performClick();
		assertMapAt(AppDriver.follow(rooms), 23.395, 113.215);
	}

	@Test
	public void localInfoPostsBrowseSearchReadCommentAndLike() throws Exception {
		Activity info = AppDriver.tapLink(homePage(), "kgapp://app/tcxx");
		assertTrue(info instanceof BenDiXinXiActivity);
		assertTrue(text(info).contains("\"秀全街两房出租\""));
		clickRow((AbsListView) info.findViewById(R.id.GridView_bendixinxi), 0);
		Activity list = AppDriver.follow(info);
		AppDriver.settle(1500);
		assertTrue(list instanceof BendixinxiListActivity);
		assertTrue(text(list).contains("\"秀全街两房出租\"") && !text(list).contains("电动车"));

		((EditText) info.findViewById(R.id.EditText_xinxisousuo)).setText("电动车");
		info.findViewById(R.id.Button_xinxisousuo).performClick();
		Activity found = AppDriver.follow(info);
		AppDriver.settle(1500);
		assertTrue(found instanceof SouSuoXinXiActivity);
		assertTrue(text(found).contains("电动车") && !text(found).contains("秀全街"));

		clickRow((AbsListView) list.findViewById(R.id.catogry_list), 0);
		Activity post = AppDriver.follow(list);
		AppDriver.settle(1500);
		assertTrue(post instanceof XinXiXiangXiActivity);
		assertTrue(text(post), text(post).contains("房子不错"));
		post.findViewById(R.id.Button_pinglun).performClick();
		edit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("还在租吗");
		answerDialog("确定");
		AppDriver.settle(1000);
		post.findViewById(R.id.Button_dianzan).performClick();
		AppDriver.settle(1500);
		assertTrue(text(post), text(post).contains("还在租吗"));
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void publishAPostWithAPhotoThenDeleteItFromMyPosts() throws Exception {
		ActivityController<PublishMsgActivity> form = Robolectric.buildActivity(PublishMsgActivity.class,
				new Intent(main, PublishMsgActivity.class).putExtra("pid", "202").putExtra("title", "二手物品")).setup();
		Activity publish = form.get();
		// 添加图片 -> 拍照: the camera writes a JPEG to the file the screen named and answers OK
		publish.findViewById(R.id.Button_add_image).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(publish).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		form.pause().stop();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(AppHelper.GetSharedPreferences(publish, "imgFile")));
		shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
		form.restart().start().resume();
		AppDriver.settle(1000);
		assertEquals(1, ((AdapterView<?>) publish.findViewById(R.id.gallery)).getAdapter().getCount());
		((EditText) publish.findViewById(R.id.EditText_info_title)).setText("出售旧书桌");
		((EditText) publish.findViewById(R.id.EditText_info_content)).setText("八成新，自提");
		publish.findViewById(R.id.Button_submit_now).performClick();
		answerDialog("确定");
		AppDriver.settle(1500);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(publish.isFinishing());
		// the server's post holds the uploaded picture, which the image host serves
		DataService ds = new DataService(main);
		MessageItem posted = ds.getMyPublishBypage(AppHelper.getUserID(main)).get(0);
		String pic = ((InfoPost) ds.GetXinXiXiangXi(String.valueOf(posted.getId())).getContents()).getImages().get(0).getImageUrl();
		assertTrue(pic, pic.startsWith("upload/info/"));
		try (InputStream in = new URL(System.getProperty("valrinia.server") + "/image/" + pic).openStream()) {
			BufferedImage served = ImageIO.read(in);
			assertEquals(40, served.getWidth());
			assertEquals(30, served.getHeight());
		}

		Activity mine = Robolectric.buildActivity(MyNativeMsg.class).setup().get();
		AppDriver.settle(1500);
		assertTrue(text(mine).contains("\"出售旧书桌\""));
		AbsListView rows = (AbsListView) mine.findViewById(R.id.mynativemsg_lv);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.Button_delete).performClick();
		answerDialog("删除");
		AppDriver.settle(1500);
		assertEquals("删除信息成功", ShadowToast.getTextOfLatestToast());
		Activity again = Robolectric.buildActivity(MyNativeMsg.class).setup().get();
		AppDriver.settle(1500);
		assertTrue(!text(again).contains("出售旧书桌") && text(again).contains("\"秀全街两房出租\""));
	}

	@Test
	public void aPostWithAnEmptyFieldIsRefused() {
		Activity publish = Robolectric.buildActivity(PublishMsgActivity.class,
				new Intent(main, PublishMsgActivity.class).putExtra("pid", "202").putExtra("title", "二手物品")).setup().get();
		int dialogs = ShadowDialog.getShownDialogs().size();
		((EditText) publish.findViewById(R.id.EditText_info_content)).setText("八成新");
		publish.findViewById(R.id.Button_submit_now).performClick();
		assertEquals("标题不可为空", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.EditText_info_title)).setText("旧书桌");
		((EditText) publish.findViewById(R.id.EditText_info_content)).setText("");
		publish.findViewById(R.id.Button_submit_now).performClick();
		assertEquals("内容不可为空", ShadowToast.getTextOfLatestToast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}
}
