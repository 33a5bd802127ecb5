/*
 * Shows a paged list of processed orders for the user's first shop, fetching each page on the
 * shared thread pool and handing the reply to the UI thread through the handler. Orders need a
 * shop id, so GetModels and update fall back to GetShops while shops is empty, and the shop reply
 * (code 7) then starts the order load. Reply code 1 replaces the list, code 2 appends the next
 * page, and code 6 ends a pull refresh before re-posting the same reply as 1. Tapping an order
 * opens its detail screen, and a result code of 1 from it removes that row.
 */
package com.valrinia.activity.supplier;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.DataService2;
import com.evderen.tools.NLPullRefreshView;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.List;

import unnamed.ApiResult2;
import unnamed.OrderInfo;
import unnamed.OrderProAdapter;
import unnamed.PageTracker;
import unnamed.ShopSummary;

public class ProOrderListActivity extends Activity{
	
	ListView orderListView;
	List<OrderInfo> orders;
	List<OrderInfo> moreOrders;
	OrderProAdapter adapter;
	DataService2 service;
	
	/**
	 * Every background task posts its reply with its message, and the handler copies it here. The
	 * message code tells the handler which request filled it.
	 */
	ApiResult2 result;
	ApiResult2 failResult;
	
	int firstVisibleItem;
	int visibleCount;
	int savedPage;
	int selectedPosition;
	
	View loadMoreView;
	ProgressBar loadingBar;
	
	Button backButton;
	Button extraButton;
	TextView titleView;
	
	List<ShopSummary> shops;
	
	NLPullRefreshView pullRefreshView;
	
	private GifProgressDialog loadingDialog = null;
	
	/**
	 * Last page shown: case 1 resets it to 1, update asks for page+1, and only a non-empty reply
	 * in case 2 advances it.
	 */
	int page = 1;
	/**
	 * A reply shorter than this is taken as the last page and removes the footer, e.g. 13 rows for
	 * a size of 20.
	 */
	int pageSize = 20;
	int pendingIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderlist);
		orderListView = (ListView)findViewById(R.id.ListView_daijinquan);
		service = new DataService2(this);
		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				returnMethod();
			}
		});
		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText("已处理订单");
		
		setupScrollListener();
		
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {		
				// Kept so onActivityResult removes the same row the detail screen reported on.
				selectedPosition = arg2;
				Intent intent = new Intent(ProOrderListActivity.this , ProOrderDetailActivity.class);
				intent.putExtra("dingdanid", orders.get(arg2).getOrderId());
				startActivityForResult(intent, 0);
			} 
			}); 
		
		pullRefreshView = (NLPullRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullRefreshView.setRefreshListener(new NLPullRefreshView.RefreshListener() {
			
			@Override
			public void onRefresh(NLPullRefreshView view) {
				// A refresh always reloads page 1; ref=true routes the reply through code 6 and
				// skips the loading dialog, since the pull view shows its own indicator.
				savedPage = page;
				page = 1;
				GetModels(true);
			}
		}); 
		
	// The footer works as a load-more button; its spinner stays visible until the page reply (code
	// 2) hides it.
	loadMoreView = View.inflate(this, R.layout.load_more_layout, null);
	loadingBar = (ProgressBar) loadMoreView.findViewById(R.id.ProgressBar_loading);
	loadMoreView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			loadingBar.setVisibility(View.VISIBLE);
			update();  
		}
	});
	orderListView.addFooterView(loadMoreView);
	}

	public void GetModels(final boolean ref) { 
		// With no shop there is no shop id to query, so the refresh indicator is stopped at once
		// and the shop list loaded; its reply calls GetModels(false).
		if (shops == null || shops.isEmpty()) {
			if (ref)
				pullRefreshView.finishRefresh();
			GetShops();
			return;
		}
		AppHelper.threadPool.submit(new Runnable() { 
			  @Override  
			   public void run() {    
			    // Only the first shop's orders are requested, filtered by the status values 3, 4
			    // and 5.
			    ApiResult2 reply = service.GetOrderList(shops.get(0).getShopId(), page, pageSize, new int[]{3,4,5});
			    handler.obtainMessage(ref ? 6 : 1, reply).sendToTarget(); 
			   } 
			  });  
		if (!ref)
			showLoadingDialog("正在加载...");
	}
	
public void GetShops() { 
		
		AppHelper.threadPool.submit(new Runnable() { 
			  @Override  
			   public void run() {    
			    ApiResult2 reply = service.GetShopList(AppHelper.getUserID(ProOrderListActivity.this));
			    handler.obtainMessage(7, reply).sendToTarget(); 
			   } 
			  });  
		showLoadingDialog("正在加载店铺...");
	}

@SuppressLint("HandlerLeak")
Handler handler = new Handler() { 
	@Override
	public void handleMessage(Message msg) {
		// Any reply closes the open dialog first, so a dialog never outlives the request that
		// opened it.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// Empty messages leave result holding the previous reply.
		if (msg.obj instanceof ApiResult2)
			result = (ApiResult2) msg.obj;
		  
		switch(msg.what){   
		case 6:
			// page is restored here, but a successful reply re-posted as code 1 sets it back to 1;
			// on failure it keeps the value saved before the refresh.
			page = savedPage;
			pullRefreshView.finishRefresh();
			handler.obtainMessage(1, msg.obj).sendToTarget();
			break;
		case 1: 
			 if(result.getRet() == 0){  
				 orders = (List<OrderInfo>) result.getContents();
				 // Fewer rows than pageSize means no more pages; a full page re-adds the footer if
				 // an earlier short page removed it.
				 if(orders.size()<pageSize){
					 orderListView.removeFooterView(loadMoreView);
				 }else{
					 if(orderListView.getFooterViewsCount()<=0){
						 orderListView.addFooterView(loadMoreView);
					 }
				 }
				 // A new adapter replaces the old one, so the list shows only this first page.
				 adapter = new OrderProAdapter(ProOrderListActivity.this, orders);
				 orderListView.setAdapter(adapter); 
				 page=1;
			 }else{  
				  AppHelper.MakeToast(ProOrderListActivity.this, result.getMsg());  
			 }  
			 break;
		case 2: 
			 if(result.getRet() == 0){  
				 moreOrders = (List<OrderInfo>) result.getContents(); 
				 // Rows are appended and page advanced only when some arrived; an empty page ends
				 // paging with a toast and removes the footer.
				 if(moreOrders!=null && moreOrders.size()>0){
					 page++;
					 orders.addAll(moreOrders);
					 adapter.notifyDataSetChanged();  
					 if(moreOrders.size() < pageSize){
						 orderListView.removeFooterView(loadMoreView);
					 }  
				 }else{
					 AppHelper.MakeToast(ProOrderListActivity.this, "没有更多了");
					 orderListView.removeFooterView(loadMoreView);
				 } 
			 }else{  
				  AppHelper.MakeToast(ProOrderListActivity.this, result.getMsg());  
			 }   
			 // The spinner is hidden whatever the outcome, so the footer can be tapped again after
			 // a failure.
			 loadingBar.setVisibility(View.GONE);
			break;
		case 3:
			 AppHelper.MakeToast(ProOrderListActivity.this, "没有更多了");
			break;
		case 4:
			adapter.notifyDataSetChanged();
			break;
		case 5:
			AppHelper.MakeToast(ProOrderListActivity.this, failResult.getMsg());
			break;
		case 7:
			 if(result.getRet() == 0){
				 shops = (List<ShopSummary>) result.getContents(); 
				 if(shops != null && shops.size()>0){
					 // Shops are ready now, so the first order page is requested with the loading
					 // dialog.
					 GetModels(false);
				 }else{
					 AppHelper.MakeToast(ProOrderListActivity.this, "获取店铺失败，请重试"); 
				 }
			 }else{
				  AppHelper.MakeToast(ProOrderListActivity.this, result.getMsg());  
			 }  
			 break;
		}
		super.handleMessage(msg);
	}
}; 

public void update(){  
	// Without shops the spinner is hidden and the shop list loaded; its reply starts GetModels
	// rather than appending a page.
	if (shops == null || shops.isEmpty()) {
		loadingBar.setVisibility(View.GONE);
		GetShops();
		return;
	}
	AppHelper.threadPool.submit(new Runnable() { 
		  @Override  
		   public void run() {    
		    // Asks for page+1; because page moves only on a non-empty reply, a failed or empty
		    // request repeats the same page next time.
		    ApiResult2 reply = service.GetOrderList(shops.get(0).getShopId(), page+1, pageSize, new int[]{3,4,5});
		    handler.obtainMessage(2, reply).sendToTarget(); 
		   } 
		  });  
}

@SuppressWarnings("deprecation")
private void showLoadingDialog(String content) { 
	// Overwrites the field, so the handler dismisses only the most recent dialog.
	loadingDialog = GifProgressDialog.createDialog(this); 
	loadingDialog.show();
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) { 
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		returnMethod();
		return true;
	}
	// Only Back is consumed here.
	return super.onKeyDown(keyCode, event);
}
  
public void returnMethod() { 
	finish();
} 

private void setupScrollListener() {
	orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			ProOrderListActivity.this.firstVisibleItem = firstVisibleItem;
			ProOrderListActivity.this.visibleCount = visibleItemCount; 
		}
	}); 
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	if(resultCode==1){
		// The detail screen signals with result code 1; the row is dropped locally without
		// fetching the list again.
		orders.remove(selectedPosition);
		adapter.notifyDataSetChanged();
	}
	super.onActivityResult(requestCode, resultCode, data);
}

@Override
protected void onResume() {
	PageTracker.onResume(this);
	// Runs after onCreate too, so this starts the first load: the full shop-then-orders chain, or
	// just the orders when shops exist but the list is empty.
	if(shops != null && shops.size() > 0){
		if(orders==null || orders.size()<=0){
			GetModels(false);
		}
	}else{
		GetShops();
	} 
	super.onResume();
}

@Override
public void onPause() {
	super.onPause();
	PageTracker.onPause(this);
}
}
