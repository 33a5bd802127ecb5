/*
 * Hosts two tabs that embed the same list activity, GongLueListMeiShiWaiMaiActivity, started with
 * extra "id" set to 1 or 2. Two custom top buttons switch between the tabs. Because the TabHost is
 * set up with the group's LocalActivityManager, each tab runs as an embedded activity.
 * tabClickListener first resets both buttons to their unselected look and then marks the tapped
 * one, so after a tap only that button is highlighted.
 */
package com.valrinia.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import com.valrinia.R;

import unnamed.PageTracker;

/**
 * 外卖美食主界面
 */
public class WaiMaiMeiShiMainActivity extends ActivityGroup{
	Button waimaiButton;
	Button meishiButton;
	Button backButton;
	private TabHost tabHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waimai_meishi_main);
		tabHost = (TabHost) findViewById(R.id.tabHost);
		// Passing the LocalActivityManager here is required before addTab, because the tab
		// contents are given as intents.
		tabHost.setup(getLocalActivityManager());
		//附近的外卖
		Intent waimaiIntent = new Intent(this, GongLueListMeiShiWaiMaiActivity.class);
		waimaiIntent.putExtra("id", 1);
		// The tag "waimai" is the value tabClickListener passes to setCurrentTabByTag; "meishi"
		// plays the same role for the second tab.
		tabHost.addTab(tabHost.newTabSpec("waimai").setIndicator("附近外卖").setContent(waimaiIntent));
		
		//附近的美食
		Intent meishiIntent = new Intent(this, GongLueListMeiShiWaiMaiActivity.class);
		meishiIntent.putExtra("id", 2);
		tabHost.addTab(tabHost.newTabSpec("meishi").setIndicator("本地美食").setContent(meishiIntent));
		
		waimaiButton = (Button) findViewById(R.id.Button_top_waimai);
		waimaiButton.setOnClickListener(tabClickListener);
		meishiButton = (Button) findViewById(R.id.Button_top_meishi);
		meishiButton.setOnClickListener(tabClickListener);
		
	    backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WaiMaiMeiShiMainActivity.this.finish();
			}
		});
	}
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Both buttons are reset first, so only the tapped button ends up red with its
			// selected drawable.
			waimaiButton.setBackgroundResource(R.drawable.waimai_n);
			meishiButton.setBackgroundResource(R.drawable.meishi_n);
			waimaiButton.setTextColor(Color.WHITE);
			meishiButton.setTextColor(Color.WHITE);
		
		// Any other view id leaves both buttons unselected and the current tab unchanged.
		switch (v.getId()) {
		case R.id.Button_top_waimai:
			tabHost.setCurrentTabByTag("waimai");
			waimaiButton.setBackgroundResource(R.drawable.waimai_s);
			waimaiButton.setTextColor(Color.RED);
			break;
		case R.id.Button_top_meishi:
			tabHost.setCurrentTabByTag("meishi");
			meishiButton.setBackgroundResource(R.drawable.meishi_s);
			meishiButton.setTextColor(Color.RED);
			break;
		
		}
		
	};

};
@Override
protected void onResume() {
	// Page tracking brackets the visible lifetime of the tab host itself.
	PageTracker.onResume(this);
	super.onResume();
}
@Override
public void onPause() {
	super.onPause();
	PageTracker.onPause(this);
}
}
