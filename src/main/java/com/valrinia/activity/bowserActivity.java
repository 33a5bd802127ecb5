/*
 * Shows a web page in a WebView with title-bar buttons and an optional back, forward and refresh
 * bar. onCreate reads url, id and title from the intent and sets up the WebView through
 * initWebView. It then wires the top buttons and shows the bottom bar only when the url's
 * showBottom query value is "1". Links clicked in the page go through BrowserWebViewClient. The
 * back key and the top-left button step back through page history before finishing the activity.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.evderen.tools.UrlRouter;
import com.valrinia.util.AppHelper;

import unnamed.PageTracker;

public class bowserActivity extends Activity {
	String url = null;
	String itemId;
	WebView webView = null;
	ProgressBar progressBar;
	TextView titleView;
	Button topLeftButton;
	Button closeButton;
	Button backButton;
	Button refreshButton;
	Button forwardButton;
	RelativeLayout controlBar;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_layout);
		Intent intent = getIntent();
		
		progressBar = (ProgressBar) findViewById(R.id.ProgressBar_webview);

		url = intent.getStringExtra("url");
		itemId = intent.getStringExtra("id");
		// The url field must be set before this call, since the initial load reads it.
		initWebView(url);
		
		topLeftButton = (Button) findViewById(R.id.Button_top_left);
		topLeftButton.setVisibility(View.VISIBLE);
		topLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back through page history first, and leaves the activity only once no
				// history remains.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}

			}
		});
		
		closeButton = (Button) findViewById(R.id.Button_top_rigth);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setText("关闭");
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		controlBar = (RelativeLayout) findViewById(R.id.RelativeLayout_control);
		controlBar.setVisibility(View.GONE);
		// The bottom navigation bar is shown only when the url asks for it
		try {
			// Uri.parse throws on a null url and getQueryParameter throws on a non-hierarchical
			// uri; the catch then leaves the bar hidden.
			String showBottom = Uri.parse(url).getQueryParameter("showBottom");
			if(showBottom != null && showBottom.equals("1")) {
				controlBar.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		
		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText(intent.getStringExtra("title"));
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Going back consumes the key. Otherwise the activity finishes and the key is still
			// passed on.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initWebView(String urlString) {
		webView = (WebView) findViewById(R.id.myWebView);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setBlockNetworkLoads(false);
		webView.getSettings().setDomStorageEnabled(true);
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar follows loading progress and disappears once it reaches 100.
				if (newProgress < 100) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				} else {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		// Downloads are handed over to an external app
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String arg0, String arg1, String arg2,
					String arg3, long arg4) {
				// arg0 is the download url, opened with ACTION_VIEW so another app handles the
				// file.
				Uri uri = Uri.parse(arg0);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);

			}
		});

		backButton = (Button) findViewById(R.id.Button_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				webView.goBack();
			}

		});

		forwardButton = (Button) findViewById(R.id.Button_go);
		forwardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				webView.goForward();
			}

		});

		refreshButton = (Button) findViewById(R.id.Button_ref);
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				webView.reload();
			}

		});

		webView.loadUrl(url);
		webView.setWebViewClient(new BrowserWebViewClient());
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

	private class BrowserWebViewClient extends WebViewClient {
		 
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		  Uri uri = Uri.parse(url);
		  String Scheme = uri.getScheme();
		  if (Scheme != null && (Scheme.equals("http") || Scheme.equals("https"))) {
		   // http and https pages load in this same WebView, and returning true tells it the load
		   // is handled.
		   view.loadUrl(url);
		  } else if (Scheme != null && Scheme.equals("kgapp")){
		   // For kgapp links the router's return value decides: false lets the WebView try the url
		   // itself.
		   return UrlRouter.display(bowserActivity.this, url);
		  }
		  // Other schemes are ignored

		  return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) { 
			// Any load error shows the configured network-error toast; the page itself is left as
			// the WebView shows it.
			AppHelper.MakeToast(bowserActivity.this, AppHelper.appParameter.getNetworkConnectionError());
		}
	}
}
