/*
 * Shows a paged list of shops queried by location, category, tag and keyword, with a tag grid and
 * an ad image in the list header and a tap-to-load-more footer. Every network call runs on
 * AppHelper.threadPool and reports back through the Handler by message code: 1/2 for a first load
 * with or without rows, 5/6 for pull-to-refresh, 4 for the next page, 7 for tags, 8 for the ad,
 * and 3 to redraw after images change. A first load chains shops, then tags, then the ad. The
 * query fields have saved copies that are restored when a request returns no rows, and row images
 * are loaded only around the visible window and freed elsewhere and on pause.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrinia.R;
import com.valrinia.activity.chaoshi.FuJinChaoShiActivity;
import com.valrinia.model.TagModel;
import com.shop.service.DataService;
import com.evderen.tools.MyGridView;
import com.evderen.tools.NLPullRefreshView;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiResult2;
import unnamed.ArticleAdapter2;
import unnamed.CategoryItem;
import unnamed.PageTracker;
import unnamed.ShopInfo;
import unnamed.TagAdapter;

public class GongLueListMeiShiWaiMaiActivity extends Activity {
	ListView listView;
	List<ShopInfo> newShops;
	List<ShopInfo> shops;
	DataService shopService;
	ArticleAdapter2 shopAdapter;
	/**
	 * Rows asked for per request; any page that comes back shorter than this is treated as the
	 * last, and the load-more footer is removed.
	 */
	int pageSize = 20;
	NLPullRefreshView refreshView;
	private GifProgressDialog loadingDialog;
	/**
	 * The scroll window that onScroll records; preloadImages uses it once scrolling goes idle and
	 * again on resume.
	 */
	int firstVisibleItem = 0;
	int visibleCount = 5;
	// 页面获取记录所用到参数
	int pageIndex = 1;
	/**
	 * Filled from the intent's "id" extra. It is sent with every list and tag query and selects
	 * the ad category in GetGuangGao.
	 */
	int categoryId = -1;
	/**
	 * The saved fields hold the query from before the latest search, tag tap or refresh, and are
	 * written back when that request finds no rows.
	 */
	int savedPageIndex = 1;
	String tagId = "0";
	String savedTagId = "0";
	String keyword = "";
	String savedKeyword = "";
	List<TagModel> tags;
	TagAdapter tagAdapter;
	MyGridView tagGrid;
	View tagHeader;
	Button searchButton;
	EditText searchEdit;
	List<CategoryItem> ads;
	ImageView adImage;
	private TextView titleView;
	private EditText searchInput;
	private View footerView;
	View loadMoreView;
	ProgressBar loadingBar;
	int cachedCount;
	boolean hasMore;// 是否有更多

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gongluelist_meishi_waimai);
		super.onCreate(savedInstanceState);
		shopService = new DataService(this);

		listView = (ListView) findViewById(R.id.article_list);

		shopService = new DataService(this);
		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);

		// Images are fetched only when scrolling stops, using the last window onScroll reported,
		// rather than on every scroll event.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					preloadImages(firstVisibleItem, visibleCount);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				GongLueListMeiShiWaiMaiActivity.this.firstVisibleItem = firstVisibleItem;
				GongLueListMeiShiWaiMaiActivity.this.visibleCount = visibleItemCount;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				// Position 0 is the tag header, so a tap on it opens nothing.
				if (index < 1)
					return;
				// The launching category picks the detail screen: 1 passes phone, online flag and
				// coordinates, 3 passes phone and coordinates, and any other value passes only id
				// and name.
				switch (getIntent().getIntExtra("id", 0)) {
				case 1:
					Intent intent = new Intent(GongLueListMeiShiWaiMaiActivity.this, FastFoodGoodsActivity.class);
					intent.putExtra("pid", getIntent().getIntExtra("id", 0));
					// The list has the tag header at position 0, so list position n maps to shops
					// row n - 1.
					intent.putExtra("id", shops.get(index - 1).getId());
					intent.putExtra("title", shops.get(index - 1).getName());
					intent.putExtra("tel", shops.get(index - 1).getTel());
					intent.putExtra("IsOnline", (shops.get(index - 1).getIsOnline() == 1) ? true : false);
					intent.putExtra("lat", shops.get(index - 1).getLat());
					intent.putExtra("lng", shops.get(index - 1).getLng());
					startActivity(intent);
					break;
				case 3:
					Intent intent2 = new Intent(GongLueListMeiShiWaiMaiActivity.this, ZhuFangjianActivity.class);
					intent2.putExtra("pid", getIntent().getIntExtra("id", 0));
					intent2.putExtra("id", shops.get(index - 1).getId());
					intent2.putExtra("title", shops.get(index - 1).getName());
					intent2.putExtra("tel", shops.get(index - 1).getTel());
					intent2.putExtra("lat", shops.get(index - 1).getLat());
					intent2.putExtra("lng", shops.get(index - 1).getLng());
					startActivity(intent2);
					break;
				default:
					Intent intent3 = new Intent(GongLueListMeiShiWaiMaiActivity.this, ShopDetailActivity.class);
					intent3.putExtra("pid", getIntent().getIntExtra("id", 0));
					intent3.putExtra("id", shops.get(index - 1).getId());
					intent3.putExtra("title", shops.get(index - 1).getName());
					startActivity(intent3);
					break;
				}

			}
		});

		searchButton = (Button) findViewById(R.id.Button_sousuo);
		searchEdit = (EditText) findViewById(R.id.EditText_sousuo);
		// Search keeps the current tag but starts again at page 1. On page 3 with keyword "" a
		// search for "x" saves "" and 3; if "x" finds nothing, loadData puts keyword "" and page 3
		// back.
		searchButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				savedKeyword = keyword;
				keyword = searchEdit.getText().toString();
				savedPageIndex = pageIndex;
				pageIndex = 1;
				searchEdit.setText("");
				loadData(false);
			}
		});
		loadMoreView = View.inflate(this, R.layout.load_more_layout, null);
		loadingBar = (ProgressBar) loadMoreView.findViewById(R.id.ProgressBar_loading);
		// Footer tap shows its spinner and asks for the page at pageIndex; handler code 4 hides
		// the spinner again.
		loadMoreView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				loadingBar.setVisibility(View.VISIBLE);
				update();
			}
		});
		listView.addFooterView(loadMoreView);
		categoryId = getIntent().getIntExtra("id", -1);

		tagHeader = View.inflate(this, R.layout.biaoqian_layout, null);

		tagGrid = (MyGridView) tagHeader.findViewById(R.id.GridView_biaoqian);
		// The tag grid and ad image sit in this header, which is why item clicks subtract one from
		// the list position.
		listView.addHeaderView(tagHeader);
		// Tag tap clears the keyword and filters by the tapped tag. Grid position 0 is the "全部"
		// entry with id "0" that code 7 inserts.
		tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				savedKeyword = keyword;
				keyword = "";
				savedTagId = tagId;
				tagId = tags.get(index).getId();
				savedPageIndex = pageIndex;
				pageIndex = 1;
				loadData(false);
			}

		});
		adImage = (ImageView) tagHeader.findViewById(R.id.ImageView_guanggao);
		adImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Only the first ad is used; a content of "0" or "" means the ad has no target and
				// the tap does nothing.
				if (ads != null && ads.size() > 0) {
					if (ads.get(0).getContent().equals("0") || ads.get(0).getContent().equals("")) {
						return;
					}
					Intent intent;
					// The ad type picks the action: 1–3 and 6 open screens, 4 opens a browser with
					// the user id appended, and 7 and 8 send a broadcast. Any other type does
					// nothing.
					switch (ads.get(0).getType()) {
					case 1:
						intent = new Intent(GongLueListMeiShiWaiMaiActivity.this, GoodsDetailActivity.class);
						intent.putExtra("id", ads.get(0).getContent());
						startActivity(intent);
						break;
					case 2:
						intent = new Intent(GongLueListMeiShiWaiMaiActivity.this, DianpuListActivity.class);
						intent.putExtra("pid", ads.get(0).getContent());
						intent.putExtra("title", "商品列表");
						startActivity(intent);
						break;
					case 3:
						intent = new Intent(GongLueListMeiShiWaiMaiActivity.this, XinXiXiangXiActivity.class);
						intent.putExtra("id", ads.get(0).getContent());
						startActivity(intent);
						break;
					case 4:
						intent = new Intent(GongLueListMeiShiWaiMaiActivity.this, bowserActivity.class);

						// Picks the separator by whether the URL already has a query, so "a?b=1"
						// becomes "a?b=1&userid=…" and "a" becomes "a?userid=…".
						if (ads.get(0).getContent().indexOf("?") != -1) {
							intent.putExtra("url", ads.get(0).getContent() + "&userid="
									+ AppHelper.getUserID(GongLueListMeiShiWaiMaiActivity.this));
						} else {
							intent.putExtra("url", ads.get(0).getContent() + "?userid="
									+ AppHelper.getUserID(GongLueListMeiShiWaiMaiActivity.this));
						}
						intent.putExtra("title", "推广活动");
						intent.putExtra("id", ads.get(0).getCategoryID());
						startActivity(intent);
						break;
					case 6:
						Intent fastsales = new Intent(GongLueListMeiShiWaiMaiActivity.this, FuJinChaoShiActivity.class);
						startActivity(fastsales);
						break;
					case 7:
						Intent convenienceIntent = new Intent();
						convenienceIntent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
						convenienceIntent.putExtra("witch", 9);
						sendBroadcast(convenienceIntent);
						break;
					case 8:
						Intent takeoutIntent = new Intent();
						takeoutIntent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
						takeoutIntent.putExtra("id", 1);
						takeoutIntent.putExtra("title", "附近外卖");
						takeoutIntent.putExtra("witch", 99);
						sendBroadcast(takeoutIntent);
						break;
					}
				}
			}
		});
		refreshView = (NLPullRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setRefreshListener(new NLPullRefreshView.RefreshListener() {

			// Refresh drops both the keyword and the tag ("0" is the all-tags id) and skips the
			// loading dialog, because the pull view shows its own progress.
			public void onRefresh(NLPullRefreshView view) {
				savedKeyword = keyword;
				keyword = "";
				savedPageIndex = pageIndex;
				pageIndex = 1;
				savedTagId = tagId;
				tagId = "0";
				loadData(true);
			}
		});
	}

	/**
	 * Both branches do the same query; ref only selects codes 5/6 over 1/2. The query uses the
	 * current page, tag and keyword fields together with the two AppHelper location values.
	 */
	private void loadData(final boolean ref) {
		if (!ref) {
			showLoading("正在加载数据");
		}
		AppHelper.threadPool.submit(new Runnable() {

			public void run() {
				response = shopService.getGongLueList(AppHelper.getJingdu(GongLueListMeiShiWaiMaiActivity.this),
						AppHelper.getWeidu(GongLueListMeiShiWaiMaiActivity.this), pageIndex, pageSize, categoryId,
						tagId, keyword);
				if (ref) {
					newShops = (List<ShopInfo>) response.getContents();
					if (newShops != null && newShops.size() > 0) {
						// On success the page advances so load-more asks for the next one, and the
						// saved copies now match the live query. For example, page 1 returning 20
						// rows leaves pageIndex and savedPageIndex at 2.
						pageIndex++;
						savedKeyword = keyword;
						savedPageIndex = pageIndex;
						savedTagId = tagId;
						handler.sendEmptyMessage(ref ? 5 : 1);
					} else {
						// No rows or a null list rolls the query back, so the screen keeps
						// filtering as it did before the request.
						keyword = savedKeyword;
						tagId = savedTagId;
						pageIndex = savedPageIndex;
						handler.sendEmptyMessage(ref ? 6 : 2);
					}
				} else {
					newShops = (List<ShopInfo>) response.getContents();
					if (newShops != null && newShops.size() > 0) {
						pageIndex++;
						savedKeyword = keyword;
						savedPageIndex = pageIndex;
						savedTagId = tagId;
						handler.sendEmptyMessage(ref ? 5 : 1);
					} else {
						keyword = savedKeyword;
						pageIndex = savedPageIndex;
						tagId = savedTagId;
						handler.sendEmptyMessage(ref ? 6 : 2);
					}
				}
			}
		});

	}

	/**
	 * Built during construction on the UI thread, so every case here runs there. Worker tasks
	 * reach the views only through these messages.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message arg0) {
			switch (arg0.what) {
			case 1:
				shops = newShops;
				shopAdapter = new ArticleAdapter2(GongLueListMeiShiWaiMaiActivity.this, shops);
				try {
					// A short first page removes the footer. A full page adds it back if an
					// earlier short page left none.
					if (shops.size() < pageSize) {
						listView.removeFooterView(loadMoreView);
					} else if (listView.getFooterViewsCount() <= 0) {
						listView.addFooterView(loadMoreView);
					}
				} catch (Exception e) {
				}
				listView.setAdapter(shopAdapter);
				preloadImages(0, 5);
				// Loading chains in order: shops, then tags (code 7), then the ad (code 8).
				GetBiaoQian();
				break;
			case 2:
				pageIndex = savedPageIndex;
				Toast.makeText(GongLueListMeiShiWaiMaiActivity.this, "没有相关数据", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				try {
					shopAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			case 4:
				// Load-more result: ret 0 means success, and its rows are appended to the existing
				// list in place.
				ApiResult2 pageResult = (ApiResult2) arg0.obj;
				if (pageResult.getRet() == 0) {
					newShops = (List<ShopInfo>) pageResult.getContents();
					if (newShops != null && newShops.size() > 0) {
						pageIndex++;
						shops.addAll(newShops);

						shopAdapter.notifyDataSetChanged();
						// Fewer rows than pageSize means no further page, so the footer goes away.
						if (newShops.size() < pageSize)
							listView.removeFooterView(loadMoreView);
					} else {
						AppHelper.MakeToast(GongLueListMeiShiWaiMaiActivity.this, "没有更多了");
						listView.removeFooterView(loadMoreView);
					}
				} else {
					AppHelper.MakeToast(GongLueListMeiShiWaiMaiActivity.this, pageResult.getMsg());
				}
				loadingBar.setVisibility(View.GONE);
				break;
			case 5:
				refreshView.finishRefresh();

				// Frees the old rows' cached bitmaps before their content is replaced.
				if (shops != null && shops.size() > 0) {
					for (int i = 0; i < shops.size(); i++) {
						shopService.ClearBitmap(shops.get(i).getImageUrl());
						shops.get(i).setBitmap(null);
						shopAdapter.notifyDataSetChanged();
					}
				}
				if (shops == null) {
					shops = newShops;
					shopAdapter = new ArticleAdapter2(GongLueListMeiShiWaiMaiActivity.this, shops);
					listView.setAdapter(shopAdapter);
				} else {
					// Replaces content inside the same list object, so the existing adapter keeps
					// showing it.
					shops.clear();
					shops.addAll(newShops);
				}
				if (shops.size() < pageSize) {
					listView.removeFooterView(loadMoreView);
				} else if (listView.getFooterViewsCount() <= 0) {
					listView.addFooterView(loadMoreView);
				}
				shopAdapter.notifyDataSetChanged();
				preloadImages(firstVisibleItem, visibleCount);
				break;
			case 6:
				pageIndex = savedPageIndex;
				AppHelper.MakeToast(GongLueListMeiShiWaiMaiActivity.this, "获取标签商品失败，请重试");
				refreshView.finishRefresh();
				break;
			case 7:
				ApiResult2 tagResult = (ApiResult2) arg0.obj;
				if (tagResult.getRet() == 0) {
					// Prepends "全部" with id "0", the id refresh uses for no tag filter. The grid
					// is shown only when the server returned at least one tag.
					tags = (List<TagModel>) tagResult.getContents();
					if (tags != null && tags.size() > 0) {
						TagModel biaoQianModel = new TagModel();
						biaoQianModel.setId("0");
						biaoQianModel.setTagName("全部");
						biaoQianModel.setColor(AppHelper.GetRandomColor());
						tags.add(0, biaoQianModel);
						tagAdapter = new TagAdapter(GongLueListMeiShiWaiMaiActivity.this, tags);
						tagGrid.setAdapter(tagAdapter);
						tagGrid.setVisibility(View.VISIBLE);
					}
				}
				// The ad fetch runs whether or not tags loaded.
				GetGuangGao();
				break;
			case 8:
				if (ads != null && ads.size() > 0) {
					adImage.setVisibility(View.VISIBLE);
					adImage.setImageDrawable(ads.get(0).getBitmap());
				}
				break;
			default:
				break;
			}
			// Every message, including image redraws, dismisses a pending dialog. Nulling the
			// reference makes the first message the only one that acts.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			return true;
		}
	});

	/**
	 * The first-load task writes this field. Codes 4 and 7 carry their own result in the
	 * message.
	 */
	ApiResult2 response;

	/**
	 * Fetches tags for categoryId off the UI thread; the result travels as the code-7 message
	 * object.
	 */
	public void GetBiaoQian() {

		AppHelper.threadPool.submit(new Runnable() {

			public void run() {
				handler.obtainMessage(7, shopService.GetBiaoQian(categoryId)).sendToTarget();
			}
		});

	}

	/**
	 * Requests the page at pageIndex without changing it; code 4 advances pageIndex only when that
	 * page has rows.
	 */
	public void update() {

		AppHelper.threadPool.submit(new Runnable() {

			public void run() {
				ApiResult2 pageResult = shopService.getGongLueList(AppHelper.getJingdu(GongLueListMeiShiWaiMaiActivity.this),
						AppHelper.getWeidu(GongLueListMeiShiWaiMaiActivity.this), pageIndex, pageSize, categoryId,
						tagId, keyword);
				handler.obtainMessage(4, pageResult).sendToTarget();
			}
		});

	}

	public void GetGuangGao() {

		AppHelper.threadPool.submit(new Runnable() {

			public void run() {
				String thecat;
				// Categories 1–5 map to their own digit; anything else, including the default -1,
				// asks for "".
				switch (categoryId) {
				case 1:
					thecat = "1";
					break;
				case 2:
					thecat = "2";
					break;
				case 3:
					thecat = "3";
					break;
				case 4:
					thecat = "4";
					break;
				case 5:
					thecat = "5";
					break;
				default:
					thecat = "";
					break;
				}
				ads = shopService.getHomeImageMsg(thecat);
				if (ads != null && ads.size() > 0) {
					// Decodes the first ad's image (size argument 800) before posting code 8. With
					// no ads no message is sent.
					ads.get(0).setBitmap(
							new BitmapDrawable(shopService.GetBitmapByUri(ads.get(0).getImageUri(), 800)));
					handler.sendEmptyMessage(8);
				}
			}
		});

	}

	Map<String, Boolean> requestKeys = new HashMap<String, Boolean>();

	private void preloadImages(final int firstItemNum, final int showCount) {
		// Works on a snapshot so the task can iterate while the UI thread clears or refills shops.
		// The rows are the same objects, so bitmaps set here show in the adapter.
		final List<ShopInfo> rows = shops == null ? new ArrayList<ShopInfo>() : new ArrayList<ShopInfo>(shops);
		AppHelper.threadPool.submit(new Runnable() {

			public void run() {
				// Each run clears the shared map and stores only its own key. An older run whose
				// key is gone stops at its next check, so the newest window wins; runs with equal
				// keys keep going.
				String key = firstItemNum + "" + showCount;
				requestKeys.clear();

				requestKeys.put(key, true);
				for (int i = 0; i < rows.size(); i++) {
					// Rows from firstItemNum-2 through firstItemNum+showCount get a bitmap if they
					// lack one and have a non-empty URL; every other row is freed. For first 10
					// and count 5, rows 8–15 load.
					if (i >= firstItemNum - 2 && i <= firstItemNum + showCount) {
						if (!Boolean.TRUE.equals(requestKeys.get(key)))
							return;
						if (rows.get(i).getBitmap() == null && !"".equals(rows.get(i).getImageUrl())) {
							rows.get(i).setBitmap(shopService.GetBitmapByUri(rows.get(i).getImageUrl(), 100));
							handler.sendEmptyMessage(3);
						}
					} else {
						shopService.ClearBitmap(rows.get(i).getImageUrl());
						rows.get(i).setBitmap(null);
						handler.sendEmptyMessage(3);
					}
				}
			}
		});
	}

	private void showLoading(String content) {
		// Kept in loadingDialog so the next handler message can dismiss it; the content text is
		// not shown.
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	@Override
	protected void onResume() {
		// A location value of "0" is treated as no fix: the user is told and a new location
		// request is made instead of loading.
		if (AppHelper.getJingdu(this).equals("0")) {
			AppHelper.MakeToast(this, "获取您的位置失败,请稍后重新进入");
			if (AppHelper.locator != null) {
				AppHelper.locator.RequestLocation();
			}
		} else {
			// First visit loads the list; later visits reload bitmaps for the window, since
			// onPause freed them all.
			if (shops == null || shops.size() == 0)
				loadData(false);
			else
				preloadImages(firstVisibleItem, visibleCount);
		}
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Frees every row bitmap while the screen is hidden; onResume reloads only the visible
		// window.
		if (shops != null && shops.size() > 0) {
			for (int i = 0; i < shops.size(); i++) {
				shopService.ClearBitmap(shops.get(i).getImageUrl());
				shops.get(i).setBitmap(null);
				shopAdapter.notifyDataSetChanged();
			}
		}
		PageTracker.onPause(this);
	}

	public void ReturnHome() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the screen; other keys go to the default handling.
			ReturnHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
