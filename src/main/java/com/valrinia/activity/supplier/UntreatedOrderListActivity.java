/*
 * Shows the first shop's orders page by page, with pull-to-refresh, a tap-to-load footer and a
 * screen for handling one order. Tasks on AppHelper.threadPool call DataService2 and post each
 * ApiResult2 to handler, which runs on the main thread and updates orders, page, the footer and
 * the adapter. Shops must be loaded first. GetModels and update call GetShops while shops is
 * empty, and the code-7 reply then calls GetModels, so the first shop's id is sent with every
 * order request. onResume starts this chain, and a result code of 1 from the order screen removes
 * the tapped row without a refetch.
 */
package com.valrinia.activity.supplier;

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
import unnamed.OrderListAdapter;
import unnamed.PageTracker;
import unnamed.ShopSummary;

public class UntreatedOrderListActivity extends Activity {

	Button topLeftButton;
	Button topRightButton;
	TextView titleView;
	ListView orderListView;
	List<OrderInfo> orders;
	List<OrderInfo> moreOrders;
	OrderListAdapter orderAdapter;
	DataService2 orderService;
	ApiResult2 response;
	ApiResult2 actionResponse;
	int firstVisibleItem;
	int visibleItemCount;
	/**
	 * Holds the page number that onRefresh saves before it resets page to 1; case 6 puts it back.
	 */
	int previousPage;
	/**
	 * Index of the last tapped row, used by onActivityResult to remove that row from orders.
	 */
	int selectedPosition;
	View loadMoreView;
	ProgressBar loadingBar;
	List<ShopSummary> shops;
	NLPullRefreshView pullRefreshView;
	
	private GifProgressDialog loadingDialog = null;
	/**
	 * The 1-based number of the last page merged into orders. update asks for page+1, and case 2
	 * raises page only when rows come back.
	 */
	int page = 1;
	/**
	 * A reply shorter than this is taken as the last page: with 20, a reply of 13 rows removes the
	 * footer.
	 */
	int pageSize = 20;
	int pendingIndex = -1;
	/**
	 * Blocks a second footer tap while a next-page request is running. It is cleared by case 2, or
	 * by update when it falls back to GetShops.
	 */
	boolean loadingMore = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderlist);
		
		orderListView = (ListView) findViewById(R.id.ListView_daijinquan);
		orderService = new DataService2(this);
		
		topLeftButton = (Button) findViewById(R.id.Button_top_left);
		topLeftButton.setVisibility(View.VISIBLE);
		topLeftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				returnMethod();
			}
		});
		
		topRightButton = (Button) findViewById(R.id.Button_top_rigth);
		topRightButton.setVisibility(View.VISIBLE);
		topRightButton.setText("已处理");
		topRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UntreatedOrderListActivity.this,ProOrderListActivity.class);
				startActivity(intent);
			}
		});
		
		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText("未处理订单");
		
		initScrollListener();
		
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
					selectedPosition = arg2;
						Intent intent = new Intent(UntreatedOrderListActivity.this,ManageOrderActivity.class);
						intent.putExtra("dingdanid", orders.get(arg2).getOrderId());
						// Uses the first shop only, the same shop whose orders were fetched.
						intent.putExtra("shopid", shops.get(0).getShopId());
						// onActivityResult checks only the result code, so request code 0 is not
						// read back.
						startActivityForResult(intent, 0);
				}
		});
		
		pullRefreshView = (NLPullRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullRefreshView.setRefreshListener(new NLPullRefreshView.RefreshListener() {

			@Override
			public void onRefresh(NLPullRefreshView view) {
				previousPage = page;
				page = 1;
				// ref=true makes the reply arrive as code 6, which stops the refresh spinner
				// before passing the result on as code 1.
				GetModels(true);
			}
		});		
		
		loadMoreView = View.inflate(this, R.layout.load_more_layout, null);
        loadingBar = (ProgressBar)loadMoreView.findViewById(R.id.ProgressBar_loading);
        loadMoreView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (loadingMore) {
					return;
				}
				loadingMore = true;
				loadingBar.setVisibility(View.VISIBLE);
				update();
			}
		});
        
        // The footer is added before any adapter is set. Cases 1 and 2 remove it once a short page
        // shows there is nothing more, and case 1 adds it back after a full page.
        orderListView.addFooterView(loadMoreView);	
		
	}
	
	/**
	 * Each request's result arrives in msg.obj and is copied into the response field before its case
	 * reads it. Codes: 1 first page, 2 next page, 6 refresh done, 7 shop list.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {		
			// Every reply closes the blocking dialog that GetModels(false) or GetShops opened.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			
			// When a message has no obj, response keeps the last stored result, and its case reads
			// that.
			if (msg.obj != null) {
				response = (ApiResult2) msg.obj;
			}
			
			switch (msg.what) {
			case 1:
				if(response.getRet() == 0)
	        	{
					// Replaces the whole list, so this one case serves both the first load and a
					// refresh.
					orders=(List<OrderInfo>) response.getContents();	
					if (orders.size() < pageSize) {
						orderListView.removeFooterView(loadMoreView);
					}
					else if(orderListView.getFooterViewsCount() <= 0)
					{
						orderListView.addFooterView(loadMoreView);
					}
					orderAdapter = new OrderListAdapter(UntreatedOrderListActivity.this, orders);
					orderListView.setAdapter(orderAdapter);
					// The list now holds only the first page, so later footer loads continue from
					// page 2.
					page = 1;
	        	}
	        	else
	        	{
	        		AppHelper.MakeToast(UntreatedOrderListActivity.this, response.getMsg());
	        	}
				break;
			case 2:
				if(response.getRet() == 0)
	        	{
					moreOrders=(List<OrderInfo>) response.getContents();
					if(moreOrders != null && moreOrders.size() > 0)
					{
						// page goes up only when rows arrive, so an empty or failed reply leaves
						// the next request asking for the same page.
						page += 1;
						orders.addAll(moreOrders);
						orderAdapter.notifyDataSetChanged();
						if(moreOrders.size() < pageSize){
							orderListView.removeFooterView(loadMoreView);
						}
					}
					else
					{
						AppHelper.MakeToast(UntreatedOrderListActivity.this, "没有更多了");
						orderListView.removeFooterView(loadMoreView);
					}
	        	}
	        	else
	        	{
	        		AppHelper.MakeToast(UntreatedOrderListActivity.this, response.getMsg());
	        	}
	        	// Runs on success and on error alike, so the footer can be tapped again.
	        	loadingBar.setVisibility(View.GONE);
	        	loadingMore = false;
				break;
			case 3:
				AppHelper.MakeToast(UntreatedOrderListActivity.this, "没有更多了");
				break;
			case 4:
				orderAdapter.notifyDataSetChanged();
				break;
			case 5:
				AppHelper.MakeToast(UntreatedOrderListActivity.this, actionResponse.getMsg());
				break;
			case 6:
				page=previousPage;
				// A code-1 message carries the same result back to the first-page branch, which
				// sets page to 1 again when ret is 0.
				pullRefreshView.finishRefresh();
				handler.sendMessage(handler.obtainMessage(1, msg.obj));
				break;
			case 7:
				if(response.getRet() == 0)
	        	{
					shops=(List<ShopSummary>) response.getContents();	
					if (shops != null && shops.size() > 0) {
						// Now that a shop is known, the first-page order request can run.
						GetModels(false);
					}
					else
					{
						AppHelper.MakeToast(UntreatedOrderListActivity.this, "获取店铺失败，请重试");
					}
	        	}
	        	else
	        	{
	        		AppHelper.MakeToast(UntreatedOrderListActivity.this, response.getMsg());
	        	}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * ref true marks a pull-to-refresh: no dialog is shown and the reply comes as code 6. With no
	 * shops yet, the shops are loaded instead.
	 */
	public void GetModels(final boolean ref)
	{
		if (shops == null || shops.isEmpty()) {
			if (ref)
				pullRefreshView.finishRefresh();
			GetShops();
			return;
		}
		AppHelper.threadPool.submit(new Runnable() {					
			@Override
			public void run() {
				ApiResult2 result= orderService.GetOrderList(shops.get(0).getShopId(),page, pageSize,new int[]{1,2});
				handler.sendMessage(handler.obtainMessage(ref ? 6 : 1, result));
			}
		});
		if(!ref){
			// The dialog is shown after submitting the task. That order works because handler runs
			// on this same main thread and cannot handle the reply before this method returns.
			showLoadingDialog("正在加载...");
		}
	}
	
	public void GetShops()
	{
		AppHelper.threadPool.submit(new Runnable() {					
			@Override
			public void run() {
				ApiResult2 result= orderService.GetShopList(AppHelper.getUserID(UntreatedOrderListActivity.this));
				handler.sendMessage(handler.obtainMessage(7, result));
			}
		});
		showLoadingDialog("正在加载...");
	}
	
	public void update(){
		if (shops == null || shops.isEmpty()) {
			// No code-2 reply will come on this path, so the footer spinner and loadingMore are
			// reset here.
			loadingBar.setVisibility(View.GONE);
			loadingMore = false;
			GetShops();
			return;
		}
		AppHelper.threadPool.submit(new Runnable() {					
			@Override
			public void run() {
				// Asks for page+1 without changing page; case 2 commits the new number only when
				// rows arrive.
				ApiResult2 result= orderService.GetOrderList(shops.get(0).getShopId(),page+1,pageSize,new int[]{1,2});
				handler.sendMessage(handler.obtainMessage(2, result));
			}
		});
	}
	
	private void showLoadingDialog(String content)
	{
        loadingDialog = GifProgressDialog.createDialog(this);
        loadingDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through returnMethod, and returning true stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnMethod();
			return true;
		}		
		return super.onKeyDown(keyCode, event);
	}
	
	public void returnMethod() {
		finish();
	}
	
	private void initScrollListener(){
        orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //empty
            }

            @Override
            public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                UntreatedOrderListActivity.this.firstVisibleItem = firstVisibleItem;
                UntreatedOrderListActivity.this.visibleItemCount = visibleItemCount;
            }
        });
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 means the tapped order was handled there. The row is dropped locally by
		// the index captured when it was tapped.
		if(resultCode == 1)
		{
			orders.remove(selectedPosition);
			orderAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		PageTracker.onResume(this);
		// Without shops, the shops are loaded first. Otherwise orders are fetched only while the
		// list is empty, so coming back to a filled list keeps its rows and page.
		if (shops != null && shops.size() > 0) {
			if(orders == null || orders.size() <= 0){
				GetModels(false);
			}
		}
		else
		{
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
