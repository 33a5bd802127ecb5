/*
 * Lists the signed-in user's shipping addresses. A tap either opens the edit screen or, when the
 * activity was started with the checkout flag, hands the chosen address back to the caller. Every
 * onResume reruns GetModels, which fetches the list on AppHelper's thread pool and posts message 1
 * for a non-empty list or 2 otherwise. handler then caches the first address as the default and
 * binds the adapter, or clears the list, and it closes the progress dialog after each message.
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
import com.valrinia.model.ShippingAddress;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.List;

import unnamed.AddressAdapter;
import unnamed.ApiResult2;
import unnamed.PageTracker;

public class MyAddressListActivity extends Activity {

	DataService serverApi;
	/**
	 * Replaced only by a non-empty fetch, so after an empty result it still holds the previous
	 * list while the view is cleared.
	 */
	List<ShippingAddress> addresses;
	List<ShippingAddress> fetchedAddresses;

	ListView addressList;
	AddressAdapter adapter;
	Button addButton;
	Button backButton;
	TextView titleText;

	ApiResult2 fetchResult;

	/**
	 * Read from the "jiesuan" extra, false when the extra is absent; it switches a tap between
	 * returning a result and editing.
	 */
	boolean fromCheckout;

	private GifProgressDialog loadingDialog = null;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The first address is cached as the default receiver name, phone and address, then a
			// new adapter is bound to the fetched list.
			case 1:
				//放入缓存
				AppHelper.SetSharedPreferences(MyAddressListActivity.this,
						"morenname", addresses.get(0)
								.getReceiveName());
				AppHelper.SetSharedPreferences(MyAddressListActivity.this,
						"morenphone", addresses.get(0)
								.getReceivePhone());
				AppHelper.SetSharedPreferences(MyAddressListActivity.this,
						"morenaddress", addresses.get(0).getReceiveAddr());
				adapter = new AddressAdapter(MyAddressListActivity.this,
						addresses);
				addressList.setAdapter(adapter);

				break;
			// A null or empty fetch removes the adapter and shows a no-data toast.
			case 2:
				addressList.setAdapter(null);
				AppHelper.MakeToast(MyAddressListActivity.this, "没有相关数据");
				break;
				
			case 3:
				// Works only after a message 1 has created the adapter.
				adapter.notifyDataSetChanged();
				break;
			}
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
		this.setContentView(R.layout.dizhiguanli_layout);

		addressList = (ListView) findViewById(R.id.catogry_list);

		serverApi = new DataService(this);
		fromCheckout = getIntent().getBooleanExtra("jiesuan", false);

		// item点击进入修改界面
		addressList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(MyAddressListActivity.this,
						DizhiXiuGaiActivity.class);
				// arg2 indexes addresses directly, which lines up because the adapter was built
				// from that same list.
				intent.putExtra("addrId", addresses.get(arg2).getAddrId());
				intent.putExtra("receiveAddr",
						addresses.get(arg2).getReceiveAddr());
				intent.putExtra("receiveName",
						addresses.get(arg2).getReceiveName());
				intent.putExtra("receivePhone",
						addresses.get(arg2).getReceivePhone());
				intent.putExtra("isDef", addresses.get(arg2).isDef());
				
				// In checkout mode the static selection fields on AddressAdapter mark the tapped
				// row, the address goes back with result code 2 and the screen closes. Otherwise
				// the highlight flag is cleared and the edit screen opens with the same extras.
				if (fromCheckout == true) {
					// checkbox选择状态
					AddressAdapter.highlightSelected = true;
					AddressAdapter.selectedPosition = arg2;
					adapter.notifyDataSetChanged();
					setResult(2, intent);
					MyAddressListActivity.this.finish();
				} else {
					AddressAdapter.highlightSelected = false;
					startActivity(intent);
				}
			}
		});

		// 顶部返回按钮.
		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyAddressListActivity.this.finish();
			}
		});

		// 顶部右侧添加地址按钮
		addButton = (Button) findViewById(R.id.Button_top_rigth);
		addButton.setBackgroundResource(R.drawable.add_adress);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the edit screen with no address extras.
				Intent intent = new Intent(MyAddressListActivity.this,
						DizhiXiuGaiActivity.class);
				startActivity(intent);
			}
		});

		titleText = (TextView) findViewById(R.id.TextView_top);
		titleText.setText("地址管理");
	}

	// *******************************获取数据与更新界面******************************************//
	public void GetModels() {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				fetchResult = serverApi.GetMyAddressNew(AppHelper
						.getUserID(MyAddressListActivity.this));
				fetchedAddresses = (List<ShippingAddress>) fetchResult
						.getContents();
				// Null contents count the same as an empty list and produce message 2.
				if (fetchedAddresses != null && fetchedAddresses.size() > 0) {
					addresses = fetchedAddresses;
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		});
		showProgress("正在获取数据");
	}

	// 加载提示框
	private void showProgress(String content) {
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	@Override
	protected void onResume() {
		// Fetching on every resume rather than in onCreate reloads the list after the user returns
		// from the edit screen.
		GetModels();
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}
}
