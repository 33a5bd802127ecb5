/*
 * Shows one product's detail as three tabbed fragments (goods info, web detail, comments) plus a
 * top-bar popup for share, search and home. onCreate sizes the tab indicator, reads the product
 * and store ids and calls getGoodsDetail, which fetches on AppHelper.threadPool and posts message
 * 1. On the main thread, the handler builds the model and adds the first fragment when ret is 0,
 * then sets up the top bar and tabs. Tab clicks slide the indicator and call switchTab to swap
 * fragments. Sharing first fetches share text over HTTP, then posts message 6 so the handler opens
 * the share UI; the destroyed flag stops message 1 from touching the UI after onDestroy.
 */
package com.valrinia.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.GoodsDetailModel;
import com.shop.service.DataService;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.ResultListener;
import com.evderen.tools.ShareHelper;
import com.evderen.tools.ViewAnimator;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import org.json.JSONObject;

import unnamed.ApiResult2;
import unnamed.GoodsCommentFragment;
import unnamed.GoodsDetailFragment;
import unnamed.GoodsDetailWebFragment;
import unnamed.ImageBaseUtils;
import unnamed.PageTracker;
import unnamed.RequestParams;

public class GoodsDetailActivity extends FragmentActivity implements View.OnClickListener {

	public DataService goodsService;
	public String productId;
	/**
	 * SelectedIndex and PreviousIndex index both fragments and labelViews, so they must stay in
	 * 0..2 and in the same tab order.
	 */
	public int SelectedIndex;
	public int PreviousIndex;
	public LinearLayout popupParent,popupButtons;
	private GoodsDetailFragment goodsFragment;
	private GoodsCommentFragment evaluationFragment;
	private GoodsDetailWebFragment detailFragment;
	/**顶部导航条**/
	private Button backButton;
	private Button moreButton;
	private TextView titleView;
	public View tab_block;
 	public int tabWidth;
 	/**
 	 * Current x offset of the tab indicator; onClick only ever sets it to 0, tabWidth or
 	 * tabWidth*2.
 	 */
 	public int currentOffset;
 	private PopupWindow popupWindow;
	public TextView[] labelViews;
	public Fragment[] fragments;
	public GoodsDetailModel goodsDetailModel;
	private GifProgressDialog loadingDialog;
	/**
	 * Set in onDestroy; handler case 1 checks it so a result that arrives late does not add
	 * fragments to a destroyed activity.
	 */
	private boolean destroyed;
	public String storeId = "";
	/**
	 * Written by the worker thread in getGoodsDetail and read by handler case 1 after message 1 is
	 * posted.
	 */
	public ApiResult2 response;
	public TextView firstText,secondText,thirdText;
	public String shareTitle,shareSubTitle,sharePageUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsdetail);
		AppHelper.AddCurrentActivity(GoodsDetailActivity.this);
		goodsService=new DataService(this);
		goodsFragment=new GoodsDetailFragment();
		detailFragment=new GoodsDetailWebFragment();
		evaluationFragment=new GoodsCommentFragment();
		// The array order must match the indices onClick assigns: 0 goods, 1 web detail, 2
		// comments.
		fragments=new Fragment[]{goodsFragment,detailFragment,evaluationFragment};
		tab_block=findViewById(R.id.img_block);
		
		//40是左右空出的间距
		tabWidth=(getWindowManager().getDefaultDisplay().getWidth()-40)/3;
		RelativeLayout.LayoutParams tabParams=(RelativeLayout.LayoutParams) tab_block.getLayoutParams();
		tabParams.width=tabWidth;
		tab_block.setLayoutParams(tabParams);
		productId=getIntent().getStringExtra("id");
		// storeId can become null here when the extra is absent; getGoodsDetail replaces null or
		// empty with "6".
		storeId=getIntent().getStringExtra("storeId");
		System.out.println("productId--->"+productId);
		getGoodsDetail();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume()
	{
		PageTracker.onResume(this);
		
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		PageTracker.onPause(this);
		
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// The flag is set before the dialog is dismissed and super runs, so any message 1 handled
		// afterwards skips the fragment work.
		destroyed=true;
		dismissLoading();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_label:
			// The indicator animates from its recorded offset to the tab's slot, and the offset is
			// recorded afterwards so the next move starts from the right place.
			ViewAnimator.move(tab_block, currentOffset, 0, 0, 0);
			currentOffset=0;
			SelectedIndex=0;
			switchTab();
			break;
		case R.id.detail_label:
			ViewAnimator.move(tab_block, currentOffset, tabWidth, 0, 0);
			currentOffset=tabWidth;
			SelectedIndex=1;
			switchTab();
			break;
		case R.id.evaluation_label:
			ViewAnimator.move(tab_block, currentOffset, tabWidth*2, 0, 0);
			currentOffset=tabWidth*2;
			SelectedIndex=2;
			switchTab();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Message 1 carries the detail response and message 6 means the share text is ready; every
	 * message ends by dismissing the loading dialog.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (destroyed) {
					break;
				}
				if (response.getRet()==0) {
					goodsDetailModel=new GoodsDetailModel((JSONObject) response.getContents());
					// The goods fragment is added here rather than in onCreate so that it appears
					// only after a successful load; it is index 0, which PreviousIndex starts at,
					// so the first switchTab hides it. commitAllowingStateLoss keeps this from
					// throwing if state was already saved.
					getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,goodsFragment).show(goodsFragment).commitAllowingStateLoss();
					initTopBar();
					initTabs();
					System.out.println("goodsDetailModel----->"+goodsDetailModel.toString());
				}else {
					AppHelper.MakeToast(GoodsDetailActivity.this, response.getMsg());
				}
				break;
				case 6:
					// The share text is the subtitle followed by the page URL.
					ShareHelper.sharp(GoodsDetailActivity.this, shareTitle, sharePageUrl, shareSubTitle+sharePageUrl,R.drawable.icon , 1, productId,"商品");
					break;
			default:
				break;
			}
			// After message 6, loadingDialog is usually already null, so this call does nothing.
			dismissLoading();
			super.handleMessage(msg);
		}
	};
	/**
	 * Runs only after a successful load, so the back and more buttons have no listeners until
	 * then.
	 */
	private void initTopBar(){
		backButton=(Button)findViewById(R.id.Button_top_left);
		moreButton = (Button)findViewById(R.id.Button_top_rigth);
		titleView=(TextView)findViewById(R.id.TextView_top);
		titleView.setText("商品详情");
		
		backButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodsDetailActivity.this.finish();
			}
		});
		moreButton.setBackgroundResource(R.drawable.more_icon2);
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMorePopup();
			}
		});
	}
	private void initTabs()
	{
		labelViews=new TextView[3];
		labelViews[0]=(TextView)findViewById(R.id.goods_label);
		labelViews[1]=(TextView)findViewById(R.id.detail_label);
		labelViews[2]=(TextView)findViewById(R.id.evaluation_label);
		
		labelViews[0].setOnClickListener(this);
		labelViews[1].setOnClickListener(this);
		labelViews[2].setOnClickListener(this);
		
		// Example: with a count of 12, content is "评价(12)" with length 6; characters 0–2 get
		// textSize and 2–6 get textSize_small, so the count is drawn smaller.
		if (goodsDetailModel.getCount()>0) {
			String content="评价("+goodsDetailModel.getCount()+")";
			Spannable textSpan = new SpannableString(content);
			textSpan.setSpan(new TextAppearanceSpan(this,R.style.textSize), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			textSpan.setSpan(new TextAppearanceSpan(this,R.style.textSize_small), 2, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			
			labelViews[2].setText(textSpan, TextView.BufferType.SPANNABLE);
		}
	}
	
	private void switchTab(){
		// Fragments are added lazily: moving from 0 to 2 the first time hides goods, adds comments
		// and shows it; clicking the current tab skips the transaction and only reapplies colors.
		if (PreviousIndex!=SelectedIndex) {
			FragmentTransaction trx=getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[PreviousIndex]);
			if (!fragments[SelectedIndex].isAdded()) {
				trx.add(R.id.fragment_container, fragments[SelectedIndex]);
			}
			trx.show(fragments[SelectedIndex]).commit();
		}
		// Previous is grayed before selected is set to red, so when both indices are equal the red
		// color wins.
		labelViews[PreviousIndex].setTextColor(0xFF333333);
		labelViews[SelectedIndex].setTextColor(0xFFD60000);
		PreviousIndex=SelectedIndex;
	}
	private void showMorePopup(){
		// The window is reused, but its content view and all listeners are rebuilt on every call.
		if (popupWindow==null) {
			popupWindow=new PopupWindow(this);
		}
		View contentView=LayoutInflater.from(this).inflate(R.layout.goodsdetail_popuwindow, null);
		popupParent=(LinearLayout) contentView.findViewById(R.id.parent_ll);
		popupButtons=(LinearLayout) contentView.findViewById(R.id.btn_ll);
		Button share=(Button) contentView.findViewById(R.id.popu_share);
		Button serach=(Button) contentView.findViewById(R.id.popu_search);
		Button home=(Button) contentView.findViewById(R.id.popu_home);
		// The full-screen parent acts as a backdrop, so tapping outside the buttons closes the
		// popup.
		popupParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupButtons.clearAnimation();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				getShareStr(productId);
			}
		});
		serach.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startActivity(new Intent(GoodsDetailActivity.this,SouSuoActivity.class));
			}
		});
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				AppHelper.CurrentActivityFinish(GoodsDetailActivity.this, 0);
			}
		});
		popupWindow.setContentView(contentView);
		// A non-null background together with focusable and outside-touchable lets outside taps
		// and the back key dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		popupWindow.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// Full display width and match-parent height, anchored just below the back button so it
		// covers the area under the top bar.
		popupWindow.showAsDropDown(findViewById(R.id.Button_top_left), 0, 0);
	}
	public void getShareStr(String id){
			// Requests the share data with type 1 and the product id as keyId; optString yields ""
			// for missing keys, and the share itself runs through handler message 6.
			RequestParams params = new RequestParams("type","1");
			params.put("keyId",id);
			new HttpRequestClient(GoodsDetailActivity.this).JsonObject_Get(ImageBaseUtils.getJavaApiUrl(GoodsDetailActivity.this) + "/score/share/wrap", params,
					new ResultListener(){
						@Override
						public void onResult(ApiResult2 resultModel,String resultStr){
							if (resultModel.getRet()==0) {
								JSONObject jsonObject=(JSONObject)resultModel.getContents();
								shareTitle=jsonObject.optString("title");
								shareSubTitle=jsonObject.optString("subTitle");
								sharePageUrl=jsonObject.optString("pageurl");
								handler.sendEmptyMessage(6);
							}else {
								AppHelper.MakeToast(GoodsDetailActivity.this, resultModel.getMsg());
							}
						}
					});
		}
	public void getGoodsDetail(){
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Runs on the worker thread, so the default store id is written to the field off
				// the main thread.
				if (storeId==null||"".equals(storeId)) {
					storeId="6";
				}
				response=goodsService.getGoodsDetail(productId,storeId);
				// Message 1 is posted whatever the result; the handler reads ret to decide between
				// building the page and showing the error toast.
				handler.sendEmptyMessage(1);
			}
		});
		// Shown after the task is queued; dismissLoading tolerates either order.
		showLoading();
	}
	public GoodsDetailModel getGoodsDetailModel() {
		return goodsDetailModel;
	}
	public void setGoodsDetailModel(GoodsDetailModel goodsDetailModel) {
		this.goodsDetailModel = goodsDetailModel;
	}
	private void showLoading() {
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}
	/**
	 * Clearing the field makes repeated calls (handler, onDestroy) no-ops after the first.
	 */
	private void dismissLoading(){
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
