/*
 * Shows one of a supplier's products and lets the supplier edit, delete or collect it. onCreate
 * binds the views and calls GetModel, which fetches the product on AppHelper.threadPool and posts
 * message 1; handler then runs ProcessModel, which fills the views and the image browser and
 * starts GetImages. Every background call writes its reply into the one response field and then
 * posts a code to handler, which reads the reply on the UI thread. The codes are 1 for detail, 2
 * for an image that is ready, 3 for collect and 4 for delete. All buttons except back do nothing
 * until good is set.
 */
package com.valrinia.activity.supplier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.ShangPinPinglunActivity;
import com.valrinia.model.Product;
import com.valrinia.model.ImageItem;
import com.shop.service.DataService;
import com.evderen.tools.LwlImageBrowser;
import com.evderen.tools.MessageDialog;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpecListAdapter;
import unnamed.ApiResult2;
import unnamed.PageTracker;

public class GoodDetailActivity extends Activity {
	
	/**
	 * Progress dialog for the current request; handler dismisses it after any message and resets
	 * it to null.
	 */
	private GifProgressDialog loadingDialog = null;
	
	LwlImageBrowser imageBrowser;
	
	DataService goodService;
	
	/**
	 * Holds the reply of whichever worker finished last, so each worker assigns it before posting
	 * its code and handler reads it for that code.
	 */
	ApiResult2 response;
	
	/**
	 * Stays null until ProcessModel gets a successful reply; the click handlers and ShowGuige
	 * return early while it is null.
	 */
	Product good;
	
	String goodId;
	
	TextView 
	nameView,
	priceView,
	originalPriceView,
	salesView,
	descriptionView;
	
	Button
	specButton,
	deleteButton,
	editButton,
	commentButton;
	
	/**
	 * Built on the first ShowGuige call from the loaded product's spec list and reused after that.
	 */
	SpecListAdapter guigeAdapter;
	
	/**
	 * Index of the spec last picked in the dialog; it is 0 until a pick is made.
	 */
	int selectedSpec;
	

	Button 
	backButton,
	collectButton,
	extraButton;
	
	TextView 
	topTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shangpinxiangqing_sp);
		imageBrowser=(LwlImageBrowser)this.findViewById(R.id.LwlImageBrowser_test);
		
		goodService = new DataService(this);
		
		// Product id set by the caller under "id"; GetModel is the only method that reads it.
		goodId = this.getIntent().getStringExtra("id");

		descriptionView = (TextView)this.findViewById(R.id.TextView_miaosu);
		
		nameView = (TextView)this.findViewById(R.id.TextView_mingzi);
		priceView = (TextView)this.findViewById(R.id.TextView_xianjia);
		salesView = (TextView)this.findViewById(R.id.TextView_xiaoliang);
		originalPriceView = (TextView)this.findViewById(R.id.TextView_yuanjia);
		
		specButton = (Button)findViewById(R.id.Button_guige);
		specButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ShowGuige();
			}
		});
		deleteButton = (Button)findViewById(R.id.Button_lijigoumai);//下架
		editButton = (Button)findViewById(R.id.Button_jiarugouwuche);//编辑
		deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(good==null){
					return;
				}
				MessageDialog.Builder builder = new MessageDialog.Builder(GoodDetailActivity.this);
				builder.setMessage("商品删除后不可恢复，确定删除吗");
				builder.setTitle("提示消息");
				builder.setPositiveButton("删除", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						dialog.dismiss();
						// The delete request runs off the UI thread, and posting 4 passes its
						// reply to handler.
						AppHelper.threadPool.submit(new Runnable(){

							@Override
							public void run() {
								//删除
								response = goodService.DeleteGood(good.getProductId());
								handler.sendEmptyMessage(4);
								
							}});
						showLoadingDialog("正在删除...");
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				
			}
		});
		editButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(good==null){
					return;
				}
				Intent intent = new Intent(
						GoodDetailActivity.this,
						XiuGaiShangPinActivity.class);
				// The edit screen receives the product through the static AppHelper.product, not
				// through the intent.
				AppHelper.product = good;
				GoodDetailActivity.this.startActivity(intent);
			}
		});
		
		collectButton = (Button)this.findViewById(R.id.Button_shoucang);
		collectButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Collection();
			}
		});
		commentButton = (Button)findViewById(R.id.Button_pinglun);
		commentButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(good==null){
					return;
				}
				Intent intent = new Intent(GoodDetailActivity.this, ShangPinPinglunActivity.class);
				intent.putExtra("id", good.getProductId());
				intent.putExtra("fromSupplier", true);
				GoodDetailActivity.this.startActivity(intent);
			}});
		
		backButton = (Button)this.findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GoodDetailActivity.this.finish();
			}
		});
		topTitleView= (TextView)this.findViewById(R.id.TextView_top);
		topTitleView.setText("商品详情");
		
		// Loading starts here, and the views stay empty until message 1 arrives.
		GetModel();
	}
	
	/**
	 * 获取商品数据
	 */
	public void GetModel(){
		AppHelper.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				response = goodService.GetShangpinXiangQing(goodId);
				handler.sendEmptyMessage(1);
			}
		});
		// Showing the dialog after submit still works, because handler runs on this same UI thread
		// and cannot dismiss the dialog before this call returns.
		showLoadingDialog("正在加载...");
	}
	
	/**
	 * 显示规格列表
	 */
	public void ShowGuige(){
		if(good==null){
			return;
		}
		if(guigeAdapter==null){
			guigeAdapter = new SpecListAdapter(this, good.getGuigeModels());
		}
		// Picking a row shows that spec's price after ￥ and its name on the spec button; picking
		// the second row sets selectedSpec to 1.
		new AlertDialog.Builder(this).setAdapter(guigeAdapter, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				priceView.setText("￥" + good.getGuigeModels().get(arg1).getPrice());
				specButton.setText("规格：" + good.getGuigeModels().get(arg1).getSpecName());
				selectedSpec = arg1;
			}
		}).show();
	}
	
	/**
	 * 收藏商品
	 */
	public void Collection(){
		if(good==null){
			return;
		}
		// Only a logged-in user can collect; otherwise a toast asks the user to log in and
		// AppHelper.ShowLogin is called.
		if(AppHelper.CheckLogin(this)){
			AppHelper.threadPool.submit(new Runnable() {
				
				@Override
				public void run() {
					response = goodService.SetCollection(AppHelper.getUserID(GoodDetailActivity.this), good.getProductId());
					handler.sendEmptyMessage(3);
				}
			});
			showLoadingDialog("正在收藏...");
		}else{
			AppHelper.MakeToast(GoodDetailActivity.this, "请先登录");
			AppHelper.ShowLogin(this);
		}
	}
	
	/**
	 * 获取图片
	 */
	public void GetImages(){
		AppHelper.threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				// Fetches only images with no bitmap and a non-empty URL, and posts 2 after each
				// one so the browser redraws image by image.
				for(int i=0; i<good.getTuPianModels().size(); i++){
					if(good.getTuPianModels().get(i).getBitmap()==null && !good.getTuPianModels().get(i).getImageUrl().equals("")){
						good.getTuPianModels().get(i).setBitmap(goodService.GetBitmapByUri_XQ(good.getTuPianModels().get(i).getImageUrl(),1000,"gd"));
						handler.sendEmptyMessage(2);
					}
				}
			}
		});
	}
	
	/**
	 * 处理商品数据
	 */
	public void ProcessModel(){
		// A Ret of 0 means success; any other value shows the server message and leaves good null.
		if(response.getRet()==0){
			good = (Product)response.getContents();
			if(good!=null){
				descriptionView.setText(good.getDescription());
				
				nameView.setText(good.getTitle());
				priceView.setText("￥" + good.getDiscountPrice());
				salesView.setText(good.getSellCount()+"");
				originalPriceView.setText(good.getPrice()+"");
				
				if(good.getTuPianModels()!=null){
					// An empty image list is replaced by one item with an empty URL, so the
					// browser gets one page and GetImages is skipped. For example, 0 images give
					// one blank page, while 3 images give three pages filled in as they download.
					if(good.getTuPianModels().size()==0){
						ImageItem item = new ImageItem();
						item.setImageUrl("");
						List<ImageItem> models = new ArrayList<ImageItem>();
						models.add(item);
						good.setTuPianModels(models);
						imageBrowser.init(models,ImageView.ScaleType.FIT_XY);
					} else{
						imageBrowser.init(good.getTuPianModels(), ImageView.ScaleType.FIT_XY);
						GetImages();
					}
				}
			}else{
				AppHelper.MakeToast(GoodDetailActivity.this, "没找到该商品信息，请重试");
			}
		}else{
			AppHelper.MakeToast(GoodDetailActivity.this, response.getMsg());
		}
		
	}
	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				ProcessModel();
				break;
				
			case 2:
				imageBrowser.NotifyDataSetChange();
				break;
			case 3:
				if(response.getRet()==0){
					AppHelper.MakeToast(GoodDetailActivity.this, "收藏成功");
					collectButton.setCompoundDrawablesWithIntrinsicBounds(null, GoodDetailActivity.this.getResources().getDrawable(R.drawable.collect_icon_selected), null, null);
				}else{
					AppHelper.MakeToast(GoodDetailActivity.this, response.getMsg());
				}
				break;
				
			case 4:
				if(response.getRet()==0){
					AppHelper.MakeToast(GoodDetailActivity.this, "删除成功");
					// Result 1 lets the list screen's onActivityResult remove the row it opened.
					GoodDetailActivity.this.setResult(1);
					GoodDetailActivity.this.finish();
				}else{
					AppHelper.MakeToast(GoodDetailActivity.this, response.getMsg());
				}
				break;

			default:
				break;
			}
			
			// This runs after every code, including 2, so any message closes the open dialog.
			if(loadingDialog!=null){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		}
		
	};

	@Override
	protected void onStop() {
		
		super.onStop();
	}
	
	private void showLoadingDialog(String content) {
		// Each call creates a new dialog and stores it in loadingDialog, replacing any earlier
		// reference.
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}

	@Override
	protected void onResume() {
		// On the first resume good is still null while GetModel runs; later resumes fetch only the
		// images whose bitmap is still missing.
		if(good!=null && good.getTuPianModels()!=null && good.getTuPianModels().size()>0){
			GetImages();
		}
		
		// PageTracker gets matching onResume and onPause calls for this screen.
		PageTracker.onResume(this);
		super.onResume();
	}
	
	@Override
    public void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }
}
