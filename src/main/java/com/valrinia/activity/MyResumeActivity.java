/*
 * Lists the user's resumes and loads their images lazily. onResume calls getMyResumes when no list
 * is held and no dialog is showing. A worker fetches the list and posts 273 (non-empty) or 290
 * (null or empty). On 273 the handler sets the adapter and, once the list has laid out, fetches
 * images for the visible rows. A scroll listener records the visible range and fetches images
 * again whenever scrolling stops. Each downloaded bitmap is stored on its Msg, and a 546 message
 * makes the adapter redraw.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrinia.R;
import com.valrinia.adapter.myresumeAdapter;
import com.valrinia.dto.Msg;
import com.shop.service.DataService;
import com.valrinia.util.ComendTools;
import com.valrinia.util.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyResumeActivity extends Activity{
	DataService dataService;
	ListView lv;
	List<Msg> lists;
	myresumeAdapter adapter;
	String userId;
	/**
	 * firstItem and showItem are written by onScroll on every scroll and read when the scroll
	 * state becomes idle.
	 */
	int firstItem;
	int showItem;
	CustomProgressDialog customProgressDialog;

	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 273:
				adapter = new myresumeAdapter(MyResumeActivity.this, lists);
				lv.setAdapter(adapter);
				// Deferred until the list has laid out its rows, so the first visible position and
				// child count describe real rows rather than an empty list.
				lv.post(new Runnable() {
					public void run() {
						getImage(lv.getFirstVisiblePosition(), lv.getChildCount());
					}
				});

				break;
			case 290:
				// Shown when the fetch returned null or an empty list, telling the user no resume
				// was found.
				Toast.makeText(MyResumeActivity.this, "没有找到您的简历，请发布", 1000).show();
				break;
			case 546:
				// Sent once per downloaded image, so rows rebind as each bitmap arrives; it then
				// drops through to default.
				adapter.notifyDataSetChanged();
			default:
				break;
			}
			// Every message passes here, including each 546. The dialog is dismissed only once
			// because it is set to null afterwards.
			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
				customProgressDialog = null;
			}
			return true;
		}

	});

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myresume);
		lv = (ListView) findViewById(R.id.myresume_lv);
		TextView tvTextView=(TextView) findViewById(R.id.TextView_top);
		tvTextView.setText("我的简历");
		tvTextView.setTextSize(15);
		tvTextView.setVisibility(TextView.VISIBLE);
		Button returnButton = (Button) findViewById(R.id.Button_top_left);
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    Intent intent1 = new Intent();
		    	intent1.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		    	intent1.putExtra("witch", 28);
		    	sendBroadcast(intent1);
			}
		});
		
		dataService = new DataService(this);
		userId = ComendTools.getUserID(this);
		
		// The scroll listener is installed before any data arrives; it only reads lists once
		// scrolling stops.
		sctrollView();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(MyResumeActivity.this, ResumeDetail.class);
				// The resume id is passed as a String under "rId", and "frommy" marks that the
				// detail screen was opened from this list.
				intent.putExtra("rId", "" + lists.get(arg2).getId());
				intent.putExtra("frommy", true);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		if ((lists == null || lists.size() <= 0) && customProgressDialog == null)
			getMyResumes();
		MobclickAgent.onResume(this);
	}

	public void getMyResumes() {
		showProgressDialog("正在加载数据…");
		ComendTools.executorService.submit(new Runnable() {

			@Override
			public void run() {
				lists = dataService.getMyResume(userId);
				if (lists != null && lists.size() > 0)
					handler.sendEmptyMessage(273);
				else
					handler.sendEmptyMessage(290);
			}
		});
	}

	private void sctrollView() {
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Images are requested only when scrolling settles, so rows that are just flung
				// past are not downloaded.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					getImage(firstItem, showItem);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				firstItem = firstVisibleItem;
				showItem = visibleItemCount;
			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		intent.putExtra("witch", 28);
		sendBroadcast(intent);
	}

	public void getImage(final int firstItemNum, final int showItemNum) {
		ComendTools.executorService.submit(new Runnable() {

			@Override
			public void run() {
				// Covers the visible rows: for example, firstItemNum 3 and showItemNum 5 visit
				// indices 3 through 7.
				for (int i = firstItemNum; i < (firstItemNum + showItemNum); i++) {
					Msg resume = lists.get(i);
					// Rows that already hold a bitmap or have an empty URL are skipped, so
					// repeated calls over the same range do not download again.
					if (resume.getBitmap() == null && !"".equals(resume.getImgeUrl())) {
						resume.setBitmap(dataService.GetBitmapByUri(resume.getImgeUrl(), 1000));
						handler.sendEmptyMessage(546);
					}
				}
			}
		});
	}

	private void showProgressDialog(String content) {
		customProgressDialog = CustomProgressDialog.createDialog(this);
		customProgressDialog.setMessage(content);
		customProgressDialog.show();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
