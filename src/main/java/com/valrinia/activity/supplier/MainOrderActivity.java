/*
 * Hosts three supplier screens as tabs in one TabHost: pending orders, product management and shop
 * settings. Each screen is an activity started through the local activity manager. Three radio
 * buttons act as the tab bar, and tabClickListener maps each button id to a tab tag.
 */
package com.valrinia.activity.supplier;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.valrinia.R;
import com.valrinia.util.AppHelper;

public class MainOrderActivity extends ActivityGroup {

	private TabHost tabHost;
	
	RadioButton 
	homeTab,
	categoryTab,
	settingsTab;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_order);
		
		tabHost = (TabHost)this.findViewById(R.id.tabHost);
		
		
		homeTab = (RadioButton)this.findViewById(R.id.main_tab_home);
		homeTab.setOnClickListener(tabClickListener);
		
		categoryTab = (RadioButton)this.findViewById(R.id.main_tab_category);
		categoryTab.setOnClickListener(tabClickListener);
		
		settingsTab = (RadioButton)this.findViewById(R.id.main_tab_quanhao);
		settingsTab.setOnClickListener(tabClickListener);
		
		// The TabHost is set up with the local activity manager before addTab, because each tab's
		// content is an intent.
		tabHost.setup(this.getLocalActivityManager());

		Intent homeIntent = new Intent();
		homeIntent.setClass(this, UntreatedOrderListActivity.class);
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("订单管理").setContent(homeIntent));
		
		Intent goodsIntent = new Intent();
		goodsIntent.setClass(this, GoodListActivity.class);
		tabHost.addTab(tabHost.newTabSpec("catogry").setIndicator("商品管理").setContent(goodsIntent));
		

		Intent settingsIntent = new Intent();
		settingsIntent.setClass(this, ShangJiaSheZhiActivity.class);
		tabHost.addTab(tabHost.newTabSpec("shezhi").setIndicator("商家设置").setContent(settingsIntent));
	}
	////tab切换监听
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// These tags must match the newTabSpec tags in onCreate exactly, spelling included.
			switch (v.getId()) {
			case R.id.main_tab_home:
				tabHost.setCurrentTabByTag("home");
				break;
			case R.id.main_tab_category:
				tabHost.setCurrentTabByTag("catogry");
				break;
			case R.id.main_tab_quanhao:
				tabHost.setCurrentTabByTag("shezhi");
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Back shows a toast and finishes the whole group; false is returned for every key, so no key
	 * is reported as handled here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			AppHelper.MakeToast(this, "扑捉到首页返回");
			this.finish();;
		}
		return false;
	}
}
