/*
 * Order form for a delivery. Sender and receiver are each edited in KuaiDiDiZhiXiuGaiActivity and
 * come back through onActivityResult. For a logged-in user, getAddress preloads the first saved
 * address as the sender. Every change to the contacts or the urgent flag is followed by
 * refreshInfo, which redraws the summaries. Saving checks the phones, asks for confirmation, and
 * then submitOrder sends every field plus deliveryType and the urgent level, closing the screen on
 * success. DaiGouActivity reuses this flow by overriding the check and the address mapping.
 */
package com.valrinia.activity.kuaidi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.bowserActivity;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.evderen.tools.ResultListener;
import com.valrinia.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.RequestParams;

public class ShenQingKuaiDiActivity extends SimpleTopActivity{

	TextView senderInfoText;//发件人信息
	
	TextView receiverInfoText;//收货人信息
	
	TextView shippingFeeText;//运费标准
	
	TextView serviceAgreementText;//物流服务协议
	
	TextView serviceAgreement2Text;//物流服务协议2
	
	CheckBox urgentCheckBox;//加急
	
	EditText remarkEdit;//备注
	
	RelativeLayout senderLayout;//发件人
	
	RelativeLayout receiverLayout;//收货人
	
	Button saveButton;
	
	/**
	 * The six contact strings stay null until they are loaded or edited; the summary and the check
	 * test only the phones.
	 */
	String senderName;
	String senderPhone;
	String senderAddr;
	String receiverName;
	String receiverPhone;
	String receiverAddr;
	
	/**
	 * Mirrors the checkbox and is sent as hurryLevel "1" or "0".
	 */
	boolean urgent;
	
	/**
	 * This is read only at submit time, so a subclass can change it after super.onCreate.
	 */
	public int deliveryType = 1;//入口类型：1 寄件，2 同城代购
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shenqing_wuliu);
		super.onCreate(savedInstanceState);
		setTitle("我要寄件");
		showBackButton();
		senderInfoText = (TextView) findViewById(R.id.TextView_jijianren);
		receiverInfoText = (TextView) findViewById(R.id.TextView_shoujianren);
		shippingFeeText = (TextView) findViewById(R.id.TextView_shoufei_biaozhun);
		serviceAgreementText = (TextView) findViewById(R.id.TextView_fuwu_xieyi);
		serviceAgreement2Text = (TextView) findViewById(R.id.TextView_fuwu_xieyi2);
		urgentCheckBox = (CheckBox) findViewById(R.id.CheckBox_jiaji);
		remarkEdit = (EditText) findViewById(R.id.EditText_beizhu);
		senderLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_jijian);
		receiverLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_shoujian);
		saveButton = (Button) findViewById(R.id.Button_baocun);
		urgentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// refreshInfo does not recurse here: it sets the checkbox to the state it already
				// has, and CompoundButton notifies listeners only on a real change.
				urgent = isChecked;
				refreshInfo();
			}
		});
		senderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ShenQingKuaiDiActivity.this,KuaiDiDiZhiXiuGaiActivity.class);
				i.putExtra("Name", senderName);
				i.putExtra("Phone", senderPhone);
				i.putExtra("Addr",senderAddr);
				// Request code 1 means sender and 2 means receiver; onActivityResult uses it to
				// pick which fields to overwrite.
				startActivityForResult(i, 1);
			}
		});
		receiverLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ShenQingKuaiDiActivity.this,KuaiDiDiZhiXiuGaiActivity.class);
				i.putExtra("Name", receiverName);
				i.putExtra("Phone", receiverPhone);
				i.putExtra("Addr",receiverAddr);
				startActivityForResult(i, 2);
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only after this overridable check passes does the confirm dialog appear, and
				// only its positive button submits.
				if(KuaiDiCheckNoNull()){
					showDialog("温馨提示", "确定提交订单吗", "提交", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							submitOrder();
						}
					}, null);
				}
			}
		});
		// The address lookup is keyed by user id, so it runs only for a logged-in user; otherwise
		// the form starts with no contacts.
		if(AppHelper.CheckLogin(this)){
			getAddress();
		}
		shippingFeeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ShenQingKuaiDiActivity.this,bowserActivity.class);
				// The current time in milliseconds is added as id, so each click opens a different
				// URL; all three links lead to the same page.
				i.putExtra("url", AppConfig.GetKDUrl()+"?showBottom=1&id="+System.currentTimeMillis());
				startActivity(i); 
			}
		});
		serviceAgreementText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ShenQingKuaiDiActivity.this,bowserActivity.class);
				i.putExtra("url", AppConfig.GetKDUrl()+"?showBottom=1&id="+System.currentTimeMillis());
				startActivity(i); 
			}
		});
		serviceAgreement2Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ShenQingKuaiDiActivity.this,bowserActivity.class);
				i.putExtra("url", AppConfig.GetKDUrl()+"?showBottom=1&id="+System.currentTimeMillis());
				startActivity(i); 
			}
		});
		
	}
	
	public boolean KuaiDiCheckNoNull(){
		// Names and addresses are not checked; a non-empty phone on each side is enough.
		if(senderPhone!=null&&!senderPhone.equals("")&&receiverPhone!=null&&!receiverPhone.equals("")){
			return true;
		}
		MakeToast("请设置寄货人，收货人信息");
		return false;
	}
	
	//提交订单
	private void submitOrder(){
		RequestParams params = new RequestParams();
		params.put("userId", AppHelper.getUserID(this));
		params.put("deliveryType", ""+deliveryType);
		params.put("hurryLevel", (urgent?"1":"0"));
		params.put("senderName", senderName);
		params.put("senderPhone", senderPhone);
		params.put("senderAddr", senderAddr);
		params.put("receiverName", receiverName);
		params.put("receiverPhone", receiverPhone);
		params.put("receiverAddr", receiverAddr);
		params.put("message", remarkEdit.getText().toString());
		String url = AppConfig.getJavaApiUrl(this)+"/56/order/add";
		dataService.Operation_Get(url, params, new ResultListener() {
				@Override
				public void onResult(ApiResult2 resultModel, String resultStr) {
					HidePress();
					// On failure the form stays open with its input, so the user can submit again.
					if(resultModel.getRet()==0){
						MakeToast("提交成功");
						finish();
					}else{
						MakeToast("提交失败:"+resultModel.getMsg());
					}
				}
		});
		ShowPress("正在提交...");
	}
	
	private void refreshInfo(){
		// The phone alone decides whether a contact counts as set; for example, name "A", phone
		// "1" and address "B" show as "A (1)" above "B".
		if(senderPhone!= null && !senderPhone.equals("")){
			String sendInfo = senderName+" ("+senderPhone+")"+"\n"+senderAddr;
			senderInfoText.setText(sendInfo); 
		}else{
			senderInfoText.setText("请设置寄件人信息");
		}
		if(receiverPhone != null && !receiverPhone.equals("")){
			String receiveInfo = receiverName+" ("+receiverPhone+")"+"\n"+receiverAddr;
			receiverInfoText.setText(receiveInfo);
		}else{
			receiverInfoText.setText("请设置收件人信息");
		}
		// Keeps the checkbox in step with the flag, for example when the screen resumes.
		if(urgent){
			urgentCheckBox.setChecked(true);
		}else{
			urgentCheckBox.setChecked(false);
		}
	}
	
	public void getAddress(){
		RequestParams params = new RequestParams();
		params.put("userId", AppHelper.getUserID(this));
		String url = AppConfig.getJavaApiUrl(this) + "/addr/list";
		dataService.JsonArray_Get(url, params,
						new ResultListener() {
							@Override
							public void onResult(ApiResult2 resultModel, String resultStr) {
								// Hides the progress dialog first, because every branch below ends
								// the load.
								HidePress();
								 if(resultModel.getRet() == 0){
									 JSONArray jsonArray=(JSONArray)resultModel.getContents();
									 if(jsonArray != null&& jsonArray.length()>0){
										 // Only the first address in the list is used.
										 JSONObject dizhiObject = jsonArray.optJSONObject(0);
										 // This call goes to the override, so DaiGouActivity fills
										 // the receiver instead of the sender.
										 DisplayDiZhiResult(dizhiObject);
										 refreshInfo();
									 }else{
										 MakeToast("无法获取您的默认地址,请手动设置");
									 }
								 }else{
									 MakeToast("无法获取您的默认地址,请手动设置");
								 }
							}
		});
		ShowPress("加载默认地址...");
	}
	
	/**
	 * 地址信息
	 * @param jsonObject
	 */
	public void DisplayDiZhiResult(JSONObject jsonObject){
		// The list's receive* keys become the sender here. optString gives "" for a missing key,
		// so an address with no phone leaves the sender unset.
		senderName = jsonObject.optString("receiveName");
		senderPhone = jsonObject.optString("receivePhone");
		senderAddr = jsonObject.optString("receiveAddr");
	}
	
	@Override
	protected void onResume() {
		// Runs before the first address load returns, so the placeholder prompts show until then.
		refreshInfo();
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only code 3, set by the edit screen on save, carries data; a cancelled edit leaves the
		// fields as they were.
		if (resultCode == 3){
			if (requestCode == 1){
				//寄件人地址
				senderName  = data.getStringExtra("Name");
				senderPhone  = data.getStringExtra("Phone");
				senderAddr  = data.getStringExtra("Addr");
				refreshInfo();
			}else if (requestCode == 2){
				//收件人地址
				receiverName = data.getStringExtra("Name");
				receiverPhone = data.getStringExtra("Phone");
				receiverAddr = data.getStringExtra("Addr");
				refreshInfo();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
