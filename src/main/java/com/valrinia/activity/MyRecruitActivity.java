/*
 * Lists the current user's recruitment posts. onResume starts a load when no list is held and no
 * progress dialog is showing. getMyRecruits shows the dialog, fetches on the shared executor, then
 * posts 273 for a non-empty result or 290 for a null or empty one. The handler then, on the main
 * thread, installs a new adapter or shows a toast and dismisses the dialog. Tapping an item opens
 * RecruitDetail with that item's id, and back only sends a broadcast.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrinia.R;
import com.valrinia.adapter.MyRecuritAdapter;
import com.valrinia.dto.Recurit;
import com.shop.service.DataService;
import com.valrinia.util.ComendTools;
import com.valrinia.util.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyRecruitActivity extends Activity {
	DataService dataService;
	ListView lv;
	List<Recurit> lists;
	MyRecuritAdapter adapter;
	String userId;
	CustomProgressDialog customProgressDialog;
	/**
	 * The Handler is built during construction on the main thread, so its callback runs there and
	 * can touch views that the worker thread must not.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 273:
				// The worker assigns lists before sending 273, so the list is already set when the
				// adapter is created from it.
				adapter = new MyRecuritAdapter(MyRecruitActivity.this, lists);
				lv.setAdapter(adapter);
				break;
			case 290:
				Toast.makeText(MyRecruitActivity.this, "数据获取失败", 1000).show();
				break;
			case 546:
				adapter.notifyDataSetChanged();
			default:
				break;
			}
			// This runs for every message code, so success and failure both clear the dialog.
			// Setting it to null is what lets onResume's guard allow another load.
			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
				customProgressDialog = null;
			}
			return true;
		}

	});

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myrecurit);
		lv = (ListView) findViewById(R.id.myrecuit_lv);
		TextView tvTextView = (TextView) findViewById(R.id.TextView_top);
		tvTextView.setText("我的招聘");
		tvTextView.setTextSize(15);
		tvTextView.setVisibility(TextView.VISIBLE);
		Button returnButton = (Button) findViewById(R.id.Button_top_left);
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnMethod();
			}
		});

		dataService = new DataService(this);
		userId = ComendTools.getUserID(this);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(MyRecruitActivity.this, RecruitDetail.class);
				// arg2 indexes lists directly, so the adapter must show lists in the same order.
				// The id travels as a String under the key "rId1".
				intent.putExtra("rId1", "" + lists.get(arg2).getId());
				intent.putExtra("frommy", true);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty list skips reloading when returning from the detail screen, and a live
		// dialog means a fetch is already running. After an empty result the next resume tries
		// again.
		if ((lists == null || lists.size() <= 0) && customProgressDialog == null)
			getMyRecruits();
		MobclickAgent.onResume(this);
	}

	public void getMyRecruits() {
		showProgressDialog("正在加载数据…");
		ComendTools.executorService.submit(new Runnable() {

			@Override
			public void run() {
				// This runs on the executor thread; only the message it sends touches the UI.
				lists = dataService.getMyRecuit(userId);
				if (lists != null && lists.size() > 0)
					handler.sendEmptyMessage(273);
				else
					handler.sendEmptyMessage(290);
			}
		});
	}

	@Override
	public void onBackPressed() {
		returnMethod();
	}

	public void returnMethod() {
		Intent intent = new Intent();
		intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		intent.putExtra("witch", 28);
		sendBroadcast(intent);
	}

	private void showProgressDialog(String content) {
		customProgressDialog = CustomProgressDialog.createDialog(this);
		customProgressDialog.setMessage(content);
		customProgressDialog.show();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
