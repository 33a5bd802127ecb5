/*
 * Searches for shops near the device by keyword and pages through the results in a list, loading
 * thumbnails only for the rows on screen. The keyword comes from the launching intent. Network and
 * bitmap work run on AppHelper.threadPool and report back through the main-thread Handler with
 * codes 1–4. The fields page, lastPage, keyword, lastKeyword, shopList and resultModel are shared
 * between those workers and the handler. The first fetch starts in onResume while the list is
 * still empty; load-more through update() needs shopList and adapter, which message 1 sets up.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.Shop;
import com.valrinia.model.NamedItem;
import com.shop.service.DataService;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.ResultListener;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ShopListAdapter;
import unnamed.SearchTipAdapter;
import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.ShoppingCart;
import unnamed.PageTracker;
import unnamed.RequestParams;

public class SouSuoDianPuActivity  extends Activity{

	ListView listView;
	ShopListAdapter adapter;
	DataService shopService;
	/**
	 * Rows behind the adapter: message 1 replaces it with the first page of a search, and message
	 * 4 appends each further page to it.
	 */
	List<Shop> shopList;
	Button btnBack;
	Button btnSearch;
	EditText searchInput;
	private GifProgressDialog loadingDialog = null;
	TextView countText; 
	TextView warningText;
	/**
	 * Written by a pool thread in update() and read on the main thread when message 4 arrives.
	 */
	ApiResult2 resultModel;
	List<Shop> pageResults;
	View footerView;
	ProgressBar progressBar;
	//提示弹出框
	PopupWindow popWindow;
	SearchTipAdapter tipAdapter;
	//清空按钮
	Button btnClear;
	List<NamedItem> tipList = new ArrayList<NamedItem>();
	/**
	 * page is the next page to request, starting at 1. lastPage and lastKeyword record the last
	 * query that returned rows, so an empty search can roll back to it. Example: after two pages
	 * page is 3; a new search sets lastPage=3 and page=1; if it finds nothing, page goes back to
	 * 3.
	 */
	int page = 1;
	int lastPage=1;
	int pageSize = 20;
	
	/**
	 * Suggestions are fetched only while this is true, and the text watcher sets it from the
	 * input's focus.
	 */
	boolean hasFocus = true;
	
	//ListView中图片不显示
	int firstVisibleItem = 0;
	boolean flag = false;
	/**
	 * Together with firstVisibleItem, updated on every scroll and used as the window whose bitmaps
	 * are loaded once scrolling stops.
	 */
	int visibleCount = 5;
	String keyword="";
	String lastKeyword="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_handy_lisy_layout);	
		
		keyword=this.getIntent().getStringExtra("keyword");
		// Starting lastKeyword equal to keyword means a first search that finds nothing leaves the
		// keyword unchanged.
		lastKeyword=keyword;
		
		listView = (ListView)findViewById(R.id.catogry_list);
		// 创建管理器
		shopService = new DataService(this);	
		btnClear =(Button)findViewById(R.id.button_clear_number);
		btnClear.setVisibility(Button.VISIBLE);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				Intent intent = new Intent(SouSuoDianPuActivity.this,ShopDetailActivity.class);
				// The list has no header views, so the clicked position indexes shopList directly.
				intent.putExtra("id",shopList.get(arg2).getShopId());
				intent.putExtra("title", shopList.get(arg2).getName());
				startActivity(intent);
				
			}
		});
		
		warningText = (TextView)findViewById(R.id.TextView_warning);
		btnBack = (Button)findViewById(R.id.Button_top_left);
		btnBack.setVisibility(Button.GONE);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		// Footer acting as "load more": a tap shows its spinner and calls update(). It is added
		// before any adapter exists, and messages 1 and 4 remove it when a page comes back shorter
		// than pageSize.
		footerView = LinearLayout.inflate(this,R.layout.load_more_layout, null);
		progressBar = (ProgressBar)footerView.findViewById(R.id.ProgressBar_loading);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				progressBar.setVisibility(ProgressBar.VISIBLE);
				update();
			}
		});
		listView.addFooterView(footerView);
		
		listView.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					// Only the idle state triggers a bitmap load, so flinging through rows does
					// not decode images for each one passed.
					case OnScrollListener.SCROLL_STATE_IDLE:
						//滚动停止的时候
						refreshBitmaps(firstVisibleItem,visibleCount);
						break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//更新当前第一行显示的item
				SouSuoDianPuActivity.this.firstVisibleItem = firstVisibleItem;
				SouSuoDianPuActivity.this.visibleCount = visibleItemCount;
			}
		});
		TextView leixing = (TextView)findViewById(R.id.TextView_leixing);
		leixing.setVisibility(TextView.GONE);
		
		ImageView img = (ImageView)findViewById(R.id.img);
		img.setVisibility(ImageView.GONE);
		//搜索事件
		btnSearch = (Button)findViewById(R.id.Button_sousuo);
		searchInput = (EditText)findViewById(R.id.EditText_sousuo);		
		searchInput.setText(keyword);
		btnSearch.setText("搜索");
		setSousuo_Tishi();
		
	}
	/**
	 * 获取列表内容
	 */
	public void GetModels(){
		// Requests page `page` for `keyword` at the device's coordinates. With rows, it advances
		// page, commits keyword and page as the last good query, and posts message 1. Otherwise it
		// restores both and posts 2. Whichever message arrives dismisses the dialog shown below.
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {

				resultModel = shopService.SouSuoDianPu(AppHelper.getJingdu(SouSuoDianPuActivity.this), AppHelper.getWeidu(SouSuoDianPuActivity.this), page, pageSize,keyword);				
				pageResults = new ArrayList<Shop>();
				pageResults = (List<Shop>)resultModel.getContents();
				if(pageResults!=null&&pageResults.size()>0){
					page ++;
					lastKeyword=keyword;
					lastPage=page;
					//首页数据获取成功
					handler.sendMessage(handler.obtainMessage(1, pageResults));
				}else{
					keyword=lastKeyword;
					page=lastPage;
					//没有相关数据
					handler.sendEmptyMessage(2);
				}				
			}
		});
		showLoadingDialog("正在获取数据");
	}
	
	/**
	 * page is not advanced here; message 4 advances it only when rows come back, so a failed or
	 * empty load retries the same page on the next tap.
	 */
	public void update() {
		AppHelper.threadPool.submit(new Runnable() {			
			@Override
			public void run() {
				       
				resultModel = shopService.SouSuoDianPu(AppHelper.getJingdu(SouSuoDianPuActivity.this), AppHelper.getWeidu(SouSuoDianPuActivity.this), page, pageSize,keyword);
								
				//加载更多完成
				handler.sendEmptyMessage(4);
			}
		});		
	}
	
	/**
	 * Each call replaces the single entry in visibleKeys with its own window key. An older task
	 * still running finds its key gone at its next on-screen row and stops. Rows outside [first,
	 * first+count] lose their bitmap. Rows inside it, e.g. 10..15 for first 10 and count 5, are
	 * loaded when missing and have a picture path.
	 */
	private void refreshBitmaps(final int firstItemNum, final int showCount) {
		AppHelper.threadPool.submit(new Runnable() {			
			@Override
			public void run() {
				String key=firstItemNum+""+showCount;
				synchronized (visibleKeys) {
					visibleKeys.clear();
					visibleKeys.put(key, true);
				}
				for(int j = 0; j < shopList.size(); j ++){
					if(j < firstItemNum || j > firstItemNum + showCount){
						//清除后台图片释放内存
						shopService.ClearBitmap_XQ(shopList.get(j).getPic(),shopList.get(j).getShopId());
						shopList.get(j).setBitmap(null);
						handler.sendEmptyMessage(3);
						continue;
					}
					
					// Checked only for on-screen rows, so a superseded task stops before decoding
					// any more images.
					if(!Boolean.TRUE.equals(visibleKeys.get(key))) return;
							
					if(shopList.get(j).getBitmap() == null && !"".equals(shopList.get(j).getPic())){
						shopList.get(j).setBitmap(shopService.GetBitmapByUri_XQ(shopList.get(j).getPic(),100,shopList.get(j).getShopId()));
						//图片已变化
						handler.sendEmptyMessage(3);
					}
				}
			}
		});
	}
	
    /**
     * Message codes: 1 first page ready, 2 nothing found, 3 bitmaps changed, 4 load-more finished.
     * After any of them the loading dialog is dismissed if one is showing.
     */
    Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case 1:
				shopList = (List<Shop>)msg.obj;
				adapter = new ShopListAdapter(SouSuoDianPuActivity.this,shopList);				
				// A page shorter than pageSize is the last one, so the footer goes; otherwise it
				// is re-added only when absent.
				if(shopList.size() < pageSize){
					listView.removeFooterView(footerView);
				}
				else{
					//避免重复添加
					if(listView.getFooterViewsCount() <= 0)
						listView.addFooterView(footerView);
				}
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// A new adapter has not scrolled yet, so no idle event will come; the first five
				// rows are loaded directly.
				refreshBitmaps(0, 5);
				break;
			case 4:
				// Rows are appended only when getRet() is 0; any other value shows the result's
				// message.
				if(resultModel.getRet() == 0){
					pageResults = (List<Shop>)resultModel.getContents();
					if(pageResults != null && pageResults.size() > 0){
						page ++;
						shopList.addAll(pageResults);
						adapter.notifyDataSetChanged();
						
						if(pageResults.size() < pageSize)
							listView.removeFooterView(footerView);
						refreshBitmaps(firstVisibleItem,visibleCount);
					}
					else{
						AppHelper.MakeToast(SouSuoDianPuActivity.this, "没有更多了");
						listView.removeFooterView(footerView);
					}
				}else{
					AppHelper.MakeToast(SouSuoDianPuActivity.this, resultModel.getMsg());
				}
				progressBar.setVisibility(ProgressBar.GONE);
				break;
			case 3:
				adapter.notifyDataSetChanged();
				break;
			case 2:
				AppHelper.MakeToast(SouSuoDianPuActivity.this, "没有相关数据");
				break;
			}
			
			if(loadingDialog != null){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Holds at most the key of the newest refreshBitmaps call, because each call clears it first.
	 */
	Map<String,Boolean> visibleKeys = Collections.synchronizedMap(new HashMap<String,Boolean>());	
		
	private void showLoadingDialog(String content){
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}
		
	@Override
	protected void onResume() {
		// An empty list means nothing has loaded yet, so fetch; otherwise reload the visible
		// bitmaps released in onPause.
		if(shopList == null || shopList.size() == 0){
			GetModels();
		}else{
			refreshBitmaps(firstVisibleItem,visibleCount);
		}
		PageTracker.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Every bitmap is dropped while the screen is hidden, and onResume reloads only the
		// visible window.
		if(shopList != null && shopList.size() > 0){
			for(int i = 0; i < shopList.size(); i ++){
				//清除后台图片释放内存
				shopService.ClearBitmap_XQ(shopList.get(i).getPic(),shopList.get(i).getShopId());
				shopList.get(i).setBitmap(null);
				adapter.notifyDataSetChanged();
			}
		}
		PageTracker.onPause(this);
	}
	//搜索提示
	public void setSousuo_Tishi(){
		
		TextWatcher mTextWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Non-empty text shows the clear button, fetches suggestions if the input has
				// focus, and makes the button run a fresh search. Empty text hides the clear
				// button and turns the button into a cancel that closes the screen.
				if(searchInput.getText().toString()!=null&&!searchInput.getText().toString().equals("")){
					btnClear.setVisibility(Button.VISIBLE);
					
					if(searchInput.hasFocus()){
						hasFocus = true;
					}else{
						hasFocus = false;
					}
					if(tipList!= null){
					tipList.clear();
					}
					if(hasFocus){
						getList(searchInput.getText().toString());
					}
					btnSearch.setText("搜索");
					btnSearch.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							//加载数据
							searchInput.setFocusable(false);
							searchInput.setFocusable(true);
							searchInput.setFocusableInTouchMode(true);
							lastKeyword=keyword;
							keyword = searchInput.getText().toString();
							ShoppingCart.SetRecordComment(keyword, SouSuoDianPuActivity.this);
							// Saving page into lastPage before resetting to 1 lets GetModels
							// restore the old paging if the new keyword finds nothing.
							lastPage=page;
							page=1;
							GetModels();
						}
					});
				}else{
					btnClear.setVisibility(Button.GONE);
					flag=false;
					btnSearch.setText("取消");
					btnSearch.setOnClickListener(new OnClickListener() {	
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
			}
		}; 
		searchInput.addTextChangedListener(mTextWatcher);
		btnClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchInput.setText("");
			}
		});
		
	}
	public void showPopWindow(Context context,String searchKeyword){
		// One popup is reused, but its content view and adapter are rebuilt from tipList on each
		// call.
		if(popWindow == null){
			popWindow = new PopupWindow(context);
		}
		View view = LayoutInflater.from(context).inflate(R.layout.sousuo_tishi, null);
		ListView listView = (ListView)view.findViewById(R.id.sousuotishi_list);
		tipAdapter = new SearchTipAdapter(tipList,context,searchKeyword);
		listView.setAdapter(tipAdapter);
		tipAdapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				//加载数据
				searchInput.setFocusable(false);
				popWindow.dismiss();
				keyword =tipList.get(arg2).getName();	
				ShoppingCart.SetRecordComment(keyword, SouSuoDianPuActivity.this);
				lastPage=page;
				page=1;				
				searchInput.setText(keyword);
				searchInput.setFocusable(true);
				searchInput.setFocusableInTouchMode(true);
				GetModels();
			}
		});
		popWindow.setContentView(view);
		popWindow.setWidth(RelativeLayout.LayoutParams.FILL_PARENT);
		popWindow.setHeight(((Activity) context).getWindowManager().getDefaultDisplay().getHeight()/2);
		// A background drawable is set so that setOutsideTouchable can close the popup on taps
		// outside it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		
		popWindow.showAsDropDown(((Activity) context).findViewById(R.id.layout_top), 0, 0);
	}
	/**
	 * The keyword parameter shadows the field, so typing never changes the search keyword.
	 * Coordinates come from AppHelper.locator, not the getJingdu/getWeidu helpers used for shop
	 * searches.
	 */
	public void getList(final String keyword){
			RequestParams params = new RequestParams("lng",
					AppHelper.locator.getLongitude());
			params.put("lat", AppHelper.locator.getLatitude());
			params.put("keyword", keyword);
			new HttpRequestClient(SouSuoDianPuActivity.this).JsonArray_Get(AppConfig.getJavaApiUrl(SouSuoDianPuActivity.this) + "/shop/all/search", params,new ResultListener() {
			@Override
			public void onResult(ApiResult2 resultModel, String resultStr) {
				
				if (resultModel.getRet() == 0) {
					tipList.clear();
					JSONArray jsonArray=(JSONArray)resultModel.getContents();
					if(jsonArray!=null&&!jsonArray.equals("")){
						// A fresh list replaces the cleared one; showPopWindow hands this new list
						// to a new SearchTipAdapter.
						tipList = new ArrayList<NamedItem>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							NamedItem model = new NamedItem();
							// An entry without "name" shows the fallback text instead of being
							// skipped.
							model.setName(jsonObject.optString("name", "没有该店铺"));
							tipList.add(model);
						}
					
					}
					if(tipList!=null&&!tipList.equals("")){
						showPopWindow(SouSuoDianPuActivity.this, keyword);
					}
				}
			}
		});
	}
}
