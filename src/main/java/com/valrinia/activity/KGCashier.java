/*
 * Shows a checkout screen that pays either a single order (type "2") or a batch (type "1") through
 * Alipay or WeChat Pay. onCreate reads the amount from intent extras, or from a JSON result string
 * for batches, and wires one click handler per payment method. Alipay goes through pay; WeChat
 * first fetches signed parameters in getJson and then hands them to WxPayHelper. A successful
 * payment opens OrderResultActivity1 with the same extras this screen received.
 */
package com.valrinia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.lfinal.OrderResultActivity1;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.ResultListener;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResult2;
import unnamed.AlipayHelper;
import unnamed.AppConfig;
import unnamed.WxPayHelper;
import unnamed.JsonListAdapter;
import unnamed.PageTracker;
import unnamed.RequestParams;

public class KGCashier extends SimpleTopActivity {

	Button laterPayButton;
	RelativeLayout aliPayLayout;
	RelativeLayout weixin;
	JsonListAdapter payHelper;
	TextView totalText;

	JSONObject wxPayResult;

	String orderId;
	String orderNum;
	String payType;
	String price;
	int retryCount;

	/**
	 * Set only for batch payments, by getZhongjia, and forwarded to the result screen.
	 */
	String batchNum = null;

	String resultJson = null;

	String defaultAmount = "0.01";

	GifProgressDialog loadingDialog = null;

	String remark = null;
	String payNo = null;

	double poCost = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kgcashier);
		showBackButton();
		AppHelper.AddCurrentActivity(this);
		// A static reference to this screen stays available in AppHelper for other code to use.
		AppHelper.cashier = this;

		totalText = (TextView) findViewById(R.id.TextView_zonge);
		laterPayButton = (Button) findViewById(R.id.btn_shaohou_zhifu);
		aliPayLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_aliplay);
		weixin = (RelativeLayout) findViewById(R.id.RelativeLayout_weixin);

		payType = getIntent().getStringExtra("type");

		// Type "2" takes its id, number and price directly from extras. Any other type is parsed
		// as a batch result JSON.
		if (payType.equals("2")) {
			orderId = getIntent().getStringExtra("id");
			orderNum = getIntent().getStringExtra("num");
			price = getIntent().getStringExtra("price");
			totalText.setText("￥" + price);
		} else {
			resultJson = getIntent().getStringExtra("result");
			getZhongjia(resultJson);
			// Rounded before display. Batch payments also pass poCost as the Alipay amount.
			poCost = AppHelper.FolmalDouble(poCost);
			totalText.setText("￥" + poCost);
		}

		// The confirm button finishes the tracked activities and this one, leaving payment for
		// later. The dialog message comes from app parameters.
		laterPayButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MessageDialog.Builder builder = new MessageDialog.Builder(
						KGCashier.this);
				builder.setMessage(AppHelper.appParameter.getLaterPayment());
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								AppHelper.CurrentActivityFinish(KGCashier.this, 0);
								KGCashier.this.finish();
								MakeToast("请稍后在我的快购界面完成付款");
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});
				builder.create().show();
			}
		});
		setTitle("快购收银台");
		// A parameter value of 0 hides the Alipay or WeChat row.
		if (AppHelper.appParameter.getOPEN_ALIPAY() == 0) {
			aliPayLayout.setVisibility(View.GONE);
		}
		aliPayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only types "1" and "2" trigger a payment. Single orders use "orderNum_orderId"
				// as the trade number, e.g. "N88_7".
				if (payType.equals("1")) {
					pay(batchNum, String.valueOf(poCost));

				} else if (payType.equals("2")) {
					pay(orderNum + "_" + orderId, price);
				}
			}
		});

		if (AppHelper.appParameter.getOPEN_WXPAY() == 0) {
			weixin.setVisibility(View.GONE);
		}

		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (payType.equals("1")) {
					getJson(batchNum);
				} else if (payType.equals("2")) {
					getJson(orderNum + "_" + orderId);
				}
			}
		});

	}

	/**
	 * Success toasts and opens the result screen with the same extras as the Alipay path, but
	 * leaves this screen open. Failure only toasts.
	 */
	public void get(boolean success, Context context) {
		if (success) {
			AppHelper.MakeToast(this, "支付成功");
			Intent intent = new Intent(context, OrderResultActivity1.class);
			if (payType.equals("2")) {
				intent.putExtra("id", orderId);
				intent.putExtra("price", price);
				intent.putExtra("type", payType);
			} else {
				intent.putExtra("result", resultJson);
				intent.putExtra("type", payType);
			}

			startActivity(intent);
		} else {
			AppHelper.MakeToast(this, "支付失败");
		}
	}

	/**
	 * Builds the order text from the trade id, so id "N88_7" gives the subject "示例商城N88_7". The id
	 * is passed as the trade number and totalcost as the amount.
	 */
	public void pay(String id, String totalcost) {
		AlipayHelper alipay = new AlipayHelper(
				KGCashier.this);
		String bodystr = "示例商城" + id
				+ "号订单";
		String subjectstr = "示例商城" + id;
		alipay.pay(id,
				bodystr,
				subjectstr,
				totalcost, new AlipayHelper.PayResultListener() {

					@Override
					public void OnResult(boolean succeed, String result,
							String msg) {
						if (succeed) {
							// 支付成功
							AppHelper.MakeToast(KGCashier.this, "支付成功，请等待商家发货");
							Intent intent = new Intent(KGCashier.this,
									OrderResultActivity1.class);

							if (payType.equals("2")) {
								intent.putExtra("id", orderId);
								intent.putExtra("price", price);
								intent.putExtra("type", payType);
							} else {
								intent.putExtra("result", resultJson);
								intent.putExtra("type", payType);
							}

							startActivity(intent);
							// Alipay success closes the cashier after the result screen starts.
							// Failures only show the returned message.
							KGCashier.this.finish();
						} else {
							AppHelper.MakeToast(KGCashier.this, msg);
						}
					}
				});
	}

	/**
	 * Asks the server to prepare a WeChat payment for the given trade number, then passes the
	 * returned JSON object to WxPayHelper.
	 */
	public void getJson(String id) {
		RequestParams params = new RequestParams("out_trade_no", id);
		HttpRequestClient rc = new HttpRequestClient(this);
		rc.JsonObject_Get((AppConfig.getJavaApiUrl(this) + "/weixinpay/askpay"),
				params, new ResultListener() {
					@Override
					public void onResult(ApiResult2 resultModel, String resultStr) {
						HidePress();
						if (resultModel.getRet() == 0) {
							wxPayResult = (JSONObject) resultModel.getContents();
							// The cashier is stored statically before the request is sent to
							// WeChat.
							WxPayHelper.cashier = KGCashier.this;
							WxPayHelper.sendPayReq(wxPayResult);
						} else {
							wxPayResult = null;
							AppHelper.MakeToast(KGCashier.this, resultModel.getMsg());
						}
					}

				});
		// The dialog is opened after the request is issued and closed at the start of the
		// callback.
		ShowPress("正在操作...");
	}

	/**
	 * Expects {"result":{"batchInfo":{"poCost":…,"batchNum":…}}} and stores the batch cost and
	 * number.
	 */
	public void getZhongjia(String str) {
		JSONObject json = null;
		try {
			json = new JSONObject(str);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		JSONObject jsoninfo = json.optJSONObject("result");
		JSONObject batchinfo = jsoninfo.optJSONObject("batchInfo");

		// org.json's optDouble yields NaN when poCost is missing or not numeric.
		poCost = batchinfo.optDouble("poCost");
		batchNum = batchinfo.optString("batchNum");

	}

	@Override
	public void ShowPress(String content) {
		// The text argument is ignored, and any dialog already open is not dismissed first.
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	@Override
	public void HidePress() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onResume() {
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		PageTracker.onPause(this);
		super.onPause();
	}
}
