/*
 * Shows a city-specific web home page for the market and a search box whose typing fetches
 * product-name suggestions. onCreate builds the page URL from the configured home URL, the city
 * code, a timestamp and the user ID, then loads it into a JavaScript-enabled WebView.
 * Pull-to-refresh reloads the same URL, and load errors swap the WebView for an error layout. Each
 * non-empty edit of the search text requests matching titles and feeds them to a SearchTipPopup
 * builder. The right-hand button either finishes the activity or opens ChaoShiSouSuoActivity with
 * the typed keyword.
 */
package com.valrinia.activity.lfinal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.valrinia.model.NamedItem;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.NLPullRefreshView;
import com.evderen.tools.ResultListener;
import com.evderen.tools.SearchTipPopup;
import com.evderen.tools.UrlRouter;
import com.valrinia.util.AppHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.PageTracker;
import unnamed.RequestParams;

public class ChaoShiHomeActivity extends SimpleTopActivity {
	public EditText secondSearchInput;
	Button topButton;
	TextView labelText;
	TextView typeText;
	public Button secondSearchButton;
	String currentUrl = null;
	WebView mWebView = null;
	LinearLayout errorLayout;
	Button clearButton;
	ListView mListView;
	public EditText searchInput;
	public Button searchButton;
	NLPullRefreshView main_pull_refresh_view;
	/**
	 * Holds the suggestion names from the most recent successful search response; each such
	 * response replaces it.
	 */
	List<NamedItem> resultList = new ArrayList<NamedItem>();
	/**
	 * A single builder is reused for every suggestion popup, so each response overwrites its
	 * keyword, list and target.
	 */
	SearchTipPopup.SearchTipPopupBuilder searchHelper = new SearchTipPopup.SearchTipPopupBuilder(
			this);
	boolean hasKeyword = false;
	int pageIndex = 1;
	int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.AddCurrentActivity(this);
		setContentView(R.layout.chaoshi_home_web_layout);
		// 加載失敗
		errorLayout = (LinearLayout) findViewById(R.id.error);
		clearButton = (Button) findViewById(R.id.button_clear_number);
		typeText = (TextView) findViewById(R.id.TextView_leixing);
		typeText.setVisibility(View.GONE);
		mListView = (ListView) findViewById(R.id.ListView_tip);
		// An empty or missing city code falls back to "HUADU", which then appears in both the file
		// name and the cityCode query parameter.
		String shiCode = AppConfig.getCityCode(this);
		if (shiCode == null || shiCode.equals("")) {
			shiCode = "HUADU";
		}
		// Gives a fourteen-digit year-to-second timestamp, sent as the identity parameter so each
		// launch requests a different URL.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String webUrl = AppConfig.getChaoshiHome(this);
		try {
			// The file name between the last "/" and the last "." is swapped for the city code,
			// e.g. ".../home.html" becomes ".../HUADU.html". Only the file name is swapped, not
			// other copies of that text. A null URL, or one with no "." after the last
			// "/", throws and leaves currentUrl empty.
			int pos1 = webUrl.lastIndexOf("/");
			int pos2 = webUrl.lastIndexOf(".");
			String str = webUrl.substring(pos1 + 1, pos2);
			String cityPageUrl = webUrl.substring(0, pos1 + 1) + shiCode
					+ webUrl.substring(pos2);
			// The query string is appended with "?", so the configured home URL is expected to
			// carry no query of its own.
			currentUrl = cityPageUrl + "?" + "identity=" + format.format(new Date())
					+ "&cityCode=" + shiCode + "&userId="
					+ AppHelper.getUserID(this);
		} catch (Exception e) {
			currentUrl = "";
		}
		// 開始加載web界面
		loadPage(currentUrl);
		System.out.print(currentUrl);
		AppHelper.AddCurrentActivity(this);
		this.searchInput = ((EditText) findViewById(R.id.EditText_sousuo));
		this.searchButton = ((Button) findViewById(R.id.Button_sousuo));
		// Until text is typed, the button reads cancel and closes the activity; the text watcher
		// rebinds it as the text changes.
		this.searchButton.setText("取消");
		this.searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChaoShiHomeActivity.this.finish();
			}
		});
		setSousuo_Tishi();

	}

	private void loadPage(String webUrl) {
		// 連接網站
		mWebView = (WebView) findViewById(R.id.myWebView);
		// loadPage reads the currentUrl field, which onCreate has already filled; the refresh
		// listener reloads that same field.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Completing the load stops the pull-to-refresh spinner, whether the load came
				// from onCreate or from a pull.
				if (newProgress >= 100) {
					main_pull_refresh_view.finishRefresh();
				}
			}
		});
		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String arg0, String arg1, String arg2,
					String arg3, long arg4) {
				// Downloads are not handled in the WebView; the download URL goes to any app that
				// can view it.
				Uri uri = Uri.parse(arg0);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		mWebView.loadUrl(currentUrl);
		mWebView.setWebViewClient(new HomeWebViewClient());
		// 開启下拉刷新功能
		main_pull_refresh_view = (NLPullRefreshView) findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view
				.setRefreshListener(new NLPullRefreshView.RefreshListener() {
					@Override
					public void onRefresh(NLPullRefreshView view) {
						// Undoes onReceivedError, which hid the WebView, so a pull after a failure
						// can show the page again.
						mWebView.setVisibility(View.VISIBLE);
						errorLayout.setVisibility(View.GONE);
						mWebView.loadUrl(currentUrl);
					}
				});
	}

	@Override
	protected void onResume() {
		PageTracker.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		PageTracker.onPause(this);
		super.onPause();
	}

	private class HomeWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The router's return value decides the case: true keeps the WebView from loading the
			// URL itself, false lets it navigate.
			return UrlRouter.display(ChaoShiHomeActivity.this, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// 隐藏mWebView
			errorLayout.setVisibility(View.VISIBLE);
			// The error layout stays visible until a pull-to-refresh restores the WebView.
			mWebView.setVisibility(View.GONE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	// 搜索下一步
	public void setSousuo_Tishi() {
		// afterTextChanged does all the work; the other two callbacks are required by the
		// interface but left empty.
		TextWatcher mTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Each edit that leaves text sends a new suggestion request, so typing "milk"
				// sends four requests, one per letter.
				if (searchInput.getText().toString() != null
						&& !searchInput.getText().toString().equals("")) {
					// 如果输入框不为空，显示清空按钮
					clearButton.setVisibility(View.VISIBLE);
					hasKeyword = true;
					if (resultList != null) {
						resultList.clear();
					}
					// 搜索
					getSousuo_Tishi(searchInput.getText().toString());
					searchButton.setText("搜索");
					// A new listener replaces the old one on every edit; the keyword is read when
					// the button is clicked, not when the text changed.
					searchButton
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String keyword = ChaoShiHomeActivity.this.searchInput
											.getText().toString();
									Intent intent = new Intent(
											ChaoShiHomeActivity.this,
											ChaoShiSouSuoActivity.class);
									intent.putExtra("keyword", keyword);
									startActivity(intent);
								}
							});
				} else {
					// 输入框清空时，隐藏清空按钮
					clearButton.setVisibility(View.GONE);
					// 当还没输入搜索时，点击返回时，返回首页
					searchButton.setText("取消");
					// Deleting all the text turns the button back into cancel, the same state it
					// had in onCreate.
					searchButton
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ChaoShiHomeActivity.this
											.finish();
								}
							});

				}
			}
		};
		this.searchInput
				.addTextChangedListener(mTextWatcher);
		clearButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing the text fires afterTextChanged with empty text, which hides
						// this button and restores cancel.
						searchInput.setText("");
					}
				});
	}

	// 提示搜索
	public void getSousuo_Tishi(String keyword) {
		// The keyword goes out with a fixed shopId to the product search endpoint; the response is
		// a JSON array.
		RequestParams params = new RequestParams("shopId", "44065");
		params.put("keyword", keyword);
		HttpRequestClient client = new HttpRequestClient(this);
		client.JsonArray_Get(AppConfig.getJavaApiUrl(this)
				+ "/product/ofmarket/search", params, new ResultListener() {
			@Override
			public void onResult(ApiResult2 resultModel, String resultStr) {
				// A non-zero ret leaves the previous suggestions and popup as they were.
				if (resultModel.getRet() == 0) {
					JSONArray list = (JSONArray) resultModel.getContents();
					if (list == null || list.equals("")) {
						return;
					} else {
						resultList = new ArrayList<NamedItem>();
						for (int i = 0; i < list.length(); i++) {
							JSONObject result = list.optJSONObject(i);
							NamedItem model = new NamedItem();
							// Items without a title still appear, showing the placeholder text.
							model.setName(result.optString("title", "没有该商品"));
							resultList.add(model);
						}
						if (resultList != null) {
							// The popup is rebuilt on every successful response, with
							// ChaoShiSouSuoActivity as the activity a chosen suggestion opens.
							searchHelper.setKeyword(keyword);
							searchHelper.clearList();
							searchHelper.setList(resultList);
							searchHelper.setTargetClass(ChaoShiSouSuoActivity.class);
							searchHelper.create();
						}
					}
				}
			}
		});
	}

}
