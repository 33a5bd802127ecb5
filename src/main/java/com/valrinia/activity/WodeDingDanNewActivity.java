/*
 * Loads the user's orders for the status passed in the intent, 20 per page, from DataService on
 * AppHelper.threadPool. Each result goes to the UI-thread handler through the shared resultModel
 * field plus a message code. onResume fetches the first page while the list is empty, and the
 * footer fetches further pages; the footer is removed once a page comes back short or empty.
 * Adapter callbacks confirm receipt, cancel through a reason picker whose answer arrives in
 * onActivityResult, hide through /order/hide, or open the cashier. A successful confirm, cancel or
 * hide drops that row. One loadingDialog field tracks the spinner, which the handler or HidePress
 * dismisses.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.lfinal.CancleOrder;
import com.valrinia.model.OrderModel;
import com.shop.service.DataService;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.MessageDialog;
import com.evderen.tools.MessageDialog.Builder;
import com.evderen.tools.ResultListener;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.List;

import unnamed.ApiResult2;
import unnamed.ImageBaseUtils;
import unnamed.OrderAdapter2;
import unnamed.PageTracker;
import unnamed.RequestParams;

/**
 * Paged list of the user's orders, with confirm-delivery, cancel, delete and
 * pay actions.
 */
public class WodeDingDanNewActivity extends Activity {
	
	/**
	 * Used for the cancel request; the hide action builds its own client.
	 */
	HttpRequestClient httpClient;
	ListView listView;
	/**
	 * Order status filter passed in by the caller
	 */
	int orderStatus;
	/**
	 * Backs the adapter: built from the first page and appended to by later pages. Row positions
	 * from the callbacks index into it.
	 */
	List<OrderModel> orders;
	List<OrderModel> newOrders;
	TextView warningView;

	OrderAdapter2 adapter;
	/**
	 * Result of the last request
	 */
	ApiResult2 resultModel;
	/**
	 * Paging state
	 */
	int pageIndex = 1;
	int pageSize = 20;
	int pageOffset = 0;
	/**
	 * "Load more" footer of the list
	 */
	View footerView;
	ProgressBar loadingBar;
	/**
	 * Set when the footer starts a load and cleared in handler case 4, so repeated taps don't
	 * queue parallel page requests.
	 */
	boolean loadingMore = false;

	int maxRetries = 5;

	DataService orderService;
	/**
	 * A value of -1 means no row is chosen; resultCode 1 in onActivityResult then uses
	 * fallbackPosition instead.
	 */
	public int selectedPosition = -1;
	/**
	 * Row whose cancel is waiting for CancleOrder to return resultCode 2.
	 */
	int pendingPosition;
	public int fallbackPosition;
	private GifProgressDialog loadingDialog = null;
	Button backButton;
	TextView titleView;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodedingdan_layout);
		listView = (ListView) this.findViewById(R.id.catogry_list);
		// Defaults to -1 when absent; it is sent as the status filter on every page request.
		orderStatus = getIntent().getIntExtra("status", -1);

		httpClient = new HttpRequestClient(this);
		orderService = new DataService(this);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

		warningView = (TextView) this.findViewById(R.id.TextView_warning);
		// The footer is added below before any adapter is set in handler case 1, the order
		// ListView requires on older platform versions.
		footerView = View.inflate(this, R.layout.load_more_layout, null);
		loadingBar = (ProgressBar) footerView
				.findViewById(R.id.ProgressBar_loading);
		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (loadingMore) {
					return;
				}
				loadingMore = true;
				loadingBar.setVisibility(View.VISIBLE);

				update();

			}
		});
		listView.addFooterView(footerView);

		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WodeDingDanNewActivity.this.finish();

			}

		});
		titleView = (TextView) findViewById(R.id.TextView_top);
		// Falls back to the default title when the extra is missing.
		try {
			title = getIntent().getStringExtra("title");
			titleView.setText(title != null ? title : "全部订单");
		} catch (Exception ex) {
			titleView.setText("全部订单");
		}
	}

	/**
	 * Loads the first page of orders
	 */
	public void GetModels() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				// Runs on the pool thread; the handler later reads the result from resultModel.
				resultModel = orderService.GetWodeDingDan(
						AppHelper.getUserID(WodeDingDanNewActivity.this),
						orderStatus, pageIndex, pageSize);
				orders = (List) resultModel.getContents();
				// A null or empty first page sends code 2. Otherwise pageIndex moves from 1 to 2,
				// so the footer asks for page 2 next.
				if (orders != null && orders.size() > 0) {
					pageIndex++;
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}

			}

		});
		// Showing the dialog after submitting is fine: the handler runs on this UI thread, so the
		// handler can't dismiss the dialog until this call returns.
		showLoadingDialog("正在获取数据");

	}


	/**
	 * Handles the results of the background requests on the UI thread
	 */
	Handler handler = new Handler() {
		// Codes: 1 is the first page, 2 an empty first page, 3 a plain refresh, 4 the next page, 5
		// a confirmed receipt, 6 a cancel, and 12 an add to cart.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter = new OrderAdapter2(WodeDingDanNewActivity.this, orders);
				adapter.receiveCallback = confirmDeliveryListener;
				adapter.cancelCallback = cancelListener;
				adapter.payCallback = payListener;
				adapter.deleteCallback = deleteListener;
				listView.setAdapter(adapter);
				// For example, a first page of 12 orders is below the 20 page size, so the footer
				// goes because no further page exists.
				if (orders.size() < pageSize) {
					listView.removeFooterView(footerView);
				}
				break;
			case 2:
				AppHelper.MakeToast(WodeDingDanNewActivity.this,
						AppHelper.appParameter.getNoMoreData());
				break;
			case 3:
				adapter.notifyDataSetChanged();
				break;
			case 4:
				// Every branch hides the footer spinner and clears loadingMore, so the footer can
				// be tapped again.
				if (resultModel.getRet() == 0) {
					newOrders = (List) resultModel.getContents();
					if (newOrders != null && newOrders.size() > 0) {
						pageIndex++;
						orders.addAll(newOrders);
						adapter.notifyDataSetChanged();
						// A full page of 20 keeps the footer; a page of 7 removes it.
						if (newOrders.size() < pageSize) {
							listView.removeFooterView(footerView);
						}
					} else {
						AppHelper.MakeToast(WodeDingDanNewActivity.this,
								"没有更多了");
						listView.removeFooterView(footerView);
					}
				} else {
					AppHelper.MakeToast(WodeDingDanNewActivity.this,
							resultModel.getMsg());
				}
				loadingBar.setVisibility(View.GONE);
				loadingMore = false;
				break;
			case 5:
				if (resultModel.getRet() == 0) {
					AppHelper.MakeToast(WodeDingDanNewActivity.this, "操作成功");
					// The status fields are set on the model just before the row is taken out of
					// the list.
					orders.get(selectedPosition).setStatus(4);
					orders.get(selectedPosition).setPaymentStatus(1);
					orders.remove(selectedPosition);
					adapter.notifyDataSetChanged();
				} else {
					AppHelper.MakeToast(WodeDingDanNewActivity.this,
							resultModel.getMsg());
				}
				break;
			case 6:
				if (resultModel.getRet() == 0) {
					AppHelper.MakeToast(WodeDingDanNewActivity.this, "操作成功");
					orders.get(selectedPosition).setStatus(2);
					orders.remove(selectedPosition);
					adapter.notifyDataSetChanged();
				} else {
					AppHelper.MakeToast(WodeDingDanNewActivity.this,
							resultModel.getMsg());
				}
				break;
			case 12:
				if (resultModel.getRet() == 0) {
					AppHelper.MakeToast(WodeDingDanNewActivity.this, "商品已加入购物车");

				} else {
					AppHelper.MakeToast(WodeDingDanNewActivity.this,
							resultModel.getMsg());
				}
				break;

			}
			// Runs after every code, so any pending spinner closes whatever the request was.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Asks for confirmation, then confirms receipt of the order
	 */
	ItemDeleteListener confirmDeliveryListener = new ItemDeleteListener() {

		@Override
		public void OnDelete(final int position) {
			// Recorded so handler case 5 knows which row to drop.
			selectedPosition = position;
			Builder builder = new MessageDialog.Builder(
					WodeDingDanNewActivity.this);
			builder.setMessage(AppHelper.appParameter.getConfirmDelivery());
			builder.setTitle("温馨提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							AppHelper.threadPool.submit(new Runnable() {

								@Override
								public void run() {
									// The final position is captured, and orders is read on the
									// worker thread.
									resultModel = orderService
											.QueRenShouHuo(orders.get(position)
													.getOrderId());
									handler.sendEmptyMessage(5);
								}

							});
							showLoadingDialog("正在提交...");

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
	 * Opens the cancel-reason page for the order
	 */
	ItemDeleteListener cancelListener = new ItemDeleteListener() {

		@Override
		public void OnDelete(final int position) {
			// Request code 0. The cancel request itself is sent only when CancleOrder finishes
			// with resultCode 2.
			pendingPosition = position;
			Intent intent = new Intent(WodeDingDanNewActivity.this,
					CancleOrder.class);
			startActivityForResult(intent, 0);
		}

	};


	/**
	 * Asks for confirmation, then hides the order from the list
	 */
	ItemDeleteListener deleteListener = new ItemDeleteListener() {

		@Override
		public void OnDelete(final int position) {
			final int select = position;
			Builder builder = new MessageDialog.Builder(
					WodeDingDanNewActivity.this);
			builder.setMessage(AppHelper.appParameter.getDeleteMsg());
			builder.setTitle("提示消息");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							// Hides the order server-side with a GET carrying only orderId. On ret
							// 0 the callback removes the captured row index.
							RequestParams params = new RequestParams("orderId",
									orders.get(select).getOrderId());
							HttpRequestClient http = new HttpRequestClient(
									WodeDingDanNewActivity.this);
							http.JsonObject_Get(
									ImageBaseUtils
											.getJavaApiUrl(WodeDingDanNewActivity.this)
											+ "/order/hide",
									params, new ResultListener() {

										@Override
										public void onResult(
												ApiResult2 resultModel,
												String resultStr) {
											HidePress();

											if (resultModel.getRet() == 0) {
												AppHelper
														.MakeToast(
																WodeDingDanNewActivity.this,
																"删除订单成功");
												orders.remove(select);
												adapter.notifyDataSetChanged();

											} else {
												AppHelper
														.MakeToast(
																WodeDingDanNewActivity.this,
																"删除订单失败："
																		+ resultModel
																				.getMsg());
											}
										}

									});

							showLoadingDialog("正在操作...");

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
	ItemDeleteListener payListener = new ItemDeleteListener() {

		@Override
		public void OnDelete(int position) {
			Intent intent = new Intent(WodeDingDanNewActivity.this,
					KGCashier.class);
			// The cashier gets the order id, batch number, amount and type "2".
			intent.putExtra("id", orders.get(position).getOrderId());
			intent.putExtra("num", orders.get(position).getBatchNum());
			intent.putExtra("price", orders.get(position).getAmount());
			intent.putExtra("type", "2");
			startActivity(intent);

		}

	};

	/**
	 * Replaces loadingDialog with a new one; the handler and HidePress set it back to null after
	 * dismissing it.
	 */
	private void showLoadingDialog(String content) {
		loadingDialog = GifProgressDialog.createDialog(WodeDingDanNewActivity.this);
		loadingDialog.show();
	}

	@Override
	protected void onResume() {
		// Fetching only while the list is empty keeps the loaded pages when the user comes back
		// from the cashier or the cancel screen; an empty first result refetches on each resume.
		if (orders == null || orders.size() == 0) {
			GetModels();
		}
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	public void HidePress() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {

			// resultCode 1 writes the returned order and pay states, each -1 if missing, onto the
			// chosen row.
			selectedPosition = selectedPosition == -1 ? fallbackPosition
					: selectedPosition;
			int orderState = data.getIntExtra("orderState", -1);
			int payState = data.getIntExtra("payState", -1);
			orders.get(selectedPosition).setStatus(orderState);
			orders.get(selectedPosition).setPaymentStatus(payState);
			adapter.notifyDataSetChanged();
		} else if (resultCode == 2) {
			// a cancel reason was chosen: send the cancel request
			selectedPosition = pendingPosition;
			String id = data.getStringExtra("id");
			String reason = data.getStringExtra("reason");
			RequestParams params = new RequestParams();
			// selectedPosition was just set to this same row so handler case 6 removes it on
			// success.
			params.put("orderId", orders.get(pendingPosition).getOrderId());
			params.put("userId", AppHelper.getUserID(this));
			params.put("reasonId", id);
			params.put("reasonDesc", reason);
			params.put("isSj", "0");
			httpClient.Operation_Get(ImageBaseUtils.getJavaApiUrl(this)
					+ "/order/refuse", params, new ResultListener() {

				@Override
				public void onResult(ApiResult2 resultModel, String resultStr) {
					HidePress();
					// The callback's result is copied into the field the handler reads.
					WodeDingDanNewActivity.this.resultModel = resultModel;
					handler.sendEmptyMessage(6);
				}

			});
			showLoadingDialog("正在操作...");

		} else if (resultCode == 3) {
			// resultCode 3 removes the row at fallbackPosition.
			orders.remove(fallbackPosition);
			adapter.notifyDataSetChanged();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Adds one item of the given spec to the shopping cart again
	 */
	public void Buy_Again(String goodsSpecId, String sellerId) {
		// Adds a quantity of 1 for the spec and seller; the outcome is shown through handler code
		// 12.
		final String specId = goodsSpecId;
		final String stoneId = sellerId;
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				resultModel = orderService.Add_to_BuyCart(
						AppHelper.getUserID(WodeDingDanNewActivity.this),
						specId, 1, stoneId);
				handler.sendEmptyMessage(12);
			}

		});

	}

	/**
	 * Loads the next page of orders
	 */
	public void update() {
		// Requests the current pageIndex. Case 4 advances it only after a non-empty page with ret
		// 0, so a failed page is requested again on the next tap.
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				resultModel = orderService.GetWodeDingDan(
						AppHelper.getUserID(WodeDingDanNewActivity.this),
						orderStatus, pageIndex, pageSize);
				handler.sendEmptyMessage(4);

			}

		});
	}
}
