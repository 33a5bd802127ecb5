/*
 * Runs the talent-market hub. It shows two lists in one spot, newest recruitment posts and newest
 * resumes, with one visible at a time, plus entry points for publishing and browsing. Loads run on
 * ComendTools.executorService and return through the handler. Message 273 carries a non-empty
 * recruit list, 256 a non-empty resume list, and 290 a null or empty result. Every message
 * dismisses the progress dialog. Recruits load in onResume while recurits is still null and again
 * on each tap of the recruit tab, while resumes load on each tap of the resume tab. Most
 * navigation sends a broadcast with a shared action and a witch code. The two publish screens are
 * started directly after a login check.
 */
package com.valrinia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrinia.R;
import com.valrinia.adapter.MaxNewResumeAdapter;
import com.valrinia.adapter.maxnewrecruitAdapter;
import com.valrinia.dto.Recurit;
import com.valrinia.dto.Resume;
import com.shop.service.DataService;
import com.valrinia.util.ComendTools;
import com.valrinia.util.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 人才市场
 */

public class TalentMarketActivity extends Activity {
	Button btnBack, btnRight;
	TextView textViewTop;
	RelativeLayout publish_findresumerl, publish_resumerl,// 发布 查找 招聘 求职
			publish_findtalentrl, publish_findjobrl;
	ListView publish_most_newresume_lv,// 最新的人才
			publish_most_findnewresume_lv;// 最新的职位
	TextView talentmarket_trantferLine1, talentmarket_trantferLine2;
	TextView maxnew_findpersonmsg, maxnew_talentmsg;
	DataService dataService;
	/**
	 * Increased each time a resume list is delivered. This class only increments it.
	 */
	int resumeLoadCount;
	CustomProgressDialog customProgressDialog;
	/**
	 * A null value doubles as "not loaded yet" for onResume.
	 */
	List<Recurit> recurits;
	List<Resume> resumes;
	/**
	 * These refer to the same ListViews as publish_most_findnewresume_lv and
	 * publish_most_newresume_lv, looked up again by the same ids.
	 */
	ListView resumesLv, recuritLv;
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 290:
				// Takes msg.obj only when nothing has been stored yet. Example: a recruit fetch
				// that returns an empty, non-null list leaves recurits empty rather than null, so
				// onResume stops refetching. A resume failure sends no obj, so recurits is
				// untouched.
				if (msg.obj != null && recurits == null) {
					recurits = (List<Recurit>) msg.obj;
				}
				Toast.makeText(TalentMarketActivity.this, "获取取失败", 1000).show();
				break;
			case 273:
				// Item clicks index recurits by position, so the stored list must be the one just
				// given to the adapter.
				recurits = (List<Recurit>) msg.obj;
				maxnewrecruitAdapter adapter = new maxnewrecruitAdapter(
						TalentMarketActivity.this, recurits);
				recuritLv.setAdapter(adapter);
				break;
			case 256:
				// Replaced in step with the adapter so that resumes.get(position) in the click
				// listener matches the row that was tapped.
				resumes = (List<Resume>) msg.obj;
				MaxNewResumeAdapter resumeAdapter = new MaxNewResumeAdapter(
						TalentMarketActivity.this, resumes);
				resumesLv.setAdapter(resumeAdapter);
				resumeLoadCount++;
				break;
			}
			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
				customProgressDialog = null;
			}
			return true;
		}

	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talentmarket);
		publish_findresumerl = (RelativeLayout) findViewById(R.id.publish_findresumerl);
		publish_resumerl = (RelativeLayout) findViewById(R.id.publish_resumerl);
		publish_findtalentrl = (RelativeLayout) findViewById(R.id.publish_findtalentrl);
		publish_findjobrl = (RelativeLayout) findViewById(R.id.publish_findjobrl);
		publish_most_newresume_lv = (ListView) findViewById(R.id.publish_most_newresume_lv);
		publish_most_findnewresume_lv = (ListView) findViewById(R.id.publish_most_findnewresume_lv);
		talentmarket_trantferLine1 = (TextView) findViewById(R.id.talentmarket_trantferLine1);
		talentmarket_trantferLine2 = (TextView) findViewById(R.id.talentmarket_trantferLine2);
		maxnew_findpersonmsg = (TextView) findViewById(R.id.maxnew_findpersonmsg);
		maxnew_talentmsg = (TextView) findViewById(R.id.maxnew_talentmsg);
		TextView tvTextView = (TextView) findViewById(R.id.TextView_top);
		tvTextView.setText("人才市场");
		tvTextView.setTextSize(15);
		tvTextView.setVisibility(View.VISIBLE);
		dataService = new DataService(this);
		// The same view as publish_most_findnewresume_lv, since it is looked up by the same id.
		recuritLv = (ListView) findViewById(R.id.publish_most_findnewresume_lv);
		resumesLv = (ListView) findViewById(R.id.publish_most_newresume_lv);
		recuritLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent recruitDetail = new Intent();
				recruitDetail.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				// The id is turned into a string by concatenating it with an empty string before
				// it is placed in the extra.
				recruitDetail.putExtra("rId1", recurits.get(position).getId()
						+ "");
				recruitDetail.putExtra("isFlag", true);
				recruitDetail.putExtra("witch", 43);
				sendBroadcast(recruitDetail);

			}

		});

		resumesLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent resumeDetail = new Intent();
				resumeDetail.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				// "rId" and "isFlag" are the same keys ResumeDetail reads from its intent. With
				// isFlag true, its back action takes the witch 16 branch.
				resumeDetail.putExtra("rId", resumes.get(position).getId() + "");
				resumeDetail.putExtra("isFlag", true);
				resumeDetail.putExtra("witch", 42);
				sendBroadcast(resumeDetail);

			}

		});
		// One listener instance serves all six views and dispatches on the clicked view's id.
		TMOnClick onClick = new TMOnClick();
		publish_findresumerl.setOnClickListener(onClick);
		publish_resumerl.setOnClickListener(onClick);
		publish_findtalentrl.setOnClickListener(onClick);
		publish_findjobrl.setOnClickListener(onClick);
		maxnew_findpersonmsg.setOnClickListener(onClick);
		maxnew_talentmsg.setOnClickListener(onClick);

		btnBack = (Button) findViewById(R.id.Button_top_left);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReturnHome();

			}
		});
		// This is the same view as tvTextView above, so its title is set a second time.
		textViewTop = (TextView) findViewById(R.id.TextView_top);
		textViewTop.setText("人才市场");
		btnRight = (Button) findViewById(R.id.Button_top_rigth);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("我的发布");
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myPublish = new Intent();
				myPublish.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				myPublish.putExtra("witch", 28);
				sendBroadcast(myPublish);

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips the fetch once any list has been stored, even an empty one, so returning to the
		// screen does not reload.
		if (recurits == null) {
			getMaxData();
		}
		MobclickAgent.onResume(this);
	}

	/**
	 * Called from onResume and from the recruit tab. Each call shows a new dialog and submits a
	 * new fetch.
	 */
	public void getMaxData() {
		showProgressDialog("正在加载数据…");
		ComendTools.executorService.submit(new Runnable() {
			@Override
			public void run() {
				List<Recurit> result = dataService.getMostNewRecurits();
				// A null result and an empty list both go to 290. Only a list with at least one
				// item reaches 273.
				if (result != null && result.size() > 0) {
					handler.obtainMessage(273, result).sendToTarget();
				} else {
					handler.obtainMessage(290, result).sendToTarget();
				}
			}
		});
	}

	private void showProgressDialog(String content) {
		this.customProgressDialog = CustomProgressDialog
				.createDialog(TalentMarketActivity.this);
		this.customProgressDialog.setMessage(content);
		this.customProgressDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ReturnHome();
			return true;
		}
		// Back is consumed, so it only runs ReturnHome and never finishes the activity by
		// itself.
		return super.onKeyDown(keyCode, event);

	}

	public void ReturnHome() {
		// Defaults to false. This picks witch 34 over 6 when the extra is absent.
		boolean isFromHome = getIntent().getBooleanExtra("fromHome", false);
		if (isFromHome) {
			Intent myNative = new Intent();
			myNative.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
			myNative.putExtra("witch", 6);
			sendBroadcast(myNative);

		} else {
			Intent myNative = new Intent();
			myNative.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
			myNative.putExtra("witch", 34);
			sendBroadcast(myNative);
		}

	}

	class TMOnClick implements View.OnClickListener {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.publish_findresumerl:// 查找招聘
				// Publishing needs a logged-in user. Otherwise the login prompt is shown and
				// nothing is started.
				if (ComendTools.CheckLogin(TalentMarketActivity.this)) {
					Intent publishIntent = new Intent(
							TalentMarketActivity.this,
							PublishRecruitActivity.class);
					startActivity(publishIntent);
				} else {
					ComendTools.ShowLogin(TalentMarketActivity.this);
				}
				break;
			case R.id.publish_resumerl:// 简历求职
				if (ComendTools.CheckLogin(TalentMarketActivity.this)) {
					Intent publisres = new Intent(TalentMarketActivity.this,
							PublishResumeActivity.class);
					startActivity(publisres);
				} else {
					ComendTools.ShowLogin(TalentMarketActivity.this);
				}
				break;

			case R.id.publish_findtalentrl:// 人才库
				// Browsing screens are reached by broadcast, not by starting an activity directly.
				Intent findableIntent = new Intent();
				findableIntent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				findableIntent.putExtra("witch", 17);
				sendBroadcast(findableIntent);
				break;

			case R.id.publish_findjobrl:// 找工作的
				Intent findWorke = new Intent();
				findWorke.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				findWorke.putExtra("witch", 18);
				sendBroadcast(findWorke);
				break;

			case R.id.maxnew_findpersonmsg:// 招聘的全部类型的切换
				// Refetches recruits on every tap. The tab switch below happens at once, so the
				// old adapter content stays visible until 273 arrives.
				getMaxData();
				talentmarket_trantferLine1.setVisibility(View.VISIBLE);
				talentmarket_trantferLine2.setVisibility(View.GONE);
				maxnew_findpersonmsg.setTextColor(getResources().getColor(R.color.maxrecurit_cheng));
				maxnew_talentmsg.setTextColor(getResources().getColor(R.color.maxrecurit_bank));
				recuritLv.setVisibility(View.VISIBLE);
				resumesLv.setVisibility(View.GONE);

				break;
			case R.id.maxnew_talentmsg:// 人才的全部类型
				talentmarket_trantferLine1.setVisibility(View.GONE);
				talentmarket_trantferLine2.setVisibility(View.VISIBLE);
				showProgressDialog("正在加载数据…");
				// The resume tab refetches every time it is selected. resumes is assigned on the
				// main thread when message 256 arrives.
				ComendTools.executorService.submit(new Runnable() {
					@Override
					public void run() {
						List<Resume> result = dataService.getMostNewResumes();
						if (result != null && result.size() > 0) {
							handler.obtainMessage(256, result).sendToTarget();
						} else {
							// An empty message leaves msg.obj null, so case 290 only shows the
							// toast and does not touch recurits.
							handler.sendEmptyMessage(290);
						}
					}
				});
				// The two tab labels swap colours, and only one of the two lists is made visible
				// at a time.
				maxnew_findpersonmsg.setTextColor(getResources().getColor(R.color.maxrecurit_bank));
				maxnew_talentmsg.setTextColor(getResources().getColor(R.color.maxrecurit_cheng));
				recuritLv.setVisibility(View.GONE);
				resumesLv.setVisibility(View.VISIBLE);
				break;

			}

		}

	}

	/*
	 * 友盟统计接口
	 */
	@Override
	public void onPause() {
		// Pairs with the analytics call in onResume.
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
