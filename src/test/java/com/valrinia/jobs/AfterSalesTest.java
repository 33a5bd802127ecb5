package com.valrinia.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.shop.service.DataService;
import com.valrinia.AppDriver;
import com.valrinia.R;
import com.valrinia.activity.PingJiaActivity;
import com.valrinia.activity.photo.AlbumActivity;
import com.valrinia.activity.photo.TuiHuan_newActivity;
import com.valrinia.model.ProductComment;
import com.valrinia.model.ProductSummary;
import com.valrinia.util.AppHelper;
import com.valrinia.util.photo.SelectedImages;

import org.json.JSONArray;
import org.json.JSONObject;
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

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** After-sales of customer 13800000002: return/exchange with photos, reviews, favourites and coupons. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {

	private Activity main;
	private DataService ds;
	private String user;

	@Before
	public void start() throws Exception {
		AppDriver.startBackend();
		SelectedImages.items.clear();
		main = AppDriver.startLoggedIn("13800000002", "123456");
		ds = new DataService(main);
		user = AppHelper.getUserID(main);
	}

	@After
	public void stop() {
		backend.Backend.stop();
	}

	/** [Me] tab -> the entry with this id -> the screen it opens. */
	private Activity fromMe(int button) {
		main.findViewById(R.id.main_tab_userInfo).performClick();
		AppDriver.settle(1500);
		Activity me = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		me.findViewById(button).performClick();
		Activity next = AppDriver.follow(me);
		AppDriver.settle(2000);
		return next;
	}

	private static View row(Activity a, int list, int position) {
		return row(a.getWindow().getDecorView(), list, position);
	}

	private static View row(View in, int list, int position) {
		AbsListView lv = (AbsListView) in.findViewById(list);
		return lv.getAdapter().getView(position, null, lv);
	}

	private static int rows(Activity a, int list) {
		return ((android.widget.HeaderViewListAdapter) ((ListView) a.findViewById(list)).getAdapter()).getWrappedAdapter().getCount();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Pulls the screen's list down past its header and lets go, as a finger does. */
	private static void pull(View refresh) {
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } })
			refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
		AppDriver.settle(1500);
	}

	/** The phone's pictures as the media store lists them: one JPEG file. */
	public static class Pictures extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void returnWithAPhotoReachesTheServerAndTheList() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
		javax.imageio.ImageIO.write(img, "jpg", photo);
		Pictures.path = photo.getPath();
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);

		Activity list = fromMe(R.id.Button_tuihuanhuo);
		View tile = row(row(list, R.id.tuihuan_list, 0), R.id.myGridView_tuihuan, 0);
		tile.findViewById(R.id.btn_apply).performClick();
		Intent request = shadowOf(list).peekNextStartedActivityForResult().intent;
		ActivityController<TuiHuan_newActivity> form = Robolectric.buildActivity(TuiHuan_newActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		TuiHuan_newActivity th = form.get();
		assertEquals("订单编号：900001", text(th.getWindow().getDecorView(), R.id.orderId));
		// the add tile -> 相册 -> pick the picture -> 完成
		((AbsListView) th.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Activity album = AppDriver.follow(th);
		assertTrue(album instanceof AlbumActivity);
		((AbsListView) album.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
		album.findViewById(R.id.ok_button).performClick();
		form.pause().stop().restart().start().resume();
		assertEquals(2, ((AbsListView) th.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
		((EditText) th.findViewById(R.id.miaoshu)).setText("包装破损");
		th.findViewById(R.id.tuihuo).performClick();
		th.findViewById(R.id.submit).performClick();
		AppDriver.settle(2500);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		shadowOf(list).receiveResult(request, shadowOf(th).getResultCode(), null);
		AppDriver.settle(2000);
		tile = row(row(list, R.id.tuihuan_list, 0), R.id.myGridView_tuihuan, 0);
		assertEquals("待审核", text(tile, R.id.btn_apply));
		// the server holds the request (a return) with the uploaded picture, served by the image host
		JSONObject line = ((JSONArray) ds.getTuiHuanList(user, 20, 1).getContents()).getJSONObject(0).getJSONArray("prodlist").getJSONObject(0);
		assertEquals("1", line.getString("aftersType"));
		try (InputStream in = new URL(System.getProperty("valrinia.server") + "/image/" + line.getString("aftersPics")).openStream()) {
			assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
		}
	}

	@Test
	public void refreshAfterPagingStillLoadsTheLaterPages() throws Exception {
		// 21 received orders: the first page holds 20, the footer loads the last one
		for (int i = 0; i < 20; i++)
			backend.StoreRows.add("orders", new JSONObject().put("userId", 2).put("status", 4).put("createdate", "2026-03-02 12:00:00").put("prodlist", new JSONArray().put(
					new JSONObject().put("orderProdId", 100 + i).put("prodId", 1004).put("productTitle", "黄焖鸡米饭").put("quantity", 1).put("orderprodpic", new JSONObject().put("pic", "upload/prod/1004.jpg")))));
		Activity list = fromMe(R.id.Button_tuihuanhuo);
		ListView lv = (ListView) list.findViewById(R.id.tuihuan_list);
		lv.getAdapter().getView(20, null, lv).performClick();
		AppDriver.settle(1500);
		assertEquals(21, rows(list, R.id.tuihuan_list));
		pull(list.findViewById(R.id.main_pull_refresh_view));
		assertEquals(1, lv.getFooterViewsCount());
		lv.getAdapter().getView(20, null, lv).performClick();
		AppDriver.settle(1500);
		assertEquals(21, rows(list, R.id.tuihuan_list));
		// offline, a refresh says so and hides its progress
		backend.Backend.stop();
		pull(list.findViewById(R.id.main_pull_refresh_view));
		assertEquals("啊哦，网络连不上了，等会再试吧", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void reviewReachesTheServerAndLeavesTheToReviewList() {
		Activity toReview = fromMe(R.id.Button_weipingjia);
		assertEquals("黄焖鸡米饭", text(row(toReview, R.id.catogry_list, 0), R.id.TextView_name));
		row(toReview, R.id.catogry_list, 0).findViewById(R.id.button_pinglun).performClick();
		Intent request = shadowOf(toReview).peekNextStartedActivityForResult().intent;
		Activity form = AppDriver.follow(toReview);
		assertTrue(form instanceof PingJiaActivity);
		((RatingBar) form.findViewById(R.id.ratingbar_Indicator)).setRating(4);
		((EditText) form.findViewById(R.id.EditText_pinglun)).setText("味道不错");
		form.findViewById(R.id.Button_pinglun).performClick();
		AppDriver.settle(1500);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		shadowOf(toReview).receiveResult(request, shadowOf(form).getResultCode(), null);
		AppDriver.settle(500);
		assertEquals(0, rows(toReview, R.id.catogry_list));
		assertNull(ds.GetDaiPingJia(user, 1, 20).getContents());
		@SuppressWarnings("unchecked")
		List<ProductComment> comments = (List<ProductComment>) ds.GetGoodComments("1004", 1, 20).getContents();
		assertEquals("味道不错", comments.get(0).getComment());
		assertEquals(4f, comments.get(0).getScore(), 0);
	}

	@Test
	public void favouritesListAndDeleteOneAndMyCoupons() {
		// two products made favourites the way the product screen does it
		assertEquals(0, ds.SetCollection(user, "1001").getRet());
		assertEquals(0, ds.SetCollection(user, "1002").getRet());
		Activity favourites = fromMe(R.id.Button_baobeishoucang);
		assertEquals(2, rows(favourites, R.id.catogry_list));
		ListView lv = (ListView) favourites.findViewById(R.id.catogry_list);
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		AppDriver.tapDialog("确定");
		AppDriver.settle(1500);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(favourites, R.id.catogry_list));
		@SuppressWarnings("unchecked")
		List<ProductSummary> left = (List<ProductSummary>) ds.GetWoDeShouCang(user, 1, 20).getContents();
		assertEquals(1, left.size());
		assertEquals("1001", left.get(0).getId());

		Activity coupons = fromMe(R.id.Button_youhuiquan);
		View coupon = row(coupons, R.id.catogry_list, 0);
		assertEquals(1, ((ListView) coupons.findViewById(R.id.catogry_list)).getAdapter().getCount());
		assertTrue(AppDriver.findText(coupon, "5") != null);
		assertTrue(AppDriver.findText(coupon, "使用限制：订单满30.0元(含运费)") != null);
	}
}
