/*
 * Entry screen for the delivery feature. The four buttons and the call row all send their clicks
 * to btnClick, which dispatches by view id. Calling needs no login. The other four entries open
 * their screen only when AppHelper.CheckLogin passes, and otherwise show the login prompt.
 */
package com.valrinia.activity.kuaidi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valrinia.R;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.evderen.tools.PhoneCaller;
import com.valrinia.util.AppHelper;

import unnamed.ViewInject;

public class KuaiDiHomeActivity extends SimpleTopActivity{

	@ViewInject(id=R.id.Button_jijian,click="btnClick")
	Button sendButton;
	
	@ViewInject(id=R.id.Button_daigou,click="btnClick")
	Button buyButton;
	
	@ViewInject(id=R.id.Button_wuliuchaxun,click="btnClick")
	Button trackButton;
	
	@ViewInject(id=R.id.Button_wodewuliu,click="btnClick")
	Button myLogisticsButton;
	
	@ViewInject(id=R.id.LinearLayout_call,click="btnClick")
	LinearLayout callLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.kuaidi_home);
		super.onCreate(savedInstanceState);
		setTitle("9秒同城");
		showBackButton();
	}

	/**
	 * This method is named as a string in the click attribute of all five annotations above, so
	 * renaming it means editing each of them.
	 */
	public void btnClick(View view){
		switch (view.getId()) {
		case R.id.LinearLayout_call:
			// Dials a fixed number through PhoneCaller and, unlike every other case, skips the
			// login check.
			PhoneCaller.CallSystem("02012345678", this);
			break;
			
		case R.id.Button_jijian://寄件
			if(AppHelper.CheckLogin(this)){
				// Opens the order form in send mode; the next case opens DaiGouActivity, which is
				// the same form in purchase mode.
				Intent i = new Intent(this,ShenQingKuaiDiActivity.class);
		        startActivity(i);
			}else{
				AppHelper.ShowLogin(this);
			}
			break;
			
		case R.id.Button_daigou://代购
			if(AppHelper.CheckLogin(this)){
				Intent i = new Intent(this,DaiGouActivity.class);
		        startActivity(i);
			}else{
				AppHelper.ShowLogin(this);
			}
			break;
			
		case R.id.Button_wuliuchaxun://物流查询
			if(AppHelper.CheckLogin(this)){
				Intent i = new Intent(this,SouSuoKuaiDiActivity.class);
		        startActivity(i);
			}else{
				AppHelper.ShowLogin(this);
			}
			break;
			
		case R.id.Button_wodewuliu://我的物流
			if(AppHelper.CheckLogin(this)){
				Intent i = new Intent(this,WodeDingDanMainActivity.class);
		        startActivity(i);
			}else{
				AppHelper.ShowLogin(this);
			}
			break;

		default:
			break;
		}
	}
	
}
