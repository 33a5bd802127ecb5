/*
 * Shows a paged, sortable list of articles for the category id passed in the starting intent.
 * Network fetches run on a shared thread pool, and their results are applied on the main thread
 * through the handler's message codes. GetModels loads a first page (codes 1 and 2, or 5 and 6
 * after pull-to-refresh), update appends the next page (code 4), and loadVisibleBitmaps fetches
 * images near the visible rows while releasing the rest, posting code 3 to redraw. pageIndex holds
 * the next page to request: each successful fetch increments it, and refresh or a sort click
 * resets it to 1. The load-more footer stays attached only while the last page was full.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.DataService;
import com.evderen.tools.NLPullRefreshView;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppConfig;
import unnamed.ApiResult2;
import unnamed.Article;
import unnamed.ArticleAdapter;
import unnamed.PageTracker;

public class ShangPinLieBiaoActivity extends Activity {
	/**
	 * goodsList is the list the adapter shows, while loadedItems holds the latest page fetched by
	 * a worker before the handler adopts or appends it.
	 */
	List<Article> goodsList;
	List<Article> loadedItems;
	ListView goodsListView;
	ArticleAdapter goodsAdapter;
	DataService goodsService;
	Button backButton;
	TextView titleView;
	TextView warningView;
	// 列表接口返回
	ApiResult2 response;
	// 加载更多
	View loadMoreView;
	ProgressBar loadingProgress;
	// 分类ID
	String categoryId;
	
	// 排序相关设置
	// 排序类型:1人气，2价格，3新品
	int sortType;
	// 排序顺序:1升序，2降序
	int sortOrder;
	// 之前的升降排序
	int previousSortOrder;
	
	// 排序相关控件
	TextView popularityView;
	TextView priceView;
	TextView newestView;
	
	// 头部下拉刷新
	NLPullRefreshView pullRefreshView;

	private GifProgressDialog loadingDialog = null;

	// 当前页
	int pageIndex = 1;
	// 每页条数
	int pageSize = 20;
	// 是否正在加载更多
	boolean loadingMore = false;
	// 上一页
	int previousPageIndex = 1;
	// 滚动监听记录的第一个可见位置和可见的个数
	int firstVisibleIndex = 0;
	int visibleCount = 5;
	
	/**
	 * Message codes are 1 to replace the list, 2 for a failed first load, 3 to redraw, 4 to append
	 * the page carried in msg.obj, and 5 and 6 as the pull-to-refresh forms of 1 and 2.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 商品列表加载成功后展示到页面上
			case 1:
				if (goodsList != null && goodsList.size() > 0) {
					// Bitmaps of the outgoing list are released before the field is pointed at the
					// new page.
					recycleBitmaps();

					goodsList.clear();
				}
				goodsList = loadedItems;

				try {
					// A first page shorter than pageSize means there is nothing more to load, so
					// 12 rows with pageSize 20 remove the footer. A full page of 20 re-adds it if
					// an earlier short page had removed it.
					if (goodsList.size() < pageSize) {
						goodsListView.removeFooterView(loadMoreView);
					} else if (goodsListView.getFooterViewsCount() <= 0) {
						goodsListView.addFooterView(loadMoreView);
					}
				} catch (Exception e) {
				}
				// A new adapter is built because goodsList now refers to a different list object.
				goodsAdapter = new ArticleAdapter(ShangPinLieBiaoActivity.this,
						goodsList);
				goodsListView.setAdapter(goodsAdapter);

				// Only the top rows get images, matching a freshly set list scrolled to the start.
				loadVisibleBitmaps(0, 5);

				break;
			// 获取商品列表失败
			case 2:
				AppHelper.MakeToast(ShangPinLieBiaoActivity.this,"获取商品失败，请重试");
				// With the page index still at 1, the shown list does not match the next page,
				// so load-more is withdrawn until a list loads.
				if (pageIndex == 1) {
					goodsListView.removeFooterView(loadMoreView);
				}
				break;
			// 让adapter刷新界面
			case 3:
				try {
					goodsAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			// 接收加载更多获取的列表数据
			case 4:
				response = (ApiResult2) msg.obj;
				// Ret 0 counts as success; any other value shows the server message and leaves
				// pageIndex unchanged, so the next footer click asks for the same page again.
				if (response.getRet() == 0) {
					loadedItems = (List<Article>) response
							.getContents();
					if (loadedItems != null && loadedItems.size() > 0) {
						pageIndex++;

						// The page is appended in place to the list the adapter was built with, so
						// notifyDataSetChanged is enough to show it.
						goodsList.addAll(loadedItems);
						goodsAdapter.notifyDataSetChanged();

						if (loadedItems.size() < pageSize) {
							goodsListView.removeFooterView(loadMoreView);
						}

						// Images are requested again for the recorded visible range so that new
						// rows inside it get their pictures.
						loadVisibleBitmaps(firstVisibleIndex, visibleCount);
					} else {
						AppHelper.MakeToast(ShangPinLieBiaoActivity.this,"没有更多了");

						// 不再加载更多了
						goodsListView.removeFooterView(loadMoreView);
					}
				} else {
					AppHelper.MakeToast(ShangPinLieBiaoActivity.this,
							response.getMsg());
				}
				// Clearing loadingMore in every branch lets the footer be clicked again.
				loadingProgress.setVisibility(View.GONE);
				loadingMore = false;
				break;
			case 5:
				pullRefreshView.finishRefresh();

				handler.sendEmptyMessage(1);
				break;
			case 6:
				// A failed refresh restores the page index and sort order saved in onRefresh, then
				// reuses the code 2 handling.
				pageIndex = previousPageIndex;
				sortOrder = previousSortOrder;
				pullRefreshView.finishRefresh();

				handler.sendEmptyMessage(2);
				break;
			default:
				break;
			}

			// 如果dialog处于打开状态则关闭
			if (loadingDialog != null && msg.what != 3) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}

			super.handleMessage(msg);
		}
	};
	
	// 加载图片小线程和对应图片的标识TOKEN
	Map<String, Boolean> loadTokens = new ConcurrentHashMap<String, Boolean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.articlelist);
		goodsListView = (ListView) findViewById(R.id.article_list);
		AppHelper.AddCurrentActivity(this);
		
		goodsService = new DataService(this);
		
		// 列表ITEM点击跳转到对应的详情页面
		goodsListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Type 0 opens the goods detail with the id and the full image address
						// (image base URI plus the relative path); type 1 opens the guide detail
						// with id and title; other types do nothing.
						if(goodsList.get(arg2).getArticleType()==0){
							Intent intent = new Intent(
									ShangPinLieBiaoActivity.this, GoodsDetailActivity.class);
							intent.putExtra("id", goodsList.get(arg2).getArticleId());
							intent.putExtra("image", AppConfig.getImageBaseUri(ShangPinLieBiaoActivity.this)+goodsList.get(arg2).getImageUrl());
							startActivity(intent);
						}else if(goodsList.get(arg2).getArticleType()==1){
							Intent intent = new Intent(ShangPinLieBiaoActivity.this, GongLueXiangXiActivity.class);
							intent.putExtra("id", goodsList.get(arg2).getArticleId());
							intent.putExtra("title", goodsList.get(arg2).getArticleName());
							startActivity(intent);
						}
						
					}
				});
		
		// 刷新
		pullRefreshView = (NLPullRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullRefreshView.setRefreshListener(new NLPullRefreshView.RefreshListener() {
			@Override
			public void onRefresh(NLPullRefreshView view) {

				// The current page and sort order are saved so that a failed refresh can go back to them.
				previousPageIndex = pageIndex;
				previousSortOrder = sortOrder;
				// Page 1 is fetched with ref true, so the result comes back as code 5 or 6 and the
				// pull header is finished either way.
				pageIndex = 1;
				
				GetModels(true);
			}
		});
		
		// 监听滚动
		goodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					loadVisibleBitmaps(firstVisibleIndex, visibleCount);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only the range is recorded here; images load once scrolling goes idle, so a
				// fling does not start one image task per scroll event.
				firstVisibleIndex = firstVisibleItem;
				visibleCount = visibleItemCount;
			}
		});
		
		warningView = (TextView) findViewById(R.id.TextView_warning);
		
		backButton = ((Button) findViewById(R.id.Button_top_left));
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ReturnHome();
			}
		});
		
		titleView = ((TextView) findViewById(R.id.TextView_top));
		titleView.setText(this.getIntent().getStringExtra("title"));
		categoryId = this.getIntent().getStringExtra("id");
		
		// 实例化加载更多的页脚
		loadMoreView = View.inflate(this, R.layout.load_more_layout,
				null);
		loadingProgress = ((ProgressBar) loadMoreView
				.findViewById(R.id.ProgressBar_loading));
		loadMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The flag stops a second click from queuing another request for the same
				// pageIndex before the first result arrives.
				if (loadingMore) {
					return;
				}
				loadingMore = true;
				loadingProgress.setVisibility(View.VISIBLE);
				update();
			}
		});
		
		goodsListView.addFooterView(loadMoreView);
		
		// 排序部分设置
		sortType = 1;
		// The default is the popularity tab with descending order.
		sortOrder = 2;
		
		priceView = (TextView) findViewById(R.id.TextView_jiage);
		popularityView = (TextView) findViewById(R.id.TextView_renqi);
		newestView = (TextView) findViewById(R.id.TextView_zuixin);
		
		priceView.setOnClickListener(new SortTabClickListener());
		popularityView.setOnClickListener(new SortTabClickListener());
		newestView.setOnClickListener(new SortTabClickListener());
	}
	
	/**
	 * 获取当前页的商品清单内容，ref为true时表示下拉刷新。
	 */
	public void GetModels(final boolean ref) {
		// The fetch runs on the pool while the dialog is shown right away on the caller's thread;
		// the handler closes it on the next message other than 3.
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// The request reads the fields when the task runs, so pageIndex and the sort
				// fields must already be set before GetModels is called.
				response = goodsService.GetShangPinLieBiao(categoryId, sortType, sortOrder, pageIndex, pageSize);
				loadedItems = (List<Article>) response.getContents();
				if (loadedItems != null && loadedItems.size() > 0) {
					pageIndex++;

					// Null or empty contents count as failure; ref picks 5 or 6 for
					// pull-to-refresh and 1 or 2 otherwise.
					handler.sendEmptyMessage(ref ? 5 : 1);
				} else {
					handler.sendEmptyMessage(ref ? 6 : 2);
				}
			}
		});

		if (!ref) {
			showLoadingDialog("正在获取数据");
		}
	}
	
	/**
	 * 商品清单更新。
	 */
	public void update() {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {				
				// The raw result travels in msg.obj so the check of ret and the pageIndex
				// increment happen on the main thread in case 4.
				handler.obtainMessage(4, goodsService.GetShangPinLieBiao(categoryId, sortType, sortOrder, pageIndex, pageSize)).sendToTarget();
			}
		});
	}
	
	/**
	 * 图片异步加载。
	 */
	private void loadVisibleBitmaps(final int firstItemNum,
			final int showCount) {
		// The task works on a copy taken here on the main thread.
		final List<Article> goodsList = this.goodsList == null ? new ArrayList<Article>()
				: new ArrayList<Article>(this.goodsList);
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// The key joins the two numbers as text, so first 12 and count 6 give "126". Each
				// call clears the map and installs its own key, so an older task no longer finds
				// its key at the check below and stops; recycleBitmaps clears the map to stop
				// every task the same way.
				String key = new StringBuilder().append(firstItemNum)
						.append(showCount).toString();

				loadTokens.clear();
				loadTokens.put(key, true);

				for (int j = 0; j < goodsList.size(); j++) {
					// Rows outside firstItemNum - 1 to firstItemNum + showCount are released, so
					// first 10 and count 5 keep rows 9 to 15 and clear all others.
					if (j < firstItemNum - 1 || j > firstItemNum + showCount) {
						goodsService.ClearBitmap_XQ(goodsList.get(j).getImageUrl(), goodsList.get(j).getArticleId());
						goodsList.get(j).setBitmap(null);
						handler.sendEmptyMessage(3);

						continue;
					}

					Boolean currentValidate = loadTokens.get(key);
					if (currentValidate == null || !currentValidate) {
						break;
					}

					// Only rows without a bitmap and with a non-empty image address are fetched,
					// and each fetched image posts code 3 so the list redraws.
					if (null == goodsList.get(j).getBitmap()
							&& !"".equals(goodsList.get(j).getImageUrl())) {
						goodsList.get(j).setBitmap(
								goodsService.GetBitmapByUri_XQ(goodsList.get(j).getImageUrl(),
										100, goodsList.get(j).getArticleId()));
						handler.sendEmptyMessage(3);
					}
				}
			}

		});
	}

	/**
	 * 打开加载数据对话框。
	 */
	private void showLoadingDialog(String content) {
		// The dialog is kept in loadingDialog so the handler can dismiss it and reset the field.
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}
	
	/**
	 * 刷新数据。
	 */
	@Override
	protected void onResume() {
		// With no rows yet a first-page load starts; otherwise only images for the last recorded
		// range are fetched again, since onPause released them.
		if (goodsList == null || goodsList.size() == 0) {
			GetModels(false);
		} else {
			loadVisibleBitmaps(firstVisibleIndex, visibleCount);
		}

		PageTracker.onResume(this);

		super.onResume();
	}

	/**
	 * 页面暂停后回收数据。
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// Releasing bitmaps here also clears loadTokens, which halts any image task still running.
		recycleBitmaps();

		PageTracker.onPause(this);
	}
	
	/**
	 * 清空图片内存。
	 */
	private void recycleBitmaps() {
		loadTokens.clear();
		if (goodsList != null && goodsList.size() > 0) {
			for (int i = 0; i < goodsList.size(); i++) {			
				goodsService.ClearBitmap_XQ(goodsList.get(i).getImageUrl(), goodsList.get(i).getArticleId());
				goodsList.get(i).setBitmap(null);
				goodsAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through ReturnHome, so the hardware key and the top-left button close the
			// page the same way.
			ReturnHome();
			return true;
		}

		// Back closes the page; other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 关闭当前页面
	 */
	public void ReturnHome() {
		finish();
	}
	
	// 点击切换排序方式
	class SortTabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			previousSortOrder = sortOrder;
			
			switch (arg0.getId()) {
			case R.id.TextView_renqi:
				sortType = 1;
				sortOrder = 2;

				break;
			case R.id.TextView_jiage:
				// The first click on price selects ascending (1), and each further click while
				// price is active flips between 1 and 2; popularity and newest always use
				// descending (2).
				if (sortType == 2) {
					sortOrder = sortOrder == 1 ? 2 : 1;
				} else {
					sortType = 2;
					sortOrder = 1;
				}

				break;
			case R.id.TextView_zuixin:
				sortType = 3;
				sortOrder = 2;

				break;
			default:
				break;
			}

			// All tabs are reset to grey without icons before the clicked one is highlighted; only
			// price gets an arrow, up for ascending and down for descending.
			popularityView.setTextColor(0xff838383);
			newestView.setTextColor(0xff838383);
			priceView.setTextColor(0xff838383);
			popularityView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			newestView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			((TextView) arg0).setTextColor(0xffc20303);
			if (arg0.getId() == R.id.TextView_jiage) {
				((TextView) arg0).setCompoundDrawablesWithIntrinsicBounds(
						0,
						0,
						sortOrder == 1 ? R.drawable.jiantou_xiangshang
								: R.drawable.jiantou_xiangxia, 0);
			}
			
			previousPageIndex = pageIndex;
			// Every tab click, even on the tab already active, reloads page 1 with the loading
			// dialog through GetModels(false).
			pageIndex = 1;
			
			GetModels(false);
		}
	}
}
