/*
 * Confirms a checkout. It loads the user's shipping address on a pool thread and reads the pending
 * items from ShoppingCart. The items are grouped into one Checkout per provider run, with totals
 * shown below them. On confirmation every group is submitted in the background. Background tasks
 * report back only through messageHandler codes, and the loading dialog opened by showLoading is
 * closed when any message arrives. After submission, processResult removes the successful items
 * and calls GetModels again, which closes the screen once no order items remain.
 */
package com.valrinia.activity.chaoshi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.MyAddressListActivity;
import com.valrinia.model.ShippingAddress;
import com.shop.service.DataService;
import com.shop.service.DataService3;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.UnGListView;
import com.valrinia.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.CheckoutAdapter;
import unnamed.ApiResult;
import unnamed.UserInfo;
import unnamed.ApiResult2;
import unnamed.BuyCarModel;
import unnamed.Checkout;
import unnamed.ShoppingCart;
import unnamed.PageTracker;

public class ChaoShiJieSuanActivity extends Activity implements ItemDeleteListener{
	Button topLeftButton;
	Button submitButton;
	Button extraButton;
	TextView titleText;
	UnGListView listView;
	
	List<BuyCarModel> orderBuyCarModels; 
	DataService3 orderService;
	
	ApiResult auxiliaryHelper;
	List<Checkout> providerOrders;
	CheckoutAdapter adapter;
	
	TextView  totalGoodsText,shippingFeeText,totalPriceText;
	UserInfo userInfo;
	
	ApiResult2 addressResult;
	List<ShippingAddress> addresses;
	TextView nameAndPhoneText,addressText;
	/**
	 * Filled either from the first fetched address or from the address picker's result; addrId is
	 * sent with every submitted order and receiveAddr gates Submit.
	 */
	String receiveName,receivePhone,receiveAddr,addrId;
	RelativeLayout addressInfoLayout;
	
	private com.valrinia.util.LoadingDialog progressDialog=null;
	
	/**
	 * Built on the main thread, so its cases may touch views. Code 1 follows order submission, 2
	 * toasts a lookup failure, 3 shows the first fetched address and 4 marks the address as
	 * missing. Every code also dismisses and clears the loading dialog.
	 */
	Handler messageHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1://提交订单
				processResult();
				break;
			case 2:
				AppHelper.MakeToast(ChaoShiJieSuanActivity.this, "没有找到您的订单信息，请稍后再试");
				break;
			case 3://显示地址
				// Code 3 is sent only when the fetched list is non-empty, so index 0 exists.
				receivePhone=addresses.get(0).getReceivePhone();
				receiveName=addresses.get(0).getReceiveName();
				receiveAddr=addresses.get(0).getReceiveAddr();
				addressText.setText("收货地址:"+receiveAddr);
				nameAndPhoneText.setText(receiveName+"("+receivePhone+")");
				addrId=addresses.get(0).getAddrId();
				break;
			case 4:
				nameAndPhoneText.setText("获取收货信息失败，点击设置");
				break;
			}
			if(progressDialog!=null){
				progressDialog.dismiss();
				progressDialog=null;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	     setContentView(R.layout.chaoshi_jiesuan);
	     listView=(UnGListView)findViewById(R.id.ListView_jiesuan);
	     orderService=new DataService3(this);
	     
	     topLeftButton=(Button)findViewById(R.id.Button_top_left);
	     topLeftButton.setVisibility(View.VISIBLE);
	     topLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				returnMethod();
			}
	     });
	     titleText=(TextView)findViewById(R.id.TextView_top);
	     titleText.setText("订单确认");
	     
	     totalPriceText=(TextView)findViewById(R.id.TextView_zongjia);
	     totalGoodsText=(TextView)findViewById(R.id.TextView_shangpin_zonger);
	     shippingFeeText=(TextView)findViewById(R.id.TextView_songhuofeiyong);
	     
	     userInfo=AppHelper.GetUserInfo(this);
	     
	     submitButton=(Button)findViewById(R.id.Button_submit);
	     submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Submit();
			}
	     });
	     addressText=(TextView)findViewById(R.id.TextView_dizhi);
	     nameAndPhoneText=(TextView)findViewById(R.id.TextView_xingming_dianhua);
	     addressInfoLayout=(RelativeLayout)findViewById(R.id.RelativeLayout_xinxi);
	     addressInfoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(ChaoShiJieSuanActivity.this,MyAddressListActivity.class);
					// The picker answers through onActivityResult, which only reads the result
					// when its code is 2.
					intent.putExtra("jiesuan", true);
					startActivityForResult(intent,1);
				}
		    });
	     
	     GetAddress();
	     // Passing false means this is the first build, so no failure message is shown.
	     GetModels(false,null);
	}
	
	/**
	 * Rebuilds the provider groups from ShoppingCart's order items. If the list is empty it toasts
	 * success and finishes, which is how a fully submitted checkout closes.
	 */
	public void GetModels(boolean process,String errMsg)
	{
		orderBuyCarModels =ShoppingCart.getOrderBuyCarModels();
		if(orderBuyCarModels.size()>0)
		{
			if(process)
			{
				// A call with process set comes from processResult while items are still left, so
				// those items belong to orders that failed.
				AppHelper.ShowMsg(this, "部分订单提交失败，原因："+errMsg);
			}
			providerOrders=new ArrayList<Checkout>();
			Checkout jieSuanModel=null;
			for(int i=0;i<orderBuyCarModels.size();i++)
			{
				// Grouping depends on list order: an item flagged isOrderShowShop opens a new
				// Checkout and the unflagged items after it join that group. For example,
				// A(flagged), B, C(flagged) gives the groups [A,B] and [C], and the fees and
				// provider of each group come from its first item.
				if(orderBuyCarModels.get(i).isOrderShowShop())
				{
					jieSuanModel=new Checkout();
					jieSuanModel.getBuyCarModels().add(orderBuyCarModels.get(i));
					jieSuanModel.setDevlierFee(orderBuyCarModels.get(i).getDeliveryFee());
					jieSuanModel.setFreeDelivery(orderBuyCarModels.get(i).getFreeDelivery());
					jieSuanModel.setProviderName(orderBuyCarModels.get(i).getProviderName());
					jieSuanModel.setProviderId(orderBuyCarModels.get(i).getProviderId());
					jieSuanModel.setRemark("");
					providerOrders.add(jieSuanModel);
				}
				else
				{
					jieSuanModel.getBuyCarModels().add(orderBuyCarModels.get(i));
				}
			}
			
			adapter=new CheckoutAdapter(this,providerOrders);
			listView.setAdapter(adapter);
			tongji();
		}
		else
		{
			AppHelper.MakeToast(ChaoShiJieSuanActivity.this, "提交成功");
			finish();
		}
	}
	
	public void GetAddress(){
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				DataService myDs = new DataService(
						ChaoShiJieSuanActivity.this);
				// Runs on a pool thread; the result is only displayed through messages 3 or 4,
				// never by touching views here.
				addressResult = myDs.GetMyAddressNew(AppHelper
						.getUserID(ChaoShiJieSuanActivity.this));
				addresses = (List<ShippingAddress>) addressResult.getContents();
				if (addresses != null && addresses.size() > 0) {
					messageHandler.sendEmptyMessage(3);
				} else {
					messageHandler.sendEmptyMessage(4);
				}
			}
		});
		// The dialog is opened after the task is queued; messageHandler closes it when message 3
		// or 4 arrives.
		showLoading("正在获取收货地址..");
	}
	
	private void showLoading(String content){
		progressDialog=com.valrinia.util.LoadingDialog.createDialog(this);
		progressDialog.show();
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back closes the screen. Other keys go to the default handling.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 returnMethod();
			 return true;
		 }
		 return super.onKeyDown(keyCode, event);
	 }
	 
	 public void returnMethod()
	 {
		this.finish();
	 }
	 
	 /**
	  * Display totals, overwritten by each tongji call.
	  */
	 double goodsTotal=0d,deliveryFeeTotal=0d,grandTotal=0d;
	
	 /**
	  * Goods total counts only selected items, price times count, while delivery adds every
	  * group's fee regardless of selection. For example, a selected item at 3.5 with count 2 and
	  * fees 5 and 0 give goods 7.0 and a total of 12.0. FolmalDouble is applied to the goods and
	  * grand totals but not to the delivery sum.
	  */
	 public void tongji(){
			goodsTotal = 0;
			deliveryFeeTotal = 0;
			grandTotal = 0;
			for (int i = 0; i < orderBuyCarModels.size(); i++) {
				if(orderBuyCarModels.get(i).isSelect()){
					goodsTotal += orderBuyCarModels.get(i).getPrice()
							* orderBuyCarModels.get(i).getCount();
				}
			}
			for (int i = 0; i < providerOrders.size(); i++) {
				deliveryFeeTotal += providerOrders.get(i).getDevlierFee();
			}
			goodsTotal =AppHelper.FolmalDouble(goodsTotal);
			grandTotal = goodsTotal + deliveryFeeTotal;
			grandTotal=AppHelper.FolmalDouble(grandTotal);
			totalPriceText.setText("￥"+grandTotal);
			totalGoodsText.setText(goodsTotal+"");
			shippingFeeText.setText(deliveryFeeTotal+"");
			adapter.notifyDataSetChanged();
		}
	 
	 public void Submit(){
		// An address must already be set, either from message 3 or from the picker result.
		if(receiveAddr!=null && !receiveAddr.equals("")){
			MessageDialog.Builder builder = new MessageDialog.Builder(this);  
			builder.setMessage("确定要提交订单吗"); 
			builder.setTitle("提示消息"); 
		    builder.setPositiveButton("确定", 
		        new android.content.DialogInterface.OnClickListener() { 
		         @Override
		         public void onClick(DialogInterface dialog, int which) { 
		        	 dialog.dismiss();
		        	 AppHelper.threadPool.submit(new Runnable() {
		 				@Override
		 				public void run() {
		 					// Groups are sent one after another on the pool thread; processResult
		 					// later reads each Checkout's isSucceed and getMsg, so the outcome is
		 					// taken from these same objects.
		 					for (int i = 0; i < providerOrders.size(); i++) {
		 						orderService.SubmitOrder(userInfo.getUserId(),addrId, providerOrders.get(i));
		 					}
		 					// Sent once, only after every group has been attempted.
		 					messageHandler.sendEmptyMessage(1);
		 				}
		 			});
		 			showLoading("正在提交订单");
		         } 
		        }); 
		    builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() { 
		        @Override
		        public void onClick(DialogInterface dialog, int which) { 
		        	dialog.dismiss(); 
		        } 
		        }); 
		    builder.create().show();
		}else{
			AppHelper.MakeToast(this, "收货人地址不可为空");
		}
	 } 
	 
	 /**
	  * Successful groups raise the user's order count by one each and have their items removed
	  * from both cart lists before the group's item list is cleared. Failed groups add a line of
	  * the form provider:message to errMsg. GetModels then rebuilds from whatever is left.
	  */
	 public void processResult(){
			String errMsg="";
			for (int i = 0; i < providerOrders.size(); i++) {
				if (providerOrders.get(i).isSucceed()) {
					AppHelper.addUserOrderNums(1);
					List<BuyCarModel> buyCarModels = providerOrders.get(i)
							.getBuyCarModels();
					for (int j = 0; j < buyCarModels.size(); j++) {
						ShoppingCart.getOrderBuyCarModels().remove(buyCarModels.get(j));
						ShoppingCart.getBuyCarModels().remove(buyCarModels.get(j));
					}
					providerOrders.get(i).setBuyCarModels(null);
				}else {
					errMsg=errMsg+"\n"+providerOrders.get(i).getProviderName()+":"+providerOrders.get(i).getMsg();
				}
			}
			GetModels(true,errMsg);
		}

	@Override
	public void OnDelete(int position) {
		// A deleted item changes the totals, so they are computed again.
		tongji();
	}
	
	 @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only result code 2 carries the picked address fields, and requestCode is not checked.
		 // Any other result keeps the current address.
		 if (resultCode == 2) {
			receiveAddr=data.getStringExtra("receiveAddr");
			receivePhone=data.getStringExtra("receivePhone");
			receiveName=data.getStringExtra("receiveName");
			addressText.setText("收货地址:"+receiveAddr);
			nameAndPhoneText.setText(receiveName+"("+receivePhone+")");
			addrId=data.getStringExtra("addrId");
		}
		 super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// Page tracking brackets the visible period, called here on resume and in onPause after
		// the superclass call.
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}


}
