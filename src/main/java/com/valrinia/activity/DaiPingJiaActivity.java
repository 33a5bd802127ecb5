/*
 * Shows the current user's items awaiting a review as a paged list with a tap-to-load footer. On
 * resume with no items, GetModels fetches the first page behind a progress dialog; each footer tap
 * calls update for the next page. Both run on pool threads and report to a main-thread handler
 * through the shared apiResult field. pageIndex advances only after a non-empty page. When a child
 * screen returns result code 1, onActivityResult removes the row at selectedPosition.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.List;

import unnamed.ApiResult2;
import unnamed.OrderItem;
import unnamed.PageTracker;
import unnamed.ReviewListAdapter;

public class DaiPingJiaActivity extends Activity {

	List<OrderItem> items;
	List<OrderItem> fetchedItems;
	ListView listView;
	ReviewListAdapter adapter;
	DataService apiService;
	Button backButton;
	TextView titleText;
	TextView countText;
	/**
	 * pageIndex is the next page to request, starting at 1; pageSize is both the request size and
	 * the full-page threshold.
	 */
	int pageIndex = 1, pageSize = 20, offset = 0, minItems = 5;
	ApiResult2 apiResult;
	View footerView;
	ProgressBar footerProgress;
	/**
	 * Row to remove when a child screen returns result code 1; it must be set before that screen
	 * is opened.
	 */
	public int selectedPosition;
	/**
	 * Set by a footer tap and cleared when the UPDATE reply is handled, so repeated taps cannot
	 * start overlapping page requests.
	 */
	private boolean loadingMore = false;

	private GifProgressDialog progressDialog = null;

	// 请求列表
	final int GET_ITEMS = 1;

	// 显示“没有数据更多”
	final int NO_MORE_DATA = 2;

	// 通知适配器数据更新
	final int ADAPTER_NOTIFY = 3;

	// 请求更多数据
	final int UPDATE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.people_handy_lisy_layout2);

		this.listView = (ListView) this.findViewById(R.id.catogry_list);

		this.apiService = new DataService(this);

		// 页面顶部返回键
		this.backButton = (Button) this.findViewById(R.id.Button_top_left);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DaiPingJiaActivity.this.finish();
			}
		});

		// 页面标题
		this.titleText = (TextView) this.findViewById(R.id.TextView_top);
		this.titleText.setText("未评价商品");

		// Add footer
		this.footerView = View.inflate(this, R.layout.load_more_layout, null);
		this.footerProgress = (ProgressBar) this.footerView.findViewById(R.id.ProgressBar_loading);
		this.footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (loadingMore) {
					return;
				}
				loadingMore = true;

				footerProgress.setVisibility(View.VISIBLE);

				DaiPingJiaActivity.this.update();
			}
		});
		this.listView.addFooterView(this.footerView);

		this.findViewById(R.id.layout_screen).setVisibility(View.GONE);

	}

	public void GetModels() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {

				// A failed first request is sent as UPDATE, whose handling shows the server
				// message and resets the footer.
				apiResult = apiService.GetDaiPingJia(AppHelper.getUserID(DaiPingJiaActivity.this), pageIndex, pageSize);
				if (apiResult.getRet() != 0) {
					handler.sendEmptyMessage(UPDATE);
					return;
				}
				// The list and pageIndex are updated on the worker thread before GET_ITEMS is
				// sent, so the handler sees the new list.
				items = (List<OrderItem>) apiResult.getContents();

				if (items != null && items.size() > 0) {
					pageIndex++;
					handler.sendEmptyMessage(GET_ITEMS);
				} else {
					// For an empty first page, items stays empty, so the next onResume tries
					// again.
					handler.sendEmptyMessage(NO_MORE_DATA);
				}
			}
		});

		// The dialog is shown after submitting the request. The handler cannot run until this
		// main-thread call returns, so the handler always dismisses this dialog.
		this.showProgress("正在获取数据");
	}

	public void update() {

		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {

				// Requests the current pageIndex; for example, after a full first page, pageIndex
				// is 2 and this asks for page 2.
				apiResult = apiService.GetDaiPingJia(AppHelper.getUserID(DaiPingJiaActivity.this), pageIndex, pageSize);
				handler.sendEmptyMessage(UPDATE);
			}
		});
	}

	/**
	 * Unlike the city screen, no earlier dialog is dismissed here.
	 */
	private void showProgress(String content) {
		progressDialog = GifProgressDialog.createDialog(this);
		progressDialog.show();
	}

	// 请求代码处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 处理请求成功返回的列表数据
			case GET_ITEMS:

				// The adapter wraps the same items list that UPDATE later appends to, so
				// notifyDataSetChanged is enough to show new rows.
				adapter = new ReviewListAdapter(DaiPingJiaActivity.this, items);
				listView.setAdapter(adapter);

				// A short page is taken as the last one. For example, 12 rows is fewer than 20, so
				// the footer is removed.
				if (items.size() < pageSize) {
					listView.removeFooterView(footerView);
				}
				break;

			case NO_MORE_DATA:
				AppHelper.MakeToast(DaiPingJiaActivity.this, AppHelper.appParameter.getNoMoreData());
				break;

			case ADAPTER_NOTIFY:
				adapter.notifyDataSetChanged();
				break;

			case UPDATE:

				if (apiResult.getRet() == 0) {
					fetchedItems = (List<OrderItem>) apiResult.getContents();
					if (fetchedItems != null && fetchedItems.size() > 0) {

						pageIndex++;

						items.addAll(fetchedItems);
						adapter.notifyDataSetChanged();

						// With 20 rows returned, the footer stays and pageIndex moves to 3. With 7
						// rows returned, the footer is removed.
						if (fetchedItems.size() < pageSize) {
							listView.removeFooterView(footerView);
						}
					} else {
						AppHelper.MakeToast(DaiPingJiaActivity.this, "没有更多了");
						listView.removeFooterView(footerView);
					}
				} else {
					AppHelper.MakeToast(DaiPingJiaActivity.this, apiResult.getMsg());
				}
				// The footer spinner and loadingMore are reset on every outcome, so the footer can
				// be tapped again after an error.
				footerProgress.setVisibility(View.GONE);
				loadingMore = false;
				break;
			}

			// Runs after every message; the footer path never opens a dialog, so this mostly
			// closes the first-load dialog.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			super.handleMessage(msg);
		}

	};

	@Override
	protected void onResume() {

		if (this.items == null || this.items.size() == 0) {
			this.GetModels();
		}

		PageTracker.onResume(this);

		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 刷新列表
		if (resultCode == 1) {
			this.items.remove(this.selectedPosition);
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		PageTracker.onPause(this);
	}
}
