/*
 * Shows the convenience-service categories in a grid, fetched on AppHelper.threadPool, and then
 * fills in icons in the background. Tapping a cell opens PeopleHandyListActivity with the
 * category's id and name. Handler codes 1, 2 and 3 mean the list arrived, the fetch gave nothing,
 * and an icon changed, and every code closes the loading dialog. onResume fetches while no
 * categories are held, and otherwise only reloads icons. onPause drops every bitmap.
 */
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
import android.widget.GridView;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.List;

import unnamed.HandyCategoryNewAdapter;
import unnamed.CategoryBrief;
import unnamed.PageTracker;

/**
 * 便民服务列表（新样式）
 */
public class PeopleHandyCategoryActivityNew extends Activity {

	List<CategoryBrief> categories;
	GridView gridView;
	HandyCategoryNewAdapter adapter;
	DataService service;
	Button returnButton;
	TextView titleText;
	private GifProgressDialog loadingDialog = null;
	/**
	 * Created on the main thread without arguments, so it runs there and can update the grid
	 * directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter = new HandyCategoryNewAdapter(PeopleHandyCategoryActivityNew.this, categories);
				gridView.setAdapter(adapter);
				// Icons are fetched only once the adapter exists, because code 3 notifies it.
				GetImages();
				break;
			case 2:
				AppHelper.MakeToast(PeopleHandyCategoryActivityNew.this, "获取分类失败");
				break;
			case 3:
				adapter.notifyDataSetChanged();
				break;
			}
			// Dismissed on any message, so an icon refresh also ends the spinner.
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
		setContentView(R.layout.people_handy_category_layout_new);
		gridView = (GridView) findViewById(R.id.GridView_dianpu);
		service = new DataService(PeopleHandyCategoryActivityNew.this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(PeopleHandyCategoryActivityNew.this,
						PeopleHandyListActivity.class);
				intent.putExtra("id", categories.get(arg2).getId());
				intent.putExtra("name", categories.get(arg2).getName());
				startActivity(intent);
			}
		});
		returnButton = (Button) findViewById(R.id.Button_top_left);
		// The top-left button is hidden, so in practice ReturnHome is reached through the back
		// key.
		returnButton.setVisibility(View.GONE);
		returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ReturnHome();
			}
		});
		titleText = (TextView) findViewById(R.id.TextView_top);
		titleText.setText("便民服务");
	}

	public void GetModels() {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				categories = service.getPeopleHandyCategory();
				if (categories != null && categories.size() > 0)
					handler.sendEmptyMessage(1);
				else
					handler.sendEmptyMessage(2);
			}
		});
		// Shown after the submit. The handler's dismissal cannot run before this, because both run
		// on the main thread.
		showLoading("正在获取数据");
	}

	public void GetImages() {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// A refresh is posted per category even when no load happened. Categories that
				// already have an icon, or have an empty URL, are skipped.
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

	private void showLoading(String content) {
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();

	}

	@Override
	protected void onResume() {

		// A null or empty list, after a first launch or a failed fetch, triggers a new fetch.
		// Otherwise only icons are reloaded.
		if (categories == null || categories.size() == 0) {
			GetModels();
		} else {
			GetImages();
		}
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases each icon in the service and on the item while the grid is hidden, and onResume
		// loads them again.
		if (categories != null && categories.size() > 0) {
			for (int i = 0; i < categories.size(); i++) {
				service.ClearBitmap(categories.get(i).getImageUrl());
				categories.get(i).setBitmap(null);
				adapter.notifyDataSetChanged();
			}
		}
		PageTracker.onPause(this);
	}
	
	/* 返回键点击事件 */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	 // Back only sends the broadcast with witch = 6. Other keys go to the default handling.
	 switch (keyCode) {
	 case KeyEvent.KEYCODE_BACK:
	 ReturnHome();
	 return true;
	 }
	 return super.onKeyDown(keyCode, event);
	 }

	/**
	 * Broadcasts the action with witch = 6 and leaves this activity open.
	 */
	public void ReturnHome() {
		Intent intent = new Intent();
		intent.putExtra("witch", 6);
		intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		PeopleHandyCategoryActivityNew.this.sendBroadcast(intent);
	}
}
