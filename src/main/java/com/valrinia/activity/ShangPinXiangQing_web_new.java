/*
 * Shows one product's detail page in a WebView and turns custom links on that page into native
 * actions. onCreate reads the product id from the intent, builds the page URL and starts a
 * background fetch of the product. onResume fetches the cart count, and the handler loads the page
 * with that count appended. Links the page opens go through displayUri: "kgapp" links are
 * dispatched by their last path segment to calling, shop, comment, favourite, cart and buy-now
 * actions, and anything unhandled falls to UrlRouter. Background results reach the UI thread
 * through the handler, while HttpRequestClient callbacks report directly with toasts.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.CartItemModel;
import com.valrinia.model.Product;
import com.valrinia.model.Settlement;
import com.shop.service.DataService;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.ResultListener;
import com.evderen.tools.PhoneCaller;
import com.evderen.tools.ShareHelper;
import com.evderen.tools.UrlRouter;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.RequestParams;

public class ShangPinXiangQing_web_new extends Activity {
	String productId;
	Button backButton;
	TextView titleView;
	Button shareButton;
	CartItemModel buyCarModel;

	String shareTitle;
	String shareSubTitle;
	String sharePageUrl;
	String shareUrl;
	WebView webView = null;
	boolean isCollected = false;
	ProgressBar mProgressBar;
	/**
	 * Product from GetModel; it stays null until message 1 succeeds, and until then the "dianhua"
	 * and "shop" links do nothing.
	 */
	Product AppProductSpecDetailVO;
	DataService service;
	/**
	 * Last result stored by message 1 or 11; cases 3 and 4 read this field instead of msg.obj.
	 */
	ApiResult2 result;
	/**
	 * Created during construction on the main thread, so every case runs on the UI thread even
	 * when the message comes from a pool thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Product detail posted by GetModel; on failure the product stays null and only a
			// toast is shown.
			case 1:
				result = (ApiResult2) msg.obj;
				if (result.getRet() == 0) {
					AppProductSpecDetailVO = (Product) result.getContents();
				} else {
					AppHelper.MakeToast(ShangPinXiangQing_web_new.this,
							result.getMsg());
				}

				break;
			case 3:
				HidePress();
				if (result.getRet() == 0) {
					AppHelper.MakeToast(ShangPinXiangQing_web_new.this, "收藏成功");
				} else {
					AppHelper.MakeToast(ShangPinXiangQing_web_new.this,
							result.getMsg());
				}

				break;
			case 4:
				HidePress();
				if (result.getRet() == 0) {
					AppHelper.MakeToast(ShangPinXiangQing_web_new.this, "取消收藏成功");
				} else {
					AppHelper.MakeToast(ShangPinXiangQing_web_new.this,
							result.getMsg());
				}

				break;
			// Sent by getShareStr once the three share fields are filled; the share text is the
			// subtitle with the page URL appended.
			case 6:
				ShareHelper.sharp(ShangPinXiangQing_web_new.this,
						shareTitle, sharePageUrl,
						shareSubTitle + sharePageUrl, R.drawable.icon,
						1,
						productId, "商品");
				break;
			// Cart count posted by getNum; a failed request counts as 0 so the page still loads.
			case 11:
				result = (ApiResult2) msg.obj;
				if (result.getRet() == 0) {
					cartNum = (Integer) result.getContents();
				} else {
					cartNum = 0;
					AppHelper.MakeToast(ShangPinXiangQing_web_new.this,
							result.getMsg());
				}
				// A null webView forces the first load; after that the page reloads only when the
				// count differs from the last one loaded, e.g. loaded with 2, server now says 3,
				// so it reloads with cnum=3.
				if (webView == null || lastCartNum != cartNum) {
					lastCartNum = cartNum;
					loadPage(shareUrl);
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangpin_xiangqing_web_new);
		AppHelper.AddCurrentActivity(this);
		mProgressBar = (ProgressBar) findViewById(R.id.ProgressBar_webview);
		Intent intent = getIntent();

		productId = intent.getStringExtra("id");

		// Built as share base + id + "?p=2&cityCode=" + city; because the query is already started
		// here, loadPage can join its own parameters with "&".
		shareUrl = AppConfig.GetShareUrl() + intent.getStringExtra("id")
				+ "?p=2&cityCode="
				+ AppConfig.getCityCode(ShangPinXiangQing_web_new.this);
		service = new DataService(ShangPinXiangQing_web_new.this);
		// Starts the product fetch early; the page itself is not loaded until the cart count
		// arrives after onResume.
		GetModel();

		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Walks back through the WebView's history before closing the screen.
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

		shareButton = (Button) findViewById(R.id.Button_top_rigth);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setText("分享");
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getShareStr(productId);
			}
		});

		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText("商品详情");

	}
	/**
	 * Set from the server in message 11 and raised locally after a successful cart add.
	 */
	int cartNum;
	/**
	 * Looks the WebView up again and reinstalls its clients on every call, so each reload uses the
	 * current cartNum and user id.
	 */
	private void loadPage(String url) {
		webView = (WebView) this.findViewById(R.id.myWebView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress below 100 keeps the bar visible; 100 hides it.
				if (newProgress < 100) {
					mProgressBar.setVisibility(View.VISIBLE);
					mProgressBar.setProgress(newProgress);
				} else {
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});

		// The first argument is the download URL; it is handed to an ACTION_VIEW intent, so
		// another app handles the download.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String arg0, String arg1, String arg2,
					String arg3, long arg4) {

				Uri uri = Uri.parse(arg0);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		// The cart count and user id go into the URL so the page can show them without calling
		// back into the app.
		RequestParams params = new RequestParams("cnum", cartNum);
		params.put("userId",AppHelper.getUserID(this));
		System.out.println(url);
		webView.loadUrl(url + "&" + params);
		webView.setWebViewClient(new UrlWebViewClient());

	}

	private class UrlWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returns true when displayUri handled the link; otherwise UrlRouter's answer decides
			// whether the WebView loads it.
			if (!displayUri(url)) {
				return UrlRouter.display(ShangPinXiangQing_web_new.this, url);
			}
			return true;
		}
	}

	/**
	 * 保留url 调用本地方法的权限
	 */
	public boolean displayUri(String url) {
		Uri mUri = Uri.parse(url);
		String mMethod = mUri.getLastPathSegment();

		String mPlatform = mUri.getScheme();
		// A URL with no path segment or no scheme is not handled here.
		if (mMethod == null || mPlatform == null)
			return false;

		if (mPlatform.equals("kgapp")) {
			if (mMethod.equals("dianhua")) {
				// Needs the supplier data from GetModel, so a tap before it arrives is silently
				// ignored.
				if (AppProductSpecDetailVO != null) {
					PhoneCaller mCaller = new PhoneCaller(
							ShangPinXiangQing_web_new.this);
					mCaller.Call(AppProductSpecDetailVO.getSupplierModel()
							.getMoblieNumber(), true,
							AppProductSpecDetailVO.getProviderId(),
							1);
				}
			} else if (mMethod.equals("shop")) {
				if (AppProductSpecDetailVO != null) {
					Intent intent = new Intent(ShangPinXiangQing_web_new.this,
							DianpuListActivity.class);
					intent.putExtra("pid", AppProductSpecDetailVO.getProviderId());

					intent.putExtra("title", AppProductSpecDetailVO
							.getSupplierModel().getName());
					intent.putExtra("tel", AppProductSpecDetailVO
							.getSupplierModel().getMoblieNumber());
					startActivity(intent);

				}
			} else if (mMethod.equals("productComment")) {
				Intent intent = new Intent(ShangPinXiangQing_web_new.this,
						ShangPinPinglunActivity.class);
				intent.putExtra("id", mUri.getQueryParameter("id"));
				startActivity(intent);

			} else if (mMethod.equals("shoucang")) {
				Collection(mUri.getQueryParameter("productId"));

			} else if (mMethod.equals("cart")) {
				// Cart and buy-now links must carry numeric "price" and "count" query values, or
				// getBuyCarModel throws while parsing.
				AddToBuyCar(getBuyCarModel(mUri));
			} else if (mMethod.equals("qianggou")) {
				BuyNow(getBuyCarModel(mUri));

			} else if (mMethod.equals("tocart")) {
				Intent intent = new Intent(ShangPinXiangQing_web_new.this,
						GouWuCheActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			} else if (mMethod.equals("qxshoucang")) {
				QuXiaoShouCang(mUri.getQueryParameter("productId"));
			} else {
				return false;
			}
		} else if (mPlatform.equals("http")) {

			// Plain http links are loaded in this same view and reported as handled; https and
			// other schemes return false and go to UrlRouter.
			webView.loadUrl(url);
		} else {
			return false;
		}

		return true;

	}

	/**
	 * 获取Java API数据
	 */
	public void GetModel() {
		// Runs the blocking service call on the shared pool and posts the result as message 1.
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				handler.obtainMessage(1, service.GetShangpinXiangQing(productId)).sendToTarget();
			}
		});
	}

	GifProgressDialog loadingDialog;

	// 显示loading框
	private void showLoadingDialog(String msg) {
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	// 消除loading框
	public void HidePress() {
		// Clearing the reference makes repeat calls do nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 收藏
	 */
	public void Collection(String productId) {
		// Without a login the user is sent to the login screen and no request is made; the add
		// result is shown straight from the callback, not through the handler.
		if (!AppHelper.CheckLogin(this)) {
			AppHelper.MakeToast(this, "请先登录");
			AppHelper.ShowLogin(ShangPinXiangQing_web_new.this);
			return;
		}
		RequestParams params = new RequestParams("userId",
				AppHelper.getUserID(this));
		params.put("prodId", productId);
		new HttpRequestClient(this).JsonObject_Get(
				AppConfig.getJavaApiUrl(this) + "/storeUp/add", params,
				new ResultListener() {
					
					@Override
					public void onResult(ApiResult2 model,String infoStr) {
						if (model.getRet() == 0) {
							AppHelper.MakeToast(ShangPinXiangQing_web_new.this,
									"收藏成功");
						} else {
							AppHelper.MakeToast(ShangPinXiangQing_web_new.this,
									model.getMsg());
						}
					}
				});

	}

	public void QuXiaoShouCang(String productId) {
		if (!AppHelper.CheckLogin(this)) {
			AppHelper.MakeToast(this, "请先登录");
			AppHelper.ShowLogin(ShangPinXiangQing_web_new.this);
			return;
		}
		RequestParams params = new RequestParams("userId",
				AppHelper.getUserID(this));
		params.put("prodId", productId);
		// Same flow as Collection against the delete endpoint.
		new HttpRequestClient(this).JsonObject_Get(
				AppConfig.getJavaApiUrl(this) + "/storeUp/del", params,
				new ResultListener() {
					
					@Override
					public void onResult(ApiResult2 model,String infoStr) {
						if (model.getRet() == 0) {
							AppHelper.MakeToast(ShangPinXiangQing_web_new.this,
									"取消收藏成功");
						} else {
							AppHelper.MakeToast(ShangPinXiangQing_web_new.this,
									model.getMsg());
						}
					}
				});
	}

	/**
	 * 添加到购物车
	 */
	public void AddToBuyCar(final CartItemModel model) {
		if (AppHelper.CheckLogin(ShangPinXiangQing_web_new.this)) {
			// 网络请求
			RequestParams params = new RequestParams("userId",
					AppHelper.getUserID(this));
			params.put("specId", model.getSpecId());
			params.put("quantity", model.getCount() + "");
			// Copied first because the listener's own parameter is also named model, which hides
			// the cart item inside the callback.
			final int quantity = model.getCount();
			new HttpRequestClient(ShangPinXiangQing_web_new.this)
					.JsonObject_Get(
							AppConfig.getJavaApiUrl(ShangPinXiangQing_web_new.this)
									+ "/cart/add", params,
							new ResultListener() {
								
								@Override
								public void onResult(ApiResult2 model,
										String infoStr) {
									if (model.getRet() == 0) {
										// Only the local count changes; lastCartNum stays behind,
										// so the next resume sees a difference and reloads the
										// page.
										cartNum += quantity;
										AppHelper
												.MakeToast(
														ShangPinXiangQing_web_new.this,
														"加入成功");
									} else {
										AppHelper.MakeToast(
												ShangPinXiangQing_web_new.this,
												model.getMsg());
									}
								}
							});

		} else {
			AppHelper.MakeToast(ShangPinXiangQing_web_new.this, "请先登录");
			AppHelper.ShowLogin(ShangPinXiangQing_web_new.this);
		}
	}

	/**
	 * 立即购买
	 */
	public void BuyNow(CartItemModel model) {

		if (AppHelper.CheckLogin(ShangPinXiangQing_web_new.this)) {
			// The shared settlement list is emptied, so checkout opens with exactly one settlement
			// holding only this item.
			AppHelper.settlements.clear();
			Settlement jie = new Settlement();
			jie.setProviderName(model.getProviderName());
			jie.setProviderId(model.getProviderId());
			List<CartItemModel> model2List = new ArrayList<CartItemModel>();
			model2List.add(model);
			jie.setBuyCarModels(model2List);
			// 添加到关联数组
			AppHelper.settlements.add(jie);
			Intent intent = new Intent(ShangPinXiangQing_web_new.this,
					JieSuanActivity.class);
			startActivity(intent);
		} else {

			// Unlike the cart action, a missing login here asks the user in a dialog instead of
			// opening the login screen at once.
			MessageDialog.Builder builder = new MessageDialog.Builder(
					ShangPinXiangQing_web_new.this);
			builder.setMessage("亲，您还没有登录哦，请先登录！");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("去登录",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							AppHelper
									.ShowLogin(ShangPinXiangQing_web_new.this);

						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			builder.create().show();

		}

	}

	public void getShareStr(String id) {
		// Type "1" and keyId select the share text for this product; on success the fields are
		// stored and message 6 performs the share on the UI thread.
		RequestParams params = new RequestParams("type", "1");
		params.put("keyId", id);

		new HttpRequestClient(ShangPinXiangQing_web_new.this).JsonObject_Get(
				AppConfig.getJavaApiUrl(this) + "/score/share/wrap", params,
				new ResultListener() {
					
					@Override
					public void onResult(ApiResult2 model,String infoStr) {

						if (model.getRet() == 0) {

							JSONObject jsonObject = (JSONObject) model
									.getContents();
							shareTitle = jsonObject.optString("title");

							shareSubTitle = jsonObject.optString("subTitle");
							sharePageUrl = jsonObject.optString("pageurl");
							handler.sendEmptyMessage(6);
						} else {
							AppHelper.MakeToast(ShangPinXiangQing_web_new.this,
									model.getMsg());

						}
					}
				});

	}
	/**
	 * 通过 地址得到模型
	 */
	public CartItemModel getBuyCarModel(Uri mUri) {
		// Every field comes from the link's query; missing strings stay null, and the image URL is
		// the image base plus "picUrl".
		CartItemModel model = new CartItemModel();
		model.setProductId(mUri.getQueryParameter("productId"));

		model.setProviderId(mUri.getQueryParameter("providerId"));
		model.setProviderName(mUri.getQueryParameter("providerName"));
		model.setTitle(mUri.getQueryParameter("title"));
		model.setPrice(Double.parseDouble(mUri.getQueryParameter("price")));
		model.setCount(Integer.parseInt(mUri.getQueryParameter("count")));
		model.setSpecId(mUri.getQueryParameter("specId"));
		model.setSpecName(mUri.getQueryParameter("specName"));
		model.setStock(mUri.getQueryParameter("stock"));
		model.setImageUrl(AppConfig.getImageBaseUri(this)
				+ mUri.getQueryParameter("picUrl"));
		System.out.println("BuyCarModel.ImageUrl------>" + model.getImageUrl());
		return model;

	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so coming back from the cart or login reloads the
		// page when the count changed.
		getNum();
		super.onResume();
	}

	/**
	 * Static, so it is shared by every instance of this screen and outlives any one of them; a new
	 * instance still loads once because its webView starts null.
	 */
	public static int lastCartNum;

	public void getNum() {

		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				// The count request uses the current user id and is posted as message 11.
				handler.obtainMessage(11, service.getCartNum(AppHelper
						.getUserID(ShangPinXiangQing_web_new.this))).sendToTarget();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // 使用SSO授权必须添加如下代码
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        // The result is forwarded only when the share service has a handler registered for this
        // request code.
        if(ssoHandler != null){

            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}

}
