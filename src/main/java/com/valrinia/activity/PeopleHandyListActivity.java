/*
 * Shows a paged, searchable list of StoreItem rows fetched through DataService.getPeopleHandyList,
 * using the intent's "id" extra, the search keyword and the AppHelper.getJingdu and
 * AppHelper.getWeidu values. GetModels replaces the whole list, for the first load or a new
 * search, and update appends the next page when the footer is clicked. Both run on
 * AppHelper.threadPool and report to the main thread through handler codes 1, 2 and 4, while code
 * 3 only redraws rows after bitmap changes. loadBitmaps fetches images for the visible range and
 * clears the rest; it runs after each load, when scrolling stops and on resume, and the paused
 * flag set in onPause stops its loops.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ShopAdapter;
import unnamed.StoreItem;
import unnamed.ApiResult2;
import unnamed.PageTracker;

public class PeopleHandyListActivity extends Activity {
	
	List<StoreItem> items;
	List<StoreItem> pageItems;	
	ListView listView;
	ShopAdapter adapter;
	DataService service;
	Button backButton;
	Button searchButton;
	EditText searchInput;
	TextView titleView;	
	TextView warningView;
	private GifProgressDialog dialog = null;
	ApiResult2 response;
	/**
	 * Next page to request, starting at 1 and advanced after each non-empty page; lastPage and
	 * lastKeyword hold the state to roll back to when a search finds nothing.
	 */
	int page = 1;
	int lastPage = 1;
	int pageSize = 20;
	/**
	 * Kept current by onScroll; the defaults 0 and 5 match the initial loadBitmaps(0,5) call.
	 */
	int firstVisible = 0;
	int visibleCount = 5;
	View footerView;
	ProgressBar footerProgress;
	String keyword = "";
	String lastKeyword = "";
	/**
	 * Set when the footer starts a load-more and cleared only in handler case 4, so repeated
	 * clicks send a single request.
	 */
	boolean loadingMore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_handy_lisy_layout2);
		
		listView = (ListView) findViewById(R.id.catogry_list);
		
		service = new DataService(this);	
		warningView = (TextView) findViewById(R.id.TextView_warning);
		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText(getIntent().getStringExtra("name"));
		footerView= View.inflate(this, R.layout.load_more_layout, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.ProgressBar_loading);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (loadingMore)
					return;
				loadingMore = true;
				footerProgress.setVisibility(View.VISIBLE);
				update();
			}
		});
		listView.addFooterView(footerView);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Images load only once scrolling stops, using the range recorded by onScroll.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					loadBitmaps(firstVisible, visibleCount);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				firstVisible = firstVisibleItem;
				visibleCount = visibleItemCount;
			}
		});
		
		searchButton = (Button) findViewById(R.id.Button_sousuo);
		searchInput = (EditText) findViewById(R.id.EditText_sousuo);
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the current keyword and page before starting over at page 1, so GetModels
				// can roll back if the new search is empty.
				lastKeyword = keyword;
				keyword = searchInput.getText().toString();
				lastPage = page;
				page = 1;
				GetModels();
			}
		});
	}
	
	public void GetModels(){
		AppHelper.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				// Reads page and keyword when the task runs on the pool thread, not when GetModels
				// was called.
				response  = service.getPeopleHandyList(AppHelper.getJingdu(PeopleHandyListActivity.this), AppHelper.getWeidu(PeopleHandyListActivity.this), page, pageSize, getIntent().getStringExtra("id"), keyword);
				pageItems = (List<StoreItem>) response.getContents();
				// Example: keyword "a" at page 3, then a search for "x" sets lastKeyword "a",
				// lastPage 3, page 1; an empty result puts back "a" and 3, so load-more keeps
				// paging the list still on screen.
				if(pageItems == null || pageItems.size() <= 0){
					// nothing found: restore the previous search state
					keyword = lastKeyword;
					page = lastPage;
					handler.sendEmptyMessage(2);
				}else{
					// Replaced under itemsLock so the copy taken in loadBitmaps sees either the
					// old list or the new one.
					synchronized (itemsLock) {
						items = pageItems;
					}
					// After page 1 loads, page and lastPage both become 2, ready for the footer's
					// update call.
					page++;
					lastKeyword = keyword;
					lastPage = page;
					handler.sendEmptyMessage(1);
				}
			}
		
		});
		// Shown after submitting the task; the worker's message is handled on the main thread only
		// after this method returns, so the dialog exists before the handler dismisses it.
		showProgress("正在获取数据");
	}
	
	/**
	 * Fetches the page after the loaded ones with the current keyword and hands the result over
	 * through the response field; no dialog is shown, only the footer's progress bar.
	 */
	public void update(){
		AppHelper.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				response  = service.getPeopleHandyList(AppHelper.getJingdu(PeopleHandyListActivity.this), AppHelper.getWeidu(PeopleHandyListActivity.this), page, pageSize, getIntent().getStringExtra("id"), keyword);
				handler.sendEmptyMessage(4);
			}
		
		});
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://加载成功
				// A new adapter is needed because GetModels replaced items with a different list
				// object.
				adapter = new ShopAdapter(PeopleHandyListActivity.this,items);
				
				try{
					// A short page means there is nothing more; with pageSize 20, a result of 12
					// rows removes the footer, while a full page of 20 adds it back if an earlier
					// search removed it.
					if(items.size() < pageSize){
						listView.removeFooterView(footerView);
					}else{
						if(listView.getFooterViewsCount() <= 0)
							listView.addFooterView(footerView);
					}
				}catch(Exception ex){
					
				}
				listView.setAdapter(adapter);	
				// The new adapter shows the list from the top; the inclusive range check in
				// loadBitmaps makes this cover rows 0 to 5.
				loadBitmaps(0,5);
				break;			
			case 2:
				AppHelper.MakeToast(PeopleHandyListActivity.this, "没有相关数据");
				break;
			case 3:
				adapter.notifyDataSetChanged();
				break;
			case 4:
				
				// A ret of 0 means success; anything else shows the server's message and leaves
				// the list as it was.
				if(response.getRet() == 0){
					pageItems = (List<StoreItem>) response.getContents();
					if (pageItems != null && pageItems.size() > 0) {
						// Here the page counter is advanced on the main thread, after the response
						// arrives.
						page++;
						synchronized (itemsLock) {
							items.addAll(pageItems);
						}
						adapter.notifyDataSetChanged();
						if(pageItems.size() < pageSize){
							listView.removeFooterView(footerView);
						}
						// Loads images for the rows now in view, which may include newly appended
						// ones.
						loadBitmaps(firstVisible,visibleCount);
					} else {
						AppHelper.MakeToast(PeopleHandyListActivity.this, "没有更多了");
						listView.removeFooterView(footerView);
					}
				}else{
					AppHelper.MakeToast(PeopleHandyListActivity.this, response.getMsg());
				}
				// Runs whatever the outcome, so the footer can be clicked again.
				footerProgress.setVisibility(View.GONE);
				loadingMore = false;
				break;
			default:
				break;
			}
			// Every message except the bitmap refresh message 3 closes the progress dialog.
			if(msg.what != 3 && dialog != null){
				dialog.dismiss();
				dialog = null;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Holds only the newest run's key: each run clears the map and puts its own key, so an older
	 * run with a different key stops at its next in-range row.
	 */
	Map<String, Boolean> loadingKeys = new ConcurrentHashMap<String, Boolean>();
	/**
	 * Guards swapping and appending items against the copy taken in loadBitmaps.
	 */
	private final Object itemsLock = new Object();
	/**
	 * Volatile so pool threads see the write made by onPause on the main thread.
	 */
	private volatile boolean paused = false;
	// Loads bitmaps for the visible rows and releases those outside the range
	private void loadBitmaps(final int firstItemNum,final int showCount) {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				final String key = firstItemNum + "" + showCount;
				loadingKeys.clear();
				loadingKeys.put(key, true);
				// A copy of the list, so rows added or replaced on the main thread do not shift the loop.
				final List<StoreItem> items;
				synchronized (itemsLock) {
					items = new ArrayList<StoreItem>(PeopleHandyListActivity.this.items);
				}
				// Rows from firstItemNum to firstItemNum + showCount inclusive are loaded and all
				// others cleared; with 10 and 6, rows 10 to 16 are fetched if missing, and every
				// other row is cleared with a message 3.
				for (int i = 0; i < items.size() ;i++) {
					if (paused)
						return;
					if (i >= firstItemNum && i <= firstItemNum + showCount) {
						// A newer call replaced the key, so this run stops and leaves the
						// remaining rows to it.
						if (!Boolean.TRUE.equals(loadingKeys.get(key)))
							return;
						// Skips rows that already hold a bitmap or have an empty image URL.
						if (items.get(i).getBitmap() == null 
								&& !"".equals(items.get(i).getImageUrl()))
							{
							
								// The copy holds the same StoreItem objects as the adapter's list,
								// so setting the bitmap here changes what the row shows.
								items.get(i).setBitmap(service.GetBitmapByUri_XQ(
										items.get(i).getImageUrl(), 100,items.get(i).getId()));
								// If the activity paused during the fetch, the bitmap just loaded
								// is released at once, so nothing stays held after onPause.
								if (paused) {
									service.ClearBitmap_XQ(items.get(i).getImageUrl(),items.get(i).getId());
									items.get(i).setBitmap(null);
									return;
								}
								handler.sendEmptyMessage(3);
							}
							
					}else{
						service.ClearBitmap_XQ(items.get(i).getImageUrl(),items.get(i).getId());
						items.get(i).setBitmap(null);
						handler.sendEmptyMessage(3);
					}
				}
			}
		});
	}
	private void showProgress(String content) {

		// Stored in the field so the handler can dismiss it and clear the reference.
		dialog = GifProgressDialog.createDialog(this);
		dialog.show();
	}
		
	@Override
	protected void onResume() {
		paused = false;
		// With no rows yet, which covers the first start or an empty first result, the list is
		// fetched; otherwise only the bitmaps released in onPause are loaded again.
		if(items == null || items.size() == 0 ){
			GetModels();
		}else{
			loadBitmaps(firstVisible,visibleCount);
		}
		PageTracker.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Set before clearing so any loadBitmaps loop still running stops instead of loading new
		// images.
		paused = true;
		if(items != null && items.size() > 0){
			for(int i = 0;i < items.size();i++){
					service.ClearBitmap_XQ(items.get(i).getImageUrl(),items.get(i).getId());
					items.get(i).setBitmap(null);
					if(adapter != null)
						adapter.notifyDataSetChanged();
			}
		}
		PageTracker.onPause(this);
	}
	
}
