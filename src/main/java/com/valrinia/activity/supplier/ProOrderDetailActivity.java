/*
 * Shows a read-only detail view of one order: buyer and shop contact lines, amounts, and payment,
 * delivery and processing states, plus a button that opens WuliuActivity. onCreate takes the order
 * id from the intent and calls GetModels, which fetches the order on the shared thread pool, keeps
 * it in order, and posts message 1 if it was found or 2 if not. The handler runs on the main
 * thread and either fills the views from order or closes the screen, and in both cases dismisses
 * the loading dialog.
 */
package com.valrinia.activity.supplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.WuliuActivity;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;
import com.valrinia.util.UnGListView;

import java.util.List;

import unnamed.ApiResult;
import unnamed.Order;
import unnamed.OrderDetailAdapter2;
import unnamed.OrderProduct;
import unnamed.PageTracker;

// 订单详情页面
public class ProOrderDetailActivity extends Activity {
	Button backButton; // 返回按钮
	TextView titleView, buyerAddressView, shopAddressView, buyerNameView,
			shopView, orderNoView, dateView, totalView, statusView,
			paymentWayView, paymentStatusView, deliveryWayView;
	TextView shopNameView, freightView;
	UnGListView goodsList;
	List<OrderProduct> goods;
	OrderDetailAdapter2 goodsAdapter;
	Order order;
	Button trackButton; // 查看物流按钮
	String orderId;
	DataService orderDetailService;
	ApiResult result;
	private GifProgressDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_order_detail);

		goodsList = (UnGListView) this.findViewById(R.id.unGListView1);
		orderDetailService = new DataService(this);
		// The dingdanid extra is both the lookup id here and the value later passed on to
		// WuliuActivity.
		orderId = this.getIntent().getStringExtra("dingdanid");
		// 返回按钮
		backButton = (Button) this.findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				ProOrderDetailActivity.this.finish();
			}
		});
		// 标题
		titleView = (TextView) this.findViewById(R.id.TextView_top);
		titleView.setText("订单详情");
		// This is called before the views below are found. Message 1 is handled on the main thread
		// only after onCreate returns, so those fields are already set when they are filled.
		GetModels();
		shopView = (TextView) this.findViewById(R.id.TextView_dianming_s);
		orderNoView = (TextView) this.findViewById(R.id.TextView_dingdanhao);
		buyerAddressView = (TextView) this.findViewById(R.id.TextView_dizhi_c);
		shopAddressView = (TextView) this.findViewById(R.id.TextView_dizhi_s);
		buyerNameView = (TextView) this.findViewById(R.id.TextView_xingming_c);
		shopNameView = (TextView) this.findViewById(R.id.TextView_xingming_s);
		dateView = (TextView) this.findViewById(R.id.TextView_dingdanriqi);
		freightView = (TextView) this.findViewById(R.id.TextView_yunfei);
		totalView = (TextView) this.findViewById(R.id.TextView_zongjia);
		statusView = (TextView) this.findViewById(R.id.TextView_dingdanzhuangtai);
		paymentWayView = (TextView) this
				.findViewById(R.id.TextView_zhifufangshi);
		paymentStatusView = (TextView) this
				.findViewById(R.id.TextView_zhifuzhuangtai);
		deliveryWayView = (TextView) this
				.findViewById(R.id.TextView_peisongfangshi);

		trackButton = (Button) this.findViewById(R.id.Button_wuliu);
		// This first listener reads order, so it depends on the load having completed. For
		// processing state 3 the handler replaces it.
		trackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ProOrderDetailActivity.this,
						WuliuActivity.class);
				intent.putExtra("dingdanid", order.getDingdanid());
				startActivity(intent);
			}
		});
	}

	public void GetModels() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				// order is written on the worker thread and read on the main thread only after the
				// message arrives through handler.
				order = orderDetailService.getOrderDetail(orderId);
				if (order != null) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		});
		showLoading("正在加载...");
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The product list goes straight into the adapter here, with no empty check before
				// it.
				goodsAdapter = new OrderDetailAdapter2(
						ProOrderDetailActivity.this, order.getShangpings());
				goodsList.setAdapter(goodsAdapter);
				shopView.setText(order.getDianpu());
				orderNoView.setText(order.getDingdanhao());
				buyerAddressView.setText(order.getDizhi_c());
				shopAddressView.setText(order.getDizhi_s());
				buyerNameView.setText(order.getXingming_c() + "("
						+ order.getDianhua_c() + ")");
				shopNameView.setText(order.getXingming_s() + "("
						+ order.getDianhua_s() + ")");

				dateView.setText(order.getShijian());
				freightView.setText(order.getYunfei());
				totalView.setText("￥" + order.getZongjia());
				// Each code is tested separately, so a value outside the listed ones leaves the
				// view's layout text unchanged; for example, payment way 3 sets nothing.
				if (order.getPaymentWay() == 1) {
					paymentWayView.setText("货到付款");
				}
				if (order.getPaymentWay() == 2) {
					paymentWayView.setText("在线支付");
				}
				if (order.getDeliveryWay() == 1) {
					deliveryWayView.setText("9秒同城");
				}
				if (order.getDeliveryWay() == 2) {
					deliveryWayView.setText("用户自提");
				}
				if (order.getPaymentStatus() == 0) {
					paymentStatusView.setText("未支付");
				}
				if (order.getPaymentStatus() == 1) {
					paymentStatusView.setText("已支付");
				}
				if (order.getPaymentStatus() == 2) {
					paymentStatusView.setText("已退款");
				}
				// The processing state decides both the status label and the tracking button.
				// States 2 and 5 hide the button, 3 shows it, and 1 and 4 leave its visibility as
				// laid out.
				switch (order.getChuli()) {
				case 1:
					statusView.setText("未处理");
					break;
				case 2:
					statusView.setText("买家申请取消中");
					trackButton.setVisibility(View.GONE);
					break;
				case 3:
					statusView.setText("卖家已处理");
					trackButton.setVisibility(View.VISIBLE);
					// In state 3 the listener is replaced with one that passes the intent's
					// orderId rather than the loaded order's id.
					trackButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(ProOrderDetailActivity.this,
									WuliuActivity.class);
							intent.putExtra("dingdanid", orderId);
							startActivity(intent);
						}
					});
					break;
				case 4:
					statusView.setText("交易完成");
					break;
				case 5:
					statusView.setText("已经取消");
					trackButton.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				break;
			case 2:
				// The order was not found, so the user gets a toast and the screen closes.
				AppHelper.MakeToast(ProOrderDetailActivity.this, "没有找到您的订单信息，请稍后再试");
				finish();
				break;
			case 5:
				if (result.getCode() == 0) {
					AppHelper.MakeToast(ProOrderDetailActivity.this, "操作成功");
					statusView.setText("交易完成");
					trackButton.setVisibility(View.GONE);
				} else {
					AppHelper.MakeToast(ProOrderDetailActivity.this,
							result.getMessage());
				}
				break;
			default:
				break;
			}
			// Dismissal runs after every message, so the dialog opened by GetModels closes whether
			// or not the load succeeded.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);

		}

	};

	private void showLoading(String content) {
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
