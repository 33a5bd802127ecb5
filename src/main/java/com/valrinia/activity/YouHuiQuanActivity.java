/*
 * Shows coupons in one of two modes chosen by the "type" extra. With type 1 it lists the static
 * coupons list with CouponListAdapter. Confirm then returns the value and id of coupons at
 * selectedIndex with result code 4. Any other type hides confirm and cancel and loads the user's
 * coupons from /promo/coupon/mine. Those are parsed into couponModels, and message 1 then builds a
 * CouponListAdapter2 or shows a no-more-data toast. The static fields are shared by all instances
 * and outlive the activity, and this class only reads coupons and selectedIndex.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.Coupon;
import com.valrinia.model.CouponModel;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.ResultListener;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.CouponListAdapter;
import unnamed.CouponListAdapter2;
import unnamed.RequestParams;

public class YouHuiQuanActivity extends Activity {
	TextView  titleView;
	Button topLeftButton,confirmButton,cancelButton;
	List<Coupon> couponModels = new ArrayList<Coupon>();
	ListView listView;
	int type;//1：从传入的优惠券中选择，其他：查看我的优惠券
	GifProgressDialog loadingDialog=null;
	public static List<CouponModel> coupons;
	public static int shopOrderIndex;
	/**
	 * -1 means nothing is selected; confirm then finishes without setting a result, so the caller
	 * gets the default cancelled result.
	 */
	public static int selectedIndex=-1;
	CouponListAdapter couponListAdapter;
	CouponListAdapter2 couponAdapter;
	/**
	 * Message 1 is sent after the coupon response is parsed and sets the list adapter on the main
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1://优惠券列表
				// An empty result shows the no-more-data toast instead of an adapter.
				if(couponModels!=null&&couponModels.size()>0){
				  couponAdapter = new CouponListAdapter2(couponModels, YouHuiQuanActivity.this);
				  listView.setAdapter(couponAdapter);
				}else{
					AppHelper.MakeToast(YouHuiQuanActivity.this, AppHelper.appParameter.getNoMoreData());
				}
				break;
		    }
	    }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simpelist);
		confirmButton=(Button)findViewById(R.id.btn_youhuiquan);
		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText("我的优惠券");

		// A missing extra defaults to 2, which selects the fetch-my-coupons mode.
		type=this.getIntent().getIntExtra("type", 2);
		topLeftButton = (Button) findViewById(R.id.Button_top_left);
		topLeftButton.setVisibility(View.VISIBLE);
		topLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		cancelButton=(Button)findViewById(R.id.btn_quxiao);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {  //优惠券确定
				Intent intent = new Intent();
				if(selectedIndex!=-1){
					intent.putExtra("youhui",coupons.get(selectedIndex).getCouponValue());
					intent.putExtra("couponId",coupons.get(selectedIndex).getCouponId());
					// Result code 4 carries extras "youhui" (the coupon value) and "couponId" for
					// the selected entry.
					setResult(4,intent);
				}
				YouHuiQuanActivity.this.finish();
			}
		});
		listView = (ListView) findViewById(R.id.catogry_list);
		// In type 1 the list comes from the static field, so no request is made; a null list shows
		// a toast instead.
		if(type==1){
		 if(coupons!=null){
			    couponListAdapter = new CouponListAdapter(coupons, this);
		        listView.setAdapter(couponListAdapter);
		}else{
			AppHelper.MakeToast(this, AppHelper.appParameter.getNoMoreData());
		}
		}else{
			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		 getYouHuiQuanList();
		}
	}

	public void getYouHuiQuanList(){
		RequestParams params = new RequestParams("userId", AppHelper.getUserID(this));
		HttpRequestClient request = new HttpRequestClient(this);
		request.JsonArray_Get(AppConfig.getJavaApiUrl(this)+"/promo/coupon/mine", params,new ResultListener() {
			@Override
			public void onResult(ApiResult2 resultModel, String resultStr) {
				// Hides the dialog first, so it closes on both success and failure.
				HidePress();
				if(resultModel.getRet()==0){//成功
					// JsonArray_Get is used, so contents is cast straight to a JSONArray.
					JSONArray jsonArray =(JSONArray)resultModel.getContents();
					// Each element is copied field by field with opt getters, so a missing key
					// gives a default (0 for optInt, NaN for optDouble, an empty string for
					// optString) rather than throwing.
					for (int i = 0; i <jsonArray.length(); i++) {
						JSONObject jsonObject=jsonArray.optJSONObject(i);
						Coupon youHuiQuanModel=new Coupon();
						youHuiQuanModel.setAllProdIn(jsonObject.optInt("allProdIn"));
						youHuiQuanModel.setAsAmount(jsonObject.optDouble("asAmount"));
						youHuiQuanModel.setCouponCount(jsonObject.optInt("couponCount"));
						youHuiQuanModel.setCouponId(jsonObject.optString("couponId"));
						youHuiQuanModel.setCouponUsed(jsonObject.optInt("couponUsed"));
						youHuiQuanModel.setCouponValue(jsonObject.optDouble("couponValue"));
						youHuiQuanModel.setCreatedate(jsonObject.optString("createdate"));
						youHuiQuanModel.setEndTime(jsonObject.optString("endTime"));
						youHuiQuanModel.setJustOrig(jsonObject.optInt("justOrig"));
						youHuiQuanModel.setShopId(jsonObject.optString("shopId"));
						youHuiQuanModel.setShopName(jsonObject.optString("shopName"));
						youHuiQuanModel.setStartTime(jsonObject.optString("startTime"));
						youHuiQuanModel.setStatus(jsonObject.optInt("status"));
						// Each parsed coupon is appended to the same couponModels list that
						// getYouhui sums and the adapter displays.
						couponModels.add(youHuiQuanModel);
					}
					handler.sendEmptyMessage(1);
				}else{//失败
					AppHelper.MakeToast(YouHuiQuanActivity.this, resultModel.getMsg());
				}
			}
		});
		showLoading("");
	}

	/**
	 * This sums the checked coupon values as a double and truncates only the total to int. For
	 * example, 5.9 then 3.5 gives (int)9.4 = 9.
	 */
	public int getYouhui(){
		double total =0;
			// Only coupons whose isCheck is true are summed; an empty list or no checked coupon
			// returns 0.
			for (int i = 0; i <couponModels.size(); i++) {
				if(couponModels.get(i).isCheck()){
		      total+=couponModels.get(i).getCouponValue();
				}
			}
			return (int)total;
	}
    private void showLoading(String content) {
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    public void HidePress(){
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog=null;
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
