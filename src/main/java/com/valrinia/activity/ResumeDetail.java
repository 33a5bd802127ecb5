/*
 * Shows the details of one resume. onCreate reads the resume id and two flags from the launching
 * intent, wires the back button and the contact view, then calls getResumeDetail. getResumeDetail
 * fetches the resume on the shared executor and stores it in the resume field. The worker then
 * posts message 273 when the fetch returned data or 256 when it returned null, and the handler
 * either fills the text views or shows a failure toast. Leaving the screen goes through
 * returnMehtod, which either finishes the activity or sends a broadcast, depending on the intent
 * extras.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valrinia.R;
import com.valrinia.dto.Resume;
import com.valrinia.dto.User;
import com.shop.service.DataService;
import com.valrinia.tools.PhoneTools;
import com.valrinia.util.ComendTools;
import com.valrinia.util.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 简历详情
 */

public class ResumeDetail extends Activity {
	/**
	 * Created in onCreate just before getResumeDetail runs. The worker thread calls it, so it must
	 * be assigned before the fetch is submitted.
	 */
	DataService dataService;
	TextView resumedetail_name, resumedetail_title, resumedetail_sex,
			resumedetail_age, resumedetail_time, resumedetail_hopemany,
			resumedetail_edcationlever, resumedetail_experence,
			resumedetail_nowposition, resumedetail_owercomments,
			resumedetail_introduce, resumedetail_connect;
	/**
	 * Built during field initialisation, so it uses the looper of the thread that constructs the
	 * activity. Its callback therefore runs where the views can be touched.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Message 256 means the fetch returned null. Message 273 means the resume field now
			// holds data.
			switch (msg.what) {
			case 256:
				Toast.makeText(ResumeDetail.this, "获取数据失败", Toast.LENGTH_SHORT).show();

				break;
			case 273:
				// The worker assigned resume before sending 273, so the field is filled when this
				// case runs.
				User user = resume.getUser();
				resumedetail_name.setText(user.getRealName());
				resumedetail_sex.setText(user.getSex());
				resumedetail_age.setText(user.getAge());
				resumedetail_nowposition.setText(user.getAddress1());
				resumedetail_title.setText(resume.getTitle());
				resumedetail_time.setText(resume.getCreateTime());
				resumedetail_hopemany.setText(resume.getWorkMoney());
				resumedetail_edcationlever.setText(user.getEdcationLevery());
				resumedetail_experence.setText(resume.getExprence());
				resumedetail_owercomments.setText(resume.getComments());
				resumedetail_introduce.setText(resume.getWorkePosition());

				break;
			}
			// Runs after either case, so the dialog closes on success and on failure. Setting the
			// field to null records that no dialog is showing.
			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
				customProgressDialog = null;
			}
			return true;
		}

	});
	CustomProgressDialog customProgressDialog;
	String resumeId;
	PhoneTools phoneTools;
	Resume resume;
	boolean isFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resumedetail);
		TextView tvTextView = (TextView) findViewById(R.id.TextView_top);
		tvTextView.setText("详情");
		tvTextView.setTextSize(15);
		tvTextView.setVisibility(View.VISIBLE);
		Button returnButton = (Button) findViewById(R.id.Button_top_left);
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnMehtod();

			}

		});
		resumedetail_name = (TextView) findViewById(R.id.resumedetail_name);
		resumedetail_title = (TextView) findViewById(R.id.resumedetail_title);
		resumedetail_sex = (TextView) findViewById(R.id.resumedetail_sex);
		resumedetail_age = (TextView) findViewById(R.id.resumedetail_age);
		resumedetail_time = (TextView) findViewById(R.id.resumedetail_time);
		resumedetail_hopemany = (TextView) findViewById(R.id.resumedetail_hopemany);
		resumedetail_edcationlever = (TextView) findViewById(R.id.resumedetail_edcationlever);
		resumedetail_experence = (TextView) findViewById(R.id.resumedetail_experence);
		resumedetail_nowposition = (TextView) findViewById(R.id.resumedetail_nowposition);
		resumedetail_owercomments = (TextView) findViewById(R.id.resumedetail_owercomments);
		resumedetail_introduce = (TextView) findViewById(R.id.resumedetail_introduce);
		resumedetail_connect = (TextView) findViewById(R.id.resumedetail_connect);
		phoneTools = new PhoneTools(this);
		// getStringExtra gives null when the extra is absent, and that null is passed unchanged to
		// the fetch.
		resumeId = getIntent().getStringExtra("rId");
		// Defaults to false when the extra is missing, which steers returnMehtod away from the
		// first branch.
		isFlag = getIntent().getBooleanExtra("isFlag", false);
		// The listener is attached before any data arrives. The null check inside it makes taps
		// before the load finishes do nothing.
		goonclick();
		dataService = new DataService(this);
		getResumeDetail();

	}

	/**
	 * The dialog is shown on the calling thread first, and the handler dismisses it when the
	 * result message arrives.
	 */
	private void getResumeDetail() {
		showProgressDialog("正加载数据…");
		ComendTools.executorService.submit(new Runnable() {
			@Override
			public void run() {
				resume = dataService.getResumeDetail(resumeId);
				if (resume != null) {
					handler.sendEmptyMessage(273);
				} else {
					handler.sendEmptyMessage(256);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so it never falls through to the default finish. Only returnMehtod
		// decides what happens next. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnMehtod();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * There are three outcomes. If isFlag is true, it broadcasts witch 16. Otherwise, if the
	 * frommy extra is true, it finishes the activity. Otherwise it broadcasts witch 17. Only the
	 * frommy path calls finish.
	 */
	public void returnMehtod() {
		if (isFlag) {
			Intent publishIntent = new Intent();
			publishIntent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
			publishIntent.putExtra("witch", 16);
			sendBroadcast(publishIntent);
		} else {
			if (getIntent().getBooleanExtra("frommy", false)) {
				finish();

			} else {
				Intent publishIntent = new Intent();
				publishIntent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				publishIntent.putExtra("witch", 17);
				sendBroadcast(publishIntent);
			}

		}

	}

	private void goonclick() {
		resumedetail_connect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays silent until the fetch has stored a resume.
				if (resume != null) {
					// Calls only when the phone is both non-null and non-empty. For example, a
					// phone of "" falls through to the toast.
					if (resume.getUser().getPhone() != null
							&& !"".equals(resume.getUser().getPhone())) {
						phoneTools.Call(resume.getUser().getPhone(), false, "", 2);
					} else {
						ComendTools.MakeToast(ResumeDetail.this, "获取该商家电话号码失败，请联系快购客服");
					}
				}

			}
		});
	}

	/**
	 * Overwrites the field. The handler dismisses whichever dialog the field holds when a result
	 * arrives.
	 */
	private void showProgressDialog(String content) {
		this.customProgressDialog = CustomProgressDialog
				.createDialog(ResumeDetail.this);
		this.customProgressDialog.setMessage(content);
		this.customProgressDialog.show();
	}

	@Override
	protected void onResume() {
		// The analytics calls here and in onPause are paired with the activity lifecycle.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
