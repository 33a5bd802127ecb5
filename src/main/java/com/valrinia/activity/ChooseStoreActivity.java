/*
 * Lists stores near the device's current coordinates and returns the one the user picks. onResume
 * starts a pool-thread request when no stores are held yet. The worker stores the reply in a
 * shared field and sends message 3, which the handler turns from a JSONArray into Store objects.
 * Those objects are also published to AppHelper.nearbyStores. A row tap sends back the store's
 * name, id and phone with result code 1 and finishes.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.lfinal.ExpandListActivity;
import com.valrinia.model.Store;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.ApiResult2;
import unnamed.PageTracker;
import unnamed.StoreAdapter;

public class ChooseStoreActivity extends Activity {

	private ExpandListActivity expandList;
	private DataService storeService;
	private ApiResult2 apiResult;
	private JSONArray storeArray;
	/**
	 * Rebuilt on each non-empty reply; row taps index into it by position.
	 */
	private ArrayList<Store> stores;
	private ListView listView;
	private StoreAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.expandlist_window_list);

		this.storeService = new DataService(this);

		((TextView) findViewById(R.id.TextView_top)).setText("选择店铺");

		Button btnBack = (Button) findViewById(R.id.Button_top_left);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseStoreActivity.this.finish();
			}
		});

		this.listView = (ListView) findViewById(R.id.expandlist_window_list);
		this.listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The caller reads the reply from the title, storeId and phone extras of this
				// intent.
				Intent intent = new Intent();
				intent.putExtra("title", stores.get(position).getStoreName());
				intent.putExtra("storeId", stores.get(position).getStoreId());
				intent.putExtra("phone", stores.get(position).getStoreTel());
				setResult(1, intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {

		PageTracker.onResume(this);

		// Stores are loaded only while none are held, so returning from another screen does not
		// refetch them.
		if (this.stores == null || this.stores.size() <= 0) {
			this.loadStores();
		}

		super.onResume();
	}

	@Override
	protected void onPause() {

		PageTracker.onPause(this);

		super.onPause();
	}

	private void loadStores() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {

				// The reply is passed through the apiResult field rather than the message; the
				// field is written here and read by the handler after message 3 arrives.
				apiResult = storeService.getStores(AppHelper.locator.getLongitude(), AppHelper.locator.getLatitude());
				handler.sendEmptyMessage(3);
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 3:
				if (apiResult.getRet() == 0) {
					storeArray = (JSONArray) apiResult.getContents();
					if (storeArray != null && storeArray.length() > 0) {
						// One Store is built per array element through optJSONObject, so the list
						// keeps the order of the array.
						stores = new ArrayList<Store>();
						for (int i = 0; i < storeArray.length(); i++) {
							Store model = new Store(storeArray.optJSONObject(i));
							stores.add(model);
						}
						AppHelper.nearbyStores = stores;

						// The adapter is created on the first non-empty reply; later replies only
						// call notifyDataSetChanged on it.
						if (adapter == null) {
							adapter = new StoreAdapter(stores, ChooseStoreActivity.this);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}

					} else {
						// An empty or missing array leaves the current list and adapter unchanged
						// and shows a toast.
						AppHelper.MakeToast(ChooseStoreActivity.this, "您的附近没有商店");
					}
				} else {
					AppHelper.MakeToast(ChooseStoreActivity.this, apiResult.getMsg());
				}
				break;
			}

			super.handleMessage(msg);
		}

	};

}
