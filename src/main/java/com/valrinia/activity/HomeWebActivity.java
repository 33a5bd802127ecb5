/*
 * Shows a web home page in a WebView and turns its links into native screens, broadcasts or dial
 * intents, while keeping a cart badge, an unread-message badge and a pop-up cart sheet. On startup
 * the page URL is built from the stored home URL and city code; if no home URL is stored, app
 * parameters are fetched first and handler message 12 builds and loads the URL. Pool-thread work
 * stores its results in fields and sends message codes to the handler, which updates views on the
 * main thread and closes the progress dialog. The cart sheet's list, total and submit button share
 * cartItems and cartCount, which the plus/minus listeners and deletes edit before checkout copies
 * the checked items into AppHelper.settlements.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.kuaidi.KuaiDiHomeActivity;
import com.valrinia.activity.lfinal.ChaoShiHomeActivity;
import com.valrinia.activity.lfinal.ChaoShiShangPinList2Activity;
import com.valrinia.activity.lfinal.ExpandListActivity;
import com.valrinia.model.Settlement;
import com.valrinia.model.MyMsgModel;
import com.valrinia.model.CartItemModel;
import com.valrinia.model.CartProductModel;
import com.shop.service.HttpRequestClient;
import com.shop.service.DataService;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.BadgeView;
import com.evderen.tools.ResultListener;
import com.evderen.tools.UrlRouter;
import com.evderen.tools.NLPullRefreshView;
import com.evderen.tools.MessageDialog;
import com.evderen.tools.AnimationHelper;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;
import com.valrinia.util.SDCardTools;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import net.tsz.afinal.FinalBitmap;

import unnamed.GoodsAdapter;
import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.PageTracker;
import unnamed.RequestParams;

public class HomeWebActivity extends Activity {

	private static final String WEB_CACHE_PATH = "/webcache";
	private static final String TAG = MainActivity.class.getSimpleName();

	/**
	 * Full URL that is loaded, refreshed and reloaded; it becomes "" if building it throws, and it
	 * stays null until a URL has been built.
	 */
	String pageUrl = null;

	/**
	 * Stays null until loadPage runs, so the refresh and reload handlers check it first.
	 */
	WebView webView = null;

	String homeUrl;

	/**
	 * Holds only the most recently shown dialog; HidePress dismisses it and clears the field.
	 */
	GifProgressDialog progressDialog = null;

	/**
	 * Written on a pool thread by getNum and read by handler case 13 after the message arrives.
	 */
	ApiResult2 cartNumResult;
	/**
	 * Shared by getGoods (read in case 10) and deleteGoods (checked on the pool thread); a later
	 * request overwrites the earlier result.
	 */
	ApiResult2 goodsResult;

	Button messageButton;
	Button loadButton;
	com.valrinia.model.AppParameter appParameter;

	NLPullRefreshView pullRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_web_layout);
		// Must be found before any page loads, because the WebViewClient's error callback shows
		// this layout.
		errorLayout = (LinearLayout) findViewById(R.id.error);
		// 购物车业务类
		cartService = new DataService(this);
		// A missing or empty city code falls back to a fixed default, so the URL always has a city
		// part.
		cityCode = AppConfig.getCityCode(this);
		if (null == cityCode || cityCode.equals("")) {
			cityCode = "HUADU";
		}
		// Fourteen-digit local timestamp at one-second resolution, added as the identity query
		// value.
		dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// 链接
		homeUrl = AppConfig.getHomeUrl(this);
		// 购物车
		cartButton = (Button) findViewById(R.id.Button_gouwuche);
		// A tap fetches the cart contents; the sheet opens only when handler case 10 finds at
		// least one item.
		cartButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				getGoods();

			}
		});
		// The badge sits on the cart button and is shown or hidden by onChang_buyCar.
		cartBadge = new BadgeView(this, cartButton);

		if (homeUrl != null && !"".equals(homeUrl)) {
			try {
				int start = homeUrl.lastIndexOf("/");
				int end = homeUrl.lastIndexOf(".");
				String pageName = homeUrl.substring(start + 1, end);
				String newUrl = homeUrl.replace(pageName, cityCode);
				pageUrl = "" + newUrl + "?identity="
						+ dateFormat.format(new Date()) + "&cityCode="
						+ cityCode + "&userId=" + AppHelper.getUserID(this);
			} catch (Exception ex) {
				pageUrl = "";
			}
			try {

				loadPage(pageUrl);
				System.out.print(pageUrl);
			} catch (Exception ex) {
				AppHelper.MakeToast(this, "加载页面出错，请稍后再试");
			}
		} else {
			// With no stored home URL, the page is loaded only after the parameters request
			// succeeds (handler case 12).
			getAPP_Parameter();
		}

		// 城市定位
		cityTextView = (TextView) findViewById(R.id.TextView_select_city);
		cityTextView.setText(AppConfig.getCityName(this));
		cityTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HomeWebActivity.this,
						ChengShiDingWeiActivity.class);
				// The request code is not checked; onActivityResult finishes this activity
				// whenever any child returns result code 1.
				startActivityForResult(intent, 0);
			}
		});

		messageButton = (Button) findViewById(R.id.Button_message);
		messageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (AppHelper.CheckLogin(HomeWebActivity.this)) {
					startActivity(new Intent(HomeWebActivity.this,
							MyMessageActivity.class));
				} else {
					AppHelper.ShowLogin(HomeWebActivity.this);
				}
			}
		});
		msgNumberLayout = (RelativeLayout) findViewById(R.id.msgnumber);
		msgNumberText = (TextView) findViewById(R.id.num);

		searchEdit = (EditText) findViewById(R.id.home_et);
		// Not focusable, so a tap opens the search screen instead of the keyboard.
		searchEdit.setFocusable(false);
		searchEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeWebActivity.this,
						SouSuoActivity.class));
			}
		});

		pullRefreshView = (NLPullRefreshView) findViewById(R.id.main_pull_refresh_view);
		// A pull reloads the same URL and hides the error layout; finishRefresh is called later by
		// handler case 1 once progress reaches 100.
		pullRefreshView.setRefreshListener(new NLPullRefreshView.RefreshListener() {

			@Override
			public void onRefresh(NLPullRefreshView view) {
				// No WebView exists yet (the page URL is still being fetched), so the spinner is
				// stopped right away.
				if (webView == null) {
					pullRefreshView.finishRefresh();
					return;
				}
				webView.loadUrl(pageUrl);
				webView.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
			}

		});

		loadButton = (Button) findViewById(R.id.Button_load);
		loadButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView != null) {
					webView.loadUrl(pageUrl);
				}
			}
		});

	}

	// 加载页面
	private void loadPage(String urlString) {
		// Loads from the pageUrl field, not from the argument; both callers set the field and pass
		// that same value.
		webView = (WebView) findViewById(R.id.myWebView);
		// 支持javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Waits 500 ms on a new thread before sending message 1, so the refresh indicator
				// stays visible briefly. Each progress event at 100 or above starts its own
				// thread.
				if (newProgress >= 100) {
					Thread thread = new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							handler.sendEmptyMessage(1);
						}
					});
					thread.start();
				}
			}
		});
		// Downloads are handed to the system as an ACTION_VIEW intent for the URL instead of being
		// saved by the WebView.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		new WebChromeClient() {

			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded,
					long totalUsedQuota,
					android.webkit.WebStorage.QuotaUpdater quotaUpdater) {
				quotaUpdater.updateQuota(spaceNeeded * 2);
			}
		};
		webView.loadUrl(pageUrl);
		// The client is set after loadUrl, so it handles links and errors for this load and later
		// ones.
		webView.setWebViewClient(new HomeWebViewClient());
	}
	
	private class HomeWebViewClient extends WebViewClient {

		/**
		 * Returning true stops the WebView from loading the URL itself. display is tried first,
		 * and UrlRouter gets only the URLs display rejects.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			boolean handled = display(HomeWebActivity.this, url);
			if (handled == true)
				return true;

			return UrlRouter.display(HomeWebActivity.this, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The WebView loads a bundled asset page and is then hidden behind the native error
			// layout; the reload button and pull-to-refresh load pageUrl again.
			view.loadUrl("file:///android_asset/index.html");
			// 在此定义错误页面
			view.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			AppHelper.MakeToast(HomeWebActivity.this,
					AppHelper.appParameter.getNetworkConnectionError());
		}

	}

	public boolean display(Context context, String url) {
		Uri uri = Uri.parse(url);
		String LastPathSegment = uri.getLastPathSegment();
		String Scheme = uri.getScheme();

		if (LastPathSegment != null && Scheme != null) {

			// Read once for all kgapp branches; missing parameters are null.
			String id = uri.getQueryParameter("id");
			String title = uri.getQueryParameter("title");
			// 应用自定义的 kgapp 协议
			if (Scheme.equals("kgapp")) {
				// Every kgapp URL returns true, even for segments that match no branch, so the
				// WebView never loads it.
				if (LastPathSegment.equals("bianmin")) {
					Intent intent = new Intent(context,
							PeopleHandyCategoryActivityNew.class);
					context.startActivity(intent);
				} else if (LastPathSegment.equals("waimai")) {
					// With an id a specific menu opens with pid 1 and an empty tel; without one
					// the general listing opens. isOnline=1 adds the IsOnline flag.
					if (id != null && !id.equals("")) {
						Intent intent = new Intent(context,
								FastFoodGoodsActivity.class);
						intent.putExtra("pid", 1);
						intent.putExtra("id", id);
						intent.putExtra("title", title);
						intent.putExtra("tel", "");
						String isonLineString = uri
								.getQueryParameter("isOnline");
						if (isonLineString != null
								&& isonLineString.equals("1")) {
							intent.putExtra("IsOnline", true);
						}
						context.startActivity(intent);
					} else {
						context.startActivity(new Intent(context,
								WaiMaiMeiShiMainActivity.class));
					}
				} else if (LastPathSegment.equals("chaoshi")) {
					// A non-empty catId opens that category's product list; otherwise the general
					// home screen opens.
					if (uri.getQueryParameter("catId") != null
							&& !uri.getQueryParameter("catId").equals("")) {
						Intent fastsales = new Intent(context,
								ChaoShiShangPinList2Activity.class);
						fastsales.putExtra("id", uri.getQueryParameter("catId"));
						fastsales.putExtra("title", title);
						context.startActivity(fastsales);
					} else {
						context.startActivity(new Intent(context,
								ChaoShiHomeActivity.class));
					}
				} else if (LastPathSegment.equals("product")) {
					// catId has priority; when it is absent or empty, the id parameter opens a
					// single product detail, and it may be null.
					if (uri.getQueryParameter("catId") != null
							&& !uri.getQueryParameter("catId").equals("")) {
						Intent intent = new Intent(context,
								ShangPinLieBiaoActivity.class);
						intent.putExtra("id", uri.getQueryParameter("catId"));
						intent.putExtra("title", title);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								GoodsDetailActivity.class);
						intent.putExtra("id", id);
						context.startActivity(intent);
					}
				} else if (LastPathSegment.equals("shop")) {
					Intent intent = new Intent(context,
							GongLueXiangXiActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("title", title);
					context.startActivity(intent);
				} else if (LastPathSegment.equals("tcxx")) {
					Intent intent = new Intent(context,
							BenDiXinXiActivity.class);
					context.startActivity(intent);
				} else if (LastPathSegment.equals("shopproduct")) {
					Intent intent = new Intent(context,
							DianpuListActivity.class);
					intent.putExtra("pid", id);
					intent.putExtra("title", title);
					context.startActivity(intent);
				} else if (LastPathSegment.equals("cart")) {
					// Adds to the cart over the network; see AddToBuyCar for the login check and
					// the badge refresh.
					AddToBuyCar(uri, context);
				} else if (LastPathSegment.equals("tocart")) {
					Intent intent = new Intent(context,
							GouWuCheActivity.class);
					intent.putExtra("type", 1);
					context.startActivity(intent);
				} else if (LastPathSegment.equals("wan")) {
					// 发送广播
					Intent intent = new Intent();
					// The wan, zhu, yu and chi segments send the same broadcast and differ only in
					// the fixed id extra (4, 3, 5 and 2).
					intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
					intent.putExtra("witch", 99);
					intent.putExtra("id", 4);
					intent.putExtra("title", title);
					context.sendBroadcast(intent);
				} else if (LastPathSegment.equals("zhu")) {
					Intent intent = new Intent();
					intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
					intent.putExtra("id", 3);
					intent.putExtra("title", title);
					intent.putExtra("witch", 99);
					context.sendBroadcast(intent);
				} else if (LastPathSegment.equals("yu")) {
					Intent intent = new Intent();
					intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
					intent.putExtra("id", 5);
					intent.putExtra("title", title);
					intent.putExtra("witch", 99);
					context.sendBroadcast(intent);
				} else if (LastPathSegment.equals("chi")) {
					Intent intent = new Intent();
					intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
					intent.putExtra("id", 2);
					intent.putExtra("title", title);
					intent.putExtra("witch", 99);
					context.sendBroadcast(intent);
				} else if (LastPathSegment.equals("web")) {
					// Opens the url query parameter in the in-app browser; an empty title is
					// replaced by a default.
					Intent intent = new Intent(context, bowserActivity.class);
					String urlString = uri.getQueryParameter("url");
					intent.putExtra("url", urlString);
					if (title == null || title.equals("")) {
						title = "推广活动";

					}
					intent.putExtra("title", title);
					intent.putExtra("id", "123");
					context.startActivity(intent);
				} else if (LastPathSegment.equals("order")) {
					// 订单链接在此不做处理
				} else if (LastPathSegment.equals("category")) {
					if (id != null && !id.equals("")) {
						Intent intent = new Intent(context,
								ShangPinLieBiaoActivity.class);
						intent.putExtra("id", id);
						intent.putExtra("title", title);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								CategoryNewActivity.class);
						context.startActivity(intent);
					}
				} else if (LastPathSegment.equals("56")) {
					Intent intent = new Intent(context,
							KuaiDiHomeActivity.class);
					context.startActivity(intent);
				}
				return true;

			}

			else if (Scheme.equals("http")) {

				// The whole http URL, query included, goes to the in-app browser with the same
				// default title and fixed id as the kgapp web route.
				Intent intent = new Intent(context, bowserActivity.class);
				intent.putExtra("url", url);
				if (title == null || title.equals("")) {
					title = "推广活动";
				}
				intent.putExtra("title", title);
				intent.putExtra("id", "123");
				context.startActivity(intent);
				return true;

			}

			else if (Scheme.equals("baidumap")) {

				if (LastPathSegment.equals("geocoder")) {
					try {
						String location = uri.getQueryParameter("location");
						// location must be "lat,lng", e.g. "23.1,113.3"; a missing parameter, a
						// missing comma or a bad number throws and shows the failure toast.
						String[] latLng = location.split(",");
						double lat = Double.parseDouble(latLng[0]);
						double lng = Double.parseDouble(latLng[1]);

						Intent intent = new Intent(context, MapActivity.class);
						
						intent.putExtra("lat", lat);
						intent.putExtra("lng", lng);
						context.startActivity(intent);
					} catch (Exception ex) {
						AppHelper.MakeToast(context, "获取商家位置失败，请联系易达客服");
					}
					return true;
				}
			}
		} else if (Scheme != null) {
			// Opens the dialer with the number filled in; nothing is called without the user's
			// action.
			if (Scheme.equals("tel")) {
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
				// 启动Activity打电话
				context.startActivity(dialIntent);
				return true;
			}
		}

		return false;
	}

	@Override
	protected void onResume() {
		// Both badges refresh each time the screen returns to the foreground, so changes made on
		// other screens show up.
		getMsgNumber();
		getNum();
		PageTracker.onResume(this);
		super.onResume();
	};

	@Override
	protected void onPause() {
		PageTracker.onPause(this);
		super.onPause();
	};

	/**
	 * 按键事件监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so this method consumes no key.
		return false;
	}

	/**
	 * Runs on the main thread. Code 1: load finished; 10: cart contents arrived; 11: delete
	 * confirmed; 12: app parameters arrived; 13: cart count arrived. After every code the progress
	 * dialog is dismissed.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				pullRefreshView.finishRefresh();
				PageTracker.onEvent(HomeWebActivity.this, "HOME_PV");

				break;

			case 10:

				JSONArray jsonArray = (JSONArray) goodsResult.getContents();
				if (null != jsonArray && jsonArray.length() > 0) {

					// The list is reused and refilled, so the adapter and the totals see the same
					// list object. An empty server result clears the old items.
					if (null == cartItems) {
						cartItems = new ArrayList<CartProductModel>();
					} else {
						cartItems.clear();
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject js = jsonArray.optJSONObject(i);
						CartProductModel model = new CartProductModel(js);
						cartItems.add(model);
					}
				} else if (cartItems != null) {
					cartItems.clear();
				}
				// The adapter is rebuilt on each open and linked to the plus/minus listeners
				// before showWindow binds it to the list.
				if (cartItems != null && cartItems.size() > 0) {
					// 商品adapter
					goodsAdapter = new GoodsAdapter(HomeWebActivity.this,
							cartItems, finalBitmap, 2);
					goodsAdapter.plusClickListener = increaseListener;
					goodsAdapter.minusClickListener = decreaseListener;
					showWindow();
					popupWindow.showAtLocation(cartButton, Gravity.BOTTOM, 0, 0);
					popContentLayout.startAnimation(AnimationUtils
							.loadAnimation(HomeWebActivity.this,
									R.anim.activity_translate_in));
				} else {
					MakeToast("您的购物车啥也没有");
				}

				break;

			case 11:
				// Removes the item's full quantity from the badge count before removing the item
				// itself, so the badge and the list stay in step. For example, count 5 with a
				// deleted item of quantity 2 gives 3.
				if (deletePosition >= 0) {
					cartCount -= cartItems.get(deletePosition).getQuantity();
					onChang_buyCar(cartCount);
					cartItems.remove(deletePosition);
				}
				goodsAdapter.notifyDataSetChanged();
				getTotalCoast();
				break;

			// Same URL derivation as in onCreate, using the home URL that was just saved with the
			// parameters.
			case 12:
				try {
					homeUrl = AppConfig.getHomeUrl(HomeWebActivity.this);
					int start = homeUrl.lastIndexOf("/");
					int end = homeUrl.lastIndexOf(".");
					String pageName = homeUrl.substring(start + 1, end);
					String newUrl = homeUrl.replace(pageName, cityCode);
					String fullUrl = newUrl + "?identity="
							+ dateFormat.format(new Date()) + "&cityCode="
							+ cityCode + "&userId="
							+ AppHelper.getUserID(HomeWebActivity.this);
					pageUrl = "" + fullUrl;
				} catch (Exception ex) {
					pageUrl = "";
				}
				try {

					loadPage(pageUrl);
					System.out.print(pageUrl);
				} catch (Exception ex) {
					AppHelper.MakeToast(HomeWebActivity.this, "加载页面出错，请稍后再试");
				}
				break;
			case 13:
				// The contents are cast to Integer only on success; the count goes to the badge
				// and to AppHelper's stored cart count.
				if (cartNumResult.getRet() == 0) {
					cartCount = (Integer) cartNumResult.getContents();

					AppHelper.shopCartNums = cartCount;
					AppHelper.setShopCartNums(cartCount);
					onChang_buyCar(cartCount);
				} else {
					MakeToast(cartNumResult.getMsg());
				}
			}
			HidePress();
			super.handleMessage(msg);
		}
	};

	/**
	 * Plus button: stops at the item's stock (quantity 3 of stock 3 gives a toast), otherwise adds
	 * one to the item and to the badge. The change is made only to the in-memory list.
	 */
	ItemDeleteListener increaseListener = new ItemDeleteListener() {
		public void OnDelete(int position) {

			int count = cartItems.get(position).getQuantity();
			if (count == cartItems.get(position).getStock()) {
				AppHelper.MakeToast(HomeWebActivity.this, "该商品没有更多库存了");
			} else {
				cartCount += 1;
				onChang_buyCar(cartCount);
				count = count + 1;
				cartItems.get(position).setQuantity(count);
				goodsAdapter.notifyDataSetChanged();
			}
			getTotalCoast();
		}
	};

	/**
	 * Minus button: at quantity 1 it asks to delete the item instead of going to zero; otherwise
	 * it takes one from the item and from the badge.
	 */
	ItemDeleteListener decreaseListener = new ItemDeleteListener() {
		public void OnDelete(int position) {
			int count = cartItems.get(position).getQuantity();
			if (count == 1) {
				showDeleteDialog(position);
			} else {
				count = count - 1;
				cartItems.get(position).setQuantity(count);
				goodsAdapter.notifyDataSetChanged();
				cartCount -= 1;
				onChang_buyCar(cartCount);
			}
			getTotalCoast();
		}
	};

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == 1) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Records are stored as ';'-separated entries with ':'-separated fields. An entry counts when
	 * field 5 is "0" and field 1 equals the current user id, so each non-empty entry needs at
	 * least six fields. For example, "a:42:b:c:d:0;" counts 1 for user 42. An empty preference
	 * leaves the badge as it was.
	 */
	public void getMsgNumber() {
		int number = 0;
		String records = AppHelper.GetSharedPreferences(this, "消息记录");
		if (records == null || "".equals(records)) {
		} else {
			String[] msgs = records.split(";");
			if (msgs.length > 0) {
				for (int i = 0; i < msgs.length; i++) {
					String msgmodel = msgs[i];
					if (!msgmodel.equals("")) {
						String[] msgmodels = msgmodel.split(":");
						if ("0".equals(msgmodels[5])
								&& msgmodels[1].equals(AppHelper
										.getUserID(this))) {
							number++;
						}
					}
				}
				if (number != 0) {
					msgNumberLayout.setVisibility(View.VISIBLE);
					msgNumberText.setText(number + "");
				} else {
					msgNumberLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Flies a copy of the row's product image from its window position to the cart button. The
	 * drawing cache supplies the bitmap and is turned off when the animation ends.
	 */
	public void addToBuyCar(int position, View convertView) {
		final ImageView proImage = (ImageView) convertView
				.findViewById(R.id.ImageView_type_image);

		proImage.setDrawingCacheEnabled(true);

		// 起始坐标
		int[] start_location = new int[2];
		proImage.getLocationInWindow(start_location);

		// 终点坐标
		int[] end_location = new int[2];
		cartButton.getLocationInWindow(end_location);

		@SuppressWarnings("unused")
		ImageView img = new ImageView(this);

		final View animView = View.inflate(this, R.layout.my_imageview_layout,
				null); // 这是动画需要的imageview
		ImageView buyImg = (ImageView) animView
				.findViewById(R.id.ImageView_myimagview);

		buyImg.setImageBitmap(proImage.getDrawingCache()); // 设置buyImg的图片
		AnimationHelper.setAnim(
				animView,
				start_location,
				HomeWebActivity.this,
				end_location,
				new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						animView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						animView.setVisibility(View.GONE);
						proImage.setDrawingCacheEnabled(false);
					}
				});
	}

	public void onExceededDatabaseQuota(String url, String databaseIdentifier,
			long currentQuota, long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		// Grants twice the estimated size as the new database quota.
		quotaUpdater.updateQuota(estimatedSize * 2);
	}

	PopupWindow popupWindow;
	RelativeLayout popParentLayout;
	RelativeLayout popContentLayout;
	TextView totalPriceText;
	Button submitButton;
	DataService cartService;
	/**
	 * Shared by the pop-up list, the listeners, deletes, totals and checkout; it is null until the
	 * cart is first fetched.
	 */
	List<CartProductModel> cartItems;

	String cityCode;

	SimpleDateFormat dateFormat;
	List<MyMsgModel> messageList; // 消息记录
	Button cartButton;
	BadgeView cartBadge;

	GoodsAdapter goodsAdapter;
	TextView cityTextView;
	RelativeLayout msgNumberLayout;
	TextView msgNumberText;

	/**
	 * 请求购物车里面的商品
	 */
	public void getGoods() {
		// The request runs on the shared pool. Success hands over to handler case 10, and failure
		// shows the message through postFailure, which also closes the dialog.
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				goodsResult = cartService.getCateGoods();
				if (goodsResult.getRet() == 0) {
					handler.sendEmptyMessage(10);
				} else {
					postFailure(goodsResult.getMsg());
				}
			}
		});
		ShowPress("");
	}

	FinalBitmap finalBitmap;

	public void MakeToast(String msg) {
		AppHelper.MakeToast(HomeWebActivity.this, msg);
	}

	/** From a pool thread: shows the server's message and closes the dialog on the main thread. */
	private void postFailure(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				MakeToast(msg);
				HidePress();
			}
		});
	}

	/**
	 * The content argument is not used; each call creates and shows a new dialog.
	 */
	public void ShowPress(String content) {
		progressDialog = GifProgressDialog.createDialog(this);
		progressDialog.show();
	}

	/**
	 * Sets up the image loader used by the cart adapter: 20 MB disk cache on external storage,
	 * with one placeholder for loading and for failed images.
	 */
	public void CreateFinalBitmap() {
		finalBitmap = FinalBitmap.create(this);
		try {
			finalBitmap.configDiskCachePath(new SDCardTools(this)
					.getSDPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		finalBitmap.configDiskCacheSize(20 * 1024 * 1024); // 20M
		finalBitmap.configLoadingImage(R.drawable.default_img);
		finalBitmap.configLoadfailImage(R.drawable.default_img);
	}

	/**
	 * Set on the pool thread just before message 11, so case 11 removes the row that the server
	 * deleted.
	 */
	int deletePosition;

	public void deleteGoods(final int position) {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Reads the item's cart id on the pool thread; the list must not change while the
				// request is running.
				goodsResult = cartService.delGoods(
						AppHelper.getUserID(HomeWebActivity.this),
						cartItems.get(position).getCartProdId());
				if (goodsResult.getRet() == 0) {
					deletePosition = position;
					handler.sendEmptyMessage(11);
				} else {
					postFailure(goodsResult.getMsg());
				}
			}
		});
		ShowPress("");
	}

	private EditText searchEdit;

	private LinearLayout errorLayout;

	/**
	 * 对话框
	 * 
	 * @param position
	 */
	public void showDeleteDialog(final int position) {
		// Only the confirm button calls deleteGoods; cancel just closes the dialog.
		MessageDialog.Builder builder = new MessageDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("确定删除该商品吗？");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							android.content.DialogInterface dialog, int which) {
						deleteGoods(position);
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * Reuses one PopupWindow but inflates new content each time. The total text and submit button
	 * must be assigned before getTotalCoast, which writes to them.
	 */
	public void showWindow() {
		if (null == popupWindow) {
			popupWindow = new PopupWindow(this);
		}
		// 设置显示的View
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_buycart, null);
		popParentLayout = (RelativeLayout) contentView
				.findViewById(R.id.parent);
		popContentLayout = (RelativeLayout) contentView
				.findViewById(R.id.content);
		totalPriceText = (TextView) contentView
				.findViewById(R.id.TextView_zongjia);
		submitButton = (Button) contentView.findViewById(R.id.Button_tijiao);
		ListView list_goods = (ListView) contentView
				.findViewById(R.id.ListView_wodedingdan);
		list_goods.setAdapter(goodsAdapter);
		getTotalCoast();
		// 响应返回事件
		popParentLayout.setOnClickListener(new OnClickListener() {
			// Tapping the dimmed parent or the content area closes the sheet and clears the
			// slide-in animation.
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popContentLayout.clearAnimation();
			}
		});
		popContentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popContentLayout.clearAnimation();
			}
		});

		// 提交
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 首先判断是否选择商品
				boolean submit_goods = false;
				// An empty list only closes the sheet. Otherwise at least one checked item is
				// needed before checkout.
				if (cartItems != null && cartItems.size() > 0) {
					for (int i = 0; i < cartItems.size(); i++) {
						if (cartItems.get(i).isCheck()) {
							submit_goods = true;
							break;
						}
					}
				} else {
					popupWindow.dismiss();
					popContentLayout.clearAnimation();
					return;
				}
				if (submit_goods) {
					// Checkout always holds exactly one settlement: old entries are cleared, then
					// one is added with a fixed provider name and id.
					if (AppHelper.settlements.size() > 0) {
						AppHelper.settlements.clear();
					}
					com.valrinia.model.Settlement jieSuanModel = new com.valrinia.model.Settlement();// 确认订单装载类
					jieSuanModel.setProviderName("示例便利店");
					jieSuanModel.setProviderId("44065");
					List<CartItemModel> buyCarModels = new ArrayList<CartItemModel>();
					for (int i = 0; i < cartItems.size(); i++) {
						if (cartItems.get(i).isCheck()) {
							CartProductModel cartItem = cartItems.get(i);
							CartItemModel model = new CartItemModel();
							model.setPrice(cartItem.getPrice());
							model.setCount(cartItem.getQuantity());
					

							// Only checked items are copied; each image path is given the
							// configured image base URI as a prefix.
							model.setImageUrl(AppConfig
									.getImageBaseUri(HomeWebActivity.this)
									+ cartItem.getPic());

							model.setProductId(cartItem.getProductId());

							model.setSpecId(cartItem.getSpecId());
							model.setSpecName(cartItem.getSpecName());
							model.setTitle(cartItem.getProdName());
							model.setCartProdId(cartItem.getCartProdId());

							buyCarModels.add(model);
						}
					}
					jieSuanModel.setBuyCarModels(buyCarModels);

					AppHelper.settlements.add(jieSuanModel);

					startActivity(new Intent(HomeWebActivity.this,
							JieSuanActivity.class));
				} else {
					MakeToast("请选择商品");
				}
			}
		});
		popupWindow.setContentView(contentView);
		// 设置背景,显示popwindow一定不能忘
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Full display width and full parent height, focusable and dismissable by an outside
		// touch.
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * Always sends message 13, so case 13 checks the result code itself.
	 */
	public void getNum() {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				cartNumResult = cartService.getCartNum(AppHelper
						.getUserID(HomeWebActivity.this));
				handler.sendEmptyMessage(13);
			}
		});
	}

	/**
	 * A non-zero count, even a negative one, is shown in red on a white badge; zero hides the
	 * badge.
	 */
	public void onChang_buyCar(int count) {
		if (count != 0) {
			cartBadge.setBadgePosition(BadgeView.POSITION_TOP_CENTER);
			cartBadge.setBackgroundResource(R.drawable.white_bg_2x);
			cartBadge.MySetText(count + "");
			cartBadge.setTextSize(10);
			cartBadge.setTextColor(0xffc20303);
			cartBadge.show();
		} else {
			cartBadge.hide();
		}
	}

	/**
	 * 算价格
	 */
	public void getTotalCoast() {
		// Sums quantity times price for checked items, e.g. 2 × 3.5 + 1 × 4 = 11.0. An empty or
		// null list returns early and leaves the old total text as it was.
		double coast = 0;
		if (cartItems != null && cartItems.size() > 0) {
			for (int i = 0; i < cartItems.size(); i++) {
				if (cartItems.get(i).isCheck()) {
					coast += cartItems.get(i).getQuantity()
							* cartItems.get(i).getPrice();
				}
			}
		} else {
			return;
		}
		totalPriceText.setText("￥" + AppHelper.FolmalDouble(coast));
		// 判断是否达到最低结算价
		Submit_Visiable(AppHelper.FolmalDouble(coast));
	}

	/**
	 * 判断是不是达到了提交订单的条件
	 * 
	 * @param price
	 */
	public void Submit_Visiable(double price) {
		// The minimum comes from the shared app parameters and is parsed from a string. For
		// example, with minimum "20" and price 11.0, the button is disabled and reads "结算需满20.0元",
		// because a double is added to the text.
		double SYS_LEAST_PRICE = Double.valueOf(AppHelper.appParameter
				.getSYS_LEAST_PRICE());
		if (price >= SYS_LEAST_PRICE) {
			submitButton.setEnabled(true);
			submitButton.setTextColor(Color.WHITE);
			submitButton.setText("提交订单");
		} else {
			submitButton.setEnabled(false);
			submitButton.setTextColor(0xff666666);
			submitButton.setText("结算需满" + SYS_LEAST_PRICE + "元");
		}
	}

	/**
	 * Safe to call repeatedly; the handler calls it after every message.
	 */
	public void HidePress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 加入购物车
	 */
	public void AddToBuyCar(Uri uri, final Context context) {
		// Only a logged-in user can add. Otherwise a toast appears and the login screen opens.
		if (AppHelper.CheckLogin(context)) {
			RequestParams params = new RequestParams("userId",
					AppHelper.getUserID(context));
			// specId and quantity are copied from the link's specId and count parameters and may
			// be null.
			params.put("specId", uri.getQueryParameter("specId"));
			params.put("quantity", uri.getQueryParameter("count"));
			new HttpRequestClient(context).JsonObject_Get(AppConfig
					.getJavaApiUrl(context) + "/cart/add", params,
					new ResultListener() {
						@Override
						public void onResult(ApiResult2 resultModel,
								String resultStr) {
							// On success the badge is refreshed from the server through getNum
							// instead of being incremented locally.
							if (resultModel.getRet() == 0) {
								AppHelper.MakeToast(context, "加入购物车成功");
								getNum();
							} else {
								AppHelper.MakeToast(context,
										resultModel.getMsg());
							}
						}
					});
		} else {
			AppHelper.MakeToast(context, "请先登录");
			AppHelper.ShowLogin(context);
		}
	}

	/**
	 * Badge count taken from the server in case 13 and then adjusted locally by the plus, minus
	 * and delete paths.
	 */
	int cartCount;

	/**
	 * 获取app参数
	 */
	public void getAPP_Parameter() {
		// A new millisecond value is sent with each call.
		RequestParams params = new RequestParams("number",
				System.currentTimeMillis());
		new HttpRequestClient(this).JsonObject_Get(AppConfig
				.getJavaApiUrl(this) + "/version/init/const", params,
				new ResultListener() {
					@Override
					public void onResult(ApiResult2 resultModel,
							String resultStr) {
						if (resultModel.getRet() == 0) {
							JSONObject jsonObject = (JSONObject) resultModel
									.getContents();
							// Parsed parameters are saved and published to AppHelper.appParameter,
							// which Submit_Visiable later reads. Message 12 is sent on success
							// even when the contents are null.
							if (null != jsonObject
									&& !jsonObject.equals("")) {
								appParameter = new com.valrinia.model.AppParameter();
								// 加载网络数据
								appParameter.setApp_Parameter(jsonObject);
								AppHelper
										.write_APP_PARAMETER(appParameter,
												HomeWebActivity.this);
								AppHelper.appParameter = appParameter;
							}
							handler.sendEmptyMessage(12);
						} else {
							// On failure only a toast is shown; no page is loaded until another
							// call succeeds.
							AppHelper.MakeToast(HomeWebActivity.this,
									resultModel.getMsg());
						}
					}
				});
	}

}
