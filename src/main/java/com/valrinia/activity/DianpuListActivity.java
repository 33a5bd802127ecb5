/*
 * Shows one shop's products in a grid, loaded page by page from DataService on a pool thread. Each
 * worker reports back to the UI thread through the handler with a message code: 1 for the first
 * page, 2 for an empty first page, 3 to repaint, and 4 for a follow-up page. onResume starts the
 * first load, the scroll listener records the visible window, and tapping the load-more footer
 * fetches the next page. Images are fetched only for rows around the visible window, released
 * elsewhere, and all released in onPause. dianpuList and response are shared between the UI thread
 * and worker threads.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ProductSummaryModel;
import com.shop.service.DataService;
import com.evderen.tools.PhoneCaller;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ShopItemNewAdapter;
import unnamed.ApiResult2;
import unnamed.PageTracker;

public class DianpuListActivity extends Activity{
	GridView gridView;
	DataService service;
	Button backButton;
    TextView warningText;
    TextView titleText;
    String shopId;
    ShopItemNewAdapter adapter;
    List<ProductSummaryModel> dianpuList;
    List<ProductSummaryModel> pageItems; 
    private GifProgressDialog progressDialog = null;  
    ApiResult2 response;
    int pageIndex = 1;
    int pageSize = 20;
    int firstVisibleItem = 0;
    int visibleCount = 5;
    View loadMoreView;
    ProgressBar loadMoreProgress;
    boolean hasMore = false;
    boolean loadingMore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianpu_list_layout);
		gridView = (GridView) findViewById(R.id.GridView_dianpu);
		service = new DataService(this);		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Type "0" or an empty type opens the goods detail, and "1" opens the guide detail
				// with the title. Any other type does nothing on click.
				if(dianpuList.get(position).getType().equals("0") || dianpuList.get(position).getType().equals("")){
					Intent intent = new Intent(DianpuListActivity.this, GoodsDetailActivity.class);
					intent.putExtra("id", dianpuList.get(position).getProductId());
					startActivity(intent);
				}else if(dianpuList.get(position).getType().equals("1")){
					Intent intent = new Intent(DianpuListActivity.this, GongLueXiangXiActivity.class);
					intent.putExtra("id", dianpuList.get(position).getProductId());
					intent.putExtra("title", dianpuList.get(position).getTitle());
					startActivity(intent);
				}				
			}
		});
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Work waits until scrolling stops, so images are not fetched for rows that only
				// fly past during a fling.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    //判断是否滚动到底部  
                    if(view.getLastVisiblePosition() == view.getCount()-1){  
                    	if(hasMore){
                            loadMoreView.setVisibility(View.VISIBLE);      
                    	}                          
                    }
                    loadVisibleBitmaps(firstVisibleItem,visibleCount);  
                }				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The window is kept in fields because onScrollStateChanged does not receive it,
				// and the image loader reads it later.
				DianpuListActivity.this.firstVisibleItem = firstVisibleItem;
				visibleCount = visibleItemCount;				
			}
		});
        warningText = (TextView)findViewById(R.id.TextView_warning);
        
        //设置返回键
        backButton = (Button) findViewById(R.id.Button_top_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
        //设置联系商家按钮
        Button btnRight = (Button)this.findViewById(R.id.Button_top_rigth);
        btnRight.setText("联系商家");
        btnRight.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The phone number is read from the launching intent at click time. A null or
				// empty number gives a toast instead of a call.
				String tel=getIntent().getStringExtra("tel");
	            if (tel != null && !tel.equals("")) {
	             	PhoneCaller pCaller = new PhoneCaller(DianpuListActivity.this);
	                pCaller.Call(tel, false, shopId, 2);
	            } else {
	              	AppHelper.MakeToast(DianpuListActivity.this, "获取该商家电话失败，请联系示例商城客服");
	            }
			}
        });
        
        //设置标题
        shopId = getIntent().getStringExtra("pid");
        titleText = (TextView)findViewById(R.id.TextView_top);
        titleText.setText(getIntent().getStringExtra("title"));
        loadMoreView = findViewById(R.id.layout_loadmore);
        loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.ProgressBar_loading);
        loadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This flag blocks a second request while one is pending; case 4 of the handler
				// clears it.
				if(loadingMore){
					return;
				}
				loadingMore = true;
				loadMoreProgress.setVisibility(View.VISIBLE);
				update();
			}
		});
        // hasMore starts true so the footer can appear after the first page. Case 1 turns it off
        // when that page is short.
        hasMore = true;
	}
	/**
	 * Loads the first page. On success pageIndex advances, so the next request asks for page 2.
	 * The dialog opened after submit is dismissed by the handler whatever message arrives.
	 */
	public void  GetModels(){
		AppHelper.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				response=service.GetDianpuList(shopId, pageIndex, pageSize);
				// This replaces dianpuList with the new contents rather than appending to it.
				dianpuList = (List<ProductSummaryModel>) response.getContents();
				if (dianpuList != null && dianpuList.size()>0) {
					pageIndex++;
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}				
			}
		});
		showLoadingDialog("正在获取数据");		
	}
	/**
	 * Requests the page at the current pageIndex. The response is only parsed later in case 4 on
	 * the UI thread, which also advances pageIndex.
	 */
	public void update(){
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				response=service.GetDianpuList(shopId, pageIndex, pageSize);
				handler.sendEmptyMessage(4);
			}
		});		
	}
	
	Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {		
        	switch(msg.what){
        	case 1:
        		adapter = new ShopItemNewAdapter(DianpuListActivity.this,dianpuList);
            	gridView.setAdapter(adapter);
            	// A page shorter than pageSize is taken as the last one. For example, 12 items
            	// against a size of 20 hides the footer for good.
            	if(dianpuList.size()<pageSize){
            		loadMoreView.setVisibility(View.GONE);
            		hasMore = false;            		
            	}   
            	// The first load fills images for rows 0 through 5, before any scroll event has
            	// set the window fields.
            	loadVisibleBitmaps(0,5);
        		break;
        	case 2:
        		AppHelper.MakeToast(DianpuListActivity.this, "没有相关数据");
        		break;
        	case 3:
        		adapter.notifyDataSetChanged();
        		break;
        	case 4:
        		// A ret of 0 is handled as success. Any other value shows the server message and
        		// leaves the list unchanged.
        		if(response.getRet() == 0){
        			pageItems=(List<ProductSummaryModel>) response.getContents();
                    if (pageItems != null && pageItems.size()>0) {
                    	pageIndex++;
                    	dianpuList.addAll(pageItems);
                    	adapter.notifyDataSetChanged();
                    	if(pageItems.size()<pageSize){
                    		loadMoreView.setVisibility(View.GONE);
                    		hasMore = false;            		
                    	}
                    	loadVisibleBitmaps(firstVisibleItem,visibleCount);
                    } else {
                    	AppHelper.MakeToast(DianpuListActivity.this, "没有更多了");
                    	loadMoreView.setVisibility(View.GONE);
                    	hasMore = false;
                    }
        		}else{
        			AppHelper.MakeToast(DianpuListActivity.this, response.getMsg());
        		}
        		// Whatever the outcome, the busy flag and the footer are reset. Reaching the
        		// bottom again shows the footer only if hasMore is still true.
        		loadingMore = false;
        		loadMoreProgress.setVisibility(View.GONE);
        		loadMoreView.setVisibility(View.GONE);
        		break;
        	}
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
            super.handleMessage(msg);
        }
	};
	/**
	 * Holds only the key of the latest image task, so older tasks can detect that they have been
	 * superseded.
	 */
	Map<String, Boolean> loadedKeys = new HashMap<String, Boolean>();  
	//异步线程加载图片 
	private void loadVisibleBitmaps(final int firstItemNum,final int showCount) { 
		AppHelper.threadPool.submit(new Runnable() {  
			@Override
            public void run() {  			
				// The key joins the two numbers as text; first 10 and count 5 give "105". Each new
				// task clears the map and stores its own key, so an earlier task stops at its next
				// in-window row.
				String key = firstItemNum + "" + showCount; 
				loadedKeys.clear();
				loadedKeys.put(key, true);
				for(int j = 0;j < dianpuList.size();j++){ 
					// Both ends are inclusive, so first 10 and count 5 cover rows 10 through 15,
					// which is six rows.
					if(j >= firstItemNum && j <= firstItemNum + showCount){
						if(!Boolean.TRUE.equals(loadedKeys.get(key))){
							return;
						}
						// A bitmap is fetched only when the row has none and its URL is not empty.
						// Each fetch posts a repaint.
						if(dianpuList.get(j).getBitmap() == null && !"".equals(dianpuList.get(j).getImageUrl())){
							dianpuList.get(j).setBitmap(service.GetBitmapByUri(dianpuList.get(j).getImageUrl(),100));  
                            handler.sendEmptyMessage(3);  
                        }  
					}else{
						 // Rows outside the window drop their cached image and post a repaint, one
						 // message per row.
						 service.ClearBitmap(dianpuList.get(j).getImageUrl());  
                         dianpuList.get(j).setBitmap(null);  
                         handler.sendEmptyMessage(3);
					}
				}  
			}
		});  
	} 
    /**
     * The dialog is stored in the field so the handler can dismiss it and reset the field.
     */
    private void showLoadingDialog(String content) { 
    	progressDialog = GifProgressDialog.createDialog(this);
    	progressDialog.show();
	}
    
	@Override
	protected void onResume() {
		// An empty list, either first entry or an earlier empty result, triggers a full first-page
		// load. Otherwise only the images that onPause released are reloaded.
		if(this.dianpuList == null || dianpuList.size() == 0){
			GetModels();
		}else{
			loadVisibleBitmaps(firstVisibleItem,visibleCount);
		}
		PageTracker.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// After a pause no row holds a bitmap, and onResume fetches the visible window again.
		if(dianpuList != null && dianpuList.size() > 0){
			for(int j = 0;j < dianpuList.size();j++){
				service.ClearBitmap(dianpuList.get(j).getImageUrl());
				dianpuList.get(j).setBitmap(null);
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		}
		PageTracker.onPause(this);
	}
}
