package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.util.ComendTools;
import com.umeng.analytics.MobclickAgent;

/**
 * Lets the user pick one of three delivery addresses. The choice goes back to the caller with
 * result code 2 and the extra "address".
 */
public class DiZhiXuanZeActivity extends Activity {
	RelativeLayout relativeLayout1;
	RelativeLayout relativeLayout2;
	RelativeLayout relativeLayout3;

	ImageView imageView1;
	ImageView imageView2;
	ImageView imageView3;

	TextView textView1;
	TextView textView2;
	TextView textView3;

	TextView textViewTop;
	Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dizhixuanze_layout);
		imageView1 = (ImageView) findViewById(R.id.ImageView_dizhi1_select);
		imageView2 = (ImageView) findViewById(R.id.ImageView_dizhi2_select);
		imageView3 = (ImageView) findViewById(R.id.ImageView_dizhi3_select);
		imageView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dizhi1Select();
			}
		});
		imageView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dizhi2Select();
			}
		});
		imageView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dizhi3Select();
			}
		});

		relativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout_dizhi1);
		relativeLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dizhi1Select();
			}
		});
		relativeLayout2 = (RelativeLayout) findViewById(R.id.RelativeLayout_dizhi2);
		relativeLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dizhi2Select();
			}
		});
		relativeLayout3 = (RelativeLayout) findViewById(R.id.RelativeLayout_dizhi3);
		relativeLayout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dizhi3Select();
			}
		});

		textView1 = (TextView) findViewById(R.id.TextView_dizhi1_value);
		textView2 = (TextView) findViewById(R.id.TextView_dizhi2_value);
		textView3 = (TextView) findViewById(R.id.TextView_dizhi3_value);
		// The first two addresses come from the user info in ComendTools. The third comes from
		// ComendTools.getAddress, and the select handlers return values from these same sources.
		textView1.setText(ComendTools.GetUserInfo(this).getAddress1());
		textView2.setText(ComendTools.GetUserInfo(this).getAddress2());
		textView3.setText(ComendTools.getAddress(this));
		btnBack = (Button) findViewById(R.id.Button_top_left);
		btnBack.setVisibility(Button.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textViewTop = (TextView) findViewById(R.id.TextView_top);
		textViewTop.setText("选择收货地址");
	}

	/**
	 * Tapping either the image or the whole row runs this. The check icons change, but the screen
	 * finishes straight away, so the new icon is barely seen.
	 */
	private void dizhi1Select() {
		imageView1.setImageResource(R.drawable.checked);
		imageView2.setImageResource(R.drawable.check);
		imageView3.setImageResource(R.drawable.check);
		Intent intent = new Intent();
		// The value is read again from ComendTools rather than from textView1, so the caller gets
		// the stored value.
		intent.putExtra("address", ComendTools.GetUserInfo(this).getAddress1());
		setResult(2, intent);
		finish();
	}

	private void dizhi2Select() {
		imageView2.setImageResource(R.drawable.checked);
		imageView1.setImageResource(R.drawable.check);
		imageView3.setImageResource(R.drawable.check);
		Intent intent = new Intent();
		intent.putExtra("address", ComendTools.GetUserInfo(this).getAddress2());
		setResult(2, intent);
		finish();
	}

	/**
	 * Returns the same value that textView3 shows, read again from ComendTools.getAddress.
	 */
	private void dizhi3Select() {
		imageView3.setImageResource(R.drawable.checked);
		imageView1.setImageResource(R.drawable.check);
		imageView2.setImageResource(R.drawable.check);
		Intent intent = new Intent();
		intent.putExtra("address", ComendTools.getAddress(this));
		setResult(2, intent);
		finish();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
