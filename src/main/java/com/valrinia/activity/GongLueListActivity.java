/*
 * Shows a paged, searchable, tag-filtered list of shops for the category passed in the launching
 * intent's "id" extra, with a header holding a tag grid and one advertisement image. Each network
 * call runs on AppHelper.threadPool through DataService and reports back to the single handler by
 * message code, where all view changes happen. A first page load sends code 1, which starts the
 * tag fetch (code 7), which starts the ad fetch (code 8). The pageIndex, keyword and tagId fields
 * are shared by both threads, and the saved/last copies let a query that returns nothing roll back
 * to the previous filter. Row images are fetched only near the visible window and released
 * elsewhere and on pause.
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

import unnamed.TagAdapter;
import unnamed.ArticleAdapter2;
import unnamed.ShopInfo;
import unnamed.CategoryItem;
import unnamed.ApiResult2;
import unnamed.PageTracker;

public class GongLueListActivity extends Activity {

	ListView listView;
	List<ShopInfo> articles;
	ProgressBar loadingBar;
	ArticleAdapter2 articleAdapter;
	List<ShopInfo> newArticles;
	int pageSize = 20;
	/**
	 * Updated by onScroll and read when scrolling stops, on refresh and on resume to decide which
	 * rows get images.
	 */
	int firstVisibleItem = 0;
	int visibleCount = 5;
	View loadMoreView;
	/**
	 * One-based number of the next page to request; it is increased after every non-empty result,
	 * so "load more" always asks for the following page.
	 */
	int pageIndex = 1;
	/**
	 * Set while a "load more" request is running so repeated footer clicks do nothing; cleared
	 * only in handler case 4.
	 */
	boolean loadingMore = false;
	DataService service;
	Button backButton;
	TextView titleText;
	ApiResult2 response;
	List<TagModel> tags;
	TagAdapter tagAdapter;
	MyGridView tagGrid;
	/**
	 * Sent with every list, tag and ad request; -1 when the intent has no "id" extra.
	 */
	int categoryId = -1;
	private View footerView;
	/**
	 * Rollback point for pageIndex, tagId and keyword: loadArticles restores them when a request
	 * returns an empty or null list.
	 */
	int savedPageIndex = 1;
	String tagId = "0", lastTagId = "0";
	String keyword = "", lastKeyword = "";
	List<CategoryItem> ads;
	ImageView adImageView;
	View headerView;// 列表头部view,包含标签，广告
	boolean hasMore;

	Button searchButton;// 搜索按钮
	EditText searchEditText;// 搜索文本框
	NLPullRefreshView pullRefreshView;// 带刷新的view
	private TextView topTextView;
	private GifProgressDialog loadingDialog;
	private EditText searchInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gongluelist);
		super.onCreate(savedInstanceState);
		service = new DataService(this);
		listView = (ListView) findViewById(R.id.article_list);
		service = new DataService(this);
		footerView = getLayoutInflater().inflate(R.layout.listview_footer,
				null);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动停止时加载快照
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					// Only an idle list triggers image loading, so fast scrolling does not start a
					// fetch for every position passed.
					loadImagesInRange(firstVisibleItem, visibleCount);

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				GongLueListActivity.this.firstVisibleItem = firstVisibleItem;
				GongLueListActivity.this.visibleCount = visibleItemCount;

			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent targetActvity;
				// Position 0 is the header view (tags and ad), so shop rows start at 1 and map to
				// articles index position - 1.
				if (arg2 < 1)
					return;
				// The detail screen depends on the category: 1 opens the fast-food screen with
				// phone, online flag and coordinates; 3 opens ZhuFangjianActivity without the
				// online flag; any other id opens ShopDetailActivity with only id and title.
				switch (getIntent().getIntExtra("id", 0)) {
				// 快餐
				case 1:
					targetActvity = new Intent(GongLueListActivity.this,
							FastFoodGoodsActivity.class);
					targetActvity.putExtra("pid",
							GongLueListActivity.this.getIntent().getIntExtra(
									"id", 0));
					targetActvity.putExtra("id", articles.get(arg2 - 1)
							.getId());
					targetActvity.putExtra("title", articles.get(arg2 - 1)
							.getName());
					targetActvity.putExtra("tel", articles.get(arg2 - 1)
							.getTel());
					// The integer online flag is passed on as a boolean, true only for the value
					// 1.
					targetActvity.putExtra("IsOnline",
							articles.get(arg2 - 1).getIsOnline() == 1);
					targetActvity.putExtra("lat", articles.get(arg2 - 1).getLat());
					targetActvity.putExtra("lng", articles.get(arg2 - 1).getLng());
					startActivity(targetActvity);
					break;
				case 3:
					targetActvity = new Intent(GongLueListActivity.this,
							ZhuFangjianActivity.class);
					targetActvity.putExtra("pid",
							GongLueListActivity.this.getIntent().getIntExtra(
									"id", 0));
					targetActvity.putExtra("id", articles.get(arg2 - 1)
							.getId());
					targetActvity.putExtra("title", articles.get(arg2 - 1)
							.getName());
					targetActvity.putExtra("tel", articles.get(arg2 - 1)
							.getTel());
					targetActvity.putExtra("lat", articles.get(arg2 - 1).getLat());
					targetActvity.putExtra("lng", articles.get(arg2 - 1).getLng());
					startActivity(targetActvity);
					break;

				default:
					targetActvity = new Intent(GongLueListActivity.this,
							ShopDetailActivity.class);
					targetActvity.putExtra("pid", getIntent().getIntExtra(
							"id", 0));
					targetActvity.putExtra("id", articles.get(arg2 - 1)
							.getId());
					targetActvity.putExtra("title", articles.get(arg2 - 1)
							.getName());
					startActivity(targetActvity);
					break;

				}
			}

		});
		titleText = (TextView) findViewById(R.id.TextView_top);
		titleText.setText("");
		searchButton = (Button) findViewById(R.id.Button_sousuo);
		searchEditText = (EditText) findViewById(R.id.EditText_sousuo);
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Search keeps the current tag filter and saves the old keyword and page, so an
				// empty result restores them.
				lastKeyword = keyword;
				keyword = searchEditText.getText().toString();
				savedPageIndex = pageIndex;
				pageIndex = 1;
				// The text is cleared only after being copied into keyword, which the worker
				// thread then reads.
				searchEditText.setText("");
				loadArticles(false);
			}

		});
		titleText.setText(getIntent().getStringExtra("title"));

		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ReturnHome();
			}

		});

		loadMoreView = View.inflate(this, R.layout.load_more_layout, null);
		loadingBar = (ProgressBar) loadMoreView
				.findViewById(R.id.ProgressBar_loading);
		loadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Ignores the click while a previous page request has not yet reached handler case
				// 4.
				if (loadingMore) {
					return;
				}
				loadingMore = true;
				// 显示进度条
				loadingBar.setVisibility(View.VISIBLE);
				// update requests the current pageIndex, which already points past the last loaded
				// page.
				update();
			}
		});
		// The footer is added before any data arrives; handler cases 1 and 5 remove it when a
		// result holds fewer than pageSize rows.
		listView.addFooterView(loadMoreView);
		categoryId = getIntent().getIntExtra("id", -1);
		headerView = View.inflate(this, R.layout.biaoqian_layout, null);
		tagGrid = (MyGridView) headerView.findViewById(R.id.GridView_biaoqian);
		// Adding the header shifts every list position by one, which the item click handler
		// compensates for.
		listView.addHeaderView(headerView);
		tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Choosing a tag clears the keyword; the grid index maps straight into tags, where
				// index 0 is the synthetic "全部" entry with id "0" added in case 7.
				lastKeyword = keyword;
				keyword = "";
				lastTagId = tagId;
				tagId = tags.get(arg2).getId();
				savedPageIndex = pageIndex;
				pageIndex = 1;
				loadArticles(false);
			}
		});

		adImageView = (ImageView) headerView
				.findViewById(R.id.ImageView_guanggao);

		adImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the first ad is used, and it does nothing when its content is "0" or empty.
				if (ads != null && ads.size() > 0
						&& !ads.get(0).getContent().equals("0")
						&& !ads.get(0).getContent().equals("")) {

					switch (ads.get(0).getType()) {
					case 1:// 商品详情

						Intent goodsIntent = new Intent(GongLueListActivity.this,
								GoodsDetailActivity.class);
						goodsIntent.putExtra("id", ads.get(0).getContent());
						startActivity(goodsIntent);
						break;
					case 2:// 店铺列表

						Intent targetActvity = new Intent(
								GongLueListActivity.this,
								DianpuListActivity.class);
						targetActvity.putExtra("pid", ads.get(0).getContent());
						targetActvity.putExtra("title", "商品列表");
						startActivity(targetActvity);
						break;
					case 3:// 资讯详情

						Intent newsIntent = new Intent(GongLueListActivity.this,
								XinXiXiangXiActivity.class);
						newsIntent.putExtra("id", ads.get(0).getContent());
						startActivity(newsIntent);
						break;
					case 4:// 活动详情
						Intent tuiguang = new Intent(GongLueListActivity.this,
								bowserActivity.class);
						// Appends the user id as a query parameter, using "&" when the content
						// already contains "?", so "a?b=1" becomes "a?b=1&userid=<id>" and "a"
						// becomes "a?userid=<id>".
						if (ads.get(0).getContent().indexOf("?") != -1) {
							tuiguang.putExtra(
									"url",
									ads.get(0).getContent() + "&userid="
											+ AppHelper.getUserID(GongLueListActivity.this));
						} else {
							tuiguang.putExtra(
									"url",
									ads.get(0).getContent() + "?userid="
											+ AppHelper.getUserID(GongLueListActivity.this));
						}
						tuiguang.putExtra("title", "推广活动");
						tuiguang.putExtra("id", ads.get(0).getCategoryID());
						startActivity(tuiguang);
						break;
					case 6:// 附近超市

						Intent fastsales = new Intent(GongLueListActivity.this,
								FuJinChaoShiActivity.class);
						startActivity(fastsales);
						break;
					case 7:
						// Cases 7 and 8 do not start a screen here; they send a broadcast on the
						// shared action, distinguished by the "witch" extra (9 or 99).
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

					default:
						break;
					}

				}
			}

		});

		pullRefreshView = (NLPullRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullRefreshView.setRefreshListener(new NLPullRefreshView.RefreshListener() {

			@Override
			public void onRefresh(NLPullRefreshView view) {
				// Pull-to-refresh drops both keyword and tag (tag "0") and asks for page 1 with
				// ref true, so no dialog is shown and the result is handled by case 5 or 6.
				lastKeyword = keyword;
				keyword = "";
				savedPageIndex = pageIndex;
				pageIndex = 1;
				lastTagId = tagId;
				tagId = "0";
				loadArticles(true);
			}
		});
	}

	private void loadArticles(final boolean ref) {

		// A refresh shows its own pull indicator, so the dialog is shown only for searches, tag
		// choices and the first load.
		if (!ref) {
			// 加载进度条
			showLoadingDialog("正在加载数据");
		}
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {

				// Runs on a pool thread and reads the shared filter fields as they are at that
				// moment, storing the reply in the response field.
				response = service.getGongLueList(AppHelper.getJingdu(GongLueListActivity.this),
						AppHelper.getWeidu(GongLueListActivity.this), pageIndex,
						pageSize, categoryId, tagId, keyword);
				// Both branches do the same bookkeeping and differ only in the message sent: 5/6
				// for a refresh, 1/2 otherwise. On success the page advances and the current
				// filter becomes the rollback point; on an empty or null list keyword, tag and
				// page revert to their saved values.
				if (ref) {
					newArticles = (List<ShopInfo>) response.getContents();
					if (newArticles!=null&&newArticles.size() > 0) {
						pageIndex++;
						lastKeyword = keyword;
						savedPageIndex = pageIndex;
						lastTagId = tagId;
						handler.sendEmptyMessage(ref ? 5 : 1);
					} else {
						keyword = lastKeyword;
						tagId = lastTagId;
						pageIndex = savedPageIndex;
						handler.sendEmptyMessage(ref ? 6 : 2);
					}
				} else {
					newArticles = (List<ShopInfo>) response.getContents();
					if (newArticles!=null&&newArticles.size() > 0) {
						pageIndex++;
						lastKeyword = keyword;
						savedPageIndex = pageIndex;
						lastTagId = tagId;
						handler.sendEmptyMessage(!ref ? 1 : 5);
					} else {
						keyword = lastKeyword;
						pageIndex = savedPageIndex;
						tagId = lastTagId;
						handler.sendEmptyMessage(!ref ? 2 : 6);
					}
				}
			}
		});

	}

	public void GetBiaoQian() {

		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				// Tags are requested only after a first page has been shown (case 1), and the
				// reply goes to case 7.
				ApiResult2 tagResponse = service.GetBiaoQian(categoryId);
				handler.obtainMessage(7, tagResponse).sendToTarget();
			}
		});
	}

	public void update() {

		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				// Unlike loadArticles, pageIndex is not changed here; handler case 4 advances it
				// on the UI thread once rows arrive.
				ApiResult2 moreResponse = service.getGongLueList(AppHelper.getJingdu(GongLueListActivity.this),
						AppHelper.getWeidu(GongLueListActivity.this), pageIndex,
						pageSize, categoryId, tagId, keyword);
				handler.obtainMessage(4, moreResponse).sendToTarget();
			}
		});

	}

	public void GetGuangGao() {

		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				String thecat = "";
				// Category ids 1 to 5 become the matching string; any other id leaves thecat
				// empty.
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
					break;
				}

				// ads is assigned on the worker thread, and the first ad's image is decoded here
				// so case 8 only has to set the drawable.
				ads = service.getHomeImageMsg(thecat);
				if (ads != null && ads.size() > 0) {
					ads.get(0).setBitmap(
							new BitmapDrawable(service.GetBitmapByUri(ads
									.get(0).getImageUri(), 800)));
					// Message 8 is sent only when at least one ad came back, so the ad view stays
					// in its layout state otherwise.
					handler.sendEmptyMessage(8);
				}
			}
		});
	}

	/**
	 * Holds only the key of the most recent image pass; each new pass clears it, so an older pass
	 * still running no longer finds its key and stops at its next in-window row.
	 */
	Map<String, Boolean> bitmapTaskKeys = new HashMap<String, Boolean>();

	private void loadImagesInRange(final int firstItemNum,
			final int showCount) {
		// The worker iterates a copy so that handler cases 1, 4 and 5 can replace or grow articles
		// meanwhile; the ShopInfo objects are shared, so bitmaps set here appear in the list.
		final List<ShopInfo> rows = articles == null ? new ArrayList<ShopInfo>()
				: new ArrayList<ShopInfo>(articles);

		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {

				String key = firstItemNum + "" + showCount;
				bitmapTaskKeys.clear();
				bitmapTaskKeys.put(key, true);
				for (int j = 0; j < rows.size(); j++) {
					// The window runs from firstItemNum - 2 to firstItemNum + showCount inclusive;
					// for 10 and 5, rows 8 through 15 get images and every other row is released.
					if (j >= (firstItemNum - 2)
							&& j <= (firstItemNum + showCount)) {
						if (!Boolean.TRUE.equals(bitmapTaskKeys.get(key)))
							break;
						// A row is fetched only when it has no bitmap yet and a non-empty URL, and
						// each fetch sends message 3 so the list redraws as images arrive.
						if (rows.get(j).getBitmap() == null
								&& !"".equals(rows.get(j).getImageUrl())) {
							rows.get(j).setBitmap(
									service.GetBitmapByUri(rows.get(j)
											.getImageUrl(), 100));
							handler.sendEmptyMessage(3);
						}
					} else {
						// Out-of-window rows are released and trigger a redraw even when they held
						// no bitmap.
						service.ClearBitmap(rows.get(j).getImageUrl());
						rows.get(j).setBitmap(null);
						handler.sendEmptyMessage(3);
					}
				}
			}
		});

	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// A first load or a new search or tag replaces the whole list and adapter, shows the
			// footer only for a full page, loads the first rows' images and starts the tag fetch.
			case 1:
				articles = newArticles;
				articleAdapter = new ArticleAdapter2(GongLueListActivity.this,
						articles);
				if (articles.size() < pageSize) {
					listView.removeFooterView(loadMoreView);
				} else {
					if (listView.getFooterViewsCount() <= 0)
						listView.addFooterView(loadMoreView);
				}
				listView.setAdapter(articleAdapter);
				loadImagesInRange(0, 5);
				GetBiaoQian();
				break;
			case 2:
				// 加载失败
				pageIndex = savedPageIndex;
				Toast.makeText(GongLueListActivity.this, "没有相关数据", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				try {

					articleAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			case 4:
				// A ret of 0 means success; the new page is appended to the existing list, and a
				// short or empty page removes the footer because no more pages are expected. Any
				// other ret shows the server message instead.
				if (((ApiResult2) msg.obj).getRet() == 0) {
					newArticles = (List<ShopInfo>) ((ApiResult2) msg.obj).getContents();
					if (newArticles!=null&&newArticles.size() > 0) {
						pageIndex++;
						// 追加数据
						articles.addAll(newArticles);
						articleAdapter.notifyDataSetChanged();
						if (newArticles.size() < pageSize) {
							listView.removeFooterView(loadMoreView);
						}
					} else {
						AppHelper.MakeToast(GongLueListActivity.this, "没有更多了");
						listView.removeFooterView(loadMoreView);
					}
				} else {
					AppHelper.MakeToast(GongLueListActivity.this,
							((ApiResult2) msg.obj).getMsg());
				}
				// Reset in every outcome so the footer can be clicked again.
				loadingBar.setVisibility(View.GONE);
				loadingMore = false;
				break;
			case 5:
				// Releases the old rows' bitmaps first, and creates the adapter when the first
				// data arrives through a refresh rather than case 1.
				pullRefreshView.finishRefresh();
				// 清理内存
				if (articles != null && articles.size() > 0) {
					for (int i = 0; i < articles.size(); i++) {
						service.ClearBitmap(articles.get(i).getImageUrl());
						articles.get(i).setBitmap(null);
						articleAdapter.notifyDataSetChanged();
					}
				}
				if (articles == null) {
					articles = new ArrayList<ShopInfo>();
					articleAdapter = new ArticleAdapter2(GongLueListActivity.this,
							articles);
					listView.setAdapter(articleAdapter);
				}
				// The list is refilled in place because the adapter holds this same list object.
				articles.clear();
				articles.addAll(newArticles);
				if (articles.size() < pageSize) {
					listView.removeFooterView(loadMoreView);
				} else {
					if (listView.getFooterViewsCount() <= 0)
						listView.addFooterView(loadMoreView);
				}
				articleAdapter.notifyDataSetChanged();
				// Reloads images for the current scroll position, since the refreshed rows start
				// without bitmaps.
				loadImagesInRange(firstVisibleItem, visibleCount);
				break;
			case 6:// 刷新失败
				pageIndex = savedPageIndex;
				AppHelper.MakeToast(GongLueListActivity.this, "获取标签商品失败，请重试");
				pullRefreshView.finishRefresh();
				break;
			case 7:
				// 获取标签返回
				if (((ApiResult2) msg.obj).getRet() == 0) {
					// A synthetic "全部" tag with id "0" is put first, so picking it clears the tag
					// filter; the grid stays hidden when no tags come back.
					tags = (List<TagModel>) ((ApiResult2) msg.obj).getContents();
					if (tags != null&&tags.size()>0) {
						TagModel biaoQianModel = new TagModel();
						biaoQianModel.setId("0");
						biaoQianModel.setTagName("全部");
						biaoQianModel.setColor(AppHelper.GetRandomColor());
						tags.add(0, biaoQianModel);
						tagAdapter = new TagAdapter(GongLueListActivity.this,
								tags);
						tagGrid.setAdapter(tagAdapter);
						tagGrid.setVisibility(View.VISIBLE);
					}
				}
				// The ad fetch runs whether or not the tag request succeeded.
				GetGuangGao();
				break;
			case 8:// 显示广告
				if (ads != null && ads.size() > 0) {
					adImageView.setVisibility(View.VISIBLE);
					adImageView.setImageDrawable(ads.get(0).getBitmap());
				}
				break;
			default:
				break;
			}
			// 取消进度条
			if(loadingDialog!=null)
			{
				loadingDialog.dismiss();
				loadingDialog=null;
			}
			return true;
		}
	});

	private void showLoadingDialog(String content) {
		// Each call creates a new dialog and overwrites the reference, so only the latest one can
		// be dismissed by the handler.
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	@Override
	protected void onResume() {
		// 判断是否定位到位置
		if (AppHelper.getJingdu(GongLueListActivity.this).equals("0")) {
			AppHelper.MakeToast(GongLueListActivity.this, "获取您的位置失败,请稍后重新进入");
			if (AppHelper.locator != null)
				AppHelper.locator.RequestLocation();
		} else if (articles == null || articles.size() == 0) {
			loadArticles(false);
		} else {

			loadImagesInRange(firstVisibleItem, visibleCount);
		}
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every row's bitmap is released when the screen is paused, and onResume reloads the
		// visible ones.
		if (articles != null && articles.size() > 0) {
			for (int i = 0; i < articles.size(); i++) {
				service.ClearBitmap(articles.get(i).getImageUrl());
				articles.get(i).setBitmap(null);
				articleAdapter.notifyDataSetChanged();
			}
		}
		PageTracker.onPause(this);
	}

	/** 返回首页 */
	public void ReturnHome() {
		Intent intentFinish = new Intent();
		// Leaving the screen sends the shared broadcast with "witch" 6 instead of calling finish()
		// here.
		intentFinish.putExtra("witch", 6);
		intentFinish.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		sendBroadcast(intentFinish);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed after the broadcast, so the default back handling never runs
		// for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ReturnHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
