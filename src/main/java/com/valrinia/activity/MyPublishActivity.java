/*
 * Shows a screen with two tappable rows and a back button. None of them opens another screen
 * directly. Each sends a broadcast with action com.valrinia.catogry.BRODCAST_ART_LIST and an
 * integer "witch" extra: 30 for the first row, 31 for the second, and 16 for back. Navigation is
 * left to whichever receiver handles that action.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.umeng.analytics.MobclickAgent;

public class MyPublishActivity extends Activity{
	LinearLayout resumeL;
	LinearLayout recruitL;
	Button btnBack;
	/**
	 * Back is overridden without calling super, so the activity is not finished here; the key only
	 * sends the broadcast with value 16.
	 */
	public void onBackPressed() {
		Intent intent3 = new Intent();
		intent3.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		intent3.putExtra("witch", 16);
		sendBroadcast(intent3);
	};
  @Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	    setContentView(R.layout.mypublishmain);
	    resumeL = (LinearLayout)findViewById(R.id.l2);
	    recruitL = (LinearLayout)findViewById(R.id.l3);
	    TextView tvTextView=(TextView) findViewById(R.id.TextView_top);
		tvTextView.setText("我的发布");
		tvTextView.setTextSize(15);
		tvTextView.setVisibility(TextView.VISIBLE);
		btnBack = (Button) findViewById(R.id.Button_top_left);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			   // Routing through onBackPressed makes the on-screen button and the hardware back
			   // key send the same broadcast.
			   MyPublishActivity.this.onBackPressed();
			    
			}
		});
		// The row with id l2 sends 30 and the row with id l3 sends 31; the same action and extra
		// key are used by all three listeners.
		resumeL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    
			    Intent intent1 = new Intent();
		    	intent1.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		    	intent1.putExtra("witch", 30);
		    	sendBroadcast(intent1);
			}
		});
		recruitL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent2 = new Intent();
		    	intent2.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		    	intent2.putExtra("witch", 31);
		    	sendBroadcast(intent2);
			}
		});
	}
  @Override
  protected void onResume() {
  	MobclickAgent.onResume(this);
  	super.onResume();
  }
  public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
