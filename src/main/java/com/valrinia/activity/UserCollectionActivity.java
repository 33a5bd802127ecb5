/*
 * Shows the user's favourited products in a paged list with a load-more footer, long-press
 * deletion and image loading limited to the visible rows. Network work runs on
 * AppHelper.threadPool and reports to handler by message code. Code 1 means the first page is
 * shown, 2 means the first page was empty, 3 refreshes the rows, 4 means a further page arrived,
 * and 5 means a delete finished. Workers and handler share the response, collections and pageIndex
 * fields, and the network workers set response before sending their message. onResume fetches the
 * first page when nothing is loaded, and onPause drops every bitmap.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.valrinia.model.ProductSummary;
import com.shop.service.DataService;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ApiResult2;
import unnamed.ProductAdapter;
import unnamed.PageTracker;

public class UserCollectionActivity extends Activity {
	List<ProductSummary> collections;
	List<ProductSummary> moreCollections;
	ListView listView;
	ProductAdapter adapter;
	DataService apiService;
	Button backButton;
	TextView titleText;
	TextView warningText;
	ApiResult2 response;
	View footerView;
	ProgressBar footerProgress;
	/**
	 * Captured when the delete is confirmed. Case 5 removes this row once the server reports ret
	 * 0.
	 */
	int deletePosition;

	private GifProgressDialog loadingDialog = null;
	// 要请求的页数
	int pageIndex = 1;
	// 要请求的条目
	int pageSize = 20;
	// 是否正在加载更多
	boolean loadingMore = false;
	// 网络加载图片记录
	int firstVisibleIndex = 0;
	/**
	 * The default of 5 is used until onScroll records the real count of visible rows.
	 */
	int visibleCount = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wode_soucang_lisy_layout);
		listView = (ListView) findViewById(R.id.catogry_list);
		AppHelper.AddCurrentActivity(UserCollectionActivity.this);
		apiService = new DataService(this);
		listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent(UserCollectionActivity.this,
								GoodsDetailActivity.class);

						// arg2 is the row position, which indexes collections directly because no
						// header views are added.
						intent.putExtra("id", collections.get(arg2).getId());
						startActivity(intent);
					

					}
				});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 滚动停止时加载可见范围的图片
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Images load only once scrolling settles, using the range last recorded by
				// onScroll, so a fling triggers no downloads.
				if (scrollState == SCROLL_STATE_IDLE) {
					loadBitmaps(firstVisibleIndex, visibleCount);
				}
			}

			// 滚动中记录可见范围
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				firstVisibleIndex = firstVisibleItem;
				visibleCount = visibleItemCount;
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				// With nothing to delete, returning true still consumes the long press.
				if (collections == null || collections.size() <= 0) {
					return true;
				}
				MessageDialog.Builder builder = new MessageDialog.Builder(
						UserCollectionActivity.this);
				builder.setMessage("确定要删除选中商品?");
				builder.setTitle("提示消息");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Stored so that handler case 5 removes the same row the worker
								// deleted on the server.
								deletePosition = arg2;
								AppHelper.threadPool
										.submit(new Runnable() {
											public void run() {
												// Sends the user id, the cached password and the
												// chosen product id. The result lands in response
												// for case 5.
												response = apiService
														.DeleteCollection(
																AppHelper
																		.getUserID(UserCollectionActivity.this),
																AppHelper
																		.GetUserInfo(
																				UserCollectionActivity.this)
																		.getPassword(),
																collections
																		.get(arg2)
																		.getId());
												handler.sendEmptyMessage(5);

											}
										});
								showLoadingDialog("正在删除...");
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				return true;
			}
		});

		warningText = (TextView) findViewById(R.id.TextView_warning);
		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				returnMethod();
			}
		});
		titleText = (TextView) findViewById(R.id.TextView_top);
		titleText.setText("我的收藏");
		// 添加加载更多视图
		footerView = View.inflate(this, R.layout.load_more_layout, null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.ProgressBar_loading);
		footerView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Ignores taps while a page is in flight. Case 4 clears the flag and hides the
				// spinner whatever the result.
				if (loadingMore) {
					return;
				}
				loadingMore = true;
				footerProgress.setVisibility(View.VISIBLE);
				update();
			}
		});
		// The footer is removed once a page returns fewer than pageSize items or none at all,
		// which ends paging.
		listView.addFooterView(footerView);
	}

	// 网络请求及使用
	public void GetModels() {
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
				response = apiService.GetWoDeShouCang(
						AppHelper.getUserID(UserCollectionActivity.this),
						pageIndex, pageSize);
				// The first page replaces collections on the worker thread, before the handler
				// sees it.
				collections = (List<ProductSummary>) response.getContents();
				if (collections != null && collections.size() > 0) {
					// pageIndex advances only after a non-empty page. An empty first result sends
					// message 2 and leaves the index at 1, so the next request asks for the same
					// page.
					pageIndex++;
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		});
		showLoadingDialog("正在获取数据");
	}

	// 分页请求及加载更多
	public void update() {
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
				// Fetches the current pageIndex without advancing it; case 4 increments the index
				// once items arrive.
				response = apiService.GetWoDeShouCang(
						AppHelper.getUserID(UserCollectionActivity.this),
						pageIndex, pageSize);
				handler.sendEmptyMessage(4);
			}
		});

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A fresh adapter binds the list. With pageSize 20, a first page of 12 items
				// removes the footer, because no further page can follow.
				adapter = new ProductAdapter(UserCollectionActivity.this,
						collections);
				listView.setAdapter(adapter);
				if (collections.size() < pageSize) {
					listView.removeFooterView(footerView);
				}
				// No scroll has been recorded yet. The range check in loadBitmaps is inclusive, so
				// rows 0 through 5 get images.
				loadBitmaps(0, 5);
				break;
			case 2:
				// 显示没有更多数据
				AppHelper.MakeToast(UserCollectionActivity.this,
						AppHelper.appParameter.getNoMoreData());
				break;
			case 3:
				adapter.notifyDataSetChanged();
				break;
			case 4:
				// With ret 0 and items, the page is appended, pageIndex advances and the visible
				// images load. With ret 0 and no items, the user is told and the footer is
				// dropped. Any other ret shows the server message.
				if (response.getRet() == 0) {
					moreCollections = (List<ProductSummary>) response
							.getContents();
					if (null == moreCollections || moreCollections.size() <= 0) {
						AppHelper.MakeToast(UserCollectionActivity.this,
								"没有更多了");
						listView.removeFooterView(footerView);
					} else {
						pageIndex++;
						collections.addAll(moreCollections);
						adapter.notifyDataSetChanged();
						if (moreCollections.size() < pageSize) {
							listView.removeFooterView(footerView);
						}
						loadBitmaps(firstVisibleIndex, visibleCount);
					}
				} else {
					AppHelper.MakeToast(UserCollectionActivity.this,
							response.getMsg());
				}
				footerProgress.setVisibility(View.GONE);
				loadingMore = false;
				break;
			case 5:
				if (response.getRet() == 0) {
					AppHelper.MakeToast(UserCollectionActivity.this, "删除成功");
					// The row is removed only after ret 0, so a failed delete leaves the list
					// unchanged.
					collections.remove(deletePosition);
					adapter.notifyDataSetChanged();
				} else {
					AppHelper.MakeToast(UserCollectionActivity.this,
							response.getMsg());
				}
				break;
			}

			// Runs after every message, including the frequent code 3 sent while images load.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		}
	};

	// 记录当前加载
	Map<String, Boolean> currentLoadKey = new ConcurrentHashMap<String, Boolean>();

	// 滚动时加载图片
	private void loadBitmaps(final int firstItemNum, final int showCount) {
		// There is nothing to load before the first page arrives.
		if (collections == null) {
			return;
		}
		// Copying the list keeps the loop's indices fixed if collections later grows or shrinks.
		// The items themselves are shared, so setBitmap is visible to the adapter.
		final List<ProductSummary> items = new ArrayList<ProductSummary>(collections);

		AppHelper.threadPool.submit(new Runnable() {
			public void run() {

				// The key joins start and count as text, so start 3 with count 7 gives "37". Each
				// new task clears the map and puts its own key, and an older task stops once its
				// key is gone.
				final String key = "" + firstItemNum + showCount;

				currentLoadKey.clear();
				currentLoadKey.put(key, true);
				for (int j = 0; j < items.size(); j++) {
					// Rows from firstItemNum to firstItemNum+showCount inclusive get a bitmap if
					// they lack one, and every other row has its bitmap cleared. For example,
					// start 10 with count 5 loads rows 10 to 15 and clears the rest.
					if (j >= firstItemNum && j <= firstItemNum + showCount) {

						if (!Boolean.TRUE.equals(currentLoadKey.get(key))) {
							return;
						}
						if (items.get(j).getBitmap() == null) {
							// 判断图片url是否存在
							if (!"".equals(items.get(j).getImageUrl())) {
								Bitmap bitmap = apiService.GetBitmapByUri_XQ(
										items.get(j).getImageUrl(), 100,items.get(j).getId());
								items.get(j).setBitmap(bitmap);
								// Each loaded image posts code 3, so rows refresh as images arrive
								// rather than after the whole range.
								handler.sendEmptyMessage(3);
							}
						}
					} else {
						apiService.ClearBitmap_XQ(items.get(j).getImageUrl(), items.get(j).getId());
						items.get(j).setBitmap(null);
						handler.sendEmptyMessage(3);
					}
				}
			}
		});
	}

	private void showLoadingDialog(String content) {
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	@Override
	protected void onResume() {
		// A missing or empty list triggers a first-page fetch; otherwise only the visible images
		// reload, since onPause released them.
		if (collections == null || (collections != null)
				&& (collections.size() == 0)) {
			GetModels();
		} else {
			loadBitmaps(firstVisibleIndex, visibleCount);
		}
		PageTracker.onResume(this);
		super.onResume();
	}

	// 页面不可见时回收数据
	@Override
	protected void onPause() {
		super.onPause();
		// Releases each bitmap both through ClearBitmap_XQ and on the item itself.
		if (collections != null && collections.size() > 0) {
			for (int i = 0; i < collections.size(); i++) {
				apiService.ClearBitmap_XQ(collections.get(i).getImageUrl(), collections.get(i).getId());
				collections.get(i).setBitmap(null);
				adapter.notifyDataSetChanged();
			}
		}
		PageTracker.onPause(this);
	}

	// 响应返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnMethod();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void returnMethod() {
		this.finish();
	}

}
