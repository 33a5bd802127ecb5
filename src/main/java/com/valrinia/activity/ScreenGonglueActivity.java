/*
 * Shows a list of ShopInfo guide entries for a keyword and opens a detail screen for a tapped row,
 * choosing the target from the id extra the activity was started with. onResume warns about a
 * missing location, calls loadData when the list is empty, or otherwise reloads visible images.
 * loadData and the scroll listener post codes to handler, which builds a FoodListAdapter (1),
 * reports no data (2), redraws (3) or appends pendingGonglues (4). The load-more footer stays only
 * while fewer entries are listed than the total carried by the first entry.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrinia.R;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.List;

import unnamed.FoodListAdapter;
import unnamed.ShopInfo;
import unnamed.PageTracker;

/**
 * 攻略屏幕页面
 *
 */
public class ScreenGonglueActivity extends Activity {

	TextView titleView;
	private TextView subtitleView;

	private EditText searchInput;
	Button backButton;

	String keyword;

	ListView listView;
	private View footerView;
	FoodListAdapter adapter;
	DataService dataService;
	private GifProgressDialog loadingDialog;

	/**
	 * Entries shown in the list; the first entry's getCount() is read as the total number
	 * available.
	 */
	List<ShopInfo> gonglues;
	/**
	 * Next batch, appended to gonglues when handler gets message 4.
	 */
	List<ShopInfo> pendingGonglues;
	boolean isLoading;
	int retryCount;

	int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_gonglue_layout);
		dataService = new DataService(this);

		listView = (ListView) findViewById(R.id.article_list);

		dataService = new DataService(this);
		keyword = getIntent().getStringExtra("keyword");

		footerView = getLayoutInflater().inflate(R.layout.listview_footer, null);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// Only when the last row is visible and more entries exist than are listed
						// does it post 4 to append pendingGonglues, or 5 if that batch is empty.
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							if (gonglues != null && (gonglues.get(0).getCount() > gonglues.size())) {
								AppHelper.threadPool.submit(new Runnable() {
									@Override
									public void run() {
										if (pendingGonglues != null && pendingGonglues.size() > 0) {
											handler.sendEmptyMessage(4);
										} else {
											handler.sendEmptyMessage(5);
										}
									}
								});
							}
						}
						// Visible-range images are reloaded on every stop, whether or not more
						// entries were asked for.
						loadBitmaps(firstVisibleItem, visibleItemCount);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						break;
					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				ScreenGonglueActivity.this.firstVisibleItem = firstVisibleItem;
				ScreenGonglueActivity.this.visibleItemCount = visibleItemCount;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The id extra picks the target: 3 opens ZhuFangjianActivity, and any other value
                // (0 when absent) opens GongLueXiangXiActivity; both receive that value as pid
                // along with the tapped row's id and name.
                switch (getIntent().getIntExtra("id", 0)){
                    case 3:
                        Intent intent = new Intent(ScreenGonglueActivity.this, ZhuFangjianActivity.class);
                        intent.putExtra("pid", getIntent().getIntExtra("id", 0));
                        intent.putExtra("id", gonglues.get(arg2).getId());
                        intent.putExtra("title", gonglues.get(arg2).getName());

                        startActivity(intent);
                        break;
                    default:
                        //进入攻略详细说明页面
                        Intent intent2 = new Intent(ScreenGonglueActivity.this, GongLueXiangXiActivity.class);
                        intent2.putExtra("pid", getIntent().getIntExtra("id", 0));
                        intent2.putExtra("id", gonglues.get(arg2).getId());
                        intent2.putExtra("title", gonglues.get(arg2).getName());

                        startActivity(intent2);
                        break;
                }
			}
		});
		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ScreenGonglueActivity.this.finish();
			}
		});
		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText(getIntent().getStringExtra("keyword"));
	}

	/**
	 * Returning true marks each message handled; after any message the loading dialog is
	 * dismissed.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1: //load data

					adapter = new FoodListAdapter(ScreenGonglueActivity.this, gonglues);

                    updateFooter();

					listView.setAdapter(adapter);

					// Here the end bound is exclusive, so positions 0 to 4 are loaded.
					loadBitmaps(0, 5);
					break;
				case 2: //no data
					Toast.makeText(ScreenGonglueActivity.this, "没有找到和该关键字类似的数据，请更换关键字", Toast.LENGTH_SHORT).show();
					break;
				case 3: //update single view
					adapter.notifyDataSetChanged();
					break;
				case 4://updata more
					gonglues.addAll(pendingGonglues);
                    // Runs after the append so the size compared against the total includes the
                    // new rows.
                    updateFooter();
					adapter.notifyDataSetChanged();
					break;
				// Empty next batch: only the dialog dismissal below takes effect.
				case 5:
					break;
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			return true;
		}
	});

	/**
	 * Shows the loading dialog, then from the pool posts 1 if gonglues already has entries or 2
	 * otherwise.
	 */
	private void loadData() {
		showLoadingDialog("正在加载数据");
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				if (gonglues != null && gonglues.size() > 0) {
					handler.sendEmptyMessage(1);
				} else {
                    handler.sendEmptyMessage(2);
                }
			}
		});
	}

	/**
	 * Loads images for positions firstItemNum up to but not including firstItemNum+showCount,
	 * posting 3 after each so the list redraws; e.g. (4, 6) covers rows 4 to 9. Rows that already
	 * hold a bitmap or have an empty URL are skipped.
	 */
	private void loadBitmaps(final int firstItemNum, final int showCount) {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				for (int i=firstItemNum;i<firstItemNum+showCount;i++) {
					ShopInfo model = gonglues.get(i);
					if (model.getBitmap() == null&&!"".equals(model.getImageUrl())) {
						model.setBitmap(dataService.GetBitmapByUri(model.getImageUrl(),1000));
						handler.sendEmptyMessage(3);
					}
				}
			}
		});
	}

	/**
	 * Defaults used before the first onScroll callback updates them.
	 */
	int firstVisibleItem = 0;
	int visibleItemCount = 5;

	/**
	 * Needs at least one entry, since the total comes from entry 0. E.g. 20 of 45 listed keeps the
	 * footer, while 45 of 45 removes it; the count checks avoid adding a second footer or removing
	 * a missing one.
	 */
	private void updateFooter(){
        if (gonglues.size() < gonglues.get(0).getCount()) {
            if (listView.getFooterViewsCount() <= 0)
                listView.addFooterView(footerView);
        } else {
            if (listView.getFooterViewsCount() > 0)
                listView.removeFooterView(footerView);
        }
    }

	private void showLoadingDialog(String content) {
		// The new dialog replaces loadingDialog; handler dismisses and clears it.
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	@Override
	protected void onResume() {
		// A value of "0" is treated as no location. A location request is made if locator
		// exists, and no data is loaded.
		if (AppHelper.getJingdu(this).equals("0")) {
			AppHelper.MakeToast(this, "获取您的位置失败,请稍后重新进入");
			if (AppHelper.locator != null)
				AppHelper.locator.RequestLocation();
		} else if (gonglues == null || gonglues.size() == 0) {
			loadData();
		} else
			loadBitmaps(firstVisibleItem, visibleItemCount);
		PageTracker.onResume(this);
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases each entry's image by URL when leaving; onResume reloads the visible range.
		if(gonglues!=null&&gonglues.size()>0){
			for (int i=0;i<gonglues.size();i++) {
				dataService.ClearBitmap(gonglues.get(i).getImageUrl());
				gonglues.get(i).setBitmap(null);
				adapter.notifyDataSetChanged();
			}
		}
		PageTracker.onPause(this);
	}


}
