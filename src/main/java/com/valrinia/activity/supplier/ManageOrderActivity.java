/*
 * Shows one order to the supplier and lets them either submit a delivery method or confirm the
 * order through the agree button. onCreate reads the order id from the launching intent, starts a
 * background load with GetModels and wires up the buttons. Each background job stores its outcome
 * in the shared order or result field, then posts a numbered message to handler, which updates the
 * views on the main thread and dismisses the loading dialog. Codes 1 and 2 report the load, 3 the
 * delivery submission and 4 the agree action, and a successful 3 or 4 sets result code 1 and
 * closes the screen.
 */
package com.valrinia.activity.supplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.DataService2;
import com.evderen.tools.PhoneCaller;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;
import com.valrinia.util.UnGListView;

import java.util.List;

import unnamed.ApiResult2;
import unnamed.Order;
import unnamed.OrderDetailAdapter2;
import unnamed.OrderProduct;
import unnamed.PageTracker;

//订单管理页面
public class ManageOrderActivity extends Activity {
	Button backButton; // 返回按钮
	TextView titleView, addressView, nameView, totalView, messageView,
			timeView;
	UnGListView goodsList;
	List<OrderProduct> goods;
	OrderDetailAdapter2 goodsAdapter;
	Order order;
	String orderId;
	DataService2 orderManageService;
	ApiResult2 result;
	/**
	 * Indexes line up with deliveryCodes: the label shown at index i is sent to the server as
	 * deliveryCodes[i].
	 */
	private static final String[] deliveryMethods = { "同城快递", "商家自送", "用户自提" };
	private static final String[] deliveryCodes = { "1", "2", "3" };
	private ArrayAdapter<String> spinnerAdapter;
	Button deliveryButton, agreeButton, contactButton,
			submitButton;
	LinearLayout deliveryLayout, buyLayout;
	/**
	 * deliveryIndex starts at 0, so until the user picks from the dialog, the first method and
	 * code "1" are used.
	 */
	int deliveryIndex, pendingIndex;
	TextView hintView;
	private GifProgressDialog loadingDialog = null;
	String shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_order);
		shopId = this.getIntent().getStringExtra("shopid");
		goodsList = (UnGListView) this.findViewById(R.id.unGListView1);
		orderManageService = new DataService2(this);
		// The order id read here is the one GetModels loads and the submit call sends to the
		// service.
		orderId = this.getIntent().getStringExtra("dingdanid");
		// 返回按钮
		backButton = (Button) this.findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ManageOrderActivity.this.finish();
			}
		});
		// 标题
		titleView = (TextView) this.findViewById(R.id.TextView_top);
		titleView.setText("订单详情");
		// This is called before the detail views below are looked up. That works because handler
		// runs on the main thread, so message 1 cannot be handled until onCreate has returned and
		// those fields are set.
		GetModels();
		addressView = (TextView) this.findViewById(R.id.TextView_dizhi_c);
		nameView = (TextView) this.findViewById(R.id.TextView_xingming_c);
		totalView = (TextView) this.findViewById(R.id.TextView_zongjia);
		messageView = (TextView) this.findViewById(R.id.TextView_liuyan);
		timeView = (TextView) this.findViewById(R.id.TextView_shijian);
		hintView = (TextView) this.findViewById(R.id.TextView_tishi);

		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, deliveryMethods);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 提交
		submitButton = (Button) this.findViewById(R.id.Button_submit);
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The network call runs on the shared pool, and its outcome goes into result
				// before message 3 hands it to the main thread. It reads order, so it relies on
				// the load having filled that field.
				AppHelper.threadPool.submit(new Runnable() {

					@Override
					public void run() {
						result = orderManageService.ManageOrder(orderId,
								deliveryCodes[deliveryIndex],
								order.getShopId());
						handler.sendEmptyMessage(3);
					}

				});
				// The dialog is shown after the job is submitted, yet the handler still finds it
				// to dismiss, because the message is only processed once this click callback
				// returns.
				showLoading("正在提交...");
			}
		});

		// 选择配送方式
		deliveryButton = (Button) this.findViewById(R.id.Button_peisongfangshi);
		deliveryButton.setText(deliveryMethods[deliveryIndex]);
		deliveryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ManageOrderActivity.this);
				builder.setItems(deliveryMethods,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Example: tapping the second entry sets the index to 1 and labels
								// the button with that method, so a later submit sends code "2".
								deliveryIndex = which;
								deliveryButton
										.setText(deliveryMethods[deliveryIndex]);
								// The hint is shown only when the first method is chosen and
								// hidden for the others.
								if (which == 0) {
									hintView.setVisibility(View.VISIBLE);
								} else {
									hintView.setVisibility(View.GONE);
								}
							}
						});
				builder.create().show();
			}
		});
		deliveryLayout = (LinearLayout) this
				.findViewById(R.id.LinearLayout_fahuo);

		// 同意
		agreeButton = (Button) this.findViewById(R.id.Button_tongyi);
		agreeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppHelper.threadPool.submit(new Runnable() {

					@Override
					public void run() {
						// Sends the loaded order's id and the current user id, then stores the
						// reply in result and reports it as message 4.
						result = orderManageService.QueRenQuXiaoDingDan(
								order.getDingdanid(), AppHelper.getUserID(
										ManageOrderActivity.this));
						handler.sendEmptyMessage(4);
					}

				});
				showLoading("正在操作...");
			}
		});

		// 联系买家
		contactButton = (Button) this
				.findViewById(R.id.Button_lianxixiaofeizhe_fahuo);
		contactButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Dials the buyer phone number taken from the loaded order.
				new PhoneCaller(ManageOrderActivity.this).Call(
						order.getDianhua_c(), false, order.getDingdanid(), 0);
			}
		});

		buyLayout = (LinearLayout) this.findViewById(R.id.LinearLayout_goumai);
	}

	public void GetModels() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				order = orderManageService.getOrderDetail(orderId);
				if (order != null) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		});
		showLoading("正在加载...");
	}

	/**
	 * The handler is created during field initialisation on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A missing or empty product list only shows a toast, and the rest of the order is
				// still filled in.
				if (order.getShangpings() != null
						&& order.getShangpings().size() > 0) {
					goodsAdapter = new OrderDetailAdapter2(
							ManageOrderActivity.this, order.getShangpings());
					goodsList.setAdapter(goodsAdapter);
				} else {
					AppHelper.MakeToast(ManageOrderActivity.this, "订单商品列表获取失败");
				}

				addressView.setText(order.getDizhi_c());
				nameView.setText(order.getXingming_c() + "(" + order.getDianhua_c()
						+ ")");
				totalView.setText("￥" + order.getZongjia());
				messageView.setText(order.getLiuyan());
				timeView.setText("下单时间:" + order.getShijian());

				// The agree button becomes visible only when the processing state is 2; otherwise
				// it keeps its layout visibility.
				if (order.getChuli() == 2) {
					agreeButton.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				AppHelper.MakeToast(ManageOrderActivity.this, "没有找到该订单信息，请稍后再试");
				finish();
				break;
			case 3:
				// A ret of 0 means success: result code 1 tells the caller something changed, then
				// the screen closes. Any other value shows the server message and keeps the screen
				// open.
				if (result.getRet() == 0) {
					AppHelper.MakeToast(ManageOrderActivity.this, "操作成功");
					setResult(1);
					finish();
				} else {
					AppHelper.MakeToast(ManageOrderActivity.this,
							result.getMsg());
				}
				break;
			case 4:
				if (result.getRet() == 0) {
					AppHelper.MakeToast(ManageOrderActivity.this, "操作成功");
					setResult(1);
					finish();
				} else {
					AppHelper.MakeToast(ManageOrderActivity.this,
							result.getMsg());
				}
				break;
			default:
				break;
			}
			// Every message, including failures, dismisses and clears the loading dialog, so the
			// next showLoading starts fresh.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);

		}

	};

	private void showLoading(String content) {
		// Creates a new dialog on each call and keeps it in loadingDialog for the handler to
		// dismiss.
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	// 回调
	@Override
	protected void onResume() {
		// Pairs with PageTracker.onPause in onPause, so each visible period of this page is
		// reported.
		PageTracker.onResume(this);
		super.onResume();
	}

	/**
	 * 焦点离开
	 */
	@Override
	public void onPause() {
		super.onPause();

		PageTracker.onPause(this);
	}
}
