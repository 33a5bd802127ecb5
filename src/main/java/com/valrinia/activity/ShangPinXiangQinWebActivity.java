/*
 * Shows a product detail page in a WebView and lets the user favourite the product, pick a spec
 * and quantity, add it to the cart or buy it at once. Product data is fetched on AppHelper's
 * thread pool through DataService. Each request posts its ApiResult2 to messageHandler with a
 * request code, and the handler dispatches on that code on the main thread. The Product field is
 * the shared state that every purchase, favourite and link action depends on. Those actions first
 * check that it has loaded, and when it has not, GetModel(true) loads it and opens the spec
 * drawer. The spec drawer keeps the chosen spec in selectedGuigeIndex and the quantity in
 * buyCount. GetBuyCarModel reads both to build the cart item that buy-now and add-to-cart use.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.CartItemModel;
import com.valrinia.model.Product;
import com.shop.service.DataService;
import com.evderen.tools.MessageDialog;
import com.evderen.tools.DateCountDown;
import com.evderen.tools.PhoneCaller;
import com.evderen.tools.UrlRouter;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.PageTracker;
import unnamed.SelectableSpecAdapter;
import unnamed.SpecListAdapter;

public class ShangPinXiangQinWebActivity extends Activity { 

	TextView titleView;
	Button specBuyNowButton,backButton,shareButton,fallbackButton;
	ImageButton cartButton,collectButton;
	
	ProgressBar progressBar;
	GridView guigeGridView;
	
	SelectableSpecAdapter guigeAdapter;
	
	/**
	 * buyCount is the drawer quantity and starts at 1. selectedGuigeIndex is -1 while no spec has
	 * been picked in the drawer; the drawer buttons refuse to buy in that state, while
	 * GetBuyCarModel falls back to the first spec.
	 */
	int buyCount=1,selectedGuigeIndex=-1;
	/**
	 * Mirrors the server's favourite state. It is set by handler cases 3, 4 and 5 and decides
	 * whether the collect button adds or removes the favourite.
	 */
	boolean collected=false;
	Button buyNowButton,addToCartButton,increaseButton,decreaseButton;
	Button cancelButton,specAddToCartButton;
	TextView quantityView,productNameView,priceView;
	TextView cartCountView;
	
	private SlidingDrawer specDrawer;
	
	SpecListAdapter baseAdapter;
	
	String spareStringExtra;
	String spareStringOther;
	TextView spareTextView;
	boolean spareFlag=false;
	
	/**
	 * Filled by compareTime from whichever spec it was last given, so these values are overwritten
	 * on every call.
	 */
	Date activityStartTime,
    activityEndTime,
    serverTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; Android throws if a window feature is requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		 this.setContentView(R.layout.shangpin_xiangqin_web);  
		 // Two separate timers: countDownTimer drives the activity button on the page and
		 // specCountDownTimer drives the one in the spec drawer, so each can count down for a
		 // different spec.
		 countDownTimer=new DateCountDown();
		
		 specCountDownTimer=new DateCountDown();
	   	 progressBar=(ProgressBar)this.findViewById(R.id.ProgressBar_webview);
		 
		 AppHelper.AddCurrentActivity(this);
	   	 activityButton=(Button)this.findViewById(R.id.btn_huodong);
	   	 specActivityButton=(Button)this.findViewById(R.id.btn_huodong2);
		 // The assignment inside the argument runs before the call, and loadWebPage needs that
		 // because it reads pageUrl. For example, id "123" loads the share URL followed by
		 // "123?p=2". The WebView progress callbacks run on the main thread after onCreate
		 // returns, so productService and productId are already set when they call GetModel.
		 loadWebPage(pageUrl=AppConfig.GetShareUrl()+this.getIntent().getStringExtra("id")+"?p=2");
		 this.productService=new DataService(this);
		 
		 productId=this.getIntent().getStringExtra("id");
		 buyNowButton=(Button)this.findViewById(R.id.Button_lijigoumai);  
		 addToCartButton=(Button)this.findViewById(R.id.Button_jiarugouwuche);
		 
		 buyNowButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Until the product has loaded, a tap only starts GetModel(true). When the data
				// arrives, ProcessModel opens the spec drawer, and the user buys from there.
				if(product!=null)
				{
					// With more than one spec the user must choose one in the drawer. With zero or
					// one spec, one unit is bought at once, priced by GetBuyCarModel's fallback
					// (first spec, or the product's discount price when there are no specs).
					if(product.getGuigeModels()!=null&&product.getGuigeModels().size()>1)
					{
						ShangPinXiangQinWebActivity.this.showSlidingDrawer();
					}
					else 
					{
						ShangPinXiangQinWebActivity.this.BuyNow(1);
					}
				}
				else {
					GetModel(true);
				}
			}
		});		 
		 
		 addToCartButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(product!=null)
				{
					if(product.getGuigeModels()!=null&&product.getGuigeModels().size()>1)
					{
						ShangPinXiangQinWebActivity.this.showSlidingDrawer();
					}
					else 
					{
						ShangPinXiangQinWebActivity.this.AddToBuyCar(1);
					}
				}
				else {
					GetModel(true);
				}
			}
		});
		 
		 collectButton=(ImageButton)this.findViewById(R.id.Button_shoucang);
		 collectButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Ignored until the product has loaded, because the favourite requests need its
				// product id.
				if(product!=null)
				{
					if(collected==false)
						Collection();
					else {
						QuXiaoShouCang();
					}
				}
			}
		});
		 cartCountView=(TextView)findViewById(R.id.TextView_num_spxq);
		 this.backButton=(Button)findViewById(R.id.Button_top_left);
		 this.backButton.setVisibility(View.VISIBLE);
		 backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The title-bar back button walks the web history first and closes the screen only
				// when there is none.
				if(webView!=null&&webView.canGoBack())
				{
					webView.goBack();
				}
				else {
					finish();
				}
			}
		});
		 this.shareButton=(Button)this.findViewById(R.id.Button_top_rigth);
		 this.shareButton.setVisibility(View.VISIBLE);
		 shareButton.setText("分享");
		 shareButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		 this.cartButton=(ImageButton)findViewById(R.id.Button_gouwuche);
		 cartButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(ShangPinXiangQinWebActivity.this,GouWuCheActivity.class);
				ShangPinXiangQinWebActivity.this.startActivity(intent);
			}
		});
		 this.titleView=(TextView)this.findViewById(R.id.TextView_top);
		 titleView.setText("商品详情");
		 
		 specDrawer=(SlidingDrawer)this.findViewById(R.id.myslidingDrawer);
		 // Wires the drawer controls and looks up productNameView, priceView and quantityView.
		 // ProcessModel writes to them, so this must run in onCreate before any fetch result can
		 // arrive.
		 initGouMaiView();
	}
	
	// Handles kgapp:// links from the page; returns false when the link is not handled here.
	public boolean displayUri(String url)
	{
		boolean result=true;
		Uri uri=Uri.parse(url);
		String LastPathSegment=uri.getLastPathSegment();
		String Scheme=uri.getScheme();
		if(LastPathSegment!=null&&Scheme!=null)
		{
			if(Scheme.equals("kgapp"))
			{
				if(LastPathSegment.equals("guige"))
				{
					// If the product is not loaded yet, it is fetched with the dialog shown, and
					// ProcessModel then opens the drawer itself.
					if(product!=null)
					{
						showSlidingDrawer();
					}
					else {
						GetModel(true);
					}
				}
				else if(LastPathSegment.equals("dianhua"))
				{
					if(product!=null)
					{
						// The call and shop links need the supplier data, so they do nothing until
						// the product has loaded, though they still count as handled.
						new PhoneCaller(this).Call(product.getSupplierModel().getMoblieNumber(),true,product.getProviderId(),1);
					}
				}
				else if(LastPathSegment.equals("shop"))
				{
					if(product!=null)
					{
						Intent intent=new Intent(this,DianpuListActivity.class);
						intent.putExtra("pid", product.getProviderId());
						intent.putExtra("title", product.getSupplierModel().getName());
						intent.putExtra("tel", product.getSupplierModel().getMoblieNumber());
						this.startActivity(intent);
					}
				}
				else if(LastPathSegment.equals("productComment"))
				{
					// Unlike the other links, this one works before the product loads; it takes
					// the id from the link's own query.
					Intent intent=new Intent(this,ShangPinPinglunActivity.class);
					intent.putExtra("id", uri.getQueryParameter("id"));
					startActivity(intent);
				}
				else {
					result=false;
				}
			}
			else {
				result=false;
			}
		}
		else {
			result=false;
		}
		return result;
	}   
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back key priority: close an open spec drawer, then go back in the web history, otherwise
		// finish and fall through to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			if(specDrawer.isOpened())
			{
				specDrawer.animateClose();
				return false;
			}
			else if(webView.canGoBack())
			{
				webView.goBack();
				return true;
			}
			else {
				finish();
			}
		}			
		return super.onKeyDown(keyCode, event);
	}	
	
	WebView webView = null;  
	private GifProgressDialog loadingDialog = null;
	private void loadWebPage(String urlString) {  
		 webView=(WebView)this.findViewById(R.id.myWebView);
		 WebSettings settings=webView.getSettings();
		 // The page's scripts need JavaScript, and the kgapp links they produce are caught in
		 // UrlLoadingClient.
		 settings.setJavaScriptEnabled(true);
		 
		 webView.setWebChromeClient(new WebChromeClient(){
			 @Override
			 public void onProgressChanged(WebView view, int newProgress) {
				// Below 100 the bar shows progress. At 100 the bar hides and the product data is
				// fetched without a loading dialog.
				if(newProgress<100)
				{
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				else {
					progressBar.setVisibility(View.GONE);
					GetModel(false);
				}
			}
		 }); 
		  webView.setDownloadListener(new DownloadListener() {  
              
               @Override  
               public void onDownloadStart(String arg0, String arg1, String arg2,  
                         String arg3, long arg4) {  
                    // Downloads are not handled in the WebView; the URL is handed to whatever app
                    // answers ACTION_VIEW.
                    Uri uri = Uri.parse(arg0);  
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
                    ShangPinXiangQinWebActivity.this.startActivity(intent);  
              }  
         });  
         webView.loadUrl(pageUrl);  
         webView.setWebViewClient(new UrlLoadingClient());
	 }  
	
	private class UrlLoadingClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Returning true stops the WebView from loading the link itself. Links that displayUri
			// does not handle go to UrlRouter, and its answer is returned unchanged.
			return displayUri(url)==false?UrlRouter.display(ShangPinXiangQinWebActivity.this,url):true;
		}
	}
	
	/**
	 * Every background request posts its code together with its own result, which is stored in
	 * responseResult before each case reads it. Any message that
	 * arrives closes the loading dialog.
	 */
	Handler messageHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {			
			
			// Every sender in this class puts an ApiResult2 in obj, so the cast holds for codes 1,
			// 3, 4 and 5.
			responseResult=(ApiResult2)msg.obj;
			switch (msg.what) {
			case 1:
				// showpress comes from GetModel's bundle and is true only for loads started by a
				// user action, which then open the drawer. CheckCollection runs after ProcessModel
				// because it reads the product id.
				ProcessModel(msg.getData().getBoolean("showpress",false));
				CheckCollection();
				break;
			case 3://收藏
				if(responseResult.getRet()==0)
				{
					AppHelper.MakeToast(ShangPinXiangQinWebActivity.this, "收藏成功");
					collected=true;
					collectButton.setImageResource(R.drawable.collect_icon_selected);
				}
				else {
					AppHelper.MakeToast(ShangPinXiangQinWebActivity.this, responseResult.getMsg());
				}
				break;
			case 4:
				if(responseResult.getRet()==0)
				{
					AppHelper.MakeToast(ShangPinXiangQinWebActivity.this, "取消收藏成功");
					collected=false;
					collectButton.setImageResource(R.drawable.collect_icon_hover);
				}
				else {
					AppHelper.MakeToast(ShangPinXiangQinWebActivity.this, responseResult.getMsg());
				}
				break;
			case 5://判断是否收藏了该商品
				// Only ret 2 marks the product as already favourited; 0 and any other code leave
				// it unmarked.
				if(responseResult.getRet()==0)
				{
					collected=false;
				}
				else if(responseResult.getRet()==2)
				{
					collected=true;
					collectButton.setImageResource(R.drawable.collect_icon_selected);
				}
				else {
					collected=false;
				}
				break;
			default:
				break;
			}
			// The dialog is closed after every message, including code 1 loads where none was
			// shown; the null check covers that case.
			if(loadingDialog!=null)
			{
				loadingDialog.dismiss();
				loadingDialog=null;
			}
			super.handleMessage(msg);
		}
	};
	
	public void showSlidingDrawer()
	{
		// A product without specs never opens the drawer; its purchases go straight through
		// BuyNow(1) or AddToBuyCar(1).
		if(product.getGuigeModels()==null||product.getGuigeModels().isEmpty())
		{
			return;
		}
		specDrawer.animateOpen();
		// With nothing chosen, the drawer shows the first spec's price but selectedGuigeIndex
		// stays -1, so its buttons still ask for a choice.
		if(selectedGuigeIndex==-1)
		{
			if(product.getGuigeModels().get(0).isActivity())
			{
				compareTime(specCountDownTimer, specActivityButton, 0);
				priceView.setText("￥"+product.getGuigeModels().get(0).getActivityPrice());
			}
			else {
				specActivityButton.setVisibility(View.GONE);
				priceView.setText("￥"+product.getGuigeModels().get(0).getPrice());
			}
			guigeAdapter.notifyDataSetChanged();
		}
		else {			
			// ProcessModel builds a new adapter on every load, so the chosen position is copied
			// back into it before refreshing the grid.
			guigeAdapter.selectedPosition=selectedGuigeIndex;
			if(product.getGuigeModels().get(selectedGuigeIndex).isActivity())
			{
				compareTime(specCountDownTimer, specActivityButton, selectedGuigeIndex);
				priceView.setText("￥"+product.getGuigeModels().get(selectedGuigeIndex).getActivityPrice());
			}
			else {
				specActivityButton.setVisibility(View.GONE);
				priceView.setText("￥"+product.getGuigeModels().get(selectedGuigeIndex).getPrice());
			}
			guigeAdapter.notifyDataSetChanged();
		}
	}
	
	DataService productService;
	String productId;
    /**
     * Passed to every DateCountDown.setTime call as the tick interval.
     */
    long countDownInterval=500;
	Button activityButton,specActivityButton;
	
	public void initGouMaiView()
	{
		cancelButton=(Button)this.findViewById(R.id.Button_quxiao);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				specDrawer.animateClose();
			}
		});
		
		increaseButton=(Button)this.findViewById(R.id.Button_jia);
		increaseButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The quantity has no upper limit here; the decrease button below keeps it at
				// least 1.
				buyCount++;
				quantityView.setText(buyCount+"");
			}
		});
		
		decreaseButton=(Button)this.findViewById(R.id.Button_jian);
		decreaseButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(buyCount<=1)
				{
					AppHelper.MakeToast(ShangPinXiangQinWebActivity.this, "商品数量不可小于1");
				}
				else {
					buyCount--;
					quantityView.setText(buyCount+"");
				}
			}
		});
		
		specBuyNowButton=(Button)this.findViewById(R.id.Button_lijigoumai_s);
		specBuyNowButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(selectedGuigeIndex==-1)
				{
					AppHelper.MakeToast(ShangPinXiangQinWebActivity.this, "必须选择一个规格");
				}
				else {
					specDrawer.animateClose();
					BuyNow(buyCount);
				}
			}
		});
		
		specAddToCartButton=(Button)this.findViewById(R.id.Button_jiarugouwuche_s);
		specAddToCartButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(selectedGuigeIndex==-1)
				{
					AppHelper.MakeToast(ShangPinXiangQinWebActivity.this, "必须选择一个规格");
				}
				else {
					specDrawer.animateClose();
					AddToBuyCar(buyCount);
				}
			}
		});
		
		guigeGridView=(GridView)this.findViewById(R.id.GridView_guige);
		guigeGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes getGuigeModels directly because the adapter was built from that
				// list. The selection is stored in selectedGuigeIndex only after the price and
				// timer have been updated.
				guigeAdapter.selectedPosition=arg2;
				if(product.getGuigeModels().get(arg2).isActivity())
				{
					compareTime(specCountDownTimer, specActivityButton, arg2);
					priceView.setText("￥"+product.getGuigeModels().get(arg2).getActivityPrice());
				}
				else {
					specActivityButton.setVisibility(View.GONE);
					priceView.setText("￥"+product.getGuigeModels().get(arg2).getPrice());
				}
				guigeAdapter.notifyDataSetChanged();
				selectedGuigeIndex=arg2;
			}
		});
		
		productNameView=(TextView)this.findViewById(R.id.TextView_mingzi_s);
		priceView=(TextView)this.findViewById(R.id.TextView_xianjia_s);
		quantityView=(TextView)this.findViewById(R.id.TextView_shuliang);
	}
	Product product;
	ApiResult2 responseResult;
	/**
	 * ret 0 means the contents hold a Product. With no specs the activity button is hidden;
	 * otherwise the chosen or first spec is read.
	 */
	public void ProcessModel(boolean showBuyView)
	{
		// Any ret other than 0 shows the server's message and leaves the previous product in
		// place.
		if(responseResult.getRet()==0)
		{
			product=(Product)responseResult.getContents();
			if(product!=null)
			{
				productNameView.setText(product.getTitle());
				if(product.getGuigeModels()!=null)
				{
					// A fresh adapter on each load; the user's choice survives in
					// selectedGuigeIndex, not in the adapter.
					guigeAdapter=new SelectableSpecAdapter(this, product.getGuigeModels());
					guigeGridView.setAdapter(guigeAdapter);
				}
				// The page's activity button follows the chosen spec, or the first spec when none
				// is chosen, and is hidden when that spec has no activity.
				if(product.getGuigeModels()==null||product.getGuigeModels().isEmpty())
				{
					activityButton.setVisibility(View.GONE);
				}
				else if(selectedGuigeIndex!=-1)
				{
					if(product.getGuigeModels().get(selectedGuigeIndex).isActivity())
					{
						compareTime(countDownTimer, activityButton, selectedGuigeIndex);
					}
					else {
						activityButton.setVisibility(View.GONE);
					}
				}
				else {
					if(product.getGuigeModels().get(0).isActivity())
					{
						compareTime(countDownTimer, activityButton, 0);
					}
					else {
						activityButton.setVisibility(View.GONE);
					}
				}
				// True only for loads started by GetModel(true), that is, a tap made before the
				// product was loaded.
				if(showBuyView)
				{					
					showSlidingDrawer();
				}				
				product.getProviderId().equals("44065");
			}
			else {
				AppHelper.MakeToast(this, "没找到该商品信息，请重试");
			}
		}
		else {
			AppHelper.MakeToast(this, responseResult.getMsg());
		}
	}
	
	public void CheckCollection()
	{
		// When the user is not logged in, nothing is requested and collected stays false.
		if(AppHelper.CheckLogin(ShangPinXiangQinWebActivity.this))
		{					
			AppHelper.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					// The request runs on a pool thread; obtainMessage with code 5 carries the
					// result back to the handler on the main thread.
					messageHandler.obtainMessage(5, productService.checkCollection(AppHelper.getUserID(ShangPinXiangQinWebActivity.this), product.getProductId())).sendToTarget();
				}
			});
		}
	}
	
	public void Collection()
	{
		if(AppHelper.CheckLogin(ShangPinXiangQinWebActivity.this))
		{					
			AppHelper.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					messageHandler.obtainMessage(3, productService.SetCollection(AppHelper.getUserID(ShangPinXiangQinWebActivity.this), product.getProductId())).sendToTarget();
				}
			});
			// The dialog opens after the submit and is closed by the handler when code 3 arrives.
			this.showLoadingDialog("正在收藏...");
		}
		else
		{
			AppHelper.MakeToast(this, "请先登录");
			AppHelper.ShowLogin(this);
		}
	}
	
	public void QuXiaoShouCang()
	{
		if(AppHelper.CheckLogin(ShangPinXiangQinWebActivity.this))
		{					
			AppHelper.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					// Code 4 makes the handler clear collected and restore the unselected icon on
					// success.
					messageHandler.obtainMessage(4, productService.QuxiaoShouCang(AppHelper.getUserID(ShangPinXiangQinWebActivity.this), product.getProductId())).sendToTarget();
				}
			});
			this.showLoadingDialog("正在取消收藏...");
		}
		else
		{
			AppHelper.MakeToast(this, "请先登录");
			AppHelper.ShowLogin(this);
		}
	}
	
	String pageUrl=null;
	
	public void GetModel(boolean showpress)
	{		
		// The fetch runs off the main thread. showpress travels in the message bundle so the
		// handler knows whether to open the drawer.
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.obj=productService.GetShangpinXiangQing(productId);
				Bundle bundle = new Bundle();
				bundle.putBoolean("showpress",showpress);
				msg.setData(bundle);
				msg.what=1;
				messageHandler.sendMessage(msg);
			}
		});
		if(showpress)
		{			
			this.showLoadingDialog("正在加载...");
		}
	}	
	
	public void AddToBuyCar(int num)
	{   
		// The badge shows the number of entries in the shared cart list, not the total number of
		// units.
		AppHelper.AddBuyCarModel(GetBuyCarModel(num), this,true);
		AppHelper.MakeToast(this, "加入成功");   
		cartCountView.setText(AppHelper.getBuyCarModels().size()+"");
		cartCountView.setVisibility(View.VISIBLE);
	}
	
	String spareStringI=null,spareStringJ=null,spareStringK=null;
	
	public void BuyNow(int num)
	{
		if(AppHelper.CheckLogin(ShangPinXiangQinWebActivity.this))
		{				
			// Clearing first means the order list holds exactly this one item when the checkout
			// screen opens.
			AppHelper.getOrderBuyCarModels().clear();
			AppHelper.getOrderBuyCarModels().add(GetBuyCarModel(num));
			Intent intent=new Intent(ShangPinXiangQinWebActivity.this,JieSuanActivity.class);
			ShangPinXiangQinWebActivity.this.startActivity(intent);
		}
		else {
			MessageDialog.Builder builder=new MessageDialog.Builder(ShangPinXiangQinWebActivity.this);
			builder.setMessage("亲，您还没有登录哦，请先登录！");
			builder.setTitle("温馨提示");
			
			builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					AppHelper.ShowLogin(ShangPinXiangQinWebActivity.this);
				}
			});
			
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			builder.create().show();
		}
	}	
	
	/**
	 * Builds the cart item from the loaded product, which must not be null here.
	 */
	public CartItemModel GetBuyCarModel(int num)
	{
		CartItemModel buyCarModel=new CartItemModel();
		buyCarModel.setCount(num);
		// Image order: a non-empty "image" extra from the intent, else the image base URI plus the
		// first picture's URL, else an empty string.
		if(this.getIntent().getStringExtra("image")!=null&&!this.getIntent().getStringExtra("image").equals(""))
		{
			buyCarModel.setImageUrl(this.getIntent().getStringExtra("image"));
		}
		else if(product.getTuPianModels()!=null&&product.getTuPianModels().size()>0)	
		{
			buyCarModel.setImageUrl(AppConfig.getImageBaseUri(this)+product.getTuPianModels().get(0).getImageUrl());
		}
		else {
			buyCarModel.setImageUrl("");
		}
		
		// Price and spec order: the chosen spec, else the first spec, else the product's discount
		// price with spec id "0". A spec's activity price wins when that spec is on activity. For
		// example, with nothing chosen and the first of two specs on activity, the item takes that
		// spec's activity price and id.
		if(selectedGuigeIndex!=-1)
		{
			if(product.getGuigeModels().get(selectedGuigeIndex).isActivity())
			{
				buyCarModel.setPrice(product.getGuigeModels().get(selectedGuigeIndex).getActivityPrice());
			}
			else {
				buyCarModel.setPrice(product.getGuigeModels().get(selectedGuigeIndex).getPrice());
			}
			buyCarModel.setSpecId(product.getGuigeModels().get(selectedGuigeIndex).getSpecId());
			buyCarModel.setSpecName(product.getGuigeModels().get(selectedGuigeIndex).getSpecName());
		}
		else if(product.getGuigeModels()!=null&&product.getGuigeModels().size()>0)
		{
			if(product.getGuigeModels().get(0).isActivity())
			{
				buyCarModel.setPrice(product.getGuigeModels().get(0).getActivityPrice());
			}
			else {
				buyCarModel.setPrice(product.getGuigeModels().get(0).getPrice());
			}
			buyCarModel.setSpecId(product.getGuigeModels().get(0).getSpecId());
			buyCarModel.setSpecName(product.getGuigeModels().get(0).getSpecName());
		}
		else {
			buyCarModel.setPrice(product.getDiscountPrice());
			buyCarModel.setSpecId("0");
			buyCarModel.setSpecName(product.getSpecification());
		}
		buyCarModel.setProductId(product.getProductId());
		buyCarModel.setProviderId(product.getProviderId());
		buyCarModel.setProviderName(product.getSupplierModel().getName());
		buyCarModel.setSelect(true);
		buyCarModel.setTitle(product.getTitle());
		buyCarModel.setDevlierFee(product.getSupplierModel().getDevlierFee());
		return buyCarModel;
	}
	
	private void showLoadingDialog(String content)
	{
		// A new dialog replaces the reference each time. The handler dismisses whichever one is
		// current when the next message arrives.
		loadingDialog=GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}
	
	@Override
	protected void onResume() {
		// Refreshed on resume because the cart can change on other screens, such as the cart
		// screen opened from this one.
		if(AppHelper.getBuyCarModels().size()>0)
		{
			cartCountView.setText(AppHelper.getBuyCarModels().size()+"");
			cartCountView.setVisibility(View.VISIBLE);
		}
		else {
			cartCountView.setVisibility(View.GONE);
		}
		PageTracker.onResume(this);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}
	
	DateCountDown countDownTimer,specCountDownTimer;
	int unusedIntOne,unusedIntTwo,unusedIntThree,unusedIntFour;
	
	/**
	 * Loads the start, end and server time of the spec at position into the timer. The listener
	 * then updates btn on each tick: state 0 shows time until the start (a fixed text when at
	 * least a day remains), state 1 hides the button or shows a sold-out text, and state 2 shows
	 * the ended text. For example, with day 0 and 2 h 5 min 30 s left, the text reads
	 * "还有2小时5分30秒开始".
	 */
	public void compareTime(DateCountDown timer,final Button btn,final int position){
        
        activityStartTime = product.getGuigeModels().get(position).getStartTime();	        
        activityEndTime = product.getGuigeModels().get(position).getEndTime();	        
        serverTime = product.getCurrtime();
	        
	        timer.setTime(activityStartTime, activityEndTime, serverTime, countDownInterval);
	        // Assigning replaces the previous listener, so a timer only updates the button from
	        // its latest call.
	        timer.listener=new DateCountDown.TimeTickListener() {
				
				@Override
				public void OnCountDown(int state, long day, long hour, long min,
						long second) {
					btn.setVisibility(View.VISIBLE);
					if(state==0)
					{

						if(day>0)
						{
							btn.setText("活动即将开始");
						}
						else {

							btn.setText("还有"+hour+"小时"+min+"分"+second+"秒开始");
						}
					}
					else if(state==1)
					{

						// While the activity runs, the button hides as long as the activity stock
						// exceeds the sold count. With 10 offered and 10 sold, it shows the
						// sold-out text instead.
						if(product.getGuigeModels().get(position).getActivitySell() > product.getGuigeModels().get(position).getActivitySold()){
							btn.setVisibility(View.GONE);
	        	            }
						else
						{
							btn.setText("抢光了");
						}
					}
					else if(state==2)
					{
						btn.setText("活动已结束");
					} 
				}
			};
			timer.start();
        
	}
	
	public static java.util.Date strToDateLong(String strDate) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		ParsePosition pos = new ParsePosition(0);

		// Parsing with a ParsePosition returns null instead of throwing when the text does not
		// match "yyyy-MM-dd HH:mm:ss".
		return formatter.parse(strDate, pos);

		}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both timers are stopped so their tick callbacks stop changing this screen's buttons once
		// it is gone.
		countDownTimer.stop();
		specCountDownTimer.stop();
	}
}
