/*
 * Shows a paged, keyword-filterable list of recruitment entries, fetched through DataService on a
 * shared executor and handed back to a main-thread Handler. GetModels starts a new query stamped
 * with an incremented queryCount, and update fetches the next page under the current count. The
 * handler ignores the data of any reply whose count is out of date. A footer view asks for more
 * pages and is removed once a page returns fewer than pageSize rows. Back presses and item taps
 * send broadcasts instead of finishing or starting activities.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.adapter.FindJobAdapter;
import com.valrinia.dto.Recurit;
import com.valrinia.dto.supplier.ResultModel;
import com.shop.service.DataService;
import com.valrinia.util.ComendTools;
import com.valrinia.util.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 找人才
 */
public class FindJob extends Activity {

	ListView listView;
	FindJobAdapter adapter;
	List<Recurit> bufferModels;
	List<Recurit> models;
	DataService dataService;
	ResultModel resultModel;
	View loadingView;
	ProgressBar loadBar;
	EditText ETScreen;
	TextView TextView_screen;
	Button btnBack;
	String keyword;
	TextView textViewWarning;
	private CustomProgressDialog customProgressDialog = null;
	/**
	 * Next page to request; it starts at 1 and goes up by one after each non-empty successful
	 * page.
	 */
	int pageNumber = 1;
	int pageSize = 20;
	/**
	 * Restore point for pageNumber, and tempKeyWord below for keyword, used when a query fails
	 * (ret not 0).
	 */
	int tempPageNumber = 1;
	int firstItemNum = 0;
	int showCount = 5;
	String tempKeyWord;
	/**
	 * Generation counter: each new search increments it, so replies carrying an older value are
	 * ignored.
	 */
	int queryCount = 0;
	/**
	 * Stays true while a next-page fetch is in flight, so repeated footer taps start no second
	 * fetch.
	 */
	boolean loadingMore = false;
	/**
	 * Runs on the main thread; the worker threads pass their result in the message obj, posting
	 * 1 (new query) or 4 (next page).
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// arg1 holds the queryCount captured when the request was submitted.
				if (msg.arg1 != queryCount) {// 已有新的查询
					break;
				}
				resultModel = (ResultModel) msg.obj;
				bufferModels = (List<Recurit>) resultModel.getContents();
				if (resultModel.getRet() == 0) {// 查询正常
					if (bufferModels != null && bufferModels.size() > 0) {
						// After page 1 loads, pageNumber becomes 2, so the next footer tap asks
						// for page 2.
						pageNumber++;
						// A successful search becomes the new restore point.
						tempPageNumber = pageNumber;
						tempKeyWord = keyword;
						models = bufferModels;
						adapter = new FindJobAdapter(FindJob.this, models);
						// An earlier short result may have removed the footer, so it is added back
						// before setAdapter.
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(loadingView);
						}
						listView.setAdapter(adapter);
						// For example, 12 rows with a pageSize of 20 means there is no further
						// page, so the footer goes.
						if (models.size() < pageSize) {
							listView.removeFooterView(loadingView);
						}
					}
				} else {
					// Reverts to the page and keyword saved when the search was clicked.
					pageNumber = tempPageNumber;
					keyword = tempKeyWord;
					ComendTools.MakeToast(FindJob.this, "没有找到数据，请稍后重试");
				}
				break;
			case 2:
				ComendTools.MakeToast(FindJob.this, "没有相关数据");
				break;
			case 3:
				adapter.notifyDataSetChanged();
				break;
			case 4:
				// Cleared first, even for out-of-date replies, so the footer can start a fetch
				// again.
				loadingMore = false;
				if (msg.arg1 != queryCount) {// 已有新的查询
					loadBar.setVisibility(View.GONE);
					break;
				}
				resultModel = (ResultModel) msg.obj;
				if (resultModel.getRet() == 0) {//查询正常
					bufferModels = (List<Recurit>) resultModel.getContents();
					if (bufferModels!=null&&bufferModels.size()>0) {
						pageNumber++;
						models.addAll(bufferModels);
						adapter.notifyDataSetChanged();
						if (bufferModels.size() < pageSize) {
							listView.removeFooterView(loadingView);
						}
					}else {
						ComendTools.MakeToast(FindJob.this, "没有更多了");
						listView.removeFooterView(loadingView);
					}
				}else {
					ComendTools.MakeToast(FindJob.this, resultModel.getMsg());
				}
				loadBar.setVisibility(View.GONE);
				break;
			}
			// Any message closes the dialog opened by ShowPress.
			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
				customProgressDialog = null;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaorencai_lisy_layout);
		listView = (ListView) findViewById(R.id.catogry_list);
		dataService = new DataService(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent recuritDetail = new Intent();
				recuritDetail.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				recuritDetail.putExtra("rId1", models.get(position).getId() + "");
				recuritDetail.putExtra("witch", 43);
				sendBroadcast(recuritDetail);
			}
		});
		textViewWarning = (TextView) findViewById(R.id.TextView_warning);
		btnBack = (Button) findViewById(R.id.Button_top_left);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				returnMethod();
			}
		});
		loadingView = View.inflate(this, R.layout.load_more_layout, null);// 加载更多组件
		loadBar = (ProgressBar) loadingView
				.findViewById(R.id.ProgressBar_loading);// 加载进度
		loadingView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loadBar.setVisibility(View.VISIBLE);
				update();
			}
		});
		listView.addFooterView(loadingView);
		ETScreen = (EditText) findViewById(R.id.EditText_screen);
		TextView_screen = (TextView) findViewById(R.id.TextView_screen);
		TextView_screen.setVisibility(View.VISIBLE);
		TextView_screen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Saves the current state so a failed search can restore it, then restarts paging
				// at page 1 with the typed keyword.
				tempPageNumber = pageNumber;
				tempKeyWord = keyword;
				pageNumber = 1;
				keyword = ETScreen.getText().toString();
				ETScreen.setText("");
				GetModels();
			}
		});
	}

	public void GetModels() {// 加载招聘列表
		// Incrementing makes every reply still in flight from earlier requests out of date.
		queryCount++;
		final int request = queryCount;
		// Captured on the main thread, so the worker uses a fixed snapshot even if the fields
		// change meanwhile.
		final int page = pageNumber;
		final String word = keyword;
		ComendTools.executorService.submit(new Runnable() {
			@Override
			public void run() {
				ResultModel result = dataService
						.getZhaoPinList(page, pageSize, word);
				handler.obtainMessage(1, request, 0, result).sendToTarget();
			}
		});
		ShowPress("正在获取数据");
	}

	public void update() {
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		// Does not increment queryCount, so a search started during this fetch makes its reply out
		// of date.
		final int request = queryCount;
		final int page = pageNumber;
		final String word = keyword;
		ComendTools.executorService.submit(new Runnable() {
			@Override
			public void run() {
				ResultModel result = dataService.getZhaoPinList(page, pageSize,word);
				handler.obtainMessage(4, request, 0, result).sendToTarget();
			}
		});
	}

	private void ShowPress(String content) {
		// The old dialog is dismissed before being replaced, so only one stays showing.
		if (customProgressDialog != null) {
			customProgressDialog.dismiss();
		}
		customProgressDialog = CustomProgressDialog.createDialog(this);
		customProgressDialog.setMessage(content);
		customProgressDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sends the broadcast in place of the default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnMethod();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void returnMethod() {
		Intent publishIntent = new Intent();
		publishIntent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		publishIntent.putExtra("witch", 16);
		sendBroadcast(publishIntent);
	}

	@Override
	protected void onResume() {
		// Fetches only when nothing is loaded yet, so returning to the screen keeps the current
		// list.
		if (models == null || models.size() <= 0) {
			GetModels();
		}
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
