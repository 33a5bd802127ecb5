/*
 * Lists the information items of one category, taken from the "pid" extra, 20 per page with a
 * tap-to-load footer, and keeps bitmaps only for rows in the visible window. onResume calls
 * GetModels for the first page when the list is empty (what 1), footer taps call update for
 * further pages (what 4), and loadVisibleBitmaps fetches images for the window while clearing the
 * rest, posting what 3 to redraw. The scroll listener records firstVisible and visibleCount, which
 * idle scrolling and later page loads reuse. onPause drops all bitmaps and onResume reloads the
 * visible ones.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.lfinal.LoginNewActivity;
import com.valrinia.model.InfoItem;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiResult2;
import unnamed.InfoListAdapter;
import unnamed.PageTracker;

public class BendixinxiListActivity extends Activity {

	DataService service;
	Button backButton;
	Button publishButton;
	TextView titleView;
	TextView warningView;

	/**
	 * Backs listAdapter; message 1 replaces it and message 4 appends to it.
	 */
	List<InfoItem> messages;
	List<InfoItem> pagedMessages;

	@SuppressWarnings("unused")
	private GifProgressDialog loadingDialog = null;
	/**
	 * Written by the worker in GetModels and update, then read by the handler in case 4.
	 */
	ApiResult2 response;
	ListView listView;
	InfoListAdapter listAdapter;
	// 加载更加那页面
	View footerView;
	// 加载更多上面的加载
	ProgressBar footerProgress;

	int page = 1;
	boolean loadingMore = false;
	int pageSize = 20;
	/**
	 * The defaults 0 and 5 cover the first rows until onScroll reports the real window.
	 */
	int firstVisible = 0;
	int visibleCount = 5;

	String categoryId;
	String keyword;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The object is the non-empty list posted by GetModels.
				messages = (List<InfoItem>) msg.obj;
				page++;
				listAdapter = new InfoListAdapter(
						BendixinxiListActivity.this, messages);
				listView.setAdapter(listAdapter);
				// A first page shorter than pageSize is also the last one, e.g. 8 items removes
				// the footer.
				if (messages.size() < pageSize) {
					listView.removeFooterView(footerView);
				}

				// 加载第一页的数据
				loadVisibleBitmaps(0, 5);
				break;
			case 2:
				AppHelper.MakeToast(BendixinxiListActivity.this, "没有相关数据");
				break;
			case 3:
				listAdapter.notifyDataSetChanged();
				break;
			case 4:
				if (response.getRet() == 0) {
					pagedMessages = (List<InfoItem>) response.getContents();
					if (pagedMessages != null && pagedMessages.size() > 0) {
						// 计数增加
						page++;

						// 向适配器中发送数据
						messages.addAll(pagedMessages);
						listAdapter.notifyDataSetChanged();

						if (pagedMessages.size() < pageSize) {
							// 加载完毕，已经加载完所有
							listView.removeFooterView(footerView);
						}

						// 加载图片
						loadVisibleBitmaps(firstVisible, visibleCount);
					} else {
						AppHelper.MakeToast(BendixinxiListActivity.this, "没有更多了");
						listView.removeFooterView(footerView);
					}
				} else {
					AppHelper.MakeToast(BendixinxiListActivity.this,
							response.getMsg());
				}
				// Runs on success and failure, so the footer can be tapped again.
				footerProgress.setVisibility(View.GONE);
				loadingMore = false;
				break;
			}
			// Any message, image updates included, dismisses the dialog.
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
		this.setContentView(R.layout.people_handy_lisy_layout2);

		listView = (ListView) this.findViewById(R.id.catogry_list);
		keyword = this.getIntent().getStringExtra("keyword");
		// Category id sent by the grid of the category screen; it selects which items GetXinXiList
		// returns.
		categoryId = this.getIntent().getStringExtra("pid");

		service = new DataService(this);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(BendixinxiListActivity.this,
						XinXiXiangXiActivity.class);
				intent.putExtra("id", messages.get(arg2).getInfoId());
				BendixinxiListActivity.this.startActivity(intent);
			}
		});

		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Bitmaps load only once scrolling stops, using the window that onScroll last
				// stored.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					loadVisibleBitmaps(firstVisible, visibleCount);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				firstVisible = firstVisibleItem;
				visibleCount = visibleItemCount;
			}
		});

		warningView = (TextView) this.findViewById(R.id.TextView_warning);

		backButton = (Button) this.findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BendixinxiListActivity.this.finish();
			}
		});

		publishButton = (Button) findViewById(R.id.Button_top_rigth);
		publishButton.setVisibility(View.VISIBLE);
		publishButton.setBackgroundResource(R.drawable.fabuxinxi);
		publishButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (AppHelper.CheckLogin(BendixinxiListActivity.this)) {
					Intent noticleIntent = new Intent(
							BendixinxiListActivity.this,
							PublishMsgActivity.class);
					BendixinxiListActivity.this.startActivity(noticleIntent);
				} else {
					Intent intent = new Intent(BendixinxiListActivity.this,
							LoginNewActivity.class);
					BendixinxiListActivity.this.startActivity(intent);
				}
			}
		});

		titleView = (TextView) this.findViewById(R.id.TextView_top);
		titleView.setText(getIntent().getStringExtra("title"));

		footerView = View.inflate(this, R.layout.load_more_layout, null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.ProgressBar_loading);

		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// loadingMore blocks a second request until case 4 clears it.
				if (loadingMore) {
					return;
				}
				loadingMore = true;
				footerProgress.setVisibility(View.VISIBLE);
				update();
			}
		});
		listView.addFooterView(footerView);
	}

	public void GetModels() {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				response = service.GetXinXiList(categoryId, null, page,
						pageSize);
				// The page is handed to the UI thread with message 1, which assigns messages and
				// advances page.
				List<InfoItem> items = (List<InfoItem>) response.getContents();
				// A null or empty result, including an error reply, is handled as message 2.
				if (items != null && items.size() > 0) {
					handler.obtainMessage(1, items).sendToTarget();
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		});
		showLoadingDialog("正在获取数据");
	}

	public void update() {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				response = service.GetXinXiList(categoryId, null, page,
						pageSize);
				// Always posts 4; the handler checks ret and the contents itself.
				handler.sendEmptyMessage(4);
			}
		});
	}

	// 图片加载线程
	Map<String, Boolean> loadingKeys = new HashMap<String, Boolean>();

	private void loadVisibleBitmaps(final int firstItemNum, final int showCount) {
		if (messages == null)
			return;
		// A copy of the list, so later pages added to messages do not change this loop; the items
		// themselves are the same objects.
		final List<InfoItem> items = new ArrayList<InfoItem>(messages);
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// The key joins the two numbers as text, e.g. first 3 and count 7 give "37".
				String key = firstItemNum + "" + showCount;
				// 记录当前需要加载图片的key,如果滚动了,弃掉原有的加载线程
				synchronized (loadingKeys) {
					loadingKeys.clear();
					loadingKeys.put(key, true);
				}

				for (int j = 0; j < items.size(); j++) {
					// The range is inclusive: first 3 and count 7 load rows 3 through 10 and clear
					// all other rows.
					if (j >= firstItemNum && j <= firstItemNum + showCount) {
						synchronized (loadingKeys) {
							// Stops this run once a newer call has replaced the key.
							if (!Boolean.TRUE.equals(loadingKeys.get(key))) {
								return;
							}
						}

						if (items.get(j).getBitmap() == null
								&& !"".equals(items.get(j).getImageUrl())) {
							items.get(j).setBitmap(
									service.GetBitmapByUri(items.get(j)
											.getImageUrl(), 100));
							handler.sendEmptyMessage(3);
						}
					} else {
						// Bitmaps of rows outside the window are cleared in the service and on the
						// item, and the list is redrawn.
						service.ClearBitmap(items.get(j).getImageUrl());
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
		if (messages != null && messages.size() != 0) {
			loadVisibleBitmaps(firstVisible, visibleCount);
		} else {
			GetModels();
		}
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears every bitmap when the screen is left; onResume reloads those in the visible
		// window.
		if (messages != null && messages.size() > 0) {
			for (int i = 0; i < messages.size(); i++) {
				service.ClearBitmap(messages.get(i).getImageUrl());
				messages.get(i).setBitmap(null);
				listAdapter.notifyDataSetChanged();
			}
		}
		PageTracker.onPause(this);
	}
}
