/*
 * Shows the current user's return and exchange orders as a paged list with pull-to-refresh.
 * getModel fetches page 1 on create, on refresh and after a matching activity result, and update
 * fetches the page at pageIndex when the footer is clicked. A successful reply reaches the handler
 * in the message's obj. A failed one is handled by a runnable posted to the main thread, so list
 * state changes only there. pageIndex holds the next page to request.
 */
package com.valrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.valrinia.R;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.valrinia.model.ReceiptOrder;
import com.evderen.tools.NLPullRefreshView;
import com.valrinia.util.AppHelper;
import com.shop.service.DataService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.ApiResult2;
import unnamed.AfterSalesOrderAdapter;
import unnamed.PageTracker;

public class TuiHuanListActivity extends SimpleTopActivity{

	ListView listView;
	AfterSalesOrderAdapter adapter;
	DataService apiService;
	/**
	 * Replaced with a new list on each page-1 load and extended in place by later pages, so the
	 * adapter holds the same list.
	 */
	List<ReceiptOrder>items;
	View footerView;
	ProgressBar progressBar;
	NLPullRefreshView refreshView;
	public static int selectedPosition = -1;
	
	/**
	 * Next page to request; it stays 1 until a full first page is shown.
	 */
	int pageIndex=1;
	int pageSize=20;
	/**
	 * True while a footer-triggered request is running; both the success and the failure paths
	 * clear it.
	 */
	boolean loadingMore=false;
	
	/**
	 * Code 1 rebuilds the list from page 1, for the first load or a refresh. Code 2 appends the
	 * page fetched at pageIndex. Each message carries its own reply in obj.
	 */
	Handler handler=new Handler()
	{
		// Either code ends by hiding the progress that getModel shows.
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case 1://第一次加载
				refreshView.finishRefresh();
				// Page 1 is shown again, so the next page to fetch starts over from it.
				pageIndex=1;
	    		JSONArray jsonArray=(JSONArray)((ApiResult2)msg.obj).getContents();
	    		if(jsonArray!=null && jsonArray.length()>0)
	    		{
	    			// A fresh list drops all pages loaded before the refresh.
	    			items=new ArrayList<ReceiptOrder>();
		    		for (int i = 0; i < jsonArray.length(); i++) {
		    			items.add(new ReceiptOrder(jsonArray.optJSONObject(i)));
					}
		    		// A footer removed at the last page earlier comes back, so the pages after
		    		// this one can be loaded again.
		    		if(listView.getFooterViewsCount()==0)
		    			listView.addFooterView(footerView);
		    		adapter=new AfterSalesOrderAdapter(items, TuiHuanListActivity.this);
		    		listView.setAdapter(adapter);
		    		
	    			// With pageSize 20, a page of 20 rows sets pageIndex to 2 and keeps the
	    			// footer, while a page of 13 removes the footer and leaves pageIndex at 1.
	    			if(items.size()<pageSize)
	    				listView.removeFooterView(footerView);
	    			else
	    				pageIndex++;
	    		}
	    		else
	    		{
	    			// With no rows there is nothing further to load, so the footer is removed.
	    			listView.removeFooterView(footerView);
	    			MakeToast("没有退换商品");
	    		}
				break;
			case 2://更新
				JSONArray jsonArray2=(JSONArray)((ApiResult2)msg.obj).getContents();
	    		if(jsonArray2!=null && jsonArray2.length()>0)
	    		{
	    			List<ReceiptOrder>newItems=new ArrayList<ReceiptOrder>();
					for (int i = 0; i < jsonArray2.length(); i++) {
						newItems.add(new ReceiptOrder(jsonArray2.optJSONObject(i)));
					}
					// Appended to the list the adapter already holds, so notifyDataSetChanged
					// below is enough to show the new rows.
					items.addAll(newItems);
					if(newItems.size()<pageSize)
						listView.removeFooterView(footerView);
					else
						pageIndex++;
	    		}
	    		else
	    		{
	    			listView.removeFooterView(footerView);
	    			MakeToast("没有更多了");
	    		}
	    		adapter.notifyDataSetChanged();
	    		progressBar.setVisibility(View.GONE);
	    		// Lets the footer start another request.
	    		loadingMore=false;
				break;
			}
			HidePress();
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuihuanlist);
		listView=(ListView)findViewById(R.id.tuihuan_list);
		apiService=new DataService(this);

		footerView=View.inflate(this, R.layout.load_more_layout, null);

		// Pull-to-refresh reloads from page 1 through getModel.
		refreshView=(NLPullRefreshView)findViewById(R.id.main_pull_refresh_view);
		refreshView.setRefreshListener(new NLPullRefreshView.RefreshListener() {
			public void onRefresh(NLPullRefreshView view) {
				getModel();
			}
		});
		
		DisplayMetrics displayMetrics=new DisplayMetrics();
        progressBar=(ProgressBar)footerView.findViewById(R.id.ProgressBar_loading);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Ignored while a request is running, so one page is never fetched twice at once.
				if (loadingMore) {
					return;
				}
				loadingMore=true;
				progressBar.setVisibility(View.VISIBLE);
				update();
			}
		});
		// Added before any adapter is set, as older ListView versions require for footers.
		listView.addFooterView(footerView);

		setTitle("退换货");
		showBackButton();
		getModel();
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public void getModel()
	{
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				
				// Always asks for page 1, because the last two arguments are the page size and the
				// page number.
				ApiResult2 result=apiService.getTuiHuanList(AppHelper.getUserID(TuiHuanListActivity.this),pageSize,1);
				
				if(result.getRet()==0)
					handler.obtainMessage(1, result).sendToTarget();
				else {
					// The header, the progress and the toast are handled on the main thread.
					final String msg=result.getMsg();
					handler.post(new Runnable() {
						@Override
						public void run() {
							refreshView.finishRefresh();
							HidePress();
							MakeToast(msg);
						}
					});
				}
			}
		});
		// Progress is shown on the calling thread after the task is queued, and the handler or the
		// failure runnable hides it.
		ShowPress("");
	}
	
	public void update()
	{
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Reads pageIndex on the worker thread. It changes only in the handler, and
				// loadingMore keeps a second request from starting before this one's reply is
				// applied.
				ApiResult2 result=apiService.getTuiHuanList(AppHelper.getUserID(TuiHuanListActivity.this),pageSize, pageIndex);
				if(result.getRet()==0)
					handler.obtainMessage(2, result).sendToTarget();
				else {
					// No message 2 is posted on failure, so the flag, the footer's progress and the toast are handled by a runnable posted to the main thread.
					final String msg=result.getMsg();
					handler.post(new Runnable() {
						@Override
						public void run() {
							loadingMore=false;
							progressBar.setVisibility(View.GONE);
							MakeToast(msg);
						}
					});
				}
			}
		});
	}
	
	/**
	 * A result code of 1 for request code 0 reloads the list from page 1, and other results are
	 * ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if(resultCode==1)
				getModel();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
