/*
 * Shows a shop's detail page: a menu list and a hot-selling goods list for the intent's "id", with
 * buttons to call the shop, go back, and open a map at the passed coordinates. GetModels loads
 * roomInfo on AppHelper.threadPool and posts message 1, 2 or 4, depending on whether menu items or
 * a phone number came back. Message 1 fills both lists and starts GetImages, which downloads
 * missing hot-sale images in the background and posts message 3 to refresh the list. onDestroy
 * releases those bitmaps, and onResume and onPause report to PageTracker.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.DataService;
import com.evderen.tools.PhoneCaller;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import unnamed.MenuAdapter;
import unnamed.GoodsAdapter2;
import unnamed.ProductModel;
import unnamed.PageTracker;

public class ZhuFangjianActivity extends Activity {
	/**
	 * Assigned and filled by worker threads; read by the main-thread handler, click listeners and
	 * onDestroy.
	 */
	ProductModel roomInfo;
	ListView menuList;
	ListView hotSellList;
	MenuAdapter menuAdapter;
	GoodsAdapter2 hotSellAdapter;
	DataService service;
	Button backButton;
	Button callButton;
	Button mapButton;

	TextView titleView;
	PhoneCaller caller;

	private GifProgressDialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiudian_fangjian_layout);
		service = new DataService(this);
		menuList = (ListView) findViewById(R.id.ListView_caidan);
		hotSellList = (ListView) findViewById(R.id.ListView_hotsell);

		callButton = (Button) findViewById(R.id.Button_Call);
		callButton.setVisibility(View.VISIBLE);
		caller = new PhoneCaller(this);
		callButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String tel = roomInfo.getPhone();
				// An empty or null phone shows a toast instead of placing a call.
				if (tel == null || tel.equals("")) {
					AppHelper.MakeToast(ZhuFangjianActivity.this, "获取店家电话失败，请联稍后再试");
				} else {
					caller.Call(tel, true, getIntent().getStringExtra("id"), 1);
				}
			}
		});
		
		GetModels();
		
		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.TextView_top);
		String name = getIntent().getStringExtra("title");
		// Falls back to a fixed title when the "title" extra is null or empty.
		titleView.setText((name == null || name.equals("")) ? "详情" : name);

		mapButton = (Button) findViewById(R.id.Button_top_rigth);
		mapButton.setText("去这里");
		mapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZhuFangjianActivity.this,
						MapActivity.class);
				// Missing coordinates default to 0.0.
				intent.putExtra("lat",
						getIntent().getDoubleExtra("lat", 0.00));
				intent.putExtra("lng",
						getIntent().getDoubleExtra("lng", 0.00));
				startActivity(intent);
			}
		});
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reached only when roomInfo has at least one menu model, which GetModels checks
			// before sending it.
			case 1: {
				hotSellAdapter = new GoodsAdapter2(ZhuFangjianActivity.this,
						roomInfo.getHostSaleModels());
				hotSellList.setAdapter(hotSellAdapter);

				menuAdapter = new MenuAdapter(ZhuFangjianActivity.this,
						roomInfo.getModels());
				menuList.setAdapter(menuAdapter);
				GetImages();
				break;
			}
			// No menu, but a phone number exists, so the user is pointed to calling.
			case 2: {
				AppHelper.MakeToast(ZhuFangjianActivity.this, "该店铺还没有上传菜单,请电话联系店家");
				break;
			}
			case 3: {
				// Sent once per hot-sale item by GetImages, so the list redraws as each image
				// arrives; hotSellAdapter was created in case 1 before GetImages started.
				hotSellAdapter.notifyDataSetChanged();
				break;
			}
			case 4: {
				AppHelper.MakeToast(ZhuFangjianActivity.this, "获取店家资料失败，请稍后再试");
				break;
			}
			}

			// Runs after every message, image refreshes included; after the first one, dialog is
			// null and later messages skip it.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			super.handleMessage(msg);
		}

	};

	public void GetModels() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				roomInfo = service.getJiudianfangjian(getIntent()
						.getStringExtra("id"), getIntent().getStringExtra(
						"tel"));
				// Menu items decide message 1; without them, a phone number picks message 2, and
				// having neither picks message 4.
				if (roomInfo.getModels() != null
						&& roomInfo.getModels().size() > 0) {
					handler.sendEmptyMessage(1);
				} else {
					if (roomInfo.getPhone() != null
							&& !roomInfo.getPhone().equals("")) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(4);
					}

				}
			}
		});
		showLoading("正在获取数据");
	}


	public void GetImages() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < roomInfo.getHostSaleModels().size(); i++) {
					// Only items with no bitmap yet and a non-empty image URL are downloaded;
					// items already holding a bitmap keep it.
					if (roomInfo.getHostSaleModels().get(i).getBitmap() == null
							&& !roomInfo.getHostSaleModels().get(i)
									.getImageUrl().equals("")) {
						roomInfo.getHostSaleModels()
								.get(i)
								.setBitmap(
										service.GetBitmapByUri(roomInfo
												.getHostSaleModels().get(i)
												.getImageUrl(), 1000));
					}
					handler.sendEmptyMessage(3);
				}
			}
		});
	}
	
	private void showLoading(String content) {
		dialog = GifProgressDialog.createDialog(this);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Each hot-sale item's image is cleared through the service by its URL, and its bitmap
		// reference is dropped.
		if (roomInfo != null && roomInfo.getHostSaleModels() != null
				&& roomInfo.getHostSaleModels().size() > 0) {
			for (int i = 0; i < roomInfo.getHostSaleModels().size(); i++) {
				service.ClearBitmap(roomInfo.getHostSaleModels().get(i)
						.getImageUrl());
				roomInfo.getHostSaleModels().get(i).setBitmap(null);
				if (hotSellAdapter != null) {
					hotSellAdapter.notifyDataSetChanged();
				}
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}
}
