/*
 * Shows keyword search results as a paged list of articles and opens a goods or guide detail
 * screen for a tapped row. A search runs on AppHelper.threadPool through
 * dataService.sousuoshangpin, and the outcome is posted to handler, which swaps in a new
 * ArticleAdapter for a first page (what 1) or appends rows for a later page (what 4). pageIndex is
 * the next page to request, and previousPageIndex and previousKeyword let an empty search roll
 * back to the last good state. Row images are fetched only around the visible range by loadBitmaps
 * and released again in onPause.
 */
package com.valrinia.activity;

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

import unnamed.ArticleAdapter;
import unnamed.ApiResult2;
import unnamed.Article;
import unnamed.ShoppingCart;
import unnamed.PageTracker;

/**
 * 搜索后显示的页面
 * 
 */
public class ScreenArticleListActivity extends Activity {
	
	TextView warningView;
	Button backButton;
	TextView titleView;
	ListView listView;
	
	EditText searchInput;
	Button searchButton;
	String keyword;
	
	ArticleAdapter adapter;
	View footerView;
	ProgressBar loadingBar;
	List<Article> articles;

	DataService dataService;
	private GifProgressDialog loadingDialog = null;

	int pageIndex = 1;
	int pageSize = 20;
	
	/**
	 * Snapshot taken before a new search and restored by GetModels when that search yields no
	 * rows, so later paging continues the previous results.
	 */
	int previousPageIndex=1;
	String previousKeyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_handy_lisy_layout);
		
		listView=(ListView)findViewById(R.id.catogry_list);
		
		
		dataService = new DataService(this);
		keyword = getIntent().getStringExtra("keyword");
		// Seeds the rollback keyword so an empty first search keeps the launch keyword.
		previousKeyword = keyword;
		
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// arg2 is the list position: type 0 opens the goods detail with only the id,
					// type 1 opens the guide detail with the id and the name as title, and any
					// other type does nothing.
					if(articles.get(arg2).getArticleType()==0)
					{
					Intent intent=new Intent(ScreenArticleListActivity.this,GoodsDetailActivity.class);
					intent.putExtra("id", articles.get(arg2).getArticleId());
					startActivity(intent);
					}
					else
					if(articles.get(arg2).getArticleType()==1)
					{
						Intent intent= new Intent(ScreenArticleListActivity.this,GongLueXiangXiActivity.class);
						intent.putExtra("id", articles.get(arg2).getArticleId());
						intent.putExtra("title",articles.get(arg2).getArticleName());
						startActivity(intent);
					}
					
				}
			});
		 warningView =(TextView)this.findViewById(R.id.TextView_warning);
		
		 //back button
			backButton= (Button)findViewById(R.id.Button_top_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ScreenArticleListActivity.this.ReturnHome();
				}
			});
			titleView = (TextView) findViewById(R.id.TextView_top);
			titleView.setText(getIntent().getStringExtra("keyword"));
			
			footerView = View.inflate(this, R.layout.load_more_layout, null);
			
			loadingBar = (ProgressBar) footerView.findViewById(R.id.ProgressBar_loading);
			// Tapping the footer shows its spinner and fetches the next page; update ignores the
			// tap while a fetch is still pending.
			footerView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					loadingBar.setVisibility(View.VISIBLE);
					update();
				}
			});
			// Attached before the first setAdapter; handler later removes or re-adds it depending
			// on how full a page is.
			listView.addFooterView(footerView);
			
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

						break;
					// Images load only once scrolling stops, using the range recorded by onScroll,
					// so passing rows during a fling start no fetches.
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						loadBitmaps(firstVisibleItem, visibleItemCount);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						break;
					default:
						break;
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Cached for loadBitmaps and onResume; they hold 0 and 5 until the first
					// scroll callback.
					ScreenArticleListActivity.this.firstVisibleItem = firstVisibleItem;
					ScreenArticleListActivity.this.visibleItemCount = visibleItemCount;
				}
			});
			searchButton=(Button)findViewById(R.id.Button_sousuo);
			searchInput=(EditText)findViewById(R.id.EditText_sousuo);
			
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Keeps the current keyword and page so GetModels can restore them if the new
					// search is empty, then restarts paging from page 1.
					previousKeyword=keyword;
					keyword = searchInput.getText().toString();
					// Passes the keyword with a -l-1 suffix, e.g. "tea-l-1" for the keyword tea.
					ShoppingCart.SetRecordComment(keyword+"-l-"+1, ScreenArticleListActivity.this);
					previousPageIndex=pageIndex;
					pageIndex = 1;
					GetModels();
				}
			});
	}
	
	/**
	 * Fetches page pageIndex for keyword in the background while the loading dialog shows; with
	 * rows it advances pageIndex and posts 1, otherwise it restores the previous keyword and page
	 * and posts 2. The rows reach the handler through the fields result and pendingArticles, not
	 * through the message.
	 */
	public void GetModels() {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				result = dataService.sousuoshangpin(keyword, pageIndex, pageSize);
				pendingArticles = (List<Article>) result.getContents();
				if (pendingArticles != null && pendingArticles.size() > 0) {
					pageIndex ++;
					handler.sendEmptyMessage(1);
				} else {
					pageIndex = previousPageIndex;
					keyword = previousKeyword;
					handler.sendEmptyMessage(2);
				}
			}
		});
		showLoadingDialog("正在获取数据");
	}
	
	/**
	 * Stops overlapping next-page requests; it is cleared only when handler processes message 4.
	 */
	boolean updating = false;
	public void update() {
		if (updating) {
			return;
		}
		updating = true;
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Unlike GetModels, the page result travels as the message object, and pageIndex
				// is advanced on the handler's thread.
				ApiResult2 pageResult = dataService.sousuoshangpin(keyword, pageIndex, pageSize);
				handler.sendMessage(handler.obtainMessage(4, pageResult));
			}
		});
	}
	
	/**
	 * Created with the activity, so it runs on the main thread and all list and adapter changes
	 * happen here; after any message the loading dialog is dismissed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: //load data
				
				articles = pendingArticles;
				adapter = new ArticleAdapter(ScreenArticleListActivity.this, articles);
				
				try {
					// A first page shorter than pageSize means nothing more to load, so the footer
					// is removed; a full page keeps or re-adds it. E.g. 12 rows with pageSize 20
					// drops the footer.
					if(articles.size()<pageSize){
						if(listView.getFooterViewsCount()>0){
							listView.removeFooterView(footerView);
						}
					}else {
						if(listView.getFooterViewsCount()<=0){
							listView.addFooterView(footerView);
						}
					}
				} catch (Exception e) {
					
				}
				
				listView.setAdapter(adapter);
				titleView.setText(keyword);
				
				// The range check in loadBitmaps is inclusive, so this loads positions 0 to 5
				// before any scroll.
				loadBitmaps(0, 5);
				break;
			case 2: //no data
				AppHelper.MakeToast(ScreenArticleListActivity.this, "没有相关数据");
				break;
			case 3: //update single view
				adapter.notifyDataSetChanged();
				break;
			case 4:
				ApiResult2 result = (ApiResult2) msg.obj;
				// ret 0 counts as success; any other value shows the server message and keeps the
				// current list.
				if (result.getRet() == 0) {
					List<Article> pendingArticles = (List<Article>) result.getContents();
					if (pendingArticles != null && pendingArticles.size() > 0) {
						pageIndex ++;
						articles.addAll(pendingArticles);
						adapter.notifyDataSetChanged();
						// A short page is the last one, e.g. 7 rows of 20, so the footer goes
						// away.
						if(pendingArticles.size()<pageSize){
								listView.removeFooterView(footerView);
						}
						loadBitmaps(firstVisibleItem, visibleItemCount);
					} else {
						AppHelper.MakeToast(ScreenArticleListActivity.this, "没有更多了");
						listView.removeFooterView(footerView);
					}
				} else {
					AppHelper.MakeToast(ScreenArticleListActivity.this, result.getMsg());
				}
				loadingBar.setVisibility(View.GONE);
				// Cleared for every outcome of message 4 so the footer can request again.
				updating = false;
				break;
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		}
	};
	
	Map<String, Boolean> pendingKeys = new HashMap<String, Boolean>();
	/**
	 * Loads images for rows firstItemNum through firstItemNum+showCount inclusive and frees every
	 * other row's image, posting 3 so the adapter redraws; e.g. (10, 5) keeps rows 10 to 15. The
	 * list is copied, but the Article objects inside are shared with the adapter, so bitmaps set
	 * here appear in the list.
	 */
	private void loadBitmaps(final int firstItemNum, final int showCount) {
		final List<Article> rows = articles == null ? new ArrayList<Article>() : new ArrayList<Article>(articles);
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// only the most recent request keeps its key in the map
				final String key = firstItemNum + "" +showCount; 
				pendingKeys.clear();
				pendingKeys.put(key,true);
				for (int j=0;j<rows.size();j++) {
					if(j >= firstItemNum && j<=firstItemNum+showCount){
						
						// A later call replaces the key, so this run stops at its next in-range
						// row once its own key is gone.
						if (Boolean.TRUE.equals(pendingKeys.get(key))) {
							// Rows that already hold a bitmap or have an empty image URL are
							// skipped.
							if (rows.get(j).getBitmap() == null&&!"".equals(rows.get(j).getImageUrl())) {
								rows.get(j).setBitmap(dataService.GetBitmapByUri_XQ(rows.get(j).getImageUrl(),100,rows.get(j).getArticleId()));
								handler.sendEmptyMessage(3);
							}
						}else{
							break;
						}
					}else{
						dataService.ClearBitmap_XQ(rows.get(j).getImageUrl(),rows.get(j).getArticleId());
						rows.get(j).setBitmap(null);
						handler.sendEmptyMessage(3);
					}
					
				}
				
			}
		});
	}
	
	int firstVisibleItem = 0;
	int visibleItemCount = 5;
	ApiResult2 result;
	List<Article> pendingArticles;
	private void showLoadingDialog(String content) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}
	@Override
	protected void onResume() {
		
		// With no rows yet, on first show or after an empty search, a fresh search runs; otherwise
		// only the images freed in onPause are reloaded for the visible range.
		if(articles==null || articles.size()==0){
			GetModels();
		}else{
			loadBitmaps(firstVisibleItem, visibleItemCount);
		}
		PageTracker.onResume(this);
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(articles!=null&&articles.size()>0){
			for (int i=0;i<articles.size();i++) {
				
				dataService.ClearBitmap_XQ(articles.get(i).getImageUrl(),articles.get(i).getArticleId());
				articles.get(i).setBitmap(null);
				adapter.notifyDataSetChanged();
			}
		}
		PageTracker.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			// The back key is consumed and handled like the top-left button.
			ReturnHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void ReturnHome()
	{
		this.finish();
	}

}
