/*
 * Lists the cart items placed in the static goodsList for the static categoryId through
 * CartItemAdapter in mode 1. Both fields must be set before launch. The activity also sets
 * JieSuanActivity.isPaying and returns result code 3 on any exit.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.CartItemModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.CartItemAdapter;

public class Goods_listActivity extends Activity {
	public static int categoryId;
	Button backButton;
	TextView titleView;
	ListView listView;
	List<CartItemModel> goods=new ArrayList<CartItemModel>();
	/**
	 * The list is read here without copying, so the caller must fill it before starting this
	 * activity.
	 */
	public static List<CartItemModel> goodsList;
	CartItemAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_list);
		listView=(ListView)findViewById(R.id.listview_goods);
		titleView=(TextView)findViewById(R.id.TextView_top);
		backButton=(Button)findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		// Setting the result at creation also covers the system back key, which never reaches the
		// top-bar listener.
		setResult(3);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setResult(3);
				finish();
			}
		});
		titleView.setText("商品列表");
		JieSuanActivity.isPaying=true;
		adapter=new CartItemAdapter(this, goodsList, categoryId,1);
		listView.setAdapter(adapter);
	}
	
}
