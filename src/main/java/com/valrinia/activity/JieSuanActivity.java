/*
 * Runs the order-confirmation screen over the shared AppHelper.settlements list, one Settlement
 * per shop. onCreate loads the default shipping address on the thread pool, and its handler
 * message then starts getDefaultPayWay, which fetches each shop's payment, delivery and coupon
 * options and posts message 10 per shop so tongji recalculates totals. Submitting goes Submit →
 * confirm dialog → SubmitOrder on the pool → message 1 → Delete_Goods → message 11, which opens
 * the cashier or the result screen depending on hasPO. Background tasks report only through
 * resultHandler's message codes, and every handled message closes the loading dialog.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.lfinal.OrderResultActivity1;
import com.valrinia.model.Settlement;
import com.valrinia.model.OrderInfo;
import com.valrinia.model.DeliveryMethod;
import com.valrinia.model.Cart;
import com.valrinia.model.PaymentMethod;
import com.valrinia.model.ShippingAddress;
import com.valrinia.model.CartItemModel;
import com.valrinia.model.CouponModel;
import com.valrinia.model.ShopProds;
import com.shop.service.DataService;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.ResultListener;
import com.evderen.tools.CheckSwitchButton;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.UnGListView;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CheckoutAdapter2;
import unnamed.PaymentMethodAdapter;
import unnamed.ApiResult;
import unnamed.UserInfo;
import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.PageTracker;
import unnamed.RequestParams;

public class JieSuanActivity extends Activity implements ItemDeleteListener {
	UserInfo userInfo;
	/**
	 * Sum of every shop's kgbAlloweds, added up in displayPayDeliverResult; the all-shops
	 * getDefaultPayWay resets it to 0 before fetching.
	 */
	int kgbCount;

	String orderNo;
	/**
	 * Raw JSON text returned by SubmitOrder, or null when the call threw; message 1 parses it, and
	 * it is later passed to the next screen as the "result" extra.
	 */
	String submitResult;
	ApiResult2 addressResult;
	List<ShippingAddress> addressList;
	TextView nameView, addressView, phoneView;
	String receiverName, receiverPhone, receiverAddr, addrId;
	RelativeLayout addressLayout;
	/**
	 * Picks which settlement onActivityResult updates when a payment/delivery choice comes back
	 * with result code 1.
	 */
	public int currentIndex;
	/**
	 * The user's coin balance from /score/surplus; it stays at its previous value (0 at first)
	 * until a response succeeds.
	 */
	int kgbSurplus;

	TextView goodsTotalView, freightView, kgbView;
	JSONArray deliveryJsonArray;
	Button backButton;
	ImageButton checkButton;
	Button submitButton, clearButton;// 提交订单按钮
	TextView titleView;
	TextView remarkView;
	UnGListView goodsListView;
	List<OrderInfo> orderModels;
	List<CartItemModel> cartGoodsList;
	DataService orderService;
	CheckSwitchButton useKgbSwitch;
	ApiResult surplusModel;
	CheckoutAdapter2 shopAdapter;
	TextView totalView;
	public static int sortType;
	public static List<ShopProds> shopProdsList;
	PaymentMethod paymentWay;
	DeliveryMethod deliveryWay;
	List<PaymentMethod> paymentWays;
	List<DeliveryMethod> deliveryWays;
	List<CouponModel> coupons;
	CouponModel coupon;
	ApiResult2 delResult;
	Cart orderInfo;
	List<OrderInfo> submitOrders = new ArrayList<OrderInfo>();

	/**
	 * Overwritten on each pass of getList, so it holds only the last shop's order afterwards.
	 */
	OrderInfo submitOrder = new OrderInfo();
	private GifProgressDialog loadingDialog = null;
	/**
	 * shopOrders is the same list object as AppHelper.settlements, so edits to settlements here show up
	 * wherever that list is used.
	 */
	List<Settlement> shopOrders = AppHelper.settlements;
	/**
	 * One coupon id applied to every OrderInfo built in getList; set or cleared by result code 4.
	 */
	String couponId = null;

	/**
	 * Coin switch as a 1/0 flag, because SubmitOrder takes an int rather than the boolean.
	 */
	int kgbCount2 = 0;
	/**
	 * Recomputed from scratch by each tongji call.
	 */
	double goodsTotal = 0, freight = 0, payTotal = 0;
	
	/**
	 * Coins to deduct, chosen in setTextKGB; setText counts 100 coins as one yuan, so 250 coins
	 * take 2.5 off.
	 */
	double kgbAmount = 0;// 快购币 与钱的转换
	boolean useKgbChecked = false;// 判断快购币开关
	DecimalFormat priceFormat = new DecimalFormat("#####0.00");
	public static boolean isPaying = false;
	/**
	 * Created while the activity is constructed, so it is bound to the main looper and can touch
	 * views for the pool threads that post to it.
	 */
	Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 follows a submission. On ret 0, every cart product id is joined with a
			// trailing comma, for example 7 and 9 give "7,9,", and Delete_Goods trims that last
			// comma.
			case 1:
				if (submitResult == null) {
					AppHelper.MakeToast(JieSuanActivity.this, "提交失败，请重新再试");
				} else {
					JSONObject jsObject;
					try {
						jsObject = new JSONObject(submitResult);
						if (jsObject.optInt("ret") == 0) {
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < shopOrders.size(); i++) {
								for (int j = 0; j < shopOrders.get(i).getBuyCarModels().size(); j++) {
									sb.append(shopOrders.get(i).getBuyCarModels()
											.get(j).getCartProdId()
											+ ",");
								}
							}
							Delete_Goods(sb.toString());
						} else {
							AppHelper.MakeToast(JieSuanActivity.this,
									jsObject.optString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						AppHelper.MakeToast(JieSuanActivity.this, "提交失败，请重新再试");
					}
				}
				break;
			case 2:
				AppHelper.MakeToast(JieSuanActivity.this, "没有找到您的订单信息，请稍后再试");
				break;
			// Uses the first address in the list as the default, then starts loading options, so
			// option loading always waits for the address lookup to finish.
			case 3:// 展示地址
				receiverPhone = addressList.get(0).getReceivePhone();
				receiverName = addressList.get(0).getReceiveName();
				receiverAddr = addressList.get(0).getReceiveAddr();
				addressView.setText(receiverAddr);
				nameView.setText(receiverName);
				phoneView.setText(receiverPhone);
				addrId = addressList.get(0).getAddrId();
				getDefaultPayWay();
				break;
			// receiverAddr stays null here, so Submit refuses to place the order until an address
			// is chosen.
			case 4:// 没有有地址时会进入这个界面
				addressView.setText("点击设置收货地址");
				getDefaultPayWay();
				break;
			// Sent once per shop by displayPayDeliverResult, so totals are rebuilt after each
			// shop's options arrive.
			case 10:
				shopAdapter.notifyDataSetChanged();
				tongji();
				break;
			// Message 11 follows the cart deletion. A failed delete only adds a toast, and
			// navigation still goes ahead based on hasPO in submitResult.
			case 11:// 删除商品
				AppHelper.MakeToast(JieSuanActivity.this, "提交成功");
				if (delResult.getRet() != 0) {
					AppHelper.MakeToast(JieSuanActivity.this, delResult.getMsg());
				}
				{
					if (zaixianzhifu(submitResult)) {
						// 在线支付
						Intent intent = new Intent(JieSuanActivity.this,
								KGCashier.class);
						intent.putExtra("type", "1");
						intent.putExtra("result", submitResult);
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(JieSuanActivity.this,
								OrderResultActivity1.class);
						intent.putExtra("type", "1");
						intent.putExtra("result", submitResult);
						startActivity(intent);
						finish();
					}
				}
				break;
			// Rebuilds orderInfo from the deletion result's contents, then rebinds the list
			// through GetModels.
			case 33:
				if (delResult.getRet() == 0) {
					JSONObject jsonObject = (JSONObject) delResult
							.getContents();
					if (jsonObject != null) {
						orderInfo = new Cart(jsonObject);
						GetModels(false, null);
					}
				} else {
					AppHelper.MakeToast(JieSuanActivity.this,
							delResult.getMsg());
				}

				break;
			default:
				break;
			}
			// Runs for every message, so any open loading dialog closes at the first message that
			// arrives, including the first message 10.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiesuan1);
		goodsListView = (UnGListView) findViewById(R.id.ListView_jiesuan);
		orderService = new DataService(JieSuanActivity.this);
		goodsTotalView = (TextView) findViewById(R.id.TextView_shangpin_heji);
		freightView = (TextView) findViewById(R.id.TextView_yunfei);
		checkButton = (ImageButton) findViewById(R.id.img_check);
		AppHelper.AddCurrentActivity(this);
		kgbView = (TextView) findViewById(R.id.TextView_keyong_kuaigoubi);
		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				returnMethod();
			}
		});
		int type = YouHuiQuanActivity.selectedIndex;
		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText("订单确认");
		totalView = (TextView) findViewById(R.id.TextView_zongjia);
		userInfo = AppHelper.GetUserInfo(JieSuanActivity.this);
		submitButton = (Button) findViewById(R.id.Button_submit);
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (submitResult == null) {
					submitResult = new String();
				}
				Submit();
			}
		});
		addressView = (TextView) findViewById(R.id.TextView_dizhi);
		nameView = (TextView) findViewById(R.id.TextView_xingming);
		phoneView = (TextView) findViewById(R.id.TextView_dianhua);
		addressLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_xinxi);
		addressLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JieSuanActivity.this,
						MyAddressListActivity.class);
				intent.putExtra("jiesuan", true);
				// Request code 1 is the only code used here; onActivityResult tells answers apart
				// by result code instead, and this screen answers with 2.
				startActivityForResult(intent, 1);
			}
		});
		GetAddress();
		GetModels(false, null);
	}

	/**
	 * With settlements present, this builds a new adapter and recalculates totals, showing errMsg
	 * first when process is true. An empty list counts as a finished submission and leaves for the
	 * cashier or result screen.
	 */
	public void GetModels(boolean process, String errMsg) {
		if (shopOrders.size() > 0) {
			if (process) {
				AppHelper.ShowMsg2(this, errMsg);
			}
			shopAdapter = new CheckoutAdapter2(JieSuanActivity.this, shopOrders);
			goodsListView.setAdapter(shopAdapter);
			tongji();
		} else {
			AppHelper.MakeToast(JieSuanActivity.this, "提交成功");
			if (zaixianzhifu(submitResult)) {
				// 在线支付
				Intent intent = new Intent(JieSuanActivity.this,
						KGCashier.class);
				intent.putExtra("type", "1");
				intent.putExtra("result", submitResult);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(JieSuanActivity.this,
						OrderResultActivity1.class);
				intent.putExtra("type", "1");
				intent.putExtra("result", submitResult);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * content is not used. The dialog is stored so the handler can close it.
	 */
	private void showLoading(String content) {
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	/**
	 * Handles Back through returnMethod; other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnMethod();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only closes the screen; the settlement list stays in AppHelper.
	 */
	public void returnMethod() {
		finish();
	}

	/** 结算条目种类、数量及价格 */
	public void tongji() {
		goodsTotal = 0;
		freight = 0;
		payTotal = 0;

		for (int i = 0; i < shopOrders.size(); i++) {
			for (int j = 0; j < shopOrders.get(i).getBuyCarModels().size(); j++) {
				goodsTotal = goodsTotal
						+ shopOrders.get(i).getBuyCarModels().get(j).getPrice()
						* shopOrders.get(i).getBuyCarModels().get(j).getCount();
			}
			if (shopOrders.get(i).getJjgProdsModel() != null) {
				goodsTotal = goodsTotal
						+ shopOrders.get(i).getJjgProdsModel().getJjgPrice()
						* shopOrders.get(i).getJjgProdsModel().getNum();
			}
		}
		double youhui = 0;
		for (int i = 0; i < shopOrders.size(); i++) {
			if (shopOrders.get(i).getPeisongfanshi_Adapter(JieSuanActivity.this) != null) {
				int j = shopOrders.get(i)
						.getPeisongfanshi_Adapter(JieSuanActivity.this)
						.getSelectIndex();
				freight = freight
						+ shopOrders.get(i).getDeliverywaylist().get(j)
								.getDeliveryCost();
				youhui = youhui + shopOrders.get(i).getYouhui();
			}
		}
		goodsTotal = AppHelper.FolmalDouble(goodsTotal);
		payTotal = goodsTotal + freight - youhui;
		payTotal = AppHelper.FolmalDouble(payTotal);
		if (payTotal < 0) {
			payTotal = 0;
		}
		if (goodsTotal < 0) {
			goodsTotal = 0;
		}
		// Shows totals without the coin deduction; setText applies the deduction only when the
		// check button is toggled.
		totalView.setText("￥" + payTotal);
		goodsTotalView.setText("￥" + goodsTotal);
		freightView.setText("￥" + freight);

		// setTextKGB reads kgbSurplus as it is now, while the surplus request answers later and
		// only updates the field.
		getKuaiGouBi();
		setTextKGB();
		// Re-registered on every tongji call. The toggle flips useKgbChecked and redraws the
		// totals with or without the deduction.
		checkButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				useKgbChecked = !useKgbChecked;
				if (useKgbChecked) {
					checkButton.setImageResource(R.drawable.checked);
					setText(useKgbChecked);
				} else {
					checkButton.setImageResource(R.drawable.check);
					setText(useKgbChecked);
				}
			}
		});

	}

	/** 提交订单 */
	public void Submit() {
		boolean hadselectPay = true;
		// Stops at the first option with a null paymentWay. A shop whose list is empty passes the
		// check.
		for (int i = 0; i < shopOrders.size() && hadselectPay; i++) {
			for (int j = 0; j < shopOrders.get(i).getPaymentwaylist().size() && hadselectPay;j++)
			{
				if (shopOrders.get(i).getPaymentwaylist().get(j).getPaymentWay() == null) {
					hadselectPay = false;
				} else {
					hadselectPay = true;
				}
			}			
		}		
		if (hadselectPay) {
			if (receiverAddr != null && !receiverAddr.equals("")) {
				MessageDialog.Builder builder = new MessageDialog.Builder(
						JieSuanActivity.this);
				builder.setMessage(AppHelper.appParameter.getSubmitOrders());
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The network call runs on the pool, and its outcome, including a
								// null result after an exception, reaches the main thread only
								// through message 1.
								AppHelper.threadPool
										.submit(new Runnable() {
											public void run() {
												if (useKgbChecked) {
													kgbCount2 = 1;
												} else {
													kgbCount2 = 0;
												}
												try {
													submitResult = orderService
															.SubmitOrder(
																	userInfo.getUserId(),
																	addrId,
																	getList(shopOrders),
																	kgbCount2,
																	shopOrders);
												} catch (Exception e) {
													submitResult = null;
												}
												resultHandler
														.sendEmptyMessage(1);
											}
										});
								// Shown after the task is queued; message 1 closes it.
								showLoading("正在提交订单");
							}

						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else {
				AppHelper.MakeToast(JieSuanActivity.this, "收货人地址不可为空");
			}
		}else
			AppHelper.MakeToast(JieSuanActivity.this, "请选择每个订单的支付方式与配送方式");

	}

	/**
	 * Rebuilds the list with an empty message for ShowMsg2.
	 */
	public void processResult() {
		String errMsg = "";
		GetModels(true, errMsg);
	}

	@Override
	public void OnDelete(int position) {
		tongji();
	}

	// 获取地址的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {
			int selectdelivery = shopOrders.get(currentIndex)
					.getPeisongfanshi_Adapter(JieSuanActivity.this)
					.getSelectIndex();
			int selectdpay = shopOrders.get(currentIndex)
					.getZhifufangshi_Adapter(JieSuanActivity.this)
					.getSelectIndex();
			shopOrders
					.get(currentIndex)
					.getPaymentwaylist()
					.get(selectdpay)
					.setPaymentName(data.getStringExtra("paymentName"));
			shopOrders
					.get(currentIndex)
					.getPaymentwaylist()
					.get(selectdpay)
					.setPaymentWay(data.getStringExtra("paymentWay"));
			shopOrders
					.get(currentIndex)
					.getDeliverywaylist()
					.get(selectdelivery)
					.setDeliveryCost(data.getDoubleExtra("deliveryCost", 0));
			shopOrders
					.get(currentIndex)
					.getDeliverywaylist()
					.get(selectdelivery)
					.setDeliveryName(data.getStringExtra("deliveryName"));
			shopOrders
					.get(currentIndex)
					.getDeliverywaylist()
					.get(selectdelivery)
					.setDeliveryWay(data.getStringExtra("deliveryWay"));
			shopAdapter.notifyDataSetChanged();
		} else if (resultCode == 2) {
			receiverAddr = data.getStringExtra("receiveAddr");
			receiverPhone = data.getStringExtra("receivePhone");
			receiverName = data.getStringExtra("receiveName");
			addressView.setText(receiverAddr);
			nameView.setText(receiverName);
			phoneView.setText(receiverPhone);
			addrId = data.getStringExtra("addrId");
		} else if (resultCode == 3) { // 删除商品
			tongji();
			// tongji above runs before the goods are replaced; the refetch posts message 10, which
			// totals again with the new goods.
			shopOrders.get(Goods_listActivity.categoryId).setBuyCarModels(
					Goods_listActivity.goodsList);
			getDefaultPayWay();
			shopAdapter.notifyDataSetChanged();

		} else if (resultCode == 4) {//优惠券
			// The coupon choice is read from YouHuiQuanActivity's statics. The discount is cast to
			// int, so 5.8 becomes 5.
			if (YouHuiQuanActivity.coupons.size()>0&&YouHuiQuanActivity.coupons != null&&YouHuiQuanActivity.selectedIndex!=-1) {
				if (YouHuiQuanActivity.coupons.get(YouHuiQuanActivity.selectedIndex).isCheck()) {				
					shopOrders.get(YouHuiQuanActivity.shopOrderIndex).setYouhui((int) data.getDoubleExtra("youhui", 0));
					couponId=data.getStringExtra("couponId");
				}else {
					shopOrders.get(YouHuiQuanActivity.shopOrderIndex).setYouhui(0);
					couponId=null;
				}
			}
			tongji();
			shopAdapter.notifyDataSetChanged();
		}														  
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 获取地址
	public void GetAddress() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {

				addressResult = orderService.GetMyAddressNew(AppHelper
						.getUserID(JieSuanActivity.this));
				addressList = (List<ShippingAddress>) addressResult
						.getContents();
				if (addressList != null && addressList.size() > 0) {

					resultHandler.sendEmptyMessage(3);

				} else {
					resultHandler.sendEmptyMessage(4);
				}
			}
		});
		showLoading("");
	}

	// 获取支付及配送方式
	public void getDefaultPayWay() {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				ApiResult2 tempResult = null;
				kgbCount = 0;
				for (int i = 0; i < shopOrders.size(); i++) {
					tempResult = orderService.getPayAndDelieverWays(
							shopOrders.get(i).getProductStr(), shopOrders
									.get(i).getProviderId(), shopOrders.get(i)
									.getJJGStr());
					displayPayDeliverResult(tempResult, i);
				}

			}
		});
	}

	/**
	 * Refreshes one shop and keeps kgbCount as it is, adding that shop's allowance to it again.
	 */
	public void getDefaultPayWay(final int index) {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				ApiResult2 tempResult = orderService.getPayAndDelieverWays(
						shopOrders.get(index).getProductStr(), shopOrders.get(
								index).getProviderId(), shopOrders.get(index)
								.getJJGStr());
				displayPayDeliverResult(tempResult, index);
			}
		});
	}

	/**
	 * Runs on the pool thread and writes the shop's option lists directly. Each call makes new
	 * lists, so shops never share list objects. A missing array or kgbInfo throws inside the try
	 * and leaves the delivery and payment lists null. Message 10 is sent either way.
	 */
	public void displayPayDeliverResult(ApiResult2 tempResult, int index) {
		if (tempResult.getRet() == 0) {
			try {
				deliveryWays = new ArrayList<DeliveryMethod>();
				paymentWays = new ArrayList<PaymentMethod>();
				coupons = new ArrayList<CouponModel>();
				// Clearing first means a parse failure part-way leaves null lists rather than a
				// previous shop's options.
				shopOrders.get(index).setCouponsList(null);
				shopOrders.get(index).setDeliverywaylist(null);
				shopOrders.get(index).setPaymentwaylist(null);
				JSONObject jsonObject = (JSONObject) tempResult.getContents();
				shopOrders.get(index).setPayDevliverObject(jsonObject);
				JSONObject resultObj = jsonObject.optJSONObject("result");
				if (resultObj != null && !resultObj.equals("")) {
					shopOrders.get(index).setAnalysisld(
							resultObj.optString("analysisId"));

					JSONArray jsonArray = resultObj.optJSONArray("payments");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						paymentWay = new PaymentMethod(jsonObj
								.optString("paymentName"), jsonObj
								.optString("paymentWay"));
						paymentWays.add(paymentWay);
					}
					shopOrders.get(index).setPaymentwaylist(paymentWays);

					JSONArray jsonArray2 = resultObj.optJSONArray("deliveries");
					for (int i = 0; i < jsonArray2.length(); i++) {
						JSONObject jsonObj = jsonArray2.getJSONObject(i);
						deliveryWay = new DeliveryMethod(jsonObj
								.optString("deliveryWay"), jsonObj
								.optString("deliveryName"), jsonObj
								.optDouble("deliveryCost"), jsonObj
								.optString("deliveryDesc"));
						deliveryWays.add(deliveryWay);
					}
					shopOrders.get(index).setDeliverywaylist(deliveryWays);

					JSONArray jsonArray3 = resultObj
							.optJSONArray("usefulCoupons");
					for (int i = 0; i < jsonArray3.length(); i++) {
						JSONObject jsonObj = jsonArray3.getJSONObject(i);
						coupon = new CouponModel(jsonObj.optString("couponId"),
								jsonObj.optString("shopName"), jsonObj
										.optString("startTime"), jsonObj
										.optString("endTime"), jsonObj
										.optDouble("couponValue"), jsonObj
										.optDouble("asAmount"), jsonObj
										.optInt("allProdIn"), jsonObj
										.optInt("justOrig"));
						coupons.add(coupon);
					}
					shopOrders.get(index).setCouponsList(coupons);
					// Adds this shop's allowance to the running total that setTextKGB later
					// compares against the balance.
					kgbCount += resultObj.optJSONObject("kgbInfo").optInt(
							"kgbAlloweds");
				} else {

					AppHelper.MakeToast(JieSuanActivity.this, "获取信息失败，请稍后再试");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				shopOrders.get(index).setDeliverywaylist(null);
				shopOrders.get(index).setPaymentwaylist(null);
			}
			resultHandler.sendEmptyMessage(10);
		} else {
			shopOrders.get(index).setDeliverywaylist(null);
			shopOrders.get(index).setPaymentwaylist(null);
			AppHelper.MakeToast(JieSuanActivity.this, "获取信息失败，请稍后再试");
			resultHandler.sendEmptyMessage(10);
		}
	}

	@Override
	protected void onResume() {
		PageTracker.onResume(this);
		super.onResume();
	}

	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	/**
	 * GET /score/surplus with the user id. Only a ret of 0 with a contents object updates
	 * kgbSurplus.
	 */
	public void getKuaiGouBi() {
		RequestParams params = new RequestParams("userId",
				AppHelper.getUserID(JieSuanActivity.this));
		new HttpRequestClient(JieSuanActivity.this).JsonObject_Get(
				AppConfig.getJavaApiUrl(JieSuanActivity.this) + "/score/surplus", params,
				new ResultListener() {

					@Override
					public void onResult(ApiResult2 resultModel,
							String resultStr) {
						if (resultModel.getRet() == 0) {
							JSONObject jsonObject = (JSONObject) resultModel
									.getContents();
							if (jsonObject != null) {
								try {
									kgbSurplus = jsonObject.getInt("surplus");
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					}
				});
	}

	/**
	 * Sends the same surplus request as getKuaiGouBi and stores into the same kgbSurplus field.
	 */
	public void getStock() {
		RequestParams params = new RequestParams("userId",
				AppHelper.getUserID(JieSuanActivity.this));
		new HttpRequestClient(JieSuanActivity.this).JsonObject_Get(
				AppConfig.getJavaApiUrl(JieSuanActivity.this) + "/score/surplus", params,
				new ResultListener() {

					@Override
					public void onResult(ApiResult2 resultModel,
							String resultStr) {
						if (resultModel.getRet() == 0) {
							JSONObject jsonObject = (JSONObject) resultModel
									.getContents();
							if (jsonObject != null) {
								try {
									kgbSurplus = jsonObject.getInt("surplus");
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					}
				});
	}

	/**
	 * Deducts kgbAmount / 100 yuan from both shown totals without rounding, for example 30.0 with
	 * 250 coins shows 27.5. Unchecking restores the stored totals.
	 */
	public void setText(boolean check) {
		if (check) {
			totalView.setText("￥" + (payTotal - kgbAmount * 0.01));
			goodsTotalView.setText("￥" + (goodsTotal - kgbAmount * 0.01));
		} else {
			totalView.setText("￥" + payTotal);
			goodsTotalView.setText("￥" + goodsTotal);
		}
	}

	/**
	 * In the two outer branches kgbAmount becomes the smaller of the allowance and the balance,
	 * for example allowance 300 and balance 120 give 120 coins, shown as 1.2 yuan. The middle
	 * branch leaves kgbAmount unchanged. Html.fromHtml renders the red bold figures.
	 */
	public void setTextKGB() {
		String newMessageInfo = null;
		if (kgbCount >= kgbSurplus) {
			kgbAmount = kgbSurplus;
			newMessageInfo = "可使用" + "<font color='#c20303'><b>" + kgbSurplus
					+ "</b></font>" + "个快购币,"
					+ "抵<font color='#c20303'><b>"
					+ AppHelper.FolmalDouble(kgbAmount / 100) + "元</b></font>";
		} else if (kgbSurplus == 0) {
			newMessageInfo = "可使用" + "<font color='#c20303'><b>" + "0"
					+ "</b></font>" + "个快购币,"
					+ "抵<font color='#c20303'><b>" + "0.0" + "元</b></font>";
		} else {
			kgbAmount = kgbCount;
			newMessageInfo = "可使用" + "<font color='#c20303'><b>" + kgbCount
					+ "</b></font>" + "个快购币,"
					+ "抵<font color='#c20303'><b>"
					+ AppHelper.FolmalDouble(kgbAmount / 100) + "元</b></font>";
		}
		kgbView.setText(Html.fromHtml(newMessageInfo));
	}

	/**
	 * Builds one OrderInfo per settlement from its analysis id, remark, selected delivery way and
	 * selected payment way. Any failure, such as a null list or an out-of-range index, builds that
	 * shop's order with null ways instead of stopping.
	 */
	public List<OrderInfo> getList(List<Settlement> jieSuanModels) {
		orderModels = new ArrayList<OrderInfo>();
		for (int i = 0; i < jieSuanModels.size(); i++) {
			Settlement jiModel = jieSuanModels.get(i);
			PaymentMethodAdapter adapter = jiModel
					.getZhifufangshi_Adapter(JieSuanActivity.this);
			int j = adapter.getSelectIndex();
			int k = jieSuanModels.get(i)
					.getPeisongfanshi_Adapter(JieSuanActivity.this)
					.getSelectIndex();
			try {
				submitOrder = new OrderInfo(jieSuanModels.get(i)
						.getAnalysisld(), jieSuanModels.get(i).getRemark(),
						jieSuanModels.get(i).getDeliverywaylist().get(k)
								.getDeliveryWay(), jieSuanModels.get(i)
								.getPaymentwaylist().get(j).getPaymentWay(),couponId);
			} catch (Exception e) {
				Log.e("error", e.toString());
				submitOrder = new OrderInfo(jieSuanModels.get(i)
						.getAnalysisld(), jieSuanModels.get(i).getRemark(),
						null, null, couponId);
			}
			orderModels.add(submitOrder);
		}
		return orderModels;
	}

	// 判断是否需要在线支付
	public boolean zaixianzhifu(String str) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject result = jsonObject.optJSONObject("result");
		JSONObject batchInfo = result.optJSONObject("batchInfo");
		if (batchInfo.optInt("hasPO") == 1) {
			return true;
		} else
			return false;
	}

	/**
	 * Counts any non-null active network as connected; a null context gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return true;
			}
		}
		return false;
	}

	// 删除购物车
	public void Delete_Goods(final String specs) {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				delResult = orderService.delGoods(
						AppHelper.getUserID(JieSuanActivity.this),
						specs.substring(0, specs.length() - 1));
				resultHandler.sendEmptyMessage(11);
			}
		});
	}
}
