/*
 * Shows a shop's detail page in a WebView. The address is built from the id passed in the intent,
 * the user id and, when a location is known, latitude and longitude. Pull-to-refresh reloads the
 * same address, and page progress reaching 100 ends the refresh indicator. Downloads over http or
 * https are handed to an external browsable activity, and link taps go through UrlRouter.display.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.valrinia.R;
import com.evderen.tools.UrlRouter;
import com.evderen.tools.NLPullRefreshView;
import com.valrinia.util.AppHelper;

/**
 * 商家详情页面
 *
 */
public class ShopDetailActivity extends Activity {

	Button backButton;
	TextView titleView;
	NLPullRefreshView refreshView;
	String url = null;
	WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.comment_web_layout);
		// A missing id extra is concatenated into the path as the text null.
		String id = getIntent().getStringExtra("id");
		// 商家详情跳转请求
		url = com.valrinia.web.Setting.server("/WebApp/shop/", "http://shop-service.example/WebApp/shop/") + id + "?p=2&debug=true&"
				+ "uuid=" + AppHelper.getUserID(ShopDetailActivity.this);
		// A longitude string of "0" is taken as no location, so coordinates are appended only
		// otherwise; for example latitude 30.5 and longitude 114.3 add &lat=30.5&lng=114.3.
		if (!AppHelper.getJingdu(ShopDetailActivity.this).equals("0")) {
			String jingweidu = "&lat="
					+ AppHelper.getWeidu(ShopDetailActivity.this) + "&lng="
					+ AppHelper.getJingdu(ShopDetailActivity.this);
			url += jingweidu;
		}
		// 加载网页地址
		loadWebPage(url);

		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText(getIntent().getStringExtra("title"));
		
	}

	/**
	 * 加载网页
	 * @param urlString
	 */
	private void loadWebPage(String urlString) {

		webView = (WebView) findViewById(R.id.myWebView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// refreshView is assigned further down this method but before the loadUrl call, so
				// it is set by the time progress is reported.
				if (newProgress >= 100) {
					refreshView.finishRefresh();
				}
			}
		});

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				// Any other scheme is dropped without starting an activity.
				if (!"http".equalsIgnoreCase(scheme)
						&& !"https".equalsIgnoreCase(scheme)) {
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// Clearing the component leaves the system to resolve any browsable activity for
				// the address.
				intent.setComponent(null);
				startActivity(intent);
			}
		});

		// 下拉刷新
		refreshView = (NLPullRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setRefreshListener(new NLPullRefreshView.RefreshListener() {
			@Override
			public void onRefresh(NLPullRefreshView view) {
				// Reloads the address built in onCreate, not the page the user has navigated to
				// since.
				webView.loadUrl(url);
			}
		});

		webView.loadUrl(url);
		webView.setWebViewClient(new UrlOverrideClient());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class UrlOverrideClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the WebView from loading the address itself; false lets it load
			// in place.
			return UrlRouter.display(ShopDetailActivity.this, url);
		}
	}
}
