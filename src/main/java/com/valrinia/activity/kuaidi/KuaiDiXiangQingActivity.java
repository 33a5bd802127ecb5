/*
 * Shows one order's details. onCreate reads the "infoId" extra and, when it is non-empty,
 * getmodels fetches the order from the detail endpoint. On success, the JsonTag on each field
 * names the JSON key for that TextView. GetSpecificKeys and the listener reformat the receiver,
 * sender and service values. A non-empty "detailList" array fills the tracking list.
 */
package com.valrinia.activity.kuaidi;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.evderen.tools.ResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.ItemTypeHolder;
import unnamed.SpecificValueListener;
import unnamed.JsonListAdapter;
import unnamed.ViewInject;
import unnamed.RequestParams;

public class KuaiDiXiangQingActivity extends SimpleTopActivity{

	@ViewInject(JsonTag="infoId",id=R.id.TextView_bianhao)
	TextView numberText;
	
	@ViewInject(JsonTag="hurryLevel",id=R.id.TextView_fuwu)
	TextView serviceText;
	
	@ViewInject(JsonTag="createdate",id=R.id.TextView_shijian)
	TextView timeText;
	
	@ViewInject(JsonTag="senderName",id=R.id.TextView_jijian_xinxi)
	TextView senderText;
	
	@ViewInject(JsonTag="receiverName",id=R.id.TextView_shoujian_xinxi)
	TextView receiverText;
	
	@ViewInject(JsonTag="theMessage",id=R.id.TextView_beizhu)
	TextView remarkText;
	
	String infoId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.kuaidi_xiangqin);
		super.onCreate(savedInstanceState);
		setTitle("物流详情");
		showBackButton();
		infoId = getIntent().getStringExtra("infoId");
		// With a null or empty id no request is made, and the screen keeps its layout defaults.
		if(infoId != null && !infoId.equals("")){
			getmodels();
		}
	}
	
	public void getmodels(){
		RequestParams params = new RequestParams();
		params.put("infoId", infoId);
		String url = AppConfig.getJavaApiUrl(this)+"/56/order/detail";
		dataService.JsonObject_Get(url, params, new ResultListener() {
			@Override
			public void onResult(ApiResult2 resultModel, String resultStr) {
				// A return code of 0 means success and 1 means no order matched; any other code
				// shows the server's message.
				if(resultModel.getRet()==0){
					JSONObject jsonObject = (JSONObject)resultModel.getContents();
					if(jsonObject != null){
						setTextFormJson(jsonObject, GetSpecificKeys(), GetOnsSpecificValueListener());
						JSONArray jsonArray = jsonObject.optJSONArray("detailList");
						if(jsonArray!=null&&jsonArray.length()>0){
							showLogistics(jsonArray);
						}
					}
				}else if(resultModel.getRet()==1){
					MakeToast("没有找到该订单的信息");
				}else{
					MakeToast("获取信息失败："+resultModel.getMsg());
				}
				// This runs after every branch, so the progress dialog shown below closes whatever
				// the result.
				HidePress();
			}
		});
		ShowPress("正在加载...");
	}
	
	/**
	 * Maps three JsonTag names to the integer keys that OnDisplay below switches on.
	 */
	public Map<String, Integer> GetSpecificKeys(){
		Map<String,Integer> specs = new HashMap<String,Integer>();
		specs.put("receiverName", 1);
		specs.put("senderName", 2);
		specs.put("hurryLevel", 3);
		return specs;
	}
	
	public SpecificValueListener GetOnsSpecificValueListener(){
		return new SpecificValueListener() {
			@Override
			public String OnDisplay(int key, String valueStr, JSONObject contents) {
				if(key == 1){//收件人
					// For example, name "A", phone "1" and address "B" display as "A (1)" with "B"
					// on the next line.
					valueStr += " ("+contents.optString("receiverPhone")+")"+"\n";
					valueStr += contents.optString("receiverAddr");
				}else if(key == 2){//寄件人
					valueStr += " ("+contents.optString("senderPhone")+")"+"\n";
					valueStr += contents.optString("senderAddr");
				}else if(key == 3){//服务等级
					// Any value other than "0" or "1" is shown unchanged; these codes match the
					// hurryLevel that the order form submits.
					if(valueStr.equals("0")){
						valueStr = "普通";
					}else if(valueStr.equals("1")){
						valueStr = "加急";
					}
				}
				return valueStr;
			}
		};
	}
	
	
	/**
	 * Each array element becomes one row, with its statusDesc and createdate shown in the row's
	 * content and time views.
	 */
	private void showLogistics(JSONArray jsonArray){
		ListView listView = (ListView) findViewById(R.id.ListView_wuliu);
		ItemTypeHolder list_holder = new ItemTypeHolder();
		list_holder.put("statusDesc", R.id.TextView_content, 0);
		list_holder.put("createdate", R.id.TextView_time, 0);
		
		JsonListAdapter simpleAdapter = new JsonListAdapter(this, 
				jsonArray, 
				R.layout.wuliu_liucheng_item, 
				list_holder, 
				null, 
				null);
		listView.setAdapter(simpleAdapter);
	}
	
}
