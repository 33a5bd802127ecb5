/*
 * Shows the current user's own published messages in a list and loads row images in the background
 * for the visible window only. Each row can be deleted after a confirmation dialog. Work runs on
 * AppHelper.threadPool and reports back through what codes to the handler, which touches the
 * adapter on the main thread and closes any loading dialog. onResume fetches the list the first
 * time, and later reloads images for the last scroll window that was recorded. onStop releases
 * every bitmap.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.shop.service.DataService;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MyNativeMsgAdapter;
import unnamed.MessageItem;
import unnamed.UserInfo;
import unnamed.ApiResult2;
import unnamed.PageTracker;

/**
 * Acts as the adapter's delete listener, so OnDelete is called with the row position whenever a
 * row's delete control fires.
 */
public class MyNativeMsg extends Activity implements ItemDeleteListener {
	ListView listView;
	DataService dataService;
	GifProgressDialog loadingDialog;
	List<MessageItem> messages;
	MyNativeMsgAdapter adapter;
	int selectedPosition = -1;
	int firstVisibleItem;
	int visibleItemCount;
	Map<String, String> extras;
	Map<String, String> params;
	UserInfo response;
	ApiResult2 deleteResult;

	/**
	 * Built in a field initializer, so the handler is bound to the looper of the thread that
	 * creates the activity, which is the main thread. Returning true marks every message as
	 * handled.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// 0x222 and 0x003 redraw rows after bitmaps change, 0x111 means a non-empty list
			// arrived, 0x122 means the fetch gave null or nothing, and 1 means a delete request
			// finished.
			switch (msg.what) {
			case 0x222:
				adapter.notifyDataSetChanged();
				break;
			case 0x003:
				adapter.notifyDataSetChanged();
				break;
			case 0x111:
				adapter = new MyNativeMsgAdapter(MyNativeMsg.this, messages);
				adapter.deleteListener = MyNativeMsg.this;
				listView.setAdapter(adapter);
				// No scroll has been reported yet, so a window of 0 to 6 is used. With the one-row
				// margin in loadBitmaps, rows 0 to 7 are loaded.
				loadBitmaps(0, 6);
				break;
			case 0x122:
				Toast.makeText(MyNativeMsg.this,
						AppHelper.appParameter.getNoMoreData(), 1000).show();
				break;
			case 1:
				if (deleteResult.getRet() == 0) {
					AppHelper.MakeToast(MyNativeMsg.this, "删除信息成功");
					// The handler and the adapter share the same list object, so removing the item
					// here and notifying is enough to drop the row.
					messages.remove(selectedPosition);
					adapter.notifyDataSetChanged();
				} else {
					AppHelper.MakeToast(MyNativeMsg.this, deleteResult.getMsg());
				}
				break;
			default:
				break;
			}
			// Any message closes the dialog, including image refreshes, so the first message after
			// showLoading ends the spinner.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			return true;
		}
	});

	/**
	 * Holds only the key of the newest loadBitmaps request. An older load that finds its key gone
	 * stops loading.
	 */
	Map<String, Boolean> loadedKeys = new HashMap<String, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynativemsg);
		listView = (ListView) findViewById(R.id.mynativemsg_lv);
		TextView tvTextView = (TextView) findViewById(R.id.TextView_top);
		tvTextView.setText("我的信息");// 设置文字内容
		tvTextView.setVisibility(View.VISIBLE);// 设置可见
		Button returnButton = (Button) findViewById(R.id.Button_top_left);
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnMehtod();
			}
		});
		dataService = new DataService(MyNativeMsg.this);
		initListeners();
	}

	@Override
	public void onBackPressed() {
		returnMehtod();
	}

	public void returnMehtod() {
		Intent myNative = new Intent();
		// Neither the back key nor the top-left button finishes the activity. Both only broadcast
		// this action with witch = 10.
		myNative.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		myNative.putExtra("witch", 10);
		sendBroadcast(myNative);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After onStop has cleared the bitmaps, a resume reloads only the remembered window and
		// does not fetch the list again.
		if (messages != null && messages.size() > 0)
			loadBitmaps(firstVisibleItem, visibleItemCount);
		else
			getNativeMsg();
		PageTracker.onResume(MyNativeMsg.this);
	}

	public void getNativeMsg() {
		// 加载数据
		showLoading("正在加载数据…");
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
				// The whole list is replaced off the main thread. Its adapter is only created
				// later, when code 0x111 arrives.
				messages = dataService.getMyPublishBypage(AppHelper
						.getUserID(MyNativeMsg.this));
				if (messages != null && messages.size() > 0) {
					handler.sendEmptyMessage(0x111);
				} else {
					handler.sendEmptyMessage(0x122);
				}
			}
		});
	}

	/**
	 * 初始化监听事件
	 */
	private void initListeners() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Images load only once scrolling stops, using the window saved by onScroll.
				if (scrollState == SCROLL_STATE_IDLE) {
					loadBitmaps(firstVisibleItem, visibleItemCount);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Saved in fields so that idle scroll states and onResume can reuse the latest
				// window.
				MyNativeMsg.this.firstVisibleItem = firstVisibleItem;
				MyNativeMsg.this.visibleItemCount = visibleItemCount;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					Intent intent = new Intent(MyNativeMsg.this,
							XinXiXiangXiActivity.class);
					intent.putExtra("id", messages.get(position).getId() + "");
					startActivity(intent);
			}
		});
	}

	/**
	 * 加载图片
	 * 
	 * @param firstItemNum
	 * @param showCount
	 */
	private void loadBitmaps(final int firstItemNum, final int showCount) {
		// A snapshot is taken so the background loop walks a fixed list even if messages is
		// replaced. The items themselves are shared, so setBitmap still shows up in the adapter's
		// rows.
		final List<MessageItem> items = messages != null ? new ArrayList<MessageItem>(messages)
				: new ArrayList<MessageItem>();
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
				// The key is the two numbers joined as text, for example 3 and 5 give "35".
				String key = firstItemNum + "" + showCount;
				// Clearing before the put leaves only this call's key, which cancels any earlier
				// load that is still running.
				synchronized (loadedKeys) {
					loadedKeys.clear();
					loadedKeys.put(key, true);
				}
				for (int j = 0; j < items.size(); j++) {
					// Rows outside the window plus a one-row margin are cleared. For firstItemNum
					// 3 and showCount 5, rows 2 to 9 are kept and loaded, and all others lose
					// their bitmap.
					if (j < (firstItemNum - 1) || j > (firstItemNum + showCount + 1)) {
						dataService.ClearBitmap_XQ(
								items.get(j).getImgeUrl(),
								items.get(j).getId() + "");
						items.get(j).setBitmap(null);
						handler.sendEmptyMessage(0x003);
					} else {
						// This check is made only before loading a row. A newer request therefore
						// ends this loop at its next in-window row.
						synchronized (loadedKeys) {
							if (!Boolean.TRUE.equals(loadedKeys.get(key)))
								return;
						}
						// Rows that already have a bitmap, or that have an empty image URL, are
						// skipped.
						if (items.get(j).getBitmap() == null
								&& !"".equals(items.get(j).getImgeUrl())) {
							items.get(j).setBitmap(
									dataService.GetBitmapByUri_XQ(
											items.get(j).getImgeUrl(), 100,
											items.get(j).getId() + ""));
							handler.sendEmptyMessage(0x003);
						}
					}
				}
			}
		});
	}

	@Override
	protected void onStop() {
		// Every bitmap is released while the screen is hidden. onResume reloads the visible
		// window.
		if (messages != null && messages.size() > 0) {
			for (int i = 0; i < messages.size(); i++) {
				dataService.ClearBitmap_XQ(messages.get(i).getImgeUrl(),
						messages.get(i).getId() + "");
				messages.get(i).setBitmap(null);
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}
		super.onStop();
	}

	private void showLoading(String content) {
		// Replaces the field that the handler dismisses and then clears.
		loadingDialog = GifProgressDialog.createDialog(MyNativeMsg.this);
		loadingDialog.show();
	}

	@Override
	public void OnDelete(int position) {
		// Stored so that the background delete and handler case 1 both act on the same row.
		selectedPosition = position;
		MessageDialog.Builder builder = new MessageDialog.Builder(MyNativeMsg.this);
		builder.setMessage(AppHelper.appParameter.getDeleteMsg());
		builder.setTitle("温馨提示");
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showLoading("正在删除…");
				AppHelper.threadPool.submit(new Runnable() {
					public void run() {
						// The result is kept in a field for handler case 1, which treats getRet()
						// == 0 as success and otherwise shows getMsg().
						deleteResult = dataService.DeleteXinXi(AppHelper.getUserID(MyNativeMsg.this), messages.get(selectedPosition).getId() + "");
						handler.sendEmptyMessage(1);
					}
				});
			}
		});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(MyNativeMsg.this);
	}

}
