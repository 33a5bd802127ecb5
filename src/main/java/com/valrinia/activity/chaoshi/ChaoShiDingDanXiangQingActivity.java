/*
 * Shows the details of one order whose id arrives in the launching Intent under "dingdanid".
 * onCreate binds the views and calls GetModels, which fetches the order on AppHelper's thread pool
 * and posts message 1 (order loaded) or 2 (nothing found) to the handler, which fills the views on
 * the main thread. The order's status code picks the status label and what the confirm button
 * does. In status 3 the button confirms receipt through a second background call that reports back
 * with message 5. The loading dialog field is shared by these paths and is dismissed after every
 * handled message and in onDestroy.
 */
package com.valrinia.activity.chaoshi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.DataService3;
import com.evderen.tools.PhoneCaller;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;
import com.valrinia.util.UnGListView;

import java.util.List;

import unnamed.ApiResult2;
import unnamed.Order2;
import unnamed.OrderDetailAdapter;
import unnamed.OrderProduct2;
import unnamed.PageTracker;

public class ChaoShiDingDanXiangQingActivity extends Activity{

	Button backButton;		// 返回按钮
	TextView titleText;		// 标题
	
	ApiResult2 apiResult;
	DataService3 orderService;
	Order2 orderDetail;			// 订单详细
	
	UnGListView goodsListView;
	List<OrderProduct2> goodsList;
	OrderDetailAdapter goodsAdapter;				// 商品列表
	
	TextView shopNameView;		// 店铺
	TextView orderNumberView;	// 订单号
	TextView consigneeAddressView;		// 收货人地址
	TextView sellerAddressView;		// 卖家地址
	TextView consigneeNameView;		// 收货人姓名和电话
	TextView sellerNameView;		// 卖家姓名和电话
	TextView orderDateView;		// 订单日期
	TextView freightView;		// 运费
	TextView totalPriceView;		// 总价
	TextView orderStatusView;	// 订单状态
	Button confirmButton;		// 确认收货或联系商家按钮
	Button logisticsButton;		// 查询物流
	String orderId;
	
	private GifProgressDialog loadingDialog = null; //加载对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingdanxiangqing);

		goodsListView = (UnGListView)findViewById(R.id.unGListView1);
		orderService = new DataService3(this);
		orderId = getIntent().getStringExtra("dingdanid");
		
		// 设置返回按钮事件
		backButton = (Button)findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ChaoShiDingDanXiangQingActivity.this.finish();
			}
		});
		
		titleText = (TextView)findViewById(R.id.TextView_top);	// 标题
		titleText.setText("订单详情");
		
		// GetModels runs before the views below are looked up, but its result only arrives as a
		// handler message on the main thread, which cannot be handled until onCreate returns, so
		// the fields are set by then.
		GetModels();
		
		shopNameView = (TextView)findViewById(R.id.TextView_dianming_s);
		orderNumberView = (TextView)findViewById(R.id.TextView_dingdanhao);
		consigneeAddressView = (TextView)findViewById(R.id.TextView_dizhi_c);
		sellerAddressView = (TextView)findViewById(R.id.TextView_dizhi_s);
		consigneeNameView = (TextView)findViewById(R.id.TextView_xingming_c);
		sellerNameView = (TextView)findViewById(R.id.TextView_xingming_s);
		orderDateView = (TextView)findViewById(R.id.TextView_dingdanriqi);
		freightView = (TextView)findViewById(R.id.TextView_yunfei);
		totalPriceView = (TextView)findViewById(R.id.TextView_zongjia);
		orderStatusView = (TextView)findViewById(R.id.TextView_dingdanzhuangtai);
		confirmButton = (Button)findViewById(R.id.Button_tixing_pingjia_queren);
		logisticsButton = (Button)findViewById(R.id.Button_wuliu);

	}

	// 获取订单详情列表
	public void GetModels() {
		AppHelper.threadPool.submit(new Runnable() {
			public void run() {
				ApiResult2 resultModel = orderService.getDingDanXiangQin(orderId);
				// A ret of 0 means success. On any other value orderDetail keeps its previous
				// value, which is null on a first load, so message 2 is sent.
				if(resultModel.getRet() == 0) {
					orderDetail = (Order2) resultModel.getContents();
				}
				
				// orderDetail is written on the worker thread and read later in the handler on the
				// main thread.
				if (orderDetail != null) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		});
		// The dialog is created after the task is submitted, but the handler runs on this same
		// main thread and cannot process the reply before this method returns, so it finds the
		// dialog to dismiss.
		showLoadingDialog("正在加载...");
	}


	/**
	 * The handler is created during construction on the main thread, so its messages are handled
	 * there and it may touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:

				// A missing product list only shows a toast; the remaining order fields are still
				// filled in below.
				if (orderDetail.getShangpings() != null) {
					goodsAdapter = new OrderDetailAdapter(ChaoShiDingDanXiangQingActivity.this, orderDetail.getShangpings());
					goodsListView.setAdapter(goodsAdapter);
				} else {
					AppHelper.MakeToast(ChaoShiDingDanXiangQingActivity.this, "获取订单商品列表失败");
				}

				// 设置订单显示信息
				shopNameView.setText(orderDetail.getDianpu());
				orderNumberView.setText(orderDetail.getDingdanhao());
				consigneeAddressView.setText(orderDetail.getDizhi_c());		// 收货人地址
				sellerAddressView.setText(orderDetail.getDizhi_s());			// 卖家地址
				// Name and phone are joined as name(phone); for example a name "Ann" with phone
				// "12345" shows "Ann(12345)".
				consigneeNameView.setText(orderDetail.getXingming_c() + "(" + orderDetail.getDianhua_c() + ")");
				sellerNameView.setText(orderDetail.getXingming_s() + "(" + orderDetail.getDianhua_s() + ")");
				orderDateView.setText(orderDetail.getShijian());
				freightView.setText(orderDetail.getYunfei());
				totalPriceView.setText("￥" + orderDetail.getZongjia());
				// Status codes 1 to 5 each set the label. For any other code the label and button
				// stay as the layout defines them.
				switch(orderDetail.getChuli()) {
					case 1:	// 未处理
						orderStatusView.setText("未处理");		// 订单状态
						// For status 1 the button keeps its label from the layout and dials the
						// seller's phone from the order.
						confirmButton.setVisibility(View.VISIBLE);
						confirmButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								new PhoneCaller(ChaoShiDingDanXiangQingActivity.this).Call(orderDetail.getDianhua_s(), false, "",2);
							}
						});
						break;
						
					case 2:	// 已经申请取消
						orderStatusView.setText("已申请取消");		// 订单状态
						confirmButton.setText("联系商家");
						confirmButton.setVisibility(View.VISIBLE);
						confirmButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								new PhoneCaller(ChaoShiDingDanXiangQingActivity.this).Call(orderDetail.getDianhua_s(), false, "",2);
							}
						});
						break;
						
					case 3:	// 卖家已处理
						orderStatusView.setText("卖家已处理");		// 订单状态
						confirmButton.setVisibility(View.VISIBLE);
						confirmButton.setText("确认收货");
						confirmButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								
								AppHelper.threadPool.submit(new Runnable() {
									public void run() {
										// The result goes into the apiResult field because message
										// 5 carries no data; the handler reads it from there.
										apiResult = orderService.QueRenShouHuo(orderId, AppHelper.getUserID(ChaoShiDingDanXiangQingActivity.this));
										// Message 5 is sent whatever the result; success or
										// failure is decided in the handler.
										handler.sendEmptyMessage(5);
									}
								});
								
								showLoadingDialog("正在提交...");
							}
						});
						break;
						
					case 4:	// 交易完成
						orderStatusView.setText("交易完成");		// 订单状态
						break;
						
					case 5:	// 已经取消
						orderStatusView.setText("已经取消");		// 订单状态
						confirmButton.setText("联系商家");
						confirmButton.setVisibility(View.VISIBLE);
						confirmButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								new PhoneCaller(ChaoShiDingDanXiangQingActivity.this).Call(orderDetail.getDianhua_s(), false, "",2);
							}
						});
						break;
				}
				
				break;
				
			case 2:
				AppHelper.MakeToast(ChaoShiDingDanXiangQingActivity.this, "没有找到您的订单信息，请稍后再试");
				ChaoShiDingDanXiangQingActivity.this.finish();
				break;
					
			case 5:
				// On success the screen is updated in place to the completed state without
				// fetching the order again.
				if(apiResult.getRet() == 0) {
					AppHelper.MakeToast(ChaoShiDingDanXiangQingActivity.this, "操作成功");
					orderStatusView.setText("交易完成");		// 订单状态
					confirmButton.setVisibility(View.GONE);	// 隐藏确认收货
					logisticsButton.setVisibility(View.GONE);	// 隐藏物流按钮
				}else{
					AppHelper.MakeToast(ChaoShiDingDanXiangQingActivity.this, apiResult.getMsg());
				}
				break;
			}
			// This runs after every message, including message 2, which has already called finish.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		}

	};
	
	// 显示加载对话框
	private void showLoadingDialog(String content){
		// The dialog is stored in the shared field so the handler and onDestroy can dismiss it.
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}
	
	@Override
	protected void onResume() {
		PageTracker.onResume(this);
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
		PageTracker.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// The dialog is dismissed here so its window does not outlive the activity when it closes
		// while a request is still running.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
	}

}
