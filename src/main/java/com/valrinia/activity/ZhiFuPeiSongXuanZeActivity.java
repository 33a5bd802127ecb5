/*
 * Presents a dialog-style chooser of payment and delivery methods for the order ids in the "ids"
 * extra, and returns the chosen pair to the caller. onCreate wires the views and calls getWays.
 * getWays either parses JSON passed in the "jsonobject" extra or fetches it on
 * AppHelper.threadPool; both paths store the result in the shared response field and post message
 * 1. The handler builds both option lists, preselects entries whose way codes match the
 * "selectPayWay" and "selectDeliveryWay" extras, and dismisses any loading dialog. The confirm
 * button reads the first selected entry of each list and finishes with result code 1.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valrinia.R;
import com.valrinia.model.DeliveryOption;
import com.valrinia.model.PaymentOption;
import com.shop.service.DataService;
import com.valrinia.util.UnGListView;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DeliveryAdapter;
import unnamed.ApiResult2;
import unnamed.PaymentListAdapter;

public class ZhiFuPeiSongXuanZeActivity extends Activity {
	DataService service;
	/**
	 * Written by getWays, or by its worker thread, before message 1 is posted, and read by the
	 * handler when that message arrives.
	 */
	ApiResult2 response;
	LinearLayout container;
	UnGListView paymentList;
	PaymentListAdapter paymentAdapter;
	UnGListView deliveryList;
	DeliveryAdapter deliveryAdapter;
	Button cancelButton;
	Button confirmButton;
	/**
	 * The adapters are given these same list objects, so confirm reads each entry's isSelect flag
	 * straight from them.
	 */
	List<PaymentOption> payments = new ArrayList<PaymentOption>();
	List<DeliveryOption> deliveries = new ArrayList<DeliveryOption>();
	/**
	 * When an extra is absent this is null, and no option starts selected, because optString never
	 * returns null.
	 */
	String selectPayWay;
	String selectDeliveryWay;
	String orderIds;

	private GifProgressDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhifu_songhuo_xuanze);
		// 得到设置的单号信息
		orderIds = getIntent().getStringExtra("ids");
		// 获得设置的选择的支付方式，选中
		selectPayWay = getIntent().getStringExtra("selectPayWay");
		selectDeliveryWay = getIntent().getStringExtra("selectDeliveryWay");
		service = new DataService(this);
		container = (LinearLayout) findViewById(R.id.LinearLayout_parent);
		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 消耗内容区域的点击，不触发 onTouchEvent 关闭页面
			}
		});
		// Stays hidden until the handler gets a successful response, so empty lists are never
		// shown.
		container.setVisibility(View.GONE);
		paymentList = (UnGListView) findViewById(R.id.UnGListView_zhifu);
		deliveryList = (UnGListView) findViewById(R.id.UnGListView_peisong);
		cancelButton = (Button) findViewById(R.id.Button_quxiao);
		confirmButton = (Button) findViewById(R.id.Button_queding);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the first selected payment counts; with none selected, the flag stays false
				// and the name and way stay null.
				boolean paySelect = false;
				String paymentName = null;
				String paymentWay = null;
				for (int i = 0; i < payments.size(); i++) {
					if (payments.get(i).isSelect()) {
						paySelect = true;
						paymentName = payments.get(i).getPaymentName();
						paymentWay = payments.get(i).getPaymentWay();
						break;
					}
				}
				boolean delieverSelect = false;
				String deliveryWay = null;
				String deliveryName = null;
				double deliveryCost = 0;
				for (int i = 0; i < deliveries.size(); i++) {
					if (deliveries.get(i).isSelect()) {
						delieverSelect = true;
						deliveryWay = deliveries.get(i).getDeliveryWay();
						deliveryCost = deliveries.get(i).getDeliveryCost();
						deliveryName = deliveries.get(i).getDeliveryName();
						break;
					}
				}
				// Both a payment and a delivery must be selected; otherwise a toast asks for both
				// and the page stays open.
				if (paySelect && delieverSelect) {
					Intent intent = new Intent();
					intent.putExtra("paymentName", paymentName);
					intent.putExtra("paymentWay", paymentWay);
					intent.putExtra("deliveryWay", deliveryWay);
					intent.putExtra("deliveryName", deliveryName);
					intent.putExtra("deliveryCost", deliveryCost);
					setResult(1, intent);
					finish();
				} else {
					AppHelper.MakeToast(ZhiFuPeiSongXuanZeActivity.this,
							"请选择支付方式和配送方式");
				}
			}
		});
		getWays();
	}

	/**
	 * Receives only touches that no view consumed, such as those around the content container, and
	 * closes the page without setting a result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// A ret of 0 means success; getWays sets it to 0 itself when the JSON came from
				// the intent.
				if (response.getRet() == 0) {
					container.setVisibility(View.VISIBLE);
					try {
						// Expects a "result" object holding "payments" and "deliveries" arrays; if
						// either is missing, the opt calls return null, and the exception that
						// follows lands in the catch below, which toasts and closes the page.
						JSONObject resultObj = ((JSONObject) response.getContents()).optJSONObject("result");
						JSONArray payArray = resultObj.optJSONArray("payments");
						for (int i = 0; i < payArray.length(); i++) {
							JSONObject tempObject = payArray.getJSONObject(i);
							PaymentOption zhiFuFangShiModel = new PaymentOption();
							zhiFuFangShiModel.setPaymentName(tempObject
									.optString("paymentName"));
							zhiFuFangShiModel.setPaymentWay(tempObject
									.optString("paymentWay"));
							if (TextUtils.equals(
									tempObject.optString("paymentWay"),
									selectPayWay)) {
								zhiFuFangShiModel.setSelect(true);
							}
							payments.add(zhiFuFangShiModel);
						}
						paymentAdapter = new PaymentListAdapter(
								ZhiFuPeiSongXuanZeActivity.this, payments);
						paymentList.setAdapter(paymentAdapter);
						JSONArray peisongArray = resultObj
								.optJSONArray("deliveries");
						for (int i = 0; i < peisongArray.length(); i++) {
							JSONObject tempObject = peisongArray
									.getJSONObject(i);
							DeliveryOption peiSongFangShiModel = new DeliveryOption();
							// A missing deliveryCost becomes NaN, because optDouble returns NaN by
							// default.
							peiSongFangShiModel.setDeliveryCost(tempObject
									.optDouble("deliveryCost"));
							peiSongFangShiModel.setDeliveryName(tempObject
									.optString("deliveryName"));
							peiSongFangShiModel.setDeliveryWay(tempObject
									.optString("deliveryWay"));
							if (TextUtils.equals(
									tempObject.optString("deliveryWay"),
									selectDeliveryWay)) {
								peiSongFangShiModel.setSelect(true);
							}
							deliveries.add(peiSongFangShiModel);
						}
						deliveryAdapter = new DeliveryAdapter(
								ZhiFuPeiSongXuanZeActivity.this, deliveries);
						deliveryList.setAdapter(deliveryAdapter);
					} catch (Exception e) {
						AppHelper.MakeToast(ZhiFuPeiSongXuanZeActivity.this,
								"获取内容失败："
										+ ZhiFuPeiSongXuanZeActivity.this.response
												.getMsg());
						finish();
					}
				} else {
					AppHelper.MakeToast(ZhiFuPeiSongXuanZeActivity.this,
							"获取内容失败："
									+ ZhiFuPeiSongXuanZeActivity.this.response
											.getMsg());
					finish();
				}

				break;
			}

			}

			// Runs after every message; when the data came from the intent no dialog was shown, so
			// dialog is null and this is skipped.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Parsing the intent JSON avoids a network request; if parsing throws, the same fetch as the
	 * no-extra branch runs on the pool instead.
	 */
	public void getWays() {
		String jsonobject = getIntent().getStringExtra("jsonobject");
		if (jsonobject != null) {
			try {
				response = new ApiResult2();
				response.setContents(new JSONObject(jsonobject));
				response.setRet(0);
				handler.sendEmptyMessage(1);
			} catch (Exception e) {
				AppHelper.threadPool.submit(new Runnable() {

					@Override
					public void run() {
						response = service.getPayAndDelieverWays(orderIds, "1",
								"2");
						handler.sendEmptyMessage(1);
					}
				});
				// The worker's message is handled on the main thread only after this method
				// returns, so the dialog already exists when the handler dismisses it.
				showLoading("正在获取...");
			}
		} else {
			AppHelper.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					response = service
							.getPayAndDelieverWays(orderIds, "1", "2");
					handler.sendEmptyMessage(1);
				}
			});
			showLoading("正在获取...");
		}

	}
	
	/**
	 * Kept in the field so the handler can dismiss it and reset it to null.
	 */
	private void showLoading(String content) {
		dialog = GifProgressDialog.createDialog(this);
		dialog.show();
	}

}
