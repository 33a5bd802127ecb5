/*
 * Searches coupon entries by a typed number for the current user, shows matches page by page, and
 * decodes item images only for rows on screen. Each network call runs on the shared thread pool
 * and returns its ApiResult2 through the handler: code 1 for a new search, 4 for an appended page,
 * and 7 for the request made when the adapter calls OnDelete. Code 3 carries no data and only
 * redraws the list after a bitmap changes. loadVisibleBitmaps runs on the pool as well, filling
 * bitmaps inside the visible window and releasing the rest, and onStop releases them all.
 */
package com.valrinia.activity.supplier;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrinia.R;
import com.valrinia.model.JoinedActivity;
import com.shop.service.DataService;
import com.evderen.tools.ItemDeleteListener;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiResult2;
import unnamed.CouponAdapter;
import unnamed.PageTracker;

public class QuanHaoChaXunListActivity extends Activity implements ItemDeleteListener{
	
	ListView listView;
	List<JoinedActivity> coupons;
	List<JoinedActivity> moreCoupons;
	CouponAdapter adapter;
	DataService service;
	
	ApiResult2 result;
	ApiResult2 failResult;
	
	int firstVisibleItem;
	int visibleCount;
	int savedPage;
	int selectedPosition;
	/**
	 * Set when the footer is tapped and cleared by the page reply (code 4), so only one page
	 * request runs at a time.
	 */
	boolean loadingMore;
	
	View loadMoreView;
	ProgressBar loadingBar;
	
	Button backButton;
	Button extraButton;
	TextView titleView;
	
	EditText searchEdit;
	Button searchButton;
	
	/**
	 * Held in a field so update repeats the same search for later pages.
	 */
	String keyword = "";
	
	private GifProgressDialog loadingDialog = null;
	
	/**
	 * Here page is the next page to request: a search sets 1, a non-empty reply moves it to 2, a
	 * footer tap asks for 2, and rows in that reply move it to 3.
	 */
	int page = 1;
	int pageSize = 20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quanhaochaxun);
		listView = (ListView)findViewById(R.id.ListView_daijinquan);
		service = new DataService(this);
		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				returnMethod();
			}
		});
		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText("券号查询");
		
		setupScrollListener();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){ 
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {		
			} 
			}); 
		
	loadMoreView = View.inflate(this, R.layout.load_more_layout, null);
	loadingBar = (ProgressBar) loadMoreView.findViewById(R.id.ProgressBar_loading);
	loadMoreView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// A tap while a page request is in flight is ignored.
			if(loadingMore){
				return;
			}
			loadingMore = true;
			loadingBar.setVisibility(View.VISIBLE);
			update();  
		}
	});
	listView.addFooterView(loadMoreView);
	
	searchEdit = (EditText) findViewById(R.id.EditText_sousuo);
	searchButton = (Button) findViewById(R.id.Button_sousuo);
	searchButton.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			keyword = searchEdit.getText().toString();
			// An empty box sends no request and only shows a toast.
			if(!keyword.equals("")){
				savedPage = page;
				page = 1;
				GetModels();
			}else{
				AppHelper.MakeToast(QuanHaoChaXunListActivity.this, "请输入券号");
			}
		}
		
	});
	}

	public void GetModels() { 
		showLoadingDialog("正在加载数据");
		AppHelper.threadPool.submit(new Runnable() { 
			  @Override  
			   public void run() {    
			    // Queries by user id, status values 1, 2 and 3, the keyword and the current page.
			    ApiResult2 reply = service.GetShangJiaHuoDong(AppHelper.getUserID(QuanHaoChaXunListActivity.this), new int[]{1,2,3}, keyword,page, pageSize);
			    handler.sendMessage(handler.obtainMessage(1, reply));
			   } 
			  }); 
	}
	
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler() { 
    	@Override
    	public void handleMessage(Message msg) {
    		// Only these codes carry an ApiResult2; code 3 is sent empty, so result keeps the last
    		// reply.
    		if(msg.what == 1 || msg.what == 4 || msg.what == 7){
    			result = (ApiResult2) msg.obj;
    		}
    		switch(msg.what){   
    		case 1: 
    			 if(result.getRet() == 0){ 
    				 moreCoupons = (List<JoinedActivity>) result.getContents(); 
    				 // A non-empty result replaces the whole list and advances page; an empty one
    				 // leaves the earlier list on screen and shows a toast.
    				 if(moreCoupons!=null && moreCoupons.size()>0){
    					 page++; 
    					 coupons = moreCoupons;
    					 // A short first page removes the footer; a full one re-adds it if an
    					 // earlier search removed it.
    					 if(coupons.size()<pageSize){
    						 listView.removeFooterView(loadMoreView);
    					 }else{
    						 if(listView.getFooterViewsCount()<=0){
    							 listView.addFooterView(loadMoreView);
    						 }
    					 }
    					 adapter = new CouponAdapter(QuanHaoChaXunListActivity.this, coupons);
    			    	 // Lets the adapter report row actions back to OnDelete.
    			    	 adapter.deleteListener= QuanHaoChaXunListActivity.this;
    					 listView.setAdapter(adapter);
    				 }else{
    					 Toast.makeText(QuanHaoChaXunListActivity.this,"没找到该卷号的信息，请确认", Toast.LENGTH_SHORT).show(); 
    				 }
    			 }else{  
    				 Toast.makeText(QuanHaoChaXunListActivity.this,result.getMsg(), Toast.LENGTH_SHORT).show(); 
    			 }  
    			 // Loads images right after a search, before any scroll event has recorded a
    			 // window; the window check is inclusive, so rows 0 through 5 are covered.
    			 loadVisibleBitmaps(0, 5);
    			 break;
    		case 2: 
    			 Toast.makeText(QuanHaoChaXunListActivity.this,"没找到该卷号，请确认", Toast.LENGTH_SHORT).show(); 
    			break;
    		case 3:
    			adapter.notifyDataSetChanged();
    			break;
    		case 4:
    			if(result.getRet() == 0){  
    				 moreCoupons = (List<JoinedActivity>) result.getContents(); 
    				 if(moreCoupons!=null && moreCoupons.size()>0){
    					 page++;
    					 coupons.addAll(moreCoupons);
    					 adapter.notifyDataSetChanged();
    					 if(moreCoupons.size() < pageSize){
    						 listView.removeFooterView(loadMoreView);
    					 }  
    				 }else{
    					 AppHelper.MakeToast(QuanHaoChaXunListActivity.this, "没有更多了");
    					 listView.removeFooterView(loadMoreView);
    				 } 
    			 }else{  
    				  AppHelper.MakeToast(QuanHaoChaXunListActivity.this, result.getMsg());  
    			 }   
    			 // Cleared on every page reply, success or not, so the footer can be tapped again.
    			 loadingBar.setVisibility(View.GONE);
    			 loadingMore = false;
    			break;
    		case 7:
    			 if(result.getRet() == 0){
    				 AppHelper.MakeToast(QuanHaoChaXunListActivity.this, "操作成功");
    				 // On success the row is marked with status 4 locally and redrawn, without
    				 // searching again.
    				 coupons.get(selectedPosition).setStatus(4);
    				 adapter.notifyDataSetChanged();
    			 }else{
    				  AppHelper.MakeToast(QuanHaoChaXunListActivity.this, result.getMsg());  
    			 }  
    			 break;
    		}
    		// Bitmap redraws (code 3) arrive while a search may still be running, so they must not
    		// close its dialog.
    		if(loadingDialog!=null && msg.what != 3){
    			loadingDialog.dismiss();
    			loadingDialog = null;
    		} 
    		super.handleMessage(msg);
    	}
    }; 

public void update(){ 
	AppHelper.threadPool.submit(new Runnable() { 
		  @Override  
		   public void run() {    
		    ApiResult2 reply = service.GetShangJiaHuoDong(AppHelper.getUserID(QuanHaoChaXunListActivity.this), new int[]{1,2,3}, keyword,page, pageSize);
		    handler.sendMessage(handler.obtainMessage(4, reply));
		   } 
		  });  
}

@SuppressWarnings("deprecation")
private void showLoadingDialog(String content) { 
	loadingDialog = GifProgressDialog.createDialog(this); 
	loadingDialog.show();
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) { 
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		returnMethod();
		return true;
	}
	return super.onKeyDown(keyCode, event);
}
  
public void returnMethod() {
	finish();
} 

private void setupScrollListener() {
	listView.setOnScrollListener(new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// firstVisibleItem is the start and visibleCount the count, so the visible rows
				// keep their images.
				loadVisibleBitmaps(firstVisibleItem, visibleCount);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { 
			QuanHaoChaXunListActivity.this.firstVisibleItem = firstVisibleItem;
			QuanHaoChaXunListActivity.this.visibleCount = visibleItemCount; 
		}
	}); 
}

Map<String, Boolean> loadingFlags = new HashMap<String, Boolean>();

// Loads bitmaps for items in the visible range and releases those outside it
private void loadVisibleBitmaps(final int firstItemNum, final int showCount) { 
	  
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// The key joins both numbers as text, e.g. 0 and 5 give "05".
				final String key = firstItemNum + "" + showCount;
				// Each call clears the map, so an earlier call still running finds its key gone at
				// its next row inside the window and stops, leaving the newest window to load.
				loadingFlags.clear();
				loadingFlags.put(key, true); 
				for(int j =0;j<coupons.size();j++){
					// Inclusive at both ends: first 3 and count 4 cover rows 3 to 7.
					if(j >= firstItemNum && j<= (firstItemNum + showCount)){
						if(!Boolean.TRUE.equals(loadingFlags.get(key)))   
							return; 
						// Fetched only when not loaded yet and the row has an image URL; 100 is
						// passed as the size argument.
						if((coupons.get(j).getBitmap() == null) && !"".equals(coupons.get(j).getImageUrl())){
							Bitmap bkBitmap = service.GetBitmapByUri_XQ(coupons.get(j).getImageUrl(), 100,coupons.get(j).getJoinedId());
							coupons.get(j).setBitmap(bkBitmap);
							// The adapter must be told on the UI thread, so each loaded image
							// posts code 3.
							handler.sendEmptyMessage(3);
						}
					}else{
						// Rows outside the window drop their bitmap and post a redraw, one message
						// per row.
						service.ClearBitmap_XQ(coupons.get(j).getImageUrl(),coupons.get(j).getJoinedId());
						coupons.get(j).setBitmap(null);
						handler.sendEmptyMessage(3);
					}
				}
			} 
		});
	
}

@Override
protected void onResume() {
	// onStop released every bitmap, so the last recorded window is reloaded when the screen
	// returns.
	if(coupons != null && coupons.size() != 0){
	loadVisibleBitmaps(firstVisibleItem, visibleCount);
	}
	PageTracker.onResume(this);
	super.onResume();
}

@Override
protected void onStop() {
	if (coupons != null && coupons.size() > 0) {
		for (int i = 0; i < coupons.size(); i++) {
			// Every row's bitmap is released; onResume loads the visible ones again.
			service.ClearBitmap_XQ(coupons.get(i).getImageUrl(),coupons.get(i).getJoinedId());
			coupons.get(i).setBitmap(null);
			adapter.notifyDataSetChanged();
		}
	}
	super.onStop();
}

@Override
public void OnDelete(final int position) {
	// Stored so case 7 in the handler updates the same row the request was made for.
	selectedPosition = position;
	AppHelper.threadPool.submit(new Runnable() { 
		  @Override  
		   public void run() {    
		    ApiResult2 reply = service.QiangGou_QueRenShouHuo(coupons.get(selectedPosition).getJoinedId());
		    handler.sendMessage(handler.obtainMessage(7, reply));
		   } 
		  });  
	// The dialog is closed when the code 7 reply reaches the handler.
	showLoadingDialog("正在提交...");
}

@Override
public void onPause() {
	super.onPause();
	PageTracker.onPause(this);
}
}
