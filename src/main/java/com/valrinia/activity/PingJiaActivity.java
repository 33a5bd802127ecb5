/*
 * Lets the user rate and comment on a product whose spec, total price, name, quantity and id
 * arrive as intent extras. Submit sends the rating, the text and the AppHelper user id through
 * DataService.SubmitPingjia on AppHelper.threadPool, and handler message 1 reports the outcome; a
 * code of 0 sets result code 1 and closes the screen, and any other code shows the server message.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import unnamed.ApiResult;
import unnamed.PageTracker;

public class PingJiaActivity extends Activity {
	Button backButton;
	TextView titleView;
	DataService service;
	TextView specView;
	TextView priceView;
	TextView nameView;
	TextView countView;
	RatingBar ratingBar;
	TextView scoreView;
	EditText commentInput;
	String productId;
	Button submitButton;
	ApiResult result;
	String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjia);
		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText("评价");
		scoreView = (TextView) findViewById(R.id.TextView_fenshu);
		specView = (TextView) findViewById(R.id.TextView_guige);
		priceView = (TextView) findViewById(R.id.TextView_zongjia);
		nameView = (TextView) findViewById(R.id.TextView_name);
		countView = (TextView) findViewById(R.id.TextView_shuliang);
		submitButton = (Button) findViewById(R.id.Button_pinglun);
		commentInput = (EditText) findViewById(R.id.EditText_pinglun);
		
		service = new DataService(this);
		
		
		specView.setText(getIntent().getStringExtra("guige"));
		// A missing "zongjia" extra shows 0.0 after the currency sign, since the double default is
		// 0.
		priceView.setText("￥"+getIntent().getDoubleExtra("zongjia", 0));
		nameView.setText(getIntent().getStringExtra("name"));
		countView.setText(getIntent().getStringExtra("shuliang"));
		productId = getIntent().getStringExtra("id");
		ratingBar = (RatingBar) findViewById(R.id.ratingbar_Indicator);
		// Rating starts at 5 so a submit passes the greater-than-zero check at once; it is set
		// before the listener exists, so the score text keeps its layout value until the user
		// changes the rating.
		ratingBar.setRating(5);
		userId = AppHelper.getUserID(this);
		
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
				scoreView.setText(arg1+"分");
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Submit();
			}
		});
	}
	
	public void Submit(){
		// A rating of 0 blocks sending and only shows a toast.
		if(ratingBar.getRating() > 0){
			
			// The text is read on the main thread before the task is queued; the rating is read
			// when the task runs.
			final String content = commentInput.getText().toString();
			AppHelper.threadPool.submit(new Runnable() {
				
				@Override
				public void run() {			
					// Stored in the field that handler case 1 reads after the message arrives.
					result = service.SubmitPingjia(productId, ratingBar.getRating(), content, userId);
					handler.sendEmptyMessage(1);
				}
			});
			showProgress("正在提交...");	
		}else{
			AppHelper.MakeToast(this, "请先评分");
		}
	}
	
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 1:
				if(result.getCode() == 0){
					
					AppHelper.MakeToast(PingJiaActivity.this, "评论成功");
					// Result code 1 tells the calling activity that the comment was accepted.
					setResult(1);
					finish();
				}else{
					AppHelper.MakeToast(PingJiaActivity.this, result.getMessage());
				}
				break;
			}
			// Dismissed after any message, whether or not the submit succeeded.
			if(dialog != null){
				dialog.dismiss();
				dialog = null;
			}
			super.handleMessage(msg);
		};
	};
	private GifProgressDialog dialog = null;
	private void showProgress(String content) {

		dialog = GifProgressDialog.createDialog(this);
		dialog.show();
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
