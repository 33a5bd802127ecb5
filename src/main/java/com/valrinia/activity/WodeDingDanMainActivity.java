/*
 * Hosts two embedded order-list activities as tabs on one screen. Both tabs get the caller's
 * status extra and differ only in the type extra: "2" for the tab tagged chaoshi and "1,3" for the
 * tab tagged shangpin. Custom TextView labels drive the switching: a click greys every label,
 * hides every underline view, then highlights the clicked label and sets the header title. A back
 * button finishes the group, and resume and pause are reported to PageTracker.
 */
package com.valrinia.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.valrinia.R;

import unnamed.PageTracker;

public class WodeDingDanMainActivity extends ActivityGroup {
	private TabHost tabHost;
	TextView shangpinTab;
	TextView huodongTab;
	TextView chaoshiTab;
	TextView titleView;
	Button backButton;
	int status;
	View shangpinIndicator;
	View huodongIndicator;
	View chaoshiIndicator;

	/**
	 * Every label and indicator is reset first so only the clicked label stays highlighted; an id
	 * outside the three cases leaves all of them grey.
	 */
	private OnClickListener tabClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			shangpinTab.setTextColor(Color.GRAY);
			chaoshiTab.setTextColor(Color.GRAY);
			huodongTab.setTextColor(Color.GRAY);

			shangpinIndicator.setVisibility(View.GONE);
			chaoshiIndicator.setVisibility(View.GONE);
			huodongIndicator.setVisibility(View.GONE);

			switch (v.getId()) {
			// The shangpin label selects the tab tagged chaoshi, and the chaoshi label selects the
			// tab tagged shangpin, each lighting its own indicator.
			case R.id.TextView_shangpin:
				tabHost.setCurrentTabByTag("chaoshi");
				titleView.setText("超市订单");
				shangpinTab.setTextColor(0xffc20303);
				shangpinIndicator.setVisibility(View.VISIBLE);
				break;
			case R.id.TextView_chaoshi:
				tabHost.setCurrentTabByTag("shangpin");
				titleView.setText("商品订单");
				chaoshiTab.setTextColor(0xffc20303);
				chaoshiIndicator.setVisibility(View.VISIBLE);
				break;
			case R.id.TextView_huodong:
				tabHost.setCurrentTabByTag("huodong");
				titleView.setText("活动订单");
				huodongTab.setTextColor(0xffc20303);
				huodongIndicator.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodedingdan_main);
		tabHost = (TabHost) findViewById(R.id.tabHost);

		// Defaults to -1 when the caller sends no status; the value is forwarded unchanged to both
		// tabs.
		status = getIntent().getIntExtra("status", -1);
		// Setup with the local activity manager has to come before addTab, because each tab's
		// content is an intent started as a child activity.
		tabHost.setup(getLocalActivityManager());

		Intent chaoshiIntent = new Intent(this, WodeDingDanNewActivity.class);
		chaoshiIntent.putExtra("status", status);
		chaoshiIntent.putExtra("type", "2");

		tabHost.addTab(tabHost.newTabSpec("chaoshi").setIndicator("超市订单")
				.setContent(chaoshiIntent));
		Intent shangpinIntent = new Intent(this, WodeDingDanNewActivity.class);
		shangpinIntent.putExtra("status", status);
		shangpinIntent.putExtra("type", "1,3");
		tabHost.addTab(tabHost.newTabSpec("shangpin").setIndicator("商品订单")
				.setContent(shangpinIntent));
		shangpinTab = (TextView) findViewById(R.id.TextView_shangpin);
		shangpinTab.setOnClickListener(tabClickListener);
		huodongTab = (TextView) findViewById(R.id.TextView_huodong);
		huodongTab.setOnClickListener(tabClickListener);

		chaoshiTab = (TextView) findViewById(R.id.TextView_chaoshi);
		chaoshiTab.setOnClickListener(tabClickListener);
		chaoshiIndicator = findViewById(R.id.View_chaoshi);
		shangpinIndicator = findViewById(R.id.View_shangpin);
		huodongIndicator = findViewById(R.id.View_huodong);
		// No tab tagged huodong is added, and its label is hidden here.
		huodongTab.setVisibility(View.GONE);
		
		backButton=(Button)findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				WodeDingDanMainActivity.this.finish();
			}
			
		});
		titleView = (TextView) findViewById(R.id.TextView_top);
		// Matches the first added tab, chaoshi, which TabHost shows by default.
		titleView.setText("超市订单");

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
