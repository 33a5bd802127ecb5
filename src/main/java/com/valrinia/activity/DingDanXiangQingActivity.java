/*
 * Shows the details of the order whose id arrives as the intent extra "dingdanid". onCreate starts
 * GetModels, which fetches the order on a pool thread and posts message 1 or 2 to the handler.
 * Case 1 fills the views and wires the action buttons according to the order's processing status.
 * Confirming receipt runs another pool task whose result comes back as message 5. Every message
 * also dismisses the progress dialog.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.lfinal.WuLiuXiangQingActivity;
import com.shop.service.DataService;
import com.evderen.tools.PhoneCaller;
import com.valrinia.util.UnGListView;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.List;

import unnamed.OrderDetailAdapter2;
import unnamed.ApiResult2;
import unnamed.Order;
import unnamed.OrderProduct;
import unnamed.PageTracker;

public class DingDanXiangQingActivity extends Activity{
    DataService service;
    Order order;
    ApiResult2 response;
    List<OrderProduct> goods;
    Button backButton;
    TextView shopNameText;
    TextView orderNumberText;
    TextView customerAddressText;
    TextView shipAddressText;
    TextView customerNameText;
    TextView sellerNameText;
    TextView dateText;
    TextView freightText;
    TextView totalText;
    TextView statusText;
    TextView paymentWayText;
    TextView deliveryWayText;
    TextView paymentStatusText;
    Button primaryButton;
    Button logisticsButton;
    String orderId;
    UnGListView goodsList;
    OrderDetailAdapter2 adapter;
    TextView titleText;
    private GifProgressDialog progressDialog = null;  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dingdanxiangqing);
        goodsList = (UnGListView) findViewById(R.id.unGListView1);
        service = new DataService(this);
        // The same id is used for the detail request, the receipt confirmation and the logistics
        // screen.
        orderId=getIntent().getStringExtra("dingdanid");
        backButton = (Button) findViewById(R.id.Button_top_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
        titleText = (TextView) findViewById(R.id.TextView_top);
        titleText.setText("订单详情");
        // The views are looked up only after this call. That works because the handler's messages
        // run on the main thread, which cannot process them until onCreate returns.
        GetModels();
        
        shopNameText = (TextView)findViewById(R.id.TextView_dianming_s);
        orderNumberText = (TextView)findViewById(R.id.TextView_dingdanhao);
        customerAddressText = (TextView)findViewById(R.id.TextView_dizhi_c);
        shipAddressText = (TextView)findViewById(R.id.TextView_dizhi_s);
        customerNameText = (TextView)findViewById(R.id.TextView_xingming_c);
        sellerNameText = (TextView)findViewById(R.id.TextView_xingming_s);
        dateText = (TextView)findViewById(R.id.TextView_dingdanriqi);
        freightText = (TextView)findViewById(R.id.TextView_yunfei);
        totalText=(TextView)findViewById(R.id.TextView_zongjia);
        statusText=(TextView)findViewById(R.id.TextView_dingdanzhuangtai);
        paymentWayText=(TextView)findViewById(R.id.TextView_zhifufangshi);
        paymentStatusText=(TextView)findViewById(R.id.TextView_zhifuzhuangtai);
        deliveryWayText=(TextView)findViewById(R.id.TextView_peisongfangshi);
        primaryButton=(Button)findViewById(R.id.Button_tixing_pingjia_queren);
        logisticsButton=(Button)findViewById(R.id.Button_wuliu);
    }
    
	Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {			
        	switch(msg.what)
            {
            	case 1:
            			
		            	// The list adapter is built from the order's product list each time
		            	// message 1 arrives.
		            	adapter = new OrderDetailAdapter2(DingDanXiangQingActivity.this,order.getShangpings());
		    	    	goodsList.setAdapter(adapter);
		    	    	
		    	    	
		    	    	shopNameText.setText(order.getDianpu());
		    	    	orderNumberText.setText(order.getDingdanhao());
		    	    	customerAddressText.setText(order.getDizhi_c());
		    	    	shipAddressText.setText(order.getDizhi_s());
		    	    	// Each party is shown as name followed by phone in parentheses.
		    	    	customerNameText.setText(order.getXingming_c()+"("+order.getDianhua_c()+")");
		    	    	sellerNameText.setText(order.getXingming_s()+"("+order.getDianhua_s()+")");
		    	    	dateText.setText(order.getShijian());
		    	    	freightText.setText(order.getYunfei());
		    	    	totalText.setText("￥"+order.getZongjia());
		    	    	// A payment way of 1 shows cash on delivery and 2 shows online payment.
		    	    	// Other values leave the layout's text unchanged, and the same holds for
		    	    	// the delivery and payment-status checks below.
		    	    	if(order.getPaymentWay()==1){
		    	    		paymentWayText.setText("货到付款");
		    	    	}
		    	    	if(order.getPaymentWay()==2){
		    	    		paymentWayText.setText("在线支付");
		    	    	}
		    	    	
		    	    	if(order.getDeliveryWay()==1){
		    	    		deliveryWayText.setText("同城配送");
		    	    	}
		    	    	if(order.getDeliveryWay()==2){
		    	    		deliveryWayText.setText("用户自提");
		    	    	}
		    	    	
		    	    	// Payment status 0 shows unpaid, 1 paid and 2 refunded.
		    	    	if(order.getPaymentStatus()==0){
		    	    		paymentStatusText.setText("未支付");
		    	    	}
		    	    	if(order.getPaymentStatus()==1){
		    	    		paymentStatusText.setText("已支付");
		    	    	}
		    	    	if(order.getPaymentStatus()==2){
		    	    		paymentStatusText.setText("已退款");
		    	    	}
		    	    	
		    	    	// Status 1 is unprocessed, 2 cancellation requested, 3 handled by the
		    	    	// seller, 4 completed and 5 cancelled. Only status 3 wires confirm-receipt
		    	    	// and logistics, and status 4 wires no button at all.
		    	    	switch(order.getChuli())
		                {
		                case 1:
		                    statusText.setText("未处理");
		                    // In status 1 the button keeps its layout text but calls the seller.
		                    primaryButton.setOnClickListener(new View.OnClickListener()
		                    {
		                        @Override
		                        public void onClick(View v)
		                        {
		                     	   PhoneCaller pCaller = new PhoneCaller(DingDanXiangQingActivity.this);
		     		           		pCaller.Call(order.getDianhua_s(), false, "", 2);
		                        }
		                    });
		                    break;
		                    
		                case 2:
		                    statusText.setText("已申请取消");
		                    primaryButton.setText("联系商家");
		                    primaryButton.setOnClickListener(new View.OnClickListener()
		                    {
		                        @Override
		                        public void onClick(View v)
		                        {
		                        	 
		                     	   PhoneCaller pCaller = new PhoneCaller(DingDanXiangQingActivity.this);
		     		           		pCaller.Call(order.getDianhua_s(), false, "", 2);
		                        }
		                    });
		                    break;
		                    
		                case 3:
		                    statusText.setText("卖家已处理");
		                    primaryButton.setText("确认收货");
		                    primaryButton.setOnClickListener(new View.OnClickListener()
		                    {
		                        @Override
		                        public void onClick(View v)
		                        {	
		                        	// The confirmation runs off the UI thread. Its result is
		                        	// stored in response and handled in case 5 after the dialog
		                        	// opens.
		                        	AppHelper.threadPool.submit(new Runnable() {
										@Override
										public void run() {
				                        	response=service.QueRenShouHuo(orderId);
				                        	handler.sendEmptyMessage(5);
										}
									});
		                        	showProgressDialog("正在提交...");
		                        }
		                    });
		                    // The logistics button gets a click handler only in status 3, so in
		                    // other states tapping it does nothing.
		                    logisticsButton.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(DingDanXiangQingActivity.this,WuLiuXiangQingActivity.class);
		                        	intent.putExtra("dingdanid", orderId);
		                        	startActivity(intent);
								}
							});
		                    break;
		                case 4:
		                    statusText.setText("交易完成");
		                    break;
		                case 5:
		                    statusText.setText("已经取消");
		                    primaryButton.setText("联系商家");
		                    primaryButton.setOnClickListener(new View.OnClickListener()
		                    {
		                        @Override
		                        public void onClick(View v)
		                        {
		                     	   PhoneCaller pCaller = new PhoneCaller(DingDanXiangQingActivity.this);
		     		           		pCaller.Call(order.getDianhua_s(), false, "", 2);
		                        }
		                    });
		                    break;
		                }
		                
		                break;
		                
                case 2:
                	// A null order from the service closes the screen after the toast.
                	AppHelper.MakeToast(DingDanXiangQingActivity.this,"没有找到您的订单信息，请稍后再试");
                	finish();
                	break;
                	
                case 5:
                	// On success the screen is updated locally to completed and both action
                	// buttons are hidden, without fetching the order again.
                	if (response.getRet() == 0) {
                		AppHelper.MakeToast(DingDanXiangQingActivity.this,"操作成功");
                		statusText.setText("交易完成");
                		primaryButton.setVisibility(View.GONE);
                		logisticsButton.setVisibility(View.GONE);
                	}else{
                		AppHelper.MakeToast(DingDanXiangQingActivity.this,response.getMsg());
                	}
                	break;
            }
			// The dialog is dismissed on every message code, including the failure that finishes
			// the activity.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
            super.handleMessage(msg);
        }
	};
	
	private void showProgressDialog(String content) {
		progressDialog = GifProgressDialog.createDialog(this);
		progressDialog.show();
	}
    /**
     * The order is fetched on the pool. A null result is reported as message 2 and anything else
     * as message 1.
     */
    public void GetModels(){
    	AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
		    	order=service.getOrderDetail(orderId);
		    	if(order!=null){
		    		handler.sendEmptyMessage(1);
		    	}else{
		    		handler.sendEmptyMessage(2);
		    	}
			}
		});
    	// The dialog is shown after the task is submitted; the handler dismisses it once either
    	// message arrives.
    	showProgressDialog("正在加载...");
    }
    @Override
	protected void onResume() {
		PageTracker.onResume(this);
		super.onResume();
	}
    @Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}
}
