package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.adapter.FindablepersonAdapter;
import com.valrinia.dto.Resume;
import com.valrinia.dto.supplier.ResultModel;
import com.shop.service.DataService;
import com.valrinia.util.ComendTools;
import com.valrinia.util.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Paged resume list with keyword search. Item taps and back are not handled here but sent as
 * broadcasts with a "witch" code.
 */
public class FindAblePersonActivity extends Activity {
	Button btnBack;
	ListView listView;
	EditText ETScreen;
	TextView TextView_screen;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (resultModel.getRet() == 0) {
					// A search that returns rows replaces the list and records its page and
					// keyword as the last good state.
					if (bufferModels != null && bufferModels.size() > 0) {
						tempPageNumber = pageNumber;
						tempKeyWord = keyword;
						models = bufferModels;
						if (listView.getFooterViewsCount() == 0) {
							listView.addFooterView(loadingView);
						}
						adapter = new FindablepersonAdapter(
								FindAblePersonActivity.this, models);
						listView.setAdapter(adapter);
						// A page shorter than pageSize is the last one, so the load-more footer
						// goes away. With pageSize 20, a first page of 13 rows removes it.
						if (models.size() < pageSize) {
							listView.removeFooterView(loadingView);
						}
					}
				} else {
					// On failure the page and keyword saved before the search are restored.
					pageNumber = tempPageNumber;
					keyword = tempKeyWord;
					ComendTools.MakeToast(FindAblePersonActivity.this,
							"没有找到数据，请稍后重试");

				}
				break;
			case 2:
				ComendTools.MakeToast(FindAblePersonActivity.this, "没有相关数据");
				break;
			case 3:
				adapter.notifyDataSetChanged();
				break;
			case 4:
				if (resultModel.getRet() == 0) {
					// Message 4 is a further page from update(). Its rows are appended to the
					// existing list and adapter rather than replacing them.
					bufferModels = (List<Resume>) resultModel.getContents();
					if (bufferModels != null && bufferModels.size() > 0) {
						pageNumber++;
						models.addAll(bufferModels);
						adapter.notifyDataSetChanged();
						if (bufferModels.size() < pageSize) {
							listView.removeFooterView(loadingView);
						}
					} else {
						ComendTools.MakeToast(FindAblePersonActivity.this,
								"没有更多了");
						// An empty page also removes the footer, so no further page is requested.
						listView.removeFooterView(loadingView);
					}
				} else {
					ComendTools.MakeToast(FindAblePersonActivity.this,
							resultModel.getMsg());
				}
				loadBar.setVisibility(ProgressBar.GONE);
				break;
			}

			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
				customProgressDialog = null;
			}
			super.handleMessage(msg);
		}
	};

	FindablepersonAdapter adapter;
	DataService dataService;
	ResultModel resultModel;
	private CustomProgressDialog customProgressDialog = null;
	List<Resume> models;
	TextView textViewWarning;
	View loadingView;
	String keyword;
	int pageNumber = 1;
	int pageSize = 20;
	int tempPageNumber = 1;
	int firstItemNum = 0;
	ProgressBar loadBar;
	List<Resume> bufferModels;
	int showCount = 5;
	String tempKeyWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaorencai_lisy_layout);
		listView = (ListView) findViewById(R.id.catogry_list);
		dataService = new DataService(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent resumeDetail = new Intent();
				resumeDetail.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				// The resume id is sent as a string. Code 42 opens the detail view in the
				// receiver.
				resumeDetail.putExtra("rId", models.get(arg2).getId() + "");
				resumeDetail.putExtra("witch", 42);
				sendBroadcast(resumeDetail);
			}
		});
		textViewWarning = (TextView) findViewById(R.id.TextView_warning);
		btnBack = (Button) findViewById(R.id.Button_top_left);
		btnBack.setVisibility(Button.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnMethod();
			}
		});
		loadingView = View.inflate(this, R.layout.load_more_layout, null);
		loadBar = (ProgressBar) loadingView
				.findViewById(R.id.ProgressBar_loading);
		loadingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadBar.setVisibility(ProgressBar.VISIBLE);
				update();
			}
		});
		listView.addFooterView(loadingView);
		ETScreen = (EditText) findViewById(R.id.EditText_screen);
		TextView_screen = (TextView) findViewById(R.id.TextView_screen);
		TextView_screen.setVisibility(TextView.VISIBLE);
		TextView_screen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the current page and keyword first, so a failed search in case 1 can
				// restore them.
				tempPageNumber = pageNumber;
				tempKeyWord = keyword;
				pageNumber = 1;
				keyword = ETScreen.getText().toString();
				ETScreen.setText("");
				GetModels();
			}
		});
	}

	public void GetModels() {
		ComendTools.executorService.submit(new Runnable() {

			@Override
			public void run() {
				resultModel = dataService
						.getJianLiList(pageNumber, pageSize, keyword);
				// bufferModels is set on the worker thread here. In update() the contents are read
				// only in the handler, on the main thread.
				bufferModels = (List<Resume>) resultModel.getContents();
				handler.sendEmptyMessage(1);
			}
		});
		ShowPress("正在获取数据");
	}

	public void update() {
		ComendTools.executorService.submit(new Runnable() {

			@Override
			public void run() {
				resultModel = dataService
						.getJianLiList(pageNumber + 1, pageSize, keyword);
				handler.sendEmptyMessage(4);
			}
		});
	}

	private void ShowPress(String content) {
		customProgressDialog = CustomProgressDialog
				.createDialog(FindAblePersonActivity.this);
		customProgressDialog.setMessage(content);
		customProgressDialog.show();
	}

	/**
	 * Every key event is consumed. Back does not finish this screen but calls returnMethod.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnMethod();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Broadcasts code 16 to the same action. This activity never finishes itself here.
	 */
	public void returnMethod() {
		Intent publishIntent = new Intent();
		publishIntent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		publishIntent.putExtra("witch", 16);
		sendBroadcast(publishIntent);
	}

	@Override
	protected void onResume() {
		// The first load runs only while the list is empty, with page 1 and a null keyword. Coming
		// back to a filled list does not fetch again.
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
