/*
 * Searches information entries by the keyword passed in the launching intent and shows them as a
 * paged list whose rows load their images lazily. Network calls run on AppHelper.threadPool, store
 * their reply in shared fields (result, infoList) and post a numbered message, and the handler
 * then updates the list on the main thread. The first page is fetched from onResume while the list
 * is empty, and further pages come from clicks on the footer view. Bitmaps are kept only for rows
 * around the visible range, are released for every row in onPause and are reloaded on resume.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.InfoItem;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiResult2;
import unnamed.InfoListAdapter;
import unnamed.PageTracker;

public class SouSuoXinXiActivity extends Activity {

	TextView warningText;
	ListView listView;
	InfoListAdapter adapter;
	Button backButton;
	TextView titleText;
	
	DataService apiService;
	ApiResult2 result;
	List<InfoItem> infoList;
	List<InfoItem> moreList;
	View footerView;
	ProgressBar progressBar;
	private GifProgressDialog loadingDialog = null;
	String keyword;

	int pageIndex=1;
	int pageSize=20;
	boolean loadingMore=false;

	int firstVisible=0;
	int visibleCount=5;
	
	/**
	 * Message codes: 1 shows the first page, 2 reports an empty search, 3 refreshes rows after an
	 * image changed, and 4 applies a reply fetched by update(). Every message, including 3, also
	 * dismisses the loading dialog if one is shown.
	 */
	Handler handler=new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case 1:
				adapter=new InfoListAdapter(SouSuoXinXiActivity.this, infoList);
				listView.setAdapter(adapter);
				
				// A first page shorter than pageSize is the whole result, so the footer that loads
				// more is removed.
				if(infoList.size()<pageSize)
					listView.removeFooterView(footerView);
				
				// Loads images for rows 0 through 5, since loadBitmaps includes both ends of its
				// range.
				loadBitmaps(0, 5);
				break;
			case 2:
				AppHelper.MakeToast(SouSuoXinXiActivity.this, "没有找到对应的信息，请重试");
				break;
			case 3:
				adapter.notifyDataSetChanged();
				break;
			case 4:
				if (result.getRet() == 0) {
					moreList=(List<InfoItem>)result.getContents();
					
					if(moreList!=null && moreList.size()>0)
					{
						// pageIndex advances only after a non-empty page, so an empty reply does
						// not skip a page number.
						pageIndex++;
						// With no adapter yet, this page becomes the whole list instead of being
						// appended.
						if (adapter == null) {
							infoList = moreList;
							adapter = new InfoListAdapter(SouSuoXinXiActivity.this, infoList);
							listView.setAdapter(adapter);
						} else {
							infoList.addAll(moreList);
							adapter.notifyDataSetChanged();
						}
	
						if(moreList.size()<pageSize)
							listView.removeFooterView(footerView);
						
						// Uses the range last reported by the scroll listener, so images fill in
						// for the rows on screen.
						loadBitmaps(firstVisible, visibleCount);
					}
					else
					{
						AppHelper.MakeToast(SouSuoXinXiActivity.this, "没有更多了");
						listView.removeFooterView(footerView);
					}
				} else {
					AppHelper.MakeToast(SouSuoXinXiActivity.this, result.getMsg());
				}
				// Clearing loadingMore lets the footer start another request; it is reset on every
				// reply of this kind, success or not.
				progressBar.setVisibility(View.GONE);
				loadingMore=false;
				break;
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_handy_lisy_layout2);
		
		listView=(ListView)findViewById(R.id.catogry_list);
		
		// Passed to the service unchanged on every page request.
		keyword=getIntent().getStringExtra("keyword");
		
		apiService=new DataService(this);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, final View arg1, final int arg2,long arg3) {
				
				Intent intent=new Intent(SouSuoXinXiActivity.this,XinXiXiangXiActivity.class);
				// The row position indexes infoList directly, since the list has no header views.
				intent.putExtra("id", infoList.get(arg2).getInfoId());
				startActivity(intent);
			}
		});

		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Images are fetched only once scrolling stops, for the range the last onScroll
				// call stored.
				if(scrollState==OnScrollListener.SCROLL_STATE_IDLE)
				{
					loadBitmaps(firstVisible, visibleCount);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Only records the visible range; nothing is loaded while the list is moving.
				firstVisible=firstVisibleItem;
					visibleCount=visibleItemCount;
			}
		});
		
		warningText=(TextView)findViewById(R.id.TextView_warning);
		
		backButton=(Button)findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SouSuoXinXiActivity.this.finish();
			}
		});
		
		titleText=(TextView)findViewById(R.id.TextView_top);
		titleText.setText("搜索信息");

		footerView=View.inflate(this, R.layout.load_more_layout, null);
		progressBar=(ProgressBar)footerView.findViewById(R.id.ProgressBar_loading);
		footerView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Blocks a second page request while one is running; handler case 4 clears the
				// flag.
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
	}

	/**
	 * Fetches the page at pageIndex (1 on the first call) in the background and sends 1 when it
	 * has rows, 2 otherwise. The reply also replaces infoList, which handler case 1 wraps in a new
	 * adapter.
	 */
	public void GetModels()
	{
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				result=apiService.GetXinXiList(null,keyword,pageIndex,pageSize);
				
				infoList=(List<InfoItem>)result.getContents();
				if(infoList!=null && infoList.size()>0)
				{
					pageIndex++;
					handler.sendEmptyMessage(1);
				}
				else {
					handler.sendEmptyMessage(2);
				}
			}
		});
		// The dialog is shown on the calling thread after the task is queued, and the handler
		// dismisses it when the reply message arrives.
		showLoading("正在获取数据");
	}
	
	/**
	 * Requests the next page. The reply is left in result and judged by handler case 4 on the main
	 * thread, so ret and contents are read there, not here.
	 */
	public void update()
	{
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				result=apiService.GetXinXiList(null,keyword,pageIndex,pageSize);
				handler.sendEmptyMessage(4);
			}
		});
	}

	/**
	 * Loads bitmaps for rows firstItemNum through firstItemNum + showCount inclusive, releases
	 * those of every other row and posts message 3 after each change. For example, firstItemNum 3
	 * and showCount 5 give key "35", load rows 3 to 8, and clear rows 0 to 2 and every row from 9
	 * on.
	 */
	private void loadBitmaps(final int firstItemNum,final int showCount)
	{
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				String key = firstItemNum + "" + showCount;
				// Each run replaces the map's only entry with its own key, so an older run whose
				// key is no longer marked stops at its next row in range.
				pendingKeys.clear();
				pendingKeys.put(key, true);
				for (int j = 0; j < infoList.size(); j++) {
					
					if (j >= firstItemNum
							&& j <= firstItemNum + showCount) {
						if (!Boolean.TRUE.equals(pendingKeys.get(key))) {
							break;
						}
						// Rows that already hold a bitmap or have an empty image URL are skipped.
						if (infoList.get(j).getBitmap() == null && !"".equals(infoList.get(j).getImageUrl())) 
						{
							infoList.get(j).setBitmap(apiService.GetBitmapByUri(infoList.get(j).getImageUrl(),100));
							handler.sendEmptyMessage(3);
						}
					} else {
						apiService.ClearBitmap(infoList.get(j).getImageUrl());
						infoList.get(j).setBitmap(null);
						handler.sendEmptyMessage(3);
					}
				}
			}
		});
		
	}
	
	private void showLoading(String content) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}
	
	@Override
	protected void onResume() {
		// An empty list means nothing has been fetched yet, so the first page is requested;
		// otherwise only the visible images are reloaded, because onPause released them.
		if(infoList==null || infoList.size()==0)
			GetModels();
		else
		{
			loadBitmaps(firstVisible, visibleCount);
		}
		PageTracker.onResume(this);
		super.onResume();
	}
	
	/**
	 * Shared by loadBitmaps runs, it holds the range key of the newest run.
	 */
	Map<String, Boolean> pendingKeys=new HashMap<String, Boolean>();
	@Override
	protected void onPause() {
		super.onPause();
		
		// Releases every row's bitmap while the screen is hidden, and onResume reloads the visible
		// ones.
		if(infoList!=null && infoList.size()>0)
		{
			for (int i=0;i<infoList.size();i++) {
				apiService.ClearBitmap(infoList.get(i).getImageUrl());
				infoList.get(i).setBitmap(null);
				adapter.notifyDataSetChanged();
			}
		}
		PageTracker.onPause(this);
	}

}
