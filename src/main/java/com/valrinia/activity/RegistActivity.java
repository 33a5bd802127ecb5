/*
 * Registration screen that takes a phone number, a password and an optional invitation code. On
 * start it pre-fills the phone from the SIM line number and asks the server whether invitations
 * are enabled. Registering posts to "/user/add". On success, displayLogin builds a UserInfo from
 * the returned JSON, stores it locally and closes the screen. The agreement link opens
 * bowserActivity on a web page.
 */
package com.valrinia.activity;

import com.shop.service.HttpClient2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.shop.service.DataService;
import com.evderen.tools.ResultListener;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import org.json.JSONObject;

import unnamed.ApiResult2;
import unnamed.ImageBaseUtils;
import unnamed.PageTracker;
import unnamed.RequestParams;
import unnamed.UserInfo;

/**
 * description:用户注册界面
 */
public class RegistActivity extends SimpleTopActivity {
	EditText phoneEdit,passwordEdit,inviteCodeEdit;
    //手机号码，密码
     Button registerButton,extraButton;
     // 立即注册按钮、 直接进入按钮
     LinearLayout invitationLayout;
    DataService apiService;
    ApiResult2 lastResult;
    TextView unusedView,agreementView;
    private GifProgressDialog loadingDialog=null;
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuce);

		apiService=new DataService(this);
        passwordEdit=(EditText)findViewById(R.id.EditText_shezhimima);
		phoneEdit=(EditText)findViewById(R.id.EditText_phone);
		inviteCodeEdit=(EditText)findViewById(R.id.EditText_yaoqingma);
		registerButton = (Button)findViewById(R.id.Button_register_now);
		invitationLayout = (LinearLayout)findViewById(R.id.LinearLayout_yaoqing);
		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				zhuce();
			}
		});
        showBackButton();
        setTitle("快速注册");
        TelephonyManager telMgr =  (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number may return null or ""; then the field is left empty.
        String PhoneNumber=telMgr.getLine1Number();
        if(PhoneNumber!=null&&!PhoneNumber.equals("")){
        	// When "+86" appears anywhere, the first three characters are dropped, e.g. "+861234"
        	// becomes "1234".
        	if(PhoneNumber.indexOf("+86")>=0)
        		PhoneNumber=PhoneNumber.substring(3);
        	phoneEdit.setText(PhoneNumber);
         }
        agreementView = (TextView)findViewById(R.id.TextView_fuwuxieyi);
        agreementView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intenxieyit = new Intent(RegistActivity.this,bowserActivity.class);
				// The id parameter is the current millis, so the URL differs on each open.
				intenxieyit.putExtra("url", ImageBaseUtils.getWebRootUrl() + "ct.html?showBottom=1&id=" + System.currentTimeMillis());
				intenxieyit.putExtra("title", "用户协议");
				RegistActivity.this.startActivity(intenxieyit);
			}
		});
		CheckInvitationStatus();
    }
	/**
	 * Accepts a phone of exactly 11 characters and a password of 6 to 15 characters without "#",
	 * then calls register; e.g. a 5-character password only shows the 6-15 hint.
	 */
	public void zhuce(){
		String phone=phoneEdit.getText().toString();
		String pwd1=passwordEdit.getText().toString();
		String yaoqingma=inviteCodeEdit.getText().toString();
		if(!phone.equals("")&&phone.length()==11)
		{
			if(!pwd1.equals("")){
				if(pwd1.length()>=6&&pwd1.length()<=15){
					if (pwd1.indexOf("#")!=-1) {
						MakeToast("密码不可以包含 # ");
					}else
			register(phone,pwd1,yaoqingma);
		}
				else
					AppHelper.MakeToast(this, "请输入6-15位密码");
			}else
				AppHelper.MakeToast(this, "请输入6-15位密码");
			}
			else
				AppHelper.MakeToast(this, "请输入11位手机号码");
	}
	/**
	 * Posts tel, pwd and inviteCode, which may be empty. The progress dialog is shown after the
	 * async request starts and hidden by its callback.
	 */
	public void register(String tel,String pwd,final String yaoqingma)
    {
    	 RequestParams params = new RequestParams(); 
    	 params.put("tel", tel);
    	 params.put("pwd", pwd);
    	 params.put("inviteCode", yaoqingma);
    	 HttpClient2.JsonObject_Post(ImageBaseUtils.getJavaApiUrl(this)+"/user/add", params, new ResultListener() { 
             @Override 
             public void onResult(ApiResult2 resultModel, String resultStr) {
            	 HidePress();
            	 if(resultModel.getRet() == 0){
            		 // On ret 0 the contents are cast to JSONObject and handed to displayLogin.
            		 JSONObject jsonObject=(JSONObject)resultModel.getContents();            		
            		 displayLogin(jsonObject);
            	 }else{
            		 MakeToast("注册失败："+resultModel.getMsg());
            	 }
             }
         });
    	 ShowPress("正在注册");
    }
	public void displayLogin(JSONObject jsonObject){
		UserInfo user=new UserInfo(jsonObject);
		// The password is read again from the edit field, since the server JSON is not used for it
		// here.
		user.setPassword(passwordEdit.getText().toString());
		AppHelper.AddUser(user);
		AppHelper.WriteLocalUser(user, RegistActivity.this);
		MakeToast("注册成功");
		finish();
	
	}
	/**
	 * Shows the invitation layout only when ret is 0 and "varvalue" equals 1; any other result
	 * leaves it as it was, with no progress dialog or error shown.
	 */
	public void CheckInvitationStatus()
    {
        HttpClient2.JsonObject_Get(ImageBaseUtils.getJavaApiUrl(this)+"/user/invitationstatus", null, new ResultListener() { 
          @Override 
          public void onResult(ApiResult2 resultModel, String resultStr) {
        	 if(resultModel.getRet() == 0){
        		 JSONObject jsonObject=(JSONObject)resultModel.getContents();
        		 if(jsonObject!=null&&jsonObject.optInt("varvalue")==1)
        		  invitationLayout.setVisibility(View.VISIBLE);
        	 }
          }
        });
    }
	@Override 
	protected void onResume() {
		 PageTracker.onResume(this);
		super.onResume();
	}
	@Override
	public void onPause() {
	      super.onPause();
	      PageTracker.onPause(this);
	}
}
