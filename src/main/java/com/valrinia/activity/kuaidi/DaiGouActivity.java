/*
 * Reuses the order form for city purchasing. It hides the sender section, sends delivery type 2,
 * and both fills and checks only the receiver, so the parent's default-address load fills the
 * receiver fields.
 */
package com.valrinia.activity.kuaidi;

import android.os.Bundle;
import android.view.View;

import com.valrinia.R;

import org.json.JSONObject;

public class DaiGouActivity extends ShenQingKuaiDiActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		senderLayout .setVisibility(View.GONE);//隐藏寄件人操作
		findViewById(R.id.View_fenge).setVisibility(View.GONE);//隐藏分割线
		deliveryType = 2;
		setTitle("同城代购");
	}
	
	@Override
	public boolean KuaiDiCheckNoNull(){
		if(receiverPhone!=null&&!receiverPhone.equals("")){
			return true;
		}
		MakeToast("请设置收货人信息");
		return false;
	}
	
	@Override
	public void DisplayDiZhiResult(JSONObject jsonObject){
		// The parent's getAddress calls this, so the first saved address becomes the receiver here
		// rather than the sender.
		receiverName = jsonObject.optString("receiveName");
		receiverPhone = jsonObject.optString("receivePhone");
		receiverAddr = jsonObject.optString("receiveAddr");
	}
}
