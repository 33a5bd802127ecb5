/*
 * Shows the records of one message group that MyMessageActivity placed in the static items field
 * before starting it, titled with the "name" extra. Tapping a record opens a screen chosen by that
 * name, passing the record's getXiangqing value as a URL suffix, goods id or order id.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.lfinal.DingDanXiangQingNewActivity;
import com.valrinia.model.MessageDetail;
import com.valrinia.model.MyMsgModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import unnamed.AppConfig;
import unnamed.MyMsgAdapter;
import unnamed.MyMsgDetailAdapter;
import unnamed.PageTracker;

public class MyMsgItem extends Activity implements View.OnClickListener {
	FinalDb db;
	MyMsgDetailAdapter itemAdapter;
	MyMsgAdapter modelAdapter;
	ListView listView;
	TextView titleView;
	Button backButton;
	Button actionButton;
	List<MyMsgModel> models;
	LinearLayout noMsgLayout;
	MessageDetail item;
	String header;
	public static List<MessageDetail> items;
	List<MessageDetail> currentItems = new ArrayList<MessageDetail>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mymsg_item);
		// When items is null the empty list above is kept; otherwise currentItems refers to the
		// same list object the caller assigned.
		if (items != null) {
			currentItems = items;
		}
		final String name = getIntent().getStringExtra("name");
		listView = (ListView) findViewById(R.id.ListView_msg);

		noMsgLayout = (LinearLayout) findViewById(R.id.LinearLayout_nomsg);

		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText(name);

		// The click listener is set only when there are records; otherwise the list is swapped for
		// the no-message layout.
		if (currentItems.size() > 0) {
			itemAdapter = new MyMsgDetailAdapter(this, currentItems, name);
			listView.setAdapter(itemAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					MessageDetail item = currentItems.get(position);

					// name must equal one of MyMessageActivity's group names exactly, or a tap
					// does nothing; the system group opens a web page at AppConfig.getSysUrl()
					// followed by the record's value.
					if (name.equals("系统通知")) {
						Intent intent = new Intent(MyMsgItem.this,
								bowserActivity.class);
						intent.putExtra("url", AppConfig.getSysUrl() + item.getXiangqing());
						intent.putExtra("title", name);
						startActivity(intent);
					} else if (name.equals("活动促销")) {
						// Promotions, like new products below, open goods details with the
						// record's value as "id".
						Intent intent = new Intent(MyMsgItem.this,
								GoodsDetailActivity.class);
						intent.putExtra("id", item.getXiangqing());
						startActivity(intent);
					} else if (name.equals("物流通知")) {
						// Logistics records open order details, with the value sent as
						// "dingdanid".
						Intent intent = new Intent(MyMsgItem.this,
								DingDanXiangQingNewActivity.class);
						intent.putExtra("dingdanid",
								item.getXiangqing());
						startActivity(intent);
					} else if (name.equals("新品上线")){
						Intent intent = new Intent(MyMsgItem.this,
								GoodsDetailActivity.class);
						intent.putExtra("id",
								item.getXiangqing());
						startActivity(intent);
					}
				}
			});
		} else {
			listView.setVisibility(View.GONE);
			noMsgLayout.setVisibility(View.VISIBLE);
		}

	}
	
	@Override
	protected void onResume() {
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	public void onClick(View v) {

	}
}
