/*
 * Shows a shop's menu and hot-selling items, loaded on AppHelper.threadPool from the intent's "id"
 * and "tel" extras. The worker stores the result in goods and posts a message code, which the
 * handler turns into list adapters or a toast. After the lists are built, GetImages fetches
 * hot-sale images in the background and posts message 3 after each item to refresh the list. The
 * "IsOnline" extra decides whether menu items open a detail screen and whether the call button or
 * the tip panel is shown. onDestroy releases the cached bitmaps.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;
import com.shop.service.DataService;
import com.evderen.tools.PhoneCaller;

import unnamed.GoodsAdapter2;
import unnamed.MenuAdapter;
import unnamed.PageTracker;
import unnamed.ProductModel;

public class FastFoodGoodsActivity extends Activity {
	ListView hotSellList;
	ListView menuList;
	ProductModel goods;
	GoodsAdapter2 hotSellAdapter;
	MenuAdapter menuAdapter;
	Button callButton;
	Button backButton;
	Button navigateButton;
	TextView titleView;
	DataService goodsService;
	PhoneCaller phoneCaller;
	private GifProgressDialog loadingDialog =null;
	RelativeLayout tipLayout;
	Button cancelButton;
	/**
	 * Read once from the intent in onCreate. When true, the call button is hidden, the tip panel
	 * is shown, menu rows open GoodsDetailActivity, and the menu adapter is told through
	 * SetIsOnline.
	 */
	boolean isOnline = false;
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) {
			// 1 means the menu loaded, so both lists are built and image loading starts. 2 means
			// there is no menu but a phone number exists. 4 means there is no menu and no phone
			// number. 3 means one more hot-sale image was processed.
			switch (msg.what) {
			case 1:
				hotSellAdapter = new GoodsAdapter2(FastFoodGoodsActivity.this, goods.getHostSaleModels());
				hotSellList.setAdapter(hotSellAdapter);
				
				menuAdapter = new MenuAdapter(FastFoodGoodsActivity.this, goods.getModels());
				menuAdapter.SetIsOnline(isOnline);
				menuList.setAdapter(menuAdapter);
				// Started only after hotSellAdapter exists, because each message 3 calls
				// notifyDataSetChanged on it.
				GetImages();
				break;
			case 2:
				AppHelper.MakeToast(FastFoodGoodsActivity.this, "该店铺还没有上传菜单,请电话联系店家");
				break;
			case 3:
				hotSellAdapter.notifyDataSetChanged();
				break;
			case 4:
				AppHelper.MakeToast(FastFoodGoodsActivity.this, "啊哦，网络连不上了，等会再试吧");
				break;
			default:
				break;
			}
			// Every message closes the loading dialog. For message 3 it is usually already null.
			if(loadingDialog != null)
			{
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_food_good_layout);
		isOnline = getIntent().getBooleanExtra("IsOnline", false);
		goodsService = new DataService(this);
		menuList = (ListView)findViewById(R.id.ListView_caidan);
		menuList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows do nothing unless the shop is online. Then the row position indexes
				// goods.getModels(), the same list given to menuAdapter.
				if(isOnline){
					Intent intent = new Intent(FastFoodGoodsActivity.this, GoodsDetailActivity.class);
					intent.putExtra("id", goods.getModels().get(position).getId());
					startActivity(intent);
				}
			}
		});
		hotSellList = (ListView)findViewById(R.id.ListView_hotsell);
		callButton = (Button)findViewById(R.id.Button_Call);
		callButton.setVisibility(View.VISIBLE);
		tipLayout = (RelativeLayout)findViewById(R.id.RelativeLayout_tishi);
		if(isOnline){
			callButton.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		}
		cancelButton = (Button)findViewById(R.id.Button_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tipLayout.setVisibility(View.GONE);
			}
		});
		phoneCaller = new PhoneCaller(this);
		callButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String tel = goods.getPhone();
				if(tel != null && !tel.equals("")){
				    // Passes the shop id from the intent along with the number read from the
				    // loaded goods.
				    phoneCaller.Call(tel,true,getIntent().getStringExtra("id"),1);
				}else {
					AppHelper.MakeToast(FastFoodGoodsActivity.this, "获取店家电话失败，请联稍后再试");
				}
			}
		});
		GetModels();
		backButton = (Button)findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		titleView = (TextView)findViewById(R.id.TextView_top);
		titleView.setText(getIntent().getStringExtra("title"));
		navigateButton = (Button)findViewById(R.id.Button_top_rigth);
		navigateButton.setText("去这里");
		navigateButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FastFoodGoodsActivity.this, MapActivity.class);
				// Coordinates default to 0 when the intent has none.
				intent.putExtra("lat", getIntent().getDoubleExtra("lat", 0));
				intent.putExtra("lng", getIntent().getDoubleExtra("lng", 0));
				startActivity(intent);
			}
		});
	}
	public void GetModels(){
		AppHelper.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				goods = goodsService.getFastFoodGood(getIntent().getStringExtra("id"), getIntent().getStringExtra("tel"));
				// A non-empty menu list counts as success. Otherwise the phone number decides
				// between message 2 and message 4.
				if(goods.getModels() != null && goods.getModels().size() > 0){
					handler.sendEmptyMessage(1);
				}else {
					// No menu: only report whether the shop can be reached by phone
					if(goods.getPhone() != null && !goods.getPhone().equals("")){
					    handler.sendEmptyMessage(2);
					}else {
					    handler.sendEmptyMessage(4);
					}
				}
			}
		});
		showProgress("正在获取数据");
	}
	public void GetImages(){
		AppHelper.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				for(int i=0;i<goods.getHostSaleModels().size();i++){
					// Skips items that already have a bitmap or have an empty image URL. Message 3
					// is still sent for every item, so a list of 5 items causes 5 refreshes.
					if(goods.getHostSaleModels().get(i).getBitmap() == null){
						if(!goods.getHostSaleModels().get(i).getImageUrl().equals(""))
							goods.getHostSaleModels().get(i).setBitmap(goodsService.GetBitmapByUri(goods.getHostSaleModels().get(i).getImageUrl(), 1000));
					}
					handler.sendEmptyMessage(3);
				}
			}
		});
	}
	private void showProgress(String content)
	{
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}
	
	@Override
	protected void onDestroy() {
		// Clears the service's cached image for each hot-sale URL and drops the item's bitmap,
		// refreshing the adapter after each item.
		if(goods != null && goods.getHostSaleModels() != null && goods.getHostSaleModels().size() >0){
			for(int i=0;i<goods.getHostSaleModels().size();i++){
				goodsService.ClearBitmap(goods.getHostSaleModels().get(i).getImageUrl());
				goods.getHostSaleModels().get(i).setBitmap(null);
				if(hotSellAdapter != null)
					hotSellAdapter.notifyDataSetChanged();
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
	public void onPause()
	{
		super.onPause();
		PageTracker.onPause(this);
	}

}
