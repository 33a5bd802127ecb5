/*
 * Shows the orders passed in as a JSON array string under the "result" extra, one row per order
 * with its id and its costs prefixed with ￥. getmodels parses the extra, and loadOrderList binds
 * each order's fields to the row views through an ItemTypeHolder and a JsonListAdapter. Each row
 * shows either a pay button or a paid button, chosen by the order's payState. A successful payment
 * sets that row's payState to "1" and redraws the list, so the shared orderAdapter field must be
 * set before any row can be paid.
 */
package com.valrinia.activity.lfinal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.valrinia.R;
import com.valrinia.activity.WodeDingDanNewActivity;
import com.valrinia.activity.simple.SimpleTopActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PayUtil;
import unnamed.ItemTypeHolder;
import unnamed.SpecificValueListener;
import unnamed.DisplayCallback;
import unnamed.JsonListAdapter;
import unnamed.PageTracker;
import unnamed.ViewInject;

public class OrderResultActivity extends SimpleTopActivity{
	@ViewInject(id=R.id.Button_guangguang,click="btnClick") Button browseButton;
	@ViewInject(id=R.id.Button_wodedingdan,click="btnClick") Button myOrdersButton;
	JsonListAdapter orderAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's setup already runs with
		// this view tree in place.
		setContentView(R.layout.order_result);
		super.onCreate(savedInstanceState);
		setTitle("订单结果");
		showBackButton();	
		getmodels();
	}

	public void btnClick(View view){
		switch (view.getId()) {
		case R.id.Button_guangguang:
			finish();
			break;

		case R.id.Button_wodedingdan:
			Intent order=new Intent(this,WodeDingDanNewActivity.class);
			startActivity(order);
			finish();
			break;
		default:
			break;
		}
	}
	public void getmodels(){
		String result=this.getIntent().getStringExtra("result");
		// With a missing or empty extra nothing is parsed, so the list gets no adapter and the
		// title stays without a count.
		if(result!=null&&!result.equals("")){
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(result);
				// An empty array leaves the plain title. Three orders, for example, give the title
				// "订单结果(3)".
				if(jsonArray.length()>0){
					setTitle("订单结果("+jsonArray.length()+")");
					loadOrderList(jsonArray);
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged, and the screen shows no orders.
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * Each key mapped to type 2 is formatted by the listener below, so a prodCost of "12.5" is
	 * shown as "￥12.5".
	 */
	public Map<String, Integer> GetSpecificKeys(){
		Map<String, Integer> specs=new HashMap<String, Integer>();
		specs.put("prodCost", 2);
		 specs.put("deliveryCost", 2);
		 specs.put("totalCost", 2);
		 return specs;
	}
	public SpecificValueListener GetOnsSpecificValueListener(){
		return new SpecificValueListener() {
			
			@Override
			public String OnDisplay(int type, String value, JSONObject goods) {
				if(type==2){
					return "￥"+value;
				}else{
					return value;
				}
			}
		};
	}
	private void loadOrderList(JSONArray jsonArray){
		ListView   listView=(ListView)this.findViewById(R.id.ListView_order);
		ItemTypeHolder holder=new ItemTypeHolder();
		holder.put("orderId", R.id.TextView_bianhao,0);
		holder.put("totalCost", R.id.TextView_shifu,0);
		holder.put("deliveryCost", R.id.TextView_yunfei,0);
		holder.put("prodCost", R.id.TextView_zonge,0);
		// pay button: starts payment, shown only while payState is not "1"
		holder.put("btn_zhifu", R.id.Button_zhifu, 4,new DisplayCallback() {
			
			@Override
			public String OnDisplay(View target, int position, View container) {
				final String orderID=orderAdapter.getParams().get(position).getValue("orderId");
				// Any ￥ is stripped so the amount handed to pay is a bare number, e.g. "￥30.00"
				// becomes "30.00".
				final String price=orderAdapter.getParams().get(position).getValue("totalCost").replace("￥", "");
				PayUtil gcaPayUtil = new PayUtil(OrderResultActivity.this);
				gcaPayUtil.pay(orderID, "样例商城"+orderID+"号订单", "样例商城"+orderID+"号订单", price, new PayUtil.PayCallback() {
					
					@Override
					public void OnResult(boolean succeed, String result, String msg) {
						if(succeed){
							// Marking the row as paid and notifying the adapter swaps the pay
							// button for the paid button in that row.
							orderAdapter.getParams().get(position).put("payState", "1");
							orderAdapter.notifyDataSetChanged();
						}
						// The message is toasted whether the payment succeeded or failed.
						MakeToast(msg);
						}
				});
				return null;
			}
		},"payState","1",8,0);
		// This pairs with the pay button in reverse: 0 and 8 follow the same payState "1" test, so
		// it shows for paid orders.
		holder.put("btn_yizhifu", R.id.Button_yizhifu, 4,"payState","1",0,8);
		orderAdapter=new JsonListAdapter(this, jsonArray,R.layout.order_result_item ,holder,  GetSpecificKeys(), GetOnsSpecificValueListener());
		listView.setAdapter(orderAdapter);
	}
	@Override
	protected void onResume() {
		PageTracker.onResume(this);
		super.onResume();

	}

	@Override
	protected void onPause() {
		PageTracker.onPause(this);
		super.onPause();
	}

}
