/*
 * Shows a city list fetched from DataService on a background pool thread and lets the user switch
 * the app's city. Worker threads post results as messages to the handler, which runs on the main
 * thread and binds the list. After a list loads, the handler looks up the stored province city so
 * the city button can show it. Picking a row (through the adapter's OnDelete callback) or tapping
 * the city button ends in QieHuanChengShi, which saves the city, opens MainActivity and finishes.
 * onResume loads the list only while it is still empty.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.CityModel;
import com.shop.service.DataService;
import com.evderen.tools.ItemDeleteListener;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.List;

import unnamed.ApiResult2;
import unnamed.CityAdapter;
import unnamed.PageTracker;

public class ChengShiDingWeiActivity extends Activity implements ItemDeleteListener {

	/**
	 * Set only when a GET_CITY reply carries a city; while null, the city button runs a lookup
	 * instead of switching.
	 */
	CityModel selectedCity;
	ListView cityListView;
	CityAdapter cityAdapter;
	List<CityModel> cityList;
	DataService apiService;
	Button backButton, cityButton, searchButton;
	TextView titleText;
	EditText searchInput;
	List<CityModel> cityListResult;
	ApiResult2 apiResult;
	View loadingView;
	ProgressBar progressBar;
	/**
	 * Written by the search button before GetModels and read on the worker thread, so it must be
	 * set before the request is submitted.
	 */
	String searchKeyword;

	private GifProgressDialog progressDialog = null;

	// 请求城市列表
	final int GET_MODELS = 1;

	// 通知适配器数据更新
	final int ADAPTER_NOTIFY = 3;

	/**
	 * What marks replies from ScreenCity, whose result is a single city rather than a list.
	 */
	final int GET_CITY = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.chengshi_dingwei_layout);

		this.cityListView = (ListView) findViewById(R.id.catogry_list);

		this.apiService = new DataService(this);

		// 页面顶部返回键
		this.backButton = (Button) this.findViewById(R.id.Button_top_left);
		this.backButton.setVisibility(View.VISIBLE);
		this.backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChengShiDingWeiActivity.this.finish();
			}
		});

		// 页面标题
		this.titleText = (TextView) this.findViewById(R.id.TextView_top);
		this.titleText.setText("城市列表");

		this.cityButton = (Button) this.findViewById(R.id.TextView_chengshi);
		this.cityButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 先查看是否已获取到当前城市
				if (selectedCity != null) {
					// A city was already resolved, so the tap switches to it at once.
					QieHuanChengShi(selectedCity);
				} else {

					// 否则查看本地是否存储了城市，有则按该城市搜索
					if (AppHelper.getproviceCity(ChengShiDingWeiActivity.this).equals("")) {
						cityButton.setText("获取您的位置失败，请手动选择城市");
					} else {

						// Only starts a lookup; its GET_CITY reply fills selectedCity, so a second
						// tap is what switches.
						ScreenCity(AppHelper.getproviceCity(ChengShiDingWeiActivity.this));
					}
				}
			}
		});

		this.searchInput = (EditText) this.findViewById(R.id.EditText_screen);

		this.searchButton = (Button) this.findViewById(R.id.Button_chazao);
		this.searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The keyword is copied into the field before the input is cleared, because
				// GetModels reads the field, not the input.
				searchKeyword = searchInput.getText().toString();
				searchInput.setText("");
				GetModels();
			}
		});
	}

	/**
	 * Any open dialog is dismissed first so that at most one is showing; the content argument does
	 * not reach the dialog.
	 */
	private void showProgress(String content) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = GifProgressDialog.createDialog(this);
		progressDialog.show();
	}

	/**
	 * The dialog is shown after the request is submitted. The handler runs on this same main
	 * thread, so the reply cannot be handled until this method returns, and the shown dialog is
	 * always the one it dismisses.
	 */
	public void GetModels() {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {

				ApiResult2 result = apiService.GetChengShiLieBiao(searchKeyword);
				handler.obtainMessage(GET_MODELS, result).sendToTarget();
			}
		});
		this.showProgress("正在获取数据");
	}

	/**
	 * No dialog is shown here, but the handler still clears any open dialog when the GET_CITY
	 * reply arrives.
	 */
	public void ScreenCity(final String cityName) {
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {

				ApiResult2 result = apiService.SouSuoChengShi(cityName);
				handler.obtainMessage(GET_CITY, result).sendToTarget();
			}
		});

	}

	// 请求代码处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 处理返回的城市列表数据
			case GET_MODELS:
				apiResult = (ApiResult2) msg.obj;

				if (apiResult.getRet() == 0) {

					cityListResult = (List<CityModel>) apiResult.getContents();

					if (cityListResult != null && cityListResult.size() > 0) {

						// Each successful load replaces the list and builds a new adapter over it,
						// so OnDelete positions index the list the user sees.
						cityList = cityListResult;

						cityAdapter = new CityAdapter(ChengShiDingWeiActivity.this, cityList);
						// The adapter reports row taps through this listener, which calls back
						// into OnDelete.
						cityAdapter.onCityClickListener = ChengShiDingWeiActivity.this;
						cityListView.setAdapter(cityAdapter);

						// An empty stored city means no location is known, so no lookup is
						// started.
						if (AppHelper.getproviceCity(ChengShiDingWeiActivity.this).equals("")) {
							cityButton.setText("获取您的位置失败，请手动选择城市");
						} else {

							ScreenCity(AppHelper.getproviceCity(ChengShiDingWeiActivity.this));
						}

					} else {
						AppHelper.MakeToast(ChengShiDingWeiActivity.this, "获取城市数据失败，请稍后再试");
					}
				} else {
					AppHelper.MakeToast(ChengShiDingWeiActivity.this, AppHelper.appParameter.getCityConnectionError());
				}
				break;

			case ADAPTER_NOTIFY:
				cityAdapter.notifyDataSetChanged();
				break;

			case GET_CITY:
				apiResult = (ApiResult2) msg.obj;

				if (apiResult.getRet() == 0) {
					if (apiResult.getContents() != null) {
						// For this message the contents hold one CityModel, not a list.
						selectedCity = (CityModel) apiResult.getContents();
						cityButton.setText(selectedCity.getCityName());
					} else {
						cityButton.setText("获取您的位置失败，请手动选择城市");
					}
				} else {
					AppHelper.MakeToast(ChengShiDingWeiActivity.this, apiResult.getMsg());
				}
				break;
			}

			// Runs after every message, so even a failed reply closes the loading dialog.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			super.handleMessage(msg);
		}

	};

	@Override
	protected void onResume() {

		// The list is fetched only when it is empty, so coming back to this screen does not reload
		// a list that is already shown.
		if (this.cityList == null || this.cityList.size() == 0) {
			this.GetModels();
		}

		PageTracker.onResume(this);

		super.onResume();
	}

	@Override
	public void OnDelete(int position) {

		QieHuanChengShi(cityList.get(position));

	}

	/**
	 * The chosen city's name and code are saved under CityName and CityCode before MainActivity
	 * starts with remind set to true. Result code 1 is set, and then this screen finishes.
	 */
	public void QieHuanChengShi(CityModel chengShiModel) {

		AppHelper.SetSharedPreferences(ChengShiDingWeiActivity.this, "CityName", chengShiModel.getCityName());
		AppHelper.SetSharedPreferences(ChengShiDingWeiActivity.this, "CityCode", chengShiModel.getCityCode());
		AppHelper.MakeToast(this, "切换成功");
		Intent intent = new Intent(ChengShiDingWeiActivity.this, MainActivity.class);
		intent.putExtra("remind", true);
		startActivity(intent);
		ChengShiDingWeiActivity.this.setResult(1);
		ChengShiDingWeiActivity.this.finish();

	}

	@Override
	public void onPause() {
		super.onPause();

		PageTracker.onPause(this);
	}
}
