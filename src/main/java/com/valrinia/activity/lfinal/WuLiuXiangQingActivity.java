/*
 * Shows the delivery tracking of one order, whose id comes from the "dingdanid" extra. getmodels
 * sends a GET to /order/distrib/get and shows a progress indicator, which the response callback
 * hides. On success the annotated text views are filled from the response object, and its
 * detailList array is listed with one status and time per row.
 */
package com.valrinia.activity.lfinal;

import com.shop.service.HttpClient2;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.evderen.tools.ResultListener;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.ItemTypeHolder;
import unnamed.JsonListAdapter;
import unnamed.PageTracker;
import unnamed.ViewInject;
import unnamed.RequestParams;

public class WuLiuXiangQingActivity extends SimpleTopActivity{
	/**
	 * JsonTag links this view to the response key infoId, so it can be filled from the JSON object
	 * in getmodels.
	 */
	@ViewInject( id=R.id.TextView_wuliubianhao,JsonTag="infoId") TextView trackingNumberText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.wuliu_xiangqin);
		super.onCreate(savedInstanceState);
		setTitle("物流详情");
		showBackButton();	
		getmodels();
	}
	public void getmodels(){
		RequestParams params=new RequestParams();
	    params.put("orderId",this.getIntent().getStringExtra("dingdanid"));
		String url = AppConfig.getJavaApiUrl(this)+"/order/distrib/get";
	    HttpClient2.JsonObject_Get(url,params,new ResultListener() {
			
			@Override
			public void onResult(ApiResult2 resultModel,String resultStr) {
				// A ret of 0 means success. Any other value toasts the server's message.
				if(resultModel.getRet()==0){
					JSONObject jsonObject=(JSONObject)resultModel.getContents();
					if(jsonObject!=null){
						setTextFormJson(jsonObject);
						JSONArray jsonArray = jsonObject.optJSONArray("detailList");
						// A missing or empty detailList leaves the list without an adapter, so
						// only the header fields are shown.
						if(jsonArray!=null&&jsonArray.length()>0){
							loadTrackList(jsonArray);
						}
					}
				}else{
					MakeToast("获取信息失败："+resultModel.getMsg());
				}
				// The progress indicator is hidden on both outcomes.
				HidePress();
			}
		});
		// The indicator is shown after the request is issued, and the callback hides it.
		ShowPress("正在加载...");
	}
	private void loadTrackList(JSONArray jsonArray){
		ListView listView=(ListView)this.findViewById(R.id.ListView_wuliu);
		ItemTypeHolder holder=new ItemTypeHolder();
		holder.put("statusDesc", R.id.TextView_content,0);
		holder.put("createdate", R.id.TextView_time,0);
		// With no specific keys and no listener, status and time text are shown as received.
		JsonListAdapter simpleAdapter=new JsonListAdapter(this, jsonArray,R.layout.wuliu_liucheng_item ,holder, null, null);
		listView.setAdapter(simpleAdapter);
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
