/*
 * Shows one zone's goods as a paged list, filtered by a horizontal strip of categories; each row
 * can be opened or added to the cart. onCreate reads the title and tag from the intent and calls
 * loadCategories on AppHelper's thread pool. The handler receives that result as message 2, builds
 * the strip and then requests the first goods page. Goods requests also run on the pool and return
 * as message 1 (replace the list) or 3 (append the next page). The click, refresh and handler code
 * share page, categoryId and goodsList, so each load must finish before the next one is read.
 */
package com.valrinia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.Category;
import com.valrinia.model.ZoneGoods;
import com.shop.service.DataService;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.ResultListener;
import com.evderen.tools.NLPullRefreshView;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;
import com.valrinia.view.HorizontalListView;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.ApiResult2;
import unnamed.ZoneCategoryAdapter;
import unnamed.ZoneGoodsAdapter;
import unnamed.ImageBaseUtils;
import unnamed.PageTracker;
import unnamed.RequestParams;

public class ZoneActivity extends Activity implements View.OnClickListener{
	private TextView titleView;
	private String title;
	private String tagId;
	/**
	 * Sent with every goods request; no method of this class assigns it.
	 */
	private String zoneId = "44065";
	/**
	 * Category of the listing on screen. It starts as tagId and changes on a category tap, and
	 * load-more and pull-to-refresh reuse it so later pages match the shown list.
	 */
	private String categoryId;
	private ListView goodsListView;
	private NLPullRefreshView pullRefreshView;
	private ArrayList<ZoneGoods> goodsList, moreGoodsList;
	private ArrayList<Category> categories;
	private ZoneGoodsAdapter goodsAdapter;
	private ZoneCategoryAdapter categoryAdapter;
	private View footerView;
	private ProgressBar loadingBar;
	/**
	 * page is the next page to request. A fresh load resets it to 1, and updatePaging raises it
	 * after each page of at least pageSize (20) items.
	 */
	private int page = 1, pageSize = 20;
	private HorizontalListView categoryListView;
	private Button backButton;
	private GifProgressDialog progressDialog;
	
	private DataService goodsService;
	/**
	 * Set by the handler from the result carried in each message and read while that message is
	 * handled. The message code tells which request produced it.
	 */
	private ApiResult2 response;
	private JSONArray contents;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone);
		AppHelper.AddCurrentActivity(this);
		goodsService = new DataService(this);
		title = getIntent().getStringExtra("title");
		tagId = getIntent().getStringExtra("tagId");
		// Until a category is tapped, goods are listed under the tag itself, which is also the pid
		// of the "all" entry the handler builds.
		categoryId = tagId;
		initViews();
		titleView.setText(title);
		// Goods are not requested here; the handler asks for them once the category response has
		// arrived.
		loadCategories();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.TextView_top);
		goodsListView = (ListView) findViewById(R.id.zone_list);
		categoryListView = (HorizontalListView) findViewById(R.id.zone_horlist);
		// Inflated without a parent; only updatePaging attaches it to the list.
		footerView = View.inflate(this, R.layout.load_more_layout, null);
		loadingBar = (ProgressBar) footerView.findViewById(R.id.ProgressBar_loading);
		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		backButton.setVisibility(View.VISIBLE);
		// The footer loads the next page when tapped
		footerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loadingBar.setVisibility(View.VISIBLE);
				// Uses page as already advanced by updatePaging, so after a first page of 20 this
				// asks for page 2.
				loadMoreGoods(categoryId, page, pageSize);
			}
		});
		pullRefreshView = (NLPullRefreshView) findViewById(R.id.main_new_pull_refresh_view);
		pullRefreshView.setRefreshListener(new NLPullRefreshView.RefreshListener() {
			
			@Override
			public void onRefresh(NLPullRefreshView view) {
				// Case 1 replaces the list, so counting restarts at 1 and updatePaging advances it
				// again.
				page = 1;
				loadGoods(categoryId, 1, pageSize);
			}
		});		
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// position indexes categories, where 0 is the "all" entry carrying tagId.
				categoryId = categories.get(position).getPid();				
				page = 1;
				loadGoods(categories.get(position).getPid(), page, pageSize);
			}
			
		});
		goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent(ZoneActivity.this, GoodsDetailActivity.class);
				intent.putExtra("id", goodsList.get(position).getProdId());
				intent.putExtra("storeId", goodsList.get(position).getStoreId());
				startActivity(intent);
			}
		});
	}

	private void loadCategories() {
		final Runnable categoryLoad = new Runnable() {

			@Override
			public void run() {
				// Runs on a pool thread; the result travels as the message object so the handler
				// reads it on the thread that created the activity.
				ApiResult2 result = goodsService.getZoneCategory(tagId);
				handler.obtainMessage(2, result).sendToTarget();
			}
			
		};
		AppHelper.threadPool.submit(categoryLoad);
	}
	
	/**
	 * Differs from loadMoreGoods only in the message code: 1 makes the handler replace the list,
	 * while 3 makes it append.
	 */
	private void loadGoods(final String catId, final int pageNum, final int pageCount) {
		final Runnable goodsLoad = new Runnable() {

			@Override
			public void run() {
				ApiResult2 result = goodsService.getGoodsList(zoneId, catId, pageNum, pageCount);
				handler.obtainMessage(1, result).sendToTarget();
			}
			
		};
		AppHelper.threadPool.submit(goodsLoad);
		ShowPress();
	}

	private void loadMoreGoods(final String catId, final int pageNum, final int pageCount) {
		final Runnable goodsLoad = new Runnable() {

			@Override
			public void run() {
				ApiResult2 result = goodsService.getGoodsList(zoneId, catId, pageNum, pageCount);
				handler.obtainMessage(3, result).sendToTarget();
			}
			
		};
		AppHelper.threadPool.submit(goodsLoad);
		ShowPress();
	}
	
	public void ShowPress() {
		// Each call stores a new dialog, so HidePress dismisses the one shown most recently.
		progressDialog = GifProgressDialog.createDialog(this);
		progressDialog.show();
	}
	
	public void HidePress() {
		// The null check lets HidePress run for every message, even when no dialog is open.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	// 1: goods list loaded, 2: categories loaded, 3: next goods page loaded
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			response = (ApiResult2) msg.obj;
			// Every message, whatever its code or outcome, first closes the progress dialog.
			HidePress();
			switch (msg.what) {
			case 1:
				// Ends the pull-to-refresh animation on success, failure or an empty result alike.
				pullRefreshView.finishRefresh();
				if (response.getRet() == 0) {
					contents = (JSONArray) response.getContents();
					if (contents!=null && contents.length()>0) {
						// A new list replaces the old one, so a refresh or category switch shows
						// only the first page. The adapter is rebuilt with the cart callback so
						// row taps reach addToCartListener.
						goodsList = new ArrayList<ZoneGoods>();
						for (int i = 0; i < contents.length(); i++) {
							ZoneGoods model = new ZoneGoods(contents.optJSONObject(i));
							goodsList.add(model);
						}	
						goodsAdapter = new ZoneGoodsAdapter(ZoneActivity.this, goodsList);
						goodsAdapter.callback = addToCartListener;
						goodsListView.setAdapter(goodsAdapter);
						// For example, 20 items advance page to 2 and show the footer, while 7
						// items remove it.
						updatePaging(goodsList.size());
					} else {
						// The previous list and adapter stay on screen when the category is empty.
						AppHelper.MakeToast(ZoneActivity.this, "该分类暂无商品");
					}
				} else {
					AppHelper.MakeToast(ZoneActivity.this, response.getMsg());
				}
				break;
			case 2:
				if (response.getRet() == 0) {
					contents = (JSONArray) response.getContents();
					if (contents!=null && contents.length()>0) {
						categories = new ArrayList<Category>();
						// First entry shows all goods of the zone
						Category allCategory = new Category();
						// Tapping this entry reloads goods under the tag the activity was opened
						// with.
						allCategory.setPid(tagId);
						allCategory.setName("全部");
						categories.add(allCategory);
						for (int i = 0; i < contents.length(); i++) {
							Category model = new Category(contents.optJSONObject(i));
							categories.add(model);
						}
						categoryAdapter = new ZoneCategoryAdapter(categories, ZoneActivity.this);		
						categoryListView.setAdapter(categoryAdapter);
					} else {
						// Hiding the strip means no tap can index categories, which stays unset in
						// this case.
						categoryListView.setVisibility(View.GONE);
					}
				} else {
					AppHelper.MakeToast(ZoneActivity.this, response.getMsg());
				}
				// Runs whether or not categories loaded. It asks for the first page with pageSize,
				// so a full page moves page to 2 and shows the footer, and fewer results remove it.
				loadGoods(tagId, 1, pageSize);
				break;
			case 3:
				if (response.getRet() == 0) {
					contents = (JSONArray) response.getContents();
					if (contents!=null && contents.length()>0) {
						moreGoodsList = new ArrayList<ZoneGoods>();
						for (int i = 0; i < contents.length(); i++) {
							ZoneGoods model = new ZoneGoods(contents.optJSONObject(i));
							moreGoodsList.add(model);
						}
						// New rows go to the end, so positions used by row taps and cart adds
						// still match.
						goodsList.addAll(moreGoodsList);
						goodsAdapter = new ZoneGoodsAdapter(ZoneActivity.this, goodsList);
						goodsAdapter.callback = addToCartListener;
						goodsListView.setAdapter(goodsAdapter);
						// The total size is passed, so once the list holds at least pageSize items
						// the footer stays. Here it is removed only when a later page comes back
						// empty, as in the else branch.
						updatePaging(goodsList.size());
					} else {
						AppHelper.MakeToast(ZoneActivity.this, "没有更多商品了");
						// Without the footer, no further page can be requested until a fresh load
						// adds it again.
						goodsListView.removeFooterView(footerView);
					}
				} else {
					AppHelper.MakeToast(ZoneActivity.this, response.getMsg());
				}
				// Hides the spinner shown when the footer was tapped, whatever the outcome.
				loadingBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	// Adds the goods item at the given position to the shopping cart
	public ItemDeleteListener addToCartListener = new ItemDeleteListener() {

		@Override
		public void OnDelete(int position) {
			// Without a login, a toast is shown and the login screen opens; no request is sent.
			if (AppHelper.CheckLogin(ZoneActivity.this)) {
				// Asks the server to add one unit of the tapped row's spec from its store.
				RequestParams params = new RequestParams("userId", AppHelper.getUserID(ZoneActivity.this));
				params.put("specId", goodsList.get(position).getSpecId());
				params.put("quantity", "1");
				params.put("storeId", goodsList.get(position).getStoreId());
				HttpRequestClient client = new HttpRequestClient(ZoneActivity.this);
				client.JsonObject_Get(ImageBaseUtils.getJavaApiUrl(ZoneActivity.this)+"/cart/add", params, new ResultListener() {
					
					@Override
					public void onResult(ApiResult2 resultModel, String resultStr) {
						if (resultModel.getRet() == 0) {
							AppHelper.MakeToast(ZoneActivity.this, "加入购物车成功");
							// The local cart count rises by one only when the server reports ret
							// 0, and is then stored through setShopCartNums.
							AppHelper.shopCartNums = AppHelper.shopCartNums+1;
							AppHelper.setShopCartNums(AppHelper.shopCartNums);
						} else {
							AppHelper.MakeToast(ZoneActivity.this, resultModel.getMsg());
						}
					}
				});
			} else {
				AppHelper.MakeToast(ZoneActivity.this, "请先登录");
				AppHelper.ShowLogin(ZoneActivity.this);
			}
		}
		
	};
	
	// Shows the load-more footer only while full pages keep coming
	private void updatePaging(int size){
		if (size < pageSize) {
			goodsListView.removeFooterView(footerView);
		} else {
			page++;
			// The count check stops the footer from being added twice after several full pages.
			if(goodsListView.getFooterViewsCount()<=0){
				goodsListView.addFooterView(footerView);
			}				
		} 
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
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return super.onKeyDown(keyCode, event);
    }
    
    public void ReturnHome() {
    	// Broadcasts the action with the extra "witch" set to 6; the activity itself stays open.
    	Intent homeIntent = new Intent();
    	homeIntent.putExtra("witch", 6);
        homeIntent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
        sendBroadcast(homeIntent);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
}
