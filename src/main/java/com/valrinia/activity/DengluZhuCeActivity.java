package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrinia.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Entry screen for a user who is not logged in. Each choice finishes this screen, so pressing back
 * from the next screen does not return here.
 */
public class DengluZhuCeActivity extends Activity {
	Button btnBack;
	Button btnDenglu;
	Button btnZhuce;
	TextView textViewTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.denglu_zhuce);
		btnBack = (Button) findViewById(R.id.Button_top_left);
		btnBack.setVisibility(Button.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textViewTop = (TextView) findViewById(R.id.TextView_top);
		textViewTop.setText("您还未登录");
		btnDenglu = (Button) findViewById(R.id.Button_denglu);
		btnDenglu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish() follows so that login and registration replace this screen on the back
				// stack.
				startActivity(new Intent(DengluZhuCeActivity.this,
						LoginActivity.class));
				finish();
			}
		});

		btnZhuce = (Button) findViewById(R.id.Button_zhuce);
		btnZhuce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DengluZhuCeActivity.this,
						RegistActivity.class));
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// MobclickAgent onResume and onPause are called as a pair so each visit to this screen is
		// counted as one session.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
