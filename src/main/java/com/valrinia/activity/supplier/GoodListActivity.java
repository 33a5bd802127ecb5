/*
 * Lists the supplier's products page by page for the first shop returned for the user. onResume
 * first loads the shop list through GetShops and message 7, which then calls GetModels for page 1
 * through message 1. Pull-to-refresh reloads page 1 through message 6, and a tap on the footer
 * appends the next page through update and message 2. Workers store replies in response or
 * moreResponse and post a code, and handler updates the list and adapter on the UI thread. Tapping
 * a row opens GoodDetailActivity for a result, and result 1 removes that row.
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

import unnamed.ProductItem;
import unnamed.ApiResult2;
import unnamed.ShopSummary;
import unnamed.GoodsListAdapter;
import unnamed.PageTracker;

public class GoodListActivity extends Activity {
	
	Button
	backButton,
	addButton;
	
	TextView 
	titleView;

	ListView listView;
	
	List<ProductItem> goods;
	
	List<ProductItem> moreGoods;
	
	GoodsListAdapter goodAdapter;
	
	DataService2 goodService;
	
	ApiResult2 response;
	
	ApiResult2 moreResponse;
	
	ApiResult2 actionResponse;
	
	int firstVisibleItem;
	int visibleItemCount;
	private GifProgressDialog loadingDialog = null;
	
	/**
	 * Number of the last page shown, starting at 1; update requests page + 1 and increments only
	 * after a non-empty reply.
	 */
	int page = 1;
	/**
	 * Page number saved when a refresh starts and restored by message 6.
	 */
	int pageBeforeRefresh;
	
	int pageSize = 20;
	
	/**
	 * Row opened in GoodDetailActivity, which onActivityResult removes when the product was
	 * deleted.
	 */
	int selectedPosition;
	
	View footerView;
	ProgressBar footerProgress;
	/**
	 * Set while a next-page request is running, so repeated footer taps send only one request.
	 */
	boolean loadingMore = false;
	
	int pendingIndex = -1;
	
	List<ShopSummary> shops;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.orderlist);
		listView = (ListView)this.findViewById(R.id.ListView_daijinquan);
		
		goodService = new DataService2(this);
		
		backButton = (Button)this.findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GoodListActivity.this.returnMethod();
			}
		});
		
		addButton = (Button)this.findViewById(R.id.Button_top_rigth);
		addButton.setVisibility(View.VISIBLE);
		addButton.setText("新增");
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(GoodListActivity.this, SubmitGoodActivity.class);
				startActivity(intent);
			}
		});
		
		titleView= (TextView)this.findViewById(R.id.TextView_top);
		titleView.setText("商品管理");
		
		setupScrollListener();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				selectedPosition = arg2;
				
				Intent intent = new Intent(GoodListActivity.this, GoodDetailActivity.class);
				intent.putExtra("id", goods.get(arg2).getProductId());
				startActivityForResult(intent, 0);
			}
		});
		
		refreshView = (NLPullRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setRefreshListener(new NLPullRefreshView.RefreshListener(){

			@Override
			public void onRefresh(NLPullRefreshView view) {
				// Example: with page 3 shown, a refresh requests page 1. Message 6 restores page
				// to 3 and reposts 1, which replaces the list and sets page to 1 on success, or
				// leaves it at 3 on failure.
				pageBeforeRefresh = page;
				page = 1;
				GetModels(true);
			}});
		
		footerView = View.inflate(this, R.layout.load_more_layout, null);
		footerProgress = (ProgressBar)footerView.findViewById(R.id.ProgressBar_loading);
		footerView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if (loadingMore) {
					return;
				}
				loadingMore = true;
				footerProgress.setVisibility(View.VISIBLE);
				update();
			}});
		listView.addFooterView(footerView);
	}

	/**
	 * 获取商品列表
	 */
	public void GetModels(final boolean ref){
		// Without a known shop, the shop list is loaded first and message 7 calls GetModels(false)
		// again; a pending pull refresh is closed at once.
		if(shops==null || shops.isEmpty()){
			if(ref)
				refreshView.finishRefresh();
			GetShops();
			return;
		}
		AppHelper.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				response = goodService.GetGoodList(shops.get(0).getShopId(), page, pageSize);
				// A refresh posts 6 instead of 1 and shows no dialog, because the pull view shows
				// its own progress.
				handler.sendEmptyMessage(ref?6:1);
			}
		});
		if(!ref){
			showLoadingDialog("正在加载...");
		}
	}
	
	/**
	 * 加载更多商品
	 */
	public void update(){
		if(shops==null || shops.isEmpty()){
			footerProgress.setVisibility(View.GONE);
			loadingMore = false;
			GetShops();
			return;
		}
		AppHelper.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				moreResponse = goodService.GetGoodList(shops.get(0).getShopId(),  page + 1, pageSize);
				handler.sendEmptyMessage(2);
			}
		});
	}
	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Every code, including image-ready 4, closes the loading dialog first.
			if(loadingDialog!=null){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			switch (msg.what) {
			case 1:
				if(response.getRet()==0){
					// The first page replaces the whole list and adapter. A page shorter than
					// pageSize means there are no more pages. With pageSize 20, a reply of 12
					// items removes the footer, while 20 items keep it or add it back.
					goods = (List<ProductItem>)response.getContents();
					if(goods.size()<pageSize){
						listView.removeFooterView(footerView);
					}else{
						if(listView.getFooterViewsCount()<=0){
							listView.addFooterView(footerView);
						}
					}
					goodAdapter = new GoodsListAdapter(GoodListActivity.this, goods);
					listView.setAdapter(goodAdapter);
					// Starts downloading images for rows 0 to 5.
					getImage(0, 6);
					page = 1;
				}else{
					AppHelper.MakeToast(GoodListActivity.this, response.getMsg());
				}
				break;
			case 2:
				if(moreResponse.getRet()==0){
					moreGoods = (List<ProductItem>)moreResponse.getContents();
					// An empty next page removes the footer and does not advance page.
					if(moreGoods==null || moreGoods.size()<=0){
						AppHelper.MakeToast(GoodListActivity.this, "没有更多了");
						listView.removeFooterView(footerView);
					}else{
						// For example, with page 1 shown and 20 more items arriving, page becomes
						// 2 and the list holds 40 rows; a shorter batch also removes the footer.
						page++;
						goods.addAll(moreGoods);
						goodAdapter.notifyDataSetChanged();
						if(moreGoods.size()<pageSize){
							listView.removeFooterView(footerView);
						}
					}
				}else{
					AppHelper.MakeToast(GoodListActivity.this, moreResponse.getMsg());
				}
				// The spinner and flag reset whether or not the request succeeded, so the footer
				// can be tapped again.
				footerProgress.setVisibility(View.GONE);
				loadingMore = false;
				break;
				
			case 3:
				AppHelper.MakeToast(GoodListActivity.this, "没有更多了");
				break;
				
			case 4:
				goodAdapter.notifyDataSetChanged();
				break;
				
			case 5:
				AppHelper.MakeToast(GoodListActivity.this, actionResponse.getMsg());
				break;
				
			case 6:
				page = pageBeforeRefresh;
				refreshView.finishRefresh();
				handler.sendEmptyMessage(1);
				break;
				
			case 7:
				if(response.getRet()==0){
					// An empty shop list ends here with a toast and does not retry by itself.
					shops = (List<ShopSummary>)response.getContents();
					if(shops!=null && shops.size()>0){
						GetModels(false);
					}else{
						AppHelper.MakeToast(GoodListActivity.this, "获取店铺失败，请重试");
					}
				}else{
					AppHelper.MakeToast(GoodListActivity.this, response.getMsg());
				}
				break;

			default:
				break;
			}
			
			
			
			super.handleMessage(msg);
		}
		
	};

	NLPullRefreshView refreshView;
	private void showLoadingDialog(String content) {
		loadingDialog = GifProgressDialog.createDialog(GoodListActivity.this);
		loadingDialog.show();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			returnMethod();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void returnMethod(){
		GoodListActivity.this.finish();
	}
	
	/**
	 * 设置列表滚动监听器
	 */
	private void setupScrollListener() {
		// onScroll only records the visible window; images load when scrolling stops, for the last
		// rows recorded.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,
					final int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					getImage(firstVisibleItem, visibleItemCount);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				GoodListActivity.this.firstVisibleItem = firstVisibleItem;
				GoodListActivity.this.visibleItemCount = visibleItemCount;
			}
		});
	}
	
	/**
	 * Loads bitmaps for rows firstItemNum through firstItemNum + showItemNum - 1 that lack a
	 * bitmap and have a non-empty URL, and posts 4 after each so the list redraws.
	 */
	public void getImage(final int firstItemNum,final int showItemNum){
		AppHelper.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				for (int i = firstItemNum; i < firstItemNum + showItemNum; i++) {
					ProductItem model = goods.get(i);
					if (model.getBitmap() == null
							&& !"".equals(model.getImageUrl())) {
						model.setBitmap(goodService
								.GetBitmapByUri(model.getImageUrl(),1000));
						handler.sendEmptyMessage(4);
					}
				}
			}
		});
	}
	
	
	/**
	 * 获取店铺
	 */
	public void GetShops(){
		AppHelper.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				response = goodService.GetShopList(AppHelper.getUserID(GoodListActivity.this));
				handler.sendEmptyMessage(7);
			}
		});
		showLoadingDialog("正在加载...");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 comes back from GoodDetailActivity after a successful delete, and the row is
		// dropped locally without a reload.
		if(resultCode==1){
			goods.remove(selectedPosition);
			goodAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		PageTracker.onResume(this);
		// onCreate loads nothing, so the first resume has no shops and GetShops starts the chain
		// that loads page 1. Later resumes reload only when the list is empty.
		if(shops!=null && shops.size()>0){
			if(goods==null||goods.size()<=0){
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
