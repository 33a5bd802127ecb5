/*
 * Shows a paged list of the user's orders, filtered by a status taken from the launching intent,
 * with confirm-receipt and cancel actions on each row. All server calls run on
 * AppHelper.threadPool, and each worker posts its result to the handler under a message code: 1
 * first page, 2 empty first page, 3 bitmap refresh, 4 next page, 5 confirm receipt, 6 cancel. The
 * handler then changes the list and views on the main thread. The shared page counter starts at 1
 * and advances only after a non-empty page arrives. Row images are loaded for the visible range
 * once scrolling stops, and released for rows out of view and in onPause.
 */
package com.valrinia.activity.chaoshi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.DingDanXiangQingActivity;
import com.shop.service.DataService3;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ApiResult2;
import unnamed.OrderAdapter;
import unnamed.OrderSummary;
import unnamed.PageTracker;

public class ChaoShiDingDanActivity extends Activity {

	ListView listView;
	List<OrderSummary> orders;
	/**
	 * Read from the "status" intent extra, or -1 if it is absent, and passed unchanged to every
	 * GetWodeDingDan call.
	 */
	int status;
	View footerView;
	OrderAdapter adapter;
	DataService3 service;
	TextView warningView;
	ProgressBar progressBar;
	private GifProgressDialog loadingDialog = null;

	/**
	 * The handler sets this field from the message that carries a worker call's result, then
	 * reads it for that message.
	 */
	ApiResult2 response;
	/**
	 * The next page to request. After the first non-empty page it is 2, so the first footer click
	 * asks for page 2.
	 */
	int page = 1;
	/**
	 * A page with fewer than 20 rows is treated as the last one, and the footer is removed.
	 */
	int pageSize = 20;
	/**
	 * Set on a footer click and cleared only by handler case 4, so clicks while a page is loading
	 * are ignored.
	 */
	boolean loadingMore = false;

	/**
	 * Updated by onScroll. The defaults match the loadBitmaps(0, 5) call made for the first page.
	 */
	int firstVisible = 0;
	int visibleCount = 5;

	/**
	 * Set when a row's dialog opens, so handler cases 5 and 6 know which row to update.
	 */
	int selectedPosition = -1;

	/**
	 * This handler is created while the activity is built, so it runs on the main thread, which is
	 * where every list and view change happens.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof ApiResult2)
				response = (ApiResult2) msg.obj;
			switch (msg.what) {
			case 1:
				// By this point the GetModels worker has already replaced orders, so a new adapter
				// is built and wired to both row dialogs.
				adapter = new OrderAdapter(ChaoShiDingDanActivity.this, orders);
				adapter.confirmListener = onReceiveListener;
				adapter.cancelListener = onCancelListener;
				listView.setAdapter(adapter);
				if (orders.size() < pageSize)
					listView.removeFooterView(footerView);
				loadBitmaps(0, 5);
				break;
			case 2:
				AppHelper.MakeToast(ChaoShiDingDanActivity.this, "没有相关数据");
				break;
			case 3:
				adapter.notifyDataSetChanged();
				break;
			case 4:
				// On success a non-empty page is appended; an empty page shows a toast and drops
				// the footer. Every branch hides the spinner and clears loadingMore, so the footer
				// can be clicked again.
				if (response.getRet() == 0) {
					newOrders = (List<OrderSummary>) response.getContents();
					if (newOrders != null && newOrders.size() > 0) {
						page++;
						orders.addAll(newOrders);
						adapter.notifyDataSetChanged();
						if (newOrders.size() < pageSize) {
							listView.removeFooterView(footerView);
						}
						loadBitmaps(firstVisible, visibleCount);
					} else {
						AppHelper.MakeToast(ChaoShiDingDanActivity.this,
								"没有更多了");
						listView.removeFooterView(footerView);
					}
				} else
					AppHelper.MakeToast(ChaoShiDingDanActivity.this,
							response.getMsg());
				progressBar.setVisibility(View.GONE);
				loadingMore = false;
				break;
			case 5:
				if (response.getRet() == 0) {
					AppHelper.MakeToast(ChaoShiDingDanActivity.this, "操作成功");
					// The row's status is changed locally so it redraws without a refetch.
					orders.get(selectedPosition).setStatus(4);
					adapter.notifyDataSetChanged();
				} else
					AppHelper.MakeToast(ChaoShiDingDanActivity.this,
							response.getMsg());
				break;
			case 6:
				if (response.getRet() == 0) {
					AppHelper.MakeToast(ChaoShiDingDanActivity.this, "操作成功");
					orders.get(selectedPosition).setStatus(2);
					adapter.notifyDataSetChanged();
				} else
					AppHelper.MakeToast(ChaoShiDingDanActivity.this,
							response.getMsg());
				break;
			default:
				break;
			}
			// Any message but the bitmap refresh (3) closes the loading dialog.
			if (msg.what != 3 && loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodedingdan_layout);

		listView = (ListView) findViewById(R.id.catogry_list);
		// Missing extra gives -1.
		status = getIntent().getIntExtra("status", -1);
		service = new DataService3(this);
		// The tapped position indexes orders directly, and the detail screen gets its order number
		// under "dingdanid".
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ChaoShiDingDanActivity.this,
						DingDanXiangQingActivity.class);
				intent.putExtra("dingdanid", orders.get(arg2).getOrderNumber());
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Images load only once scrolling stops, not on every scroll callback.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					loadBitmaps(firstVisible, visibleCount);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				firstVisible = firstVisibleItem;
				visibleCount = visibleItemCount;
			}
		});
		warningView = (TextView) findViewById(R.id.TextView_warning);
		// The footer is inflated once and kept in this field, so handler cases 1 and 4 can remove
		// it later.
		footerView = View.inflate(this, R.layout.load_more_layout, null);
		progressBar = (ProgressBar) footerView
				.findViewById(R.id.ProgressBar_loading);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (loadingMore) {
					return;
				}
				loadingMore = true;
				progressBar.setVisibility(View.VISIBLE);
				update();
			}
		});
		// The footer is added here, before the handler sets any adapter.
		listView.addFooterView(footerView);
	}

	/**
	 * Holds the page that handler case 4 appends.
	 */
	List<OrderSummary> newOrders;

	/**
	 * The adapter calls this with a row position. Confirming the dialog submits QueRenShouHuo with
	 * the row's order number and the user ID, posts the result as message 5, and shows the loading
	 * dialog, which the handler closes.
	 */
	ItemDeleteListener onReceiveListener = new ItemDeleteListener() {

		@Override
		public void OnDelete(final int position) {
			selectedPosition = position;
			MessageDialog.Builder builder = new MessageDialog.Builder(
					ChaoShiDingDanActivity.this);
			builder.setMessage("确定要确认收货吗？");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								android.content.DialogInterface dialog, int which) {
							dialog.dismiss();
							AppHelper.threadPool.submit(new Runnable() {

								@Override
								public void run() {
									ApiResult2 result = service.QueRenShouHuo(orders
											.get(position).getOrderNumber(),
											AppHelper.getUserID(ChaoShiDingDanActivity.this));
									handler.sendMessage(handler.obtainMessage(5, result));
								}
							});
							showLoading("正在提交...");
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
	};

	/**
	 * Same flow as onReceiveListener, but it calls QuXiaoDingDan and posts message 6.
	 */
	ItemDeleteListener onCancelListener = new ItemDeleteListener() {

		@Override
		public void OnDelete(final int position) {
			selectedPosition = position;
			MessageDialog.Builder builder = new MessageDialog.Builder(
					ChaoShiDingDanActivity.this);
			builder.setMessage("确定要取消该订单吗？");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(
								android.content.DialogInterface dialog, int which) {
							dialog.dismiss();
							AppHelper.threadPool.submit(new Runnable() {

								@Override
								public void run() {
									ApiResult2 result = service.QuXiaoDingDan(orders
											.get(position).getOrderNumber(),
											AppHelper.getUserID(ChaoShiDingDanActivity.this));
									handler.sendMessage(handler.obtainMessage(6, result));
								}
							});
							showLoading("正在提交...");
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
	};

	/**
	 * The worker replaces orders with the fetched page. A non-empty page advances page and posts
	 * 1; an empty page posts 2. The loading dialog closes on either message.
	 */
	public void GetModels() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {

				ApiResult2 result = service.GetWodeDingDan(
						AppHelper.getUserID(ChaoShiDingDanActivity.this), status, page, pageSize);
				orders = (List<OrderSummary>) result.getContents();

				if (orders != null && orders.size() > 0) {
					page++;
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		});
		showLoading("正在获取数据");
	}

	/**
	 * Fetches the current page and posts the raw result as message 4. Only the handler advances
	 * page, and only when the page is non-empty.
	 */
	public void update() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {

				ApiResult2 result = service.GetWodeDingDan(
						AppHelper.getUserID(ChaoShiDingDanActivity.this), status, page, pageSize);
				handler.sendMessage(handler.obtainMessage(4, result));
			}
		});
	}

	/**
	 * Holds only the key of the newest loadBitmaps run. The key joins first index and count, so 0
	 * and 5 give "05". Each run clears the map before adding its own key, so an older run finds
	 * its key gone and stops loading.
	 */
	Map<String, Boolean> loadingKeys = new ConcurrentHashMap<String, Boolean>();

	// Loads bitmaps for the visible rows and releases those of rows out of view
	private void loadBitmaps(final int firstItemNum, final int showCount) {
		// The worker walks a copy of the list while the handler may append to orders. The row
		// objects are shared, so setBitmap changes show up in the adapter's rows.
		final List<OrderSummary> rows = orders == null ? new ArrayList<OrderSummary>()
				: new ArrayList<OrderSummary>(orders);
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {

				String key = firstItemNum + "" + showCount;
				loadingKeys.clear();
				loadingKeys.put(key, true);

				for (int j = 0; j < rows.size(); j++) {
					// Rows firstItemNum through firstItemNum+showCount, inclusive, are kept; all
					// others are released. For 3 and 4, rows 3 to 7 keep their images. Each
					// release posts message 3.
					if (j < firstItemNum || j > firstItemNum + showCount) {
						service.ClearBitmap_XQ(rows.get(j).getImageUrl(),
								rows.get(j).getOrderNumber());
						rows.get(j).setBitmap(null);
						handler.sendEmptyMessage(3);
					} else {
						// a newer request has replaced this one
						if (!Boolean.TRUE.equals(loadingKeys.get(key)))
							return;
						// Fetches a bitmap only when the row has none and its URL is non-empty,
						// passing 100 to the service.
						if (rows.get(j).getBitmap() == null
								&& !"".equals(rows.get(j).getImageUrl())) {
							rows.get(j).setBitmap(
									service.GetBitmapByUri_XQ(rows.get(j)
											.getImageUrl(), 100, rows.get(j).getOrderNumber()));
							handler.sendEmptyMessage(3);
						}
					}
				}
			}
		});
	}

	/**
	 * Stores a new dialog in loadingDialog so the handler can dismiss it.
	 */
	private void showLoading(String content) {
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	@Override
	protected void onResume() {
		// The first page is fetched only when there are no rows. Otherwise this reloads the
		// visible images that onPause released.
		if (orders == null || orders.size() == 0) {
			GetModels();
		} else {
			loadBitmaps(firstVisible, visibleCount);
		}
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases every row's bitmap when the activity pauses, notifying the adapter after each
		// row.
		if (orders != null && orders.size() > 0) {
			for (int i = 0; i < orders.size(); i++) {
				service.ClearBitmap_XQ( orders.get(i).getImageUrl(),
						orders.get(i).getOrderNumber());
				orders.get(i).setBitmap(null);
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}
		PageTracker.onPause(this);
	}
}
