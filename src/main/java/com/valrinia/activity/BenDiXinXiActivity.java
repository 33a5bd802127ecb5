/*
 * Shows a grid of local-information categories above a list of the latest posts, with
 * pull-to-refresh, keyword search and a publish button. onResume starts the chain: with no
 * categories it calls GetMessageTypes, whose worker posts what 1, and a successful category result
 * binds the grid, starts GetImages, resets page to 1 and calls GetZuiXinFaBu, whose what 4 builds
 * the list. Tapping the footer calls update for the next page, handled as what 5. Requests run on
 * AppHelper.threadPool and their results reach views only through the handler, while page,
 * previousPage and loadingMore carry the paging state between the two.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.lfinal.LoginNewActivity;
import com.valrinia.model.InfoSummary;
import com.shop.service.DataService;
import com.evderen.tools.MyGridView;
import com.evderen.tools.NLPullRefreshView;
import com.evderen.tools.NLPullRefreshView.RefreshListener;
import com.valrinia.util.UnGListView;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalInfoAdapter;
import unnamed.BrandItem;
import unnamed.ApiResult2;
import unnamed.LatestPostAdapter;
import unnamed.PageTracker;

/**
 * 同城信息小分类界面
 * 
 */
public class BenDiXinXiActivity extends Activity {

	/**
	 * Created in onCreate and used from worker threads for each network and image call.
	 */
	DataService service;
	// 分类表格
	MyGridView categoryGrid;
	Button searchButton;
	Button backButton;
	Button publishButton;
	TextView titleView;
	NLPullRefreshView refreshView;

	/**
	 * Set by showLoadingDialog; after any handled message the handler dismisses it and sets it
	 * back to null, so later messages skip the dismissal.
	 */
	@SuppressWarnings("unused")
	private GifProgressDialog loadingDialog = null;
	LocalInfoAdapter categoryAdapter;
	/**
	 * Assigned only from a non-empty what 1 result; the grid click and GetImages index into it by
	 * position.
	 */
	List<BrandItem> categories;
	UnGListView latestList;
	// 最新信息发布的结果
	List<InfoSummary> latestPage;
	/**
	 * Backs latestAdapter and is indexed by list position on item click; what 4 replaces it and
	 * what 5 appends to it.
	 */
	List<InfoSummary> latestMessages;
	LatestPostAdapter latestAdapter;
	// 接口查询的结果
	ApiResult2 response;
	// 搜索关键字
	EditText searchInput;

	// 加载更加那页面
	View footerView;
	// 加载更多上面的加载
	ProgressBar footerProgress;

	/**
	 * Next page to request, starting at 1 and incremented after each non-empty page, so after the
	 * first page loads it is 2 and a footer tap requests page 2.
	 */
	int page = 1;
	int pageSize = 20;
	/**
	 * Saved before page is reset to 1, so a failed first-page load can put page back.
	 */
	int previousPage = 1;
	// 是否正在加载更多
	boolean loadingMore = false;

	/**
	 * Each what code belongs to one request. 1 is categories, 2 is no categories, 3 is an image
	 * arrived, 4 is the first page of latest posts and 5 is a further page. Workers pass their
	 * result with the message, and it is stored in response and read here on the main thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages 2 and 3 carry no result object, so response keeps the last stored result.
			if (msg.obj instanceof ApiResult2) {
				response = (ApiResult2) msg.obj;
			}
			switch (msg.what) {
			// 加载资讯分类
			case 1:
				// A ret of 0 is handled as success; any other value shows the server message
				// instead.
				if (response.getRet() == 0) {
					@SuppressWarnings("unchecked")
					List<BrandItem> tempList = (List<BrandItem>) response
							.getContents();
					if (tempList != null && tempList.size() > 0) {
						categories = tempList;
						categoryAdapter = new LocalInfoAdapter(
								BenDiXinXiActivity.this, categories);
						categoryGrid.setAdapter(categoryAdapter);

						// 开启加载图片线程
						GetImages();

						// 加载完成后，开始加载最新信息
						previousPage = page;
						// A new category load restarts the latest list from its first page.
						page = 1;
						GetZuiXinFaBu();
						// 加载完成停止刷新
						refreshView.finishRefresh();
					} else {
						// An empty or null category list is handled as message 2, which shows the
						// failure toast and stops the refresh.
						handler.sendEmptyMessage(2);
					}
				} else {
					AppHelper.MakeToast(BenDiXinXiActivity.this,
							response.getMsg());
					// 加载完成停止刷新
					refreshView.finishRefresh();
				}
				break;
			case 2:
				AppHelper.MakeToast(BenDiXinXiActivity.this, "获取信息分类失败，请重试");
				// 加载完成停止刷新
				refreshView.finishRefresh();
				break;
			case 3:
				// GetImages has set bitmaps on the shared category objects; notifying redraws the
				// grid with them.
				categoryAdapter.notifyDataSetChanged();
				break;
			// 首次加载最新信息
			case 4:
				if (response.getRet() == 0) {
					latestPage = (List<InfoSummary>) response.getContents();
					if (latestPage != null && latestPage.size() > 0) {
						// A new list on each first-page load means a refresh replaces the posts
						// instead of appending to them.
						latestMessages = new ArrayList<InfoSummary>();
						latestMessages.addAll(latestPage);
						page++;

						// Case 5 may have removed the footer at the end of the data; re-adding it
						// lets a refreshed list load more pages.
						if (latestList.getFooterViewsCount() == 0) {
							latestList.addFooterView(footerView);
						}
						latestAdapter = new LatestPostAdapter(
								BenDiXinXiActivity.this, latestMessages);
						latestList.setAdapter(latestAdapter);
					} else {
						AppHelper.MakeToast(BenDiXinXiActivity.this, "获取最新信息失败，请下拉刷新试试");
						// 恢复分页状态
						page = previousPage;
					}
				} else {
					// 恢复分页状态
					page = previousPage;
					AppHelper.MakeToast(BenDiXinXiActivity.this, "获取最新信息失败，请下拉刷新试试");
				}
				break;
			// 加载更多最新信息
			case 5:
				if (response.getRet() == 0) {
					latestPage = (List<InfoSummary>) response.getContents();
					if (latestPage != null && latestPage.size() > 0) {
						// 计数增加
						page++;

						// 向适配器中发送数据
						latestMessages.addAll(latestPage);
						latestAdapter.notifyDataSetChanged();

						// A short page is the last one: with pageSize 20, a page of 12 items
						// removes the footer.
						if (latestPage.size() < pageSize) {
							// 加载完毕，已经加载完所有
							latestList.removeFooterView(footerView);
						}
					} else {
						AppHelper.MakeToast(BenDiXinXiActivity.this, "没有更多了");
						latestList.removeFooterView(footerView);
					}
				} else {
					AppHelper.MakeToast(BenDiXinXiActivity.this,
							response.getMsg());
				}

				// Runs after success and failure alike, so the footer can be tapped again.
				footerProgress.setVisibility(View.GONE);
				loadingMore = false;
				break;
			default:
				break;
			}
			// 完成接口请求
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bendixinxi_fnelei);

		service = new DataService(this);

		// 信息分类的表格
		categoryGrid = (MyGridView) findViewById(R.id.GridView_bendixinxi);
		// A transparent selector means tapped cells show no highlight.
		categoryGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		categoryGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent listIntent = new Intent(BenDiXinXiActivity.this,
						BendixinxiListActivity.class);
				// The grid adapter is built from categories, so the clicked position matches the
				// list index.
				listIntent.putExtra("pid", categories.get(arg2).getId());
				listIntent.putExtra("title", categories.get(arg2).getName());
				BenDiXinXiActivity.this.startActivity(listIntent);
			}
		});

		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BenDiXinXiActivity.this.finish();
			}
		});

		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText("同城信息");

		publishButton = (Button) findViewById(R.id.Button_top_rigth);
		publishButton.setVisibility(View.VISIBLE);
		publishButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without a login the user is sent to the login screen instead of the publish
				// screen.
				if (AppHelper.CheckLogin(BenDiXinXiActivity.this)) {
					Intent noticleIntent = new Intent(
							BenDiXinXiActivity.this,
							PublishMsgActivity.class);
					BenDiXinXiActivity.this.startActivity(noticleIntent);
				} else {
					Intent intent = new Intent(BenDiXinXiActivity.this,
							LoginNewActivity.class);
					BenDiXinXiActivity.this.startActivity(intent);
				}
			}
		});
		publishButton.setBackgroundResource(R.drawable.fabuxinxi);

		// 最新发布的列表
		latestList = (UnGListView) findViewById(R.id.ListView_zuixinfabu);
		latestList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(BenDiXinXiActivity.this,
						XinXiXiangXiActivity.class);
				// The position indexes latestMessages; the footer comes after all items.
				intent.putExtra("id", latestMessages.get(arg2).getInfoId());
				BenDiXinXiActivity.this.startActivity(intent);
			}
		});

		// 获取下拉视图
		refreshView = (NLPullRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh(NLPullRefreshView view) {
				// Reloading categories also reloads the first page of latest posts through case 1.
				GetMessageTypes();
			}
		});

		searchInput = (EditText) findViewById(R.id.EditText_xinxisousuo);

		searchButton = (Button) findViewById(R.id.Button_xinxisousuo);
		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String key = searchInput.getText().toString();

				// Only an exactly empty string is refused; a keyword of spaces is passed on.
				if (searchInput.getText().toString().equals("")) {
					AppHelper.MakeToast(BenDiXinXiActivity.this, "请输入关键字");
				} else {
					Intent intent = new Intent(BenDiXinXiActivity.this,
							SouSuoXinXiActivity.class);
					intent.putExtra("keyword", key);
					startActivity(intent);
				}
			}
		});

		// 显示加载更多的
		footerView = View.inflate(this, R.layout.load_more_layout, null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.ProgressBar_loading);

		// loadingMore blocks a second request while one is pending; case 5 clears it.
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (loadingMore) {
					return;
				}
				loadingMore = true;
				footerProgress.setVisibility(View.VISIBLE);
				update();
			}
		});

		// Added before any adapter is set; case 4 checks the footer count so it is not added
		// twice.
		latestList.addFooterView(footerView);

		ImageView view = (ImageView) findViewById(R.id.ImageView_back_line);
		view.setVisibility(View.GONE);
	}

	public void GetMessageTypes() {
		// 线程池方法
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				long startTime = System.currentTimeMillis();
				ApiResult2 result = service.getNativeMsgType();
				long endTime = System.currentTimeMillis();
				// If the call returns within 1000 ms the worker waits another 500 ms: a 200 ms
				// call posts after about 700 ms, a 1200 ms call posts at once.
				if (endTime - startTime < 1000) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				handler.obtainMessage(1, result).sendToTarget();
			}
		});
		// The dialog is closed by whichever handler message is processed first.
		showLoadingDialog("正在加载数据...");
	}

	public void GetZuiXinFaBu() {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// page is read when the worker runs, so callers set it before calling.
				ApiResult2 result = service.GetZuiXinFaBu(page, pageSize);
				handler.obtainMessage(4, result).sendToTarget();
			}
		});
	}

	public void update() {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Requests the page that the last case 4 or 5 advanced to.
				ApiResult2 result = service.GetZuiXinFaBu(page, pageSize);
				handler.obtainMessage(5, result).sendToTarget();
			}
		});
	}

	public void GetImages() {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Items that already have a bitmap or have an empty URL are skipped; after each
				// item, message 3 asks the grid to redraw.
				for (int i = 0; i < categories.size(); i++) {
					if (categories.get(i).getBitmap() == null
							&& !categories.get(i).getImageUrl().equals("")) {
						categories.get(i).setBitmap(
								service.GetBitmapByUri(categories.get(i)
										.getImageUrl(), 1000));
					}
					handler.sendEmptyMessage(3);
				}
			}
		});
	}

	private void showLoadingDialog(String content) {
		// Stored in loadingDialog so the handler can dismiss it.
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	/**
	 * 监听返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// 发送回首页的广播
	public void ReturnHome() {
		Intent homeIntent = new Intent();
		homeIntent.putExtra("witch", 6);
		// Sends a broadcast with this action and a "witch" extra of 6.
		homeIntent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		sendBroadcast(homeIntent);
	}

	@Override
	protected void onResume() {
		// With categories loaded but no posts, only the first page of posts is fetched again; with
		// no categories the full chain runs; with both present nothing is fetched.
		if (categories != null && categories.size() > 0) {
			if (latestMessages == null || latestMessages.size() <= 0) {
				previousPage = page;
				page = 1;
				GetZuiXinFaBu();
			}
		} else {
			GetMessageTypes();
		}
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

}
