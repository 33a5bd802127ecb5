/*
 * Loads one order by the id passed in the launching intent and shows its details, products,
 * status, payment state and the action buttons that fit that state. onCreate reads the intent
 * extras and calls getmodels. Its callback fills the shared fields orderStatus, payStatus and the
 * cost values, then calls setButtons and loadProducts. The cancel, confirm and delete actions each
 * send one order request and, on success, change the same status fields before calling setButtons
 * again or finishing. Both back paths return orderStatus and payStatus to the caller, together
 * with resultCode.
 */
package com.valrinia.activity.lfinal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.KGCashier;
import com.valrinia.activity.TuiHuanListActivity;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.evderen.tools.PhoneCaller;
import com.evderen.tools.ResultListener;
import com.valrinia.util.UnGListView;
import com.valrinia.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.OrderProductAdapter;
import unnamed.ApiResult2;
import unnamed.OrderProduct;
import unnamed.ImageBaseUtils;
import unnamed.SpecificValueListener;
import unnamed.GoodsParams;
import unnamed.MapConverter;
import unnamed.ViewInject;
import unnamed.RequestParams;

public class DingDanXiangQingNewActivity extends SimpleTopActivity{
	/**
	 * Read from the "xiadanID" extra and passed to the cashier as "num". It stays null when the
	 * extra is absent.
	 */
	String xiadanId=null;
	String shopTel;
	/**
	 * Used only by Buy_Again, which calls it from a pool thread. All other requests go through
	 * dataService.
	 */
	com.shop.service.DataService orderService;
	/**
	 * Written on the pool thread in Buy_Again and read by handler after message 12 arrives, so it
	 * is only read once it has been set.
	 */
	ApiResult2 buyResult;
	@ViewInject(id = R.id.RelativeLayout_wuliu,click="btnClick") RelativeLayout logisticsLayout;
	@ViewInject(JsonTag = "latestDelivery.statusDesc",id = R.id.TextView_status) TextView latestStatusView;
	@ViewInject(JsonTag = "latestDelivery.createdate",id = R.id.TextView_time) TextView latestTimeView;
	@ViewInject(JsonTag = "orderId",id = R.id.TextView_dingdanhao) TextView orderIdView;
	@ViewInject(JsonTag = "createDate",id = R.id.TextView_xiadnashijian) TextView createDateView;
	@ViewInject(JsonTag = "receiveName",id = R.id.TextView_shouhuoren) TextView receiverNameView;
	@ViewInject(JsonTag = "receivePhone",id = R.id.TextView_shouhuodianhua) TextView receiverPhoneView;
	@ViewInject(JsonTag = "shop.name",id = R.id.TextView_shop_name) TextView shopNameView;
	@ViewInject(JsonTag = "receiveAddr",id = R.id.TextView_shouhuodizhi) TextView receiverAddrView;
	@ViewInject(JsonTag = "shop.address",id = R.id.TextView_shangjiadizhi) TextView shopAddressView;
	@ViewInject(JsonTag = "status",id = R.id.TextView_zhuangtai) TextView statusView;
	@ViewInject(JsonTag = "paymentWay",id = R.id.TextView_zhifu) TextView paymentWayView;
	@ViewInject(JsonTag = "deliveryWay",id = R.id.TextView_peisong) TextView deliveryWayView;
	@ViewInject(JsonTag = "cost",id = R.id.TextView_zonge) TextView costView;
	@ViewInject(JsonTag = "totalCost",id = R.id.TextView_shifu) TextView totalCostView;
	@ViewInject(JsonTag = "deliveryCost",id = R.id.TextView_yunfei) TextView deliveryCostView;
	@ViewInject(JsonTag = "deliveryDesc",id = R.id.TextView_peisongshuoming) TextView deliveryDescView;
	@ViewInject(JsonTag = "theMessage",id = R.id.TextView_liuyan) TextView messageView;
	@ViewInject(click="btnClick",id = R.id.Button_fukuan) Button payButton;
	@ViewInject(click="btnClick",id = R.id.Button_quxiao) Button cancelButton;
	@ViewInject(click="btnClick",id = R.id.Button_queren) Button confirmButton;
	@ViewInject(click="btnClick",id = R.id.Button_wuliu) Button logisticsButton;
	@ViewInject(click="btnClick",id = R.id.Button_sercvice) Button serviceButton;
	@ViewInject(click="btnClick",id = R.id.Button_delete) Button deleteButton;
	@ViewInject(click="btnClick",id = R.id.Button_call) Button callButton;
	String orderId;
	String paymentWay;
	/**
	 * Order state code, 0 to 5, as handled in setButtons. It is set from the server and changed
	 * locally after a cancel (2) or a receipt (4).
	 */
	int orderStatus;
	/**
	 * Payment state code: 0 is unpaid, 1 is paid and 3 is refunded. The payment-way display
	 * listener also reads it.
	 */
	int payStatus;
	/**
	 * Sent back by both back paths. It stays -1 until getmodels receives an order object, then
	 * becomes 1.
	 */
	int resultCode=-1;
	boolean loaded;
	/**
	 * Filled from the order JSON. totalCost is also sent to the cashier as the price string.
	 */
	double totalCost=0;
	double cost=0;
	double deliveryCost=0;
	double amount;
	String message=null;
	String extraInfo;
	String remark;
	@ViewInject(id = R.id.liuyan) LinearLayout messageLayout;
	@ViewInject(id = R.id.dotted_line) View dottedLineView;
	/**
	 * These two views have no annotation, so onCreate looks them up by hand after setContentView.
	 */
	TextView couponView;
	TextView quickBuyCoinView;
	/**
	 * Coupon amount from "couponOffset". It defaults to 0 when the field is missing, so the coin
	 * discount formula still works.
	 */
	double  couponOffset = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views exist by the time the superclass
		// runs.
		setContentView(R.layout.dingdan_xiangqin_new);
		quickBuyCoinView = (TextView) findViewById(R.id.TextView_kuaigoubi);
		couponView = (TextView) findViewById(R.id.TextView_youhuiquan);
		super.onCreate(savedInstanceState);
		orderService = new com.shop.service.DataService(DingDanXiangQingNewActivity.this);
		setTitle("订单详情");
		showBackButton();
		// If the "paymentway" extra is missing, equals throws. The empty catch then leaves
		// payButton in its layout default state. Only way "2" shows the pay button.
		try{
		paymentWay=this.getIntent().getStringExtra("paymentway");
		if(paymentWay.equals("2")){
			payButton.setVisibility(View.VISIBLE);
		}else {
			payButton.setVisibility(View.GONE);
		}
		}catch(Exception e){

		}
		// Both this back button and the hardware back key return the current status pair. The
		// caller therefore sees any cancel or receipt done on this screen.
		setBackButton("",new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("orderState", orderStatus);
				intent.putExtra("payState", payStatus);
				setResult(resultCode, intent);
				finish();
			}
		});

		// The order id is required by every request and by the logistics screen. When it is null,
		// the requests carry a null orderId.
		orderId=this.getIntent().getStringExtra("dingdanid");
		System.out.println("orderId------->"+orderId);
		try{
			xiadanId=this.getIntent().getStringExtra("xiadanID");
			}catch(Exception e){

			}
		// Starts the asynchronous load. Most fields and the call button's shopTel stay at their
		// defaults until its callback runs.
		getmodels();

	}



	/**
	 * Click target for every view annotated with click="btnClick". Dispatch is by view id.
	 */
	public void btnClick(View v){

		switch (v.getId()) {
		case R.id.Button_quxiao:
			// The cancel reason screen is started with request code 0. onActivityResult handles
			// its answer only when that screen returns result code 2.
			Intent cancelIntent=new Intent(DingDanXiangQingNewActivity.this, CancleOrder.class);
			startActivityForResult(cancelIntent, 0);
			break;
		case R.id.Button_sercvice:
			Intent  serviceIntent=new Intent(DingDanXiangQingNewActivity.this,TuiHuanListActivity.class);
			startActivity(serviceIntent);
			break;
		case R.id.Button_fukuan:
			// The cashier gets type "2", the order id, the xiadan number and totalCost as a
			// string, for example "70.0".
			Intent inetn=new Intent(DingDanXiangQingNewActivity.this,KGCashier.class);
			inetn.putExtra("type", "2");
			inetn.putExtra("id", orderId);
			inetn.putExtra("num", xiadanId);
			inetn.putExtra("price", String.valueOf(totalCost));
			DingDanXiangQingNewActivity.this.startActivity(inetn);
			break;
		case R.id.Button_delete:
			// The delete request is sent only after the user confirms in the dialog.
			showDialog("温馨提示","确定要删除订单吗？","确定","取消",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, int which) {

					RequestParams requestParams = new RequestParams();
					requestParams.put("orderId", orderId);
					dataService.Operation_Get(ImageBaseUtils.getJavaApiUrl(DingDanXiangQingNewActivity.this) + "/order/hide", requestParams,
							new ResultListener() {
								@Override
								public void onResult(ApiResult2 resultModel, String str) {
									// The progress shown below the request is hidden on both
									// outcomes.
									HidePress();
									if (resultModel.getRet() == 0) {
										dialog.dismiss();
										AppHelper.MakeToast(DingDanXiangQingNewActivity.this, "删除订单成功");
										// Result code 3 tells the caller that the order was
										// hidden, not changed. The status extras are not sent on
										// this path.
										setResult(3);
										finish();
									} else {
										AppHelper.MakeToast(DingDanXiangQingNewActivity.this, "删除订单失败：" + resultModel.getMsg());
									}
								}
							});
					ShowPress("正在操作...");
				}
			}, null);
			break;
		case R.id.Button_queren:
			showDialog("温馨提示","确定要确认收货吗？","确定","取消",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, int which) {

					// Confirming receipt marks the order completed and paid locally, without
					// reloading. setButtons then shows the delete button and hides the pay button.
					RequestParams requestParams = new RequestParams();
					requestParams.put("orderId", orderId);
					dataService.Operation_Get(ImageBaseUtils.getJavaApiUrl(DingDanXiangQingNewActivity.this) + "/order/receipt", requestParams,
							new ResultListener() {
								@Override
								public void onResult(ApiResult2 resultModel, String str) {
									HidePress();
									if (resultModel.getRet() == 0) {
										dialog.dismiss();
										MakeToast("操作成功");
										orderStatus = 4;
										payStatus = 1;
										setButtons();
									} else {
										MakeToast("操作失败:" + resultModel.getMsg());
									}
								}
							});
					ShowPress("正在操作...");
				}
			}, null);
			break;
		case R.id.RelativeLayout_wuliu:
			Intent wuliutIntent=new Intent(DingDanXiangQingNewActivity.this,WuLiuXiangQingActivity.class);
			wuliutIntent.putExtra("dingdanid", orderId);
			startActivity(wuliutIntent);
			break;
		case R.id.Button_call:
			// shopTel is empty until getmodels has filled it from "shop.tel".
			if(shopTel==null||shopTel.equals("")){
				MakeToast("获取商家电话失败");
				return;
			}
			PhoneCaller phoneCaller=new PhoneCaller(this);
			phoneCaller.Call(shopTel, false, "", 2);
			break;
		default:
			break;
		}
	}

	/**
	 * Gets the order JSON and fills the screen. ret 0 means success, ret 1 means the order was not
	 * found, and any other value shows the server message.
	 */
	public void getmodels() {

		RequestParams requestParams = new RequestParams();
		requestParams.put("orderId", orderId);
		dataService.JsonObject_Get(ImageBaseUtils.getJavaApiUrl(this) + "/order/get", requestParams, new ResultListener() {

			@Override
			public void onResult(ApiResult2 resultModel, String str) {

				if(resultModel.getRet()==0){
					JSONObject orderJson=(JSONObject)resultModel.getContents();
					if(orderJson!=null){
						resultCode=1;
						// payStatus must be set before the map is built below, because the
						// payment-way listener reads it.
						orderStatus=orderJson.optInt("status");
						payStatus=orderJson.optInt("paymentStatus");
						totalCost=orderJson.optDouble("totalCost");
						cost=orderJson.optDouble("cost");
						deliveryCost=orderJson.optDouble("deliveryCost");
						couponOffset=orderJson.optDouble("couponOffset",0);
						message=orderJson.optString("theMessage");
						// Buttons are set from the new status before the text fields are filled
						// from the mapped values.
						setButtons();
						// Each key in GetSpecificKeys is passed through the display listener. Its
						// value arrives there as a string.
						GoodsParams goodsParams = MapConverter.jsonToSimpleMap(orderJson,GetSpecificKeys(),GetOnsSpecificValueListener());
						setTextFormSimpleMap(goodsParams);
						shopTel=goodsParams.getValue("shop.tel");
						JSONArray productsJa=orderJson.optJSONArray("prodlist");

						// Products, the message row and the discount views are only filled when
						// the order has at least one product.
						if(productsJa!=null&&productsJa.length()>0){
							loadProducts(productsJa);
						}
					}
				}else if(resultModel.getRet()==1)
				{
					MakeToast("没有找到该订单的信息");
				}else {
					MakeToast("获取信息失败："+resultModel.getMsg());
				}
				// Runs after every branch, so the loading progress is always hidden.
				HidePress();
			}
		});
		ShowPress("正在加载...");

	}
	/**
	 * Maps JSON keys to display categories: 1 is order status, 2 is money, 3 is delivery way and 4
	 * is payment way.
	 */
	public Map<String,Integer> GetSpecificKeys(){
		Map<String,Integer> specs = new HashMap<String, Integer>();
		specs.put("status", 1);
		specs.put("cost", 2);
		specs.put("deliveryCost", 2);
		specs.put("totalCost", 2);
		specs.put("deliveryWay", 3);
		specs.put("paymentWay", 4);
		return specs;
	}
	public SpecificValueListener GetOnsSpecificValueListener(){
		SpecificValueListener specificValueListener = new SpecificValueListener() {
			@Override
			public String OnDisplay(int specKey, String value, JSONObject json) {
				// Codes that are not listed are returned unchanged. For example, status "7" is
				// shown as "7".
				if (specKey == 1) {
					if (value.equals("1"))
						value = "未发货";
					else if (value.equals("2"))
						value = "申请取消中";
					else if (value.equals("3"))
						value = "已发货";
					else if (value.equals("4"))
						value = "已完成";
					else if (value.equals("5"))
						value = "已作废";
					else if (value.equals("0"))
						value = "等待支付";
				} else if (specKey == 2) {
					// For example, cost "80" is shown as "￥80".
					value = "￥" + value;
				} else if (specKey == 3) {
					if (value.equals("1"))
						value = "送货上门";
					else if (value.equals("2"))
						value = "到店自提";
				}else if (specKey == 4) {
					// Payment way "1" is cash on delivery. Way "2" depends on payStatus: 0 gives
					// red "未支付", 1 gives "在线支付", and any other value keeps "2".
					if (value.equals("1")){
						value = "货到付款";
						paymentWayView.setTextColor(0xFF333333);
					}
					else if (value.equals("2")){
						if (payStatus == 0){
							value = "未支付";
							paymentWayView.setTextColor(0xFFC20303);
						}
						else if (payStatus == 1) {
							value = "在线支付";
							paymentWayView.setTextColor(0xFF333333);
						}
					}
				}
				return value;
			}
		};
		return specificValueListener;
	}
	/**
	 * Turns each product JSON object into an OrderProduct, binds them all to the list view, then
	 * sets the message row and the discount views.
	 */
	private void loadProducts(JSONArray jsonArray){
		UnGListView unGListView = (UnGListView)findViewById(R.id.unGListView1);
		List<OrderProduct> shangPinModels = new ArrayList<>();
		for(int i=0;i<jsonArray.length();i++){
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			OrderProduct shangPinModel = new OrderProduct();
			shangPinModel.setGuigeid(jsonObject.optString("specificationId"));
			shangPinModel.setGuigemingcheng(jsonObject.optString("specName"));
			shangPinModel.setStoreId(jsonObject.optString("storeId"));
			shangPinModel.setJiage(jsonObject.optDouble("disPrice"));
			shangPinModel.setMingcheng(jsonObject.optString("productTitle"));
			shangPinModel.setShuliang(jsonObject.optString("quantity"));
			shangPinModel.setGuigeid(jsonObject.optString("specId"));
			JSONObject picObject  = jsonObject.optJSONObject("orderprodpic");
			if(picObject!=null){
				// Only the small-image form of the picture path is stored. Products without
				// "orderprodpic" get no picture.
				shangPinModel.setPic(AppHelper.ToSmallImageStr(picObject.optString("pic")));
			}
			shangPinModels.add(shangPinModel);
		}

		OrderProductAdapter shangPinAdapter = new OrderProductAdapter(this,shangPinModels,0);
		unGListView.setAdapter(shangPinAdapter);
		// message comes from optString, which gives "" when the key is missing. An order with no
		// message therefore hides the row and the dotted line.
		if(!message.equals("")&&message!=null){
			messageLayout.setVisibility(View.VISIBLE);
			dottedLineView.setVisibility(View.VISIBLE);
		}else{
			messageLayout.setVisibility(View.GONE);
			dottedLineView.setVisibility(View.GONE);
		}
		// Coin discount is cost + deliveryCost - couponOffset - totalCost. For example,
		// cost 80, deliveryCost 10, couponOffset 5 and totalCost 70 give 15. It is forced to 0
		// when totalCost is below couponOffset.
		double  kgb_discount = cost + deliveryCost - couponOffset - totalCost;
		if(totalCost < couponOffset){
			kgb_discount = 0;
		}
		quickBuyCoinView.setText("\u00a5"+AppHelper.FolmalDouble(kgb_discount));
		// The coupon amount is printed as a raw double, for example "¥5.0". The coin discount
		// above is formatted instead.
		couponView.setText("\u00a5"+couponOffset);
	}

	/**
	 * Resets cancel, confirm and logistics to hidden, then shows the ones the status allows.
	 * Delete and pay are not reset, so earlier visibility carries over unless a case changes it.
	 */
	public void setButtons(){
		cancelButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		logisticsButton.setVisibility(View.GONE);
		switch (orderStatus) {
			case 0:
				this.statusView.setText("等待支付");
				cancelButton.setVisibility(View.VISIBLE);
				break;
			case 1:
				cancelButton.setVisibility(View.VISIBLE);
				this.statusView.setText("未发货");
				break;
			case 2:
				this.statusView.setText("申请取消中");
				break;
			case 3:
				confirmButton.setVisibility(View.VISIBLE);
				this.statusView.setText("已发货");
				break;
			case 4:
				this.statusView.setText("交易完成");
				deleteButton.setVisibility(View.VISIBLE);
				break;
			case 5:
				// A cancelled order hides the pay button whatever the payment status is.
				payButton.setVisibility(View.GONE);
				this.statusView.setText("已经取消");
				deleteButton.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		switch (payStatus) {
			case 0:
				// An unpaid order restyles the pay button in red. Whether it is visible still
				// depends on onCreate.
				paymentWayView.setText("未支付");
				payButton.setText("在线支付");
				payButton.setBackgroundResource(R.drawable.edittext_bg);
				payButton.setTextColor(0xFFC20303);
				break;
			case 1:
				paymentWayView.setText("在线支付");
				// A paid order hides the pay button, and also sets its disabled look for any later
				// change to visibility.
				payButton.setVisibility(View.GONE);
				payButton.setText("已支付");
				payButton.setEnabled(false);
				payButton.setBackgroundResource(R.drawable.edittext_yuanjiao_huise);
				payButton.setTextColor(0xFF9D9D9D);
				break;
			// A refund disables the pay button and shows "已退款", but leaves its visibility
			// unchanged.
			case 3:
				payButton.setText("已退款");
				payButton.setEnabled(false);
				payButton.setBackgroundResource(R.drawable.edittext_yuanjiao_huise);
				payButton.setTextColor(0xFF9D9D9D);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Mirrors the top back button, so both exits return the same status extras.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent();
			intent.putExtra("orderState", orderStatus);
			intent.putExtra("payState", payStatus);
			setResult(resultCode, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The cancel screen returns result code 2 with a reason id in "id" and free text in
		// "reason". Any other result, including the user backing out, sends nothing.
		if(resultCode==2){
			String reasonID=data.getStringExtra("id");
			String moreReason= data.getStringExtra("reason");
			RequestParams requestParams = new RequestParams();
			requestParams.put("orderId", orderId);
			requestParams.put("userId", AppHelper.getUserID(this));
			requestParams.put("reasonId", reasonID);
			requestParams.put("reasonDesc", moreReason);
			// The cancel request is flagged with isSj "0".
			requestParams.put("isSj", "0");
			dataService.Operation_Get(ImageBaseUtils.getJavaApiUrl(this) + "/order/refuse", requestParams, new ResultListener() {
				@Override
				public void onResult(ApiResult2 resultModel, String result) {
					HidePress();
					if (resultModel.getRet() == 0) {
						MakeToast("取消订单成功");
						// On success the order moves to state 2, "申请取消中". setButtons then hides
						// the cancel button.
						orderStatus=2;
						setButtons();
					} else {
						MakeToast("取消订单失败:" + resultModel.getMsg());
					}
				}
			});;
			ShowPress("正在操作...");
		}
	}
	// message 12 is sent by Buy_Again once the cart request has finished
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 12:
					// buyResult is read here only after Buy_Again has assigned it on the pool
					// thread.
					if(buyResult.getRet()==0){
						AppHelper.MakeToast(DingDanXiangQingNewActivity.this, "商品已加入购物车");
					}else {
						AppHelper.MakeToast(DingDanXiangQingNewActivity.this, buyResult.getMsg());
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Adds one unit of the given spec and store to the user's cart on a pool thread, then reports
	 * the outcome through handler.
	 */
	public void Buy_Again(final String specId,final String storeId){
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				buyResult=orderService.Add_to_BuyCart(AppHelper.getUserID(DingDanXiangQingNewActivity.this), specId,1, storeId);
				handler.sendEmptyMessage(12);
			}
		});
	}
}
