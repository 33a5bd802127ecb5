/*
 * Confirms a submitted order and lists the orders it produced, each as an OrderSummaryModel shown
 * through an OrderResultAdapter. With type "2" a single row is built from the "id" and "price"
 * extras. Otherwise rows come from the "result" extra, a JSON object whose result.batchDetail
 * array holds one entry per order. The buttons lead home, back to the cart, or to the order list.
 * Those buttons, the top-left button and the Back key all call AppHelper.CurrentActivityFinish and
 * then finish this screen.
 */
package com.valrinia.activity.lfinal;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.valrinia.R;
import com.valrinia.activity.GouWuCheActivity;
import com.valrinia.activity.WodeDingDanNewActivity;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.valrinia.model.OrderSummaryModel;
import com.valrinia.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OrderResultAdapter;
import unnamed.JsonListAdapter;
import unnamed.ViewInject;

public class OrderResultActivity1 extends SimpleTopActivity{
	@ViewInject(id=R.id.ImageButton_returnindex,click="btnClick") ImageButton returnIndexButton;
	@ViewInject(id=R.id.ImageButton_consultorder,click="btnClick")ImageButton consultOrderButton;
	@ViewInject(id=R.id.ImageButton_checkshopping_cart,click="btnClick")ImageButton shoppingCartButton;
	Button  topLeftButton;
	JsonListAdapter adapter;
	OrderResultAdapter resultAdapter;
	String type;
	OrderSummaryModel currentOrder;
	String orderId,price;
	ListView listView;
	List<OrderSummaryModel> orders=new ArrayList<OrderSummaryModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.order_result1);
		super.onCreate(savedInstanceState);
		topLeftButton=(Button)findViewById(R.id.Button_top_left);
		setTitle("提交订单成功");
		// getmodels reads type, so it must be set before getmodels runs at the end of onCreate.
		type=getIntent().getStringExtra("type");
		listView=(ListView)findViewById(R.id.ListView_order);
		topLeftButton.setVisibility(View.VISIBLE);
		topLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppHelper.CurrentActivityFinish(OrderResultActivity1.this, 0);
				finish();
			}
		});
		getmodels();
		

	}
	public void btnClick(View view){
		switch (view.getId()) {
		case R.id.ImageButton_returnindex:
			AppHelper.CurrentActivityFinish(OrderResultActivity1.this, 0);
			finish();
			break;

		case R.id.ImageButton_checkshopping_cart:
			Intent backtoShoppingCart = new Intent(this,GouWuCheActivity.class);
			// The cart screen is opened with both backtype and type set to 1.
			backtoShoppingCart.putExtra("backtype", 1);

			backtoShoppingCart.putExtra("type", 1);
			// The helper is called before the cart is started, and this screen finishes
			// afterwards.
			AppHelper.CurrentActivityFinish(this, 0);
			startActivity(backtoShoppingCart);
			finish();
			break;
		case R.id.ImageButton_consultorder:
			Intent order=new Intent(this,WodeDingDanNewActivity.class);
			AppHelper.CurrentActivityFinish(OrderResultActivity1.this, 0);
			order.putExtra("title", "全部订单");
			startActivity(order);
			finish();
			break;
		default:
			break;
		}
	}
	public void getmodels(){
		
		// Type "2" builds one row from the extras, labelled 在线支付, without parsing any JSON.
		if(type.equals("2")){
			orderId=getIntent().getStringExtra("id");
			price=getIntent().getStringExtra("price");
			currentOrder=new OrderSummaryModel(orderId,price,"在线支付");
			orders.add(currentOrder);
		} else{
			String result=this.getIntent().getStringExtra("result");
			getMsg(result);
		}
		setTitle("提交订单成功");
		// The adapter is built only after the orders list is filled, so all rows are present when
		// the list is first drawn.
		resultAdapter = new OrderResultAdapter(this, orders);
		listView.setAdapter(resultAdapter);
	}
	public void getMsg(String result){
		JSONObject jsonObject = null;
		// A null result adds no rows, and the screen shows an empty list.
		if (result == null) {
			return;
		}
		try {
			jsonObject = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		// The response is expected in the shape {"result":{"batchDetail":[…]}}.
		JSONArray jsonArray = jsonObject.optJSONObject("result").optJSONArray("batchDetail");
		for(int i=0;i<jsonArray.length();i++){
			JSONObject js = jsonArray.optJSONObject(i);
			// orderId is read as an int and totalCost as a double. A totalCost of 30 is shown as
			// "30.0", a missing orderId becomes "0", and a missing totalCost becomes "NaN".
			currentOrder=new OrderSummaryModel(String.valueOf(js.optInt("orderId")),String.valueOf(js.optDouble("totalCost")),js.optString("paymentName"));
			orders.add(currentOrder);
		}
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppHelper.CurrentActivityFinish(OrderResultActivity1.this, 0);
			finish();
			return true;
		}
		// Only Back is consumed here; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
		
	}
}
