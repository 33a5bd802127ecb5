/*
 * Shows one detail record whose id comes from the launching intent, with name, address,
 * description, a phone button and an image browser. onCreate wires the buttons and calls GetModel,
 * which loads the record on AppHelper.threadPool and posts message 1 (found) or 2 (not found) to
 * handler. On the main thread, the handler fills the views, initializes the browser and calls
 * GetImage, which downloads missing bitmaps in the background and posts message 3 after each one
 * so the browser redraws. onStop releases the bitmaps and onResume fetches them again; the loading
 * dialog from GetModel closes on the first handler message.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ImageItem;
import com.shop.service.DataService;
import com.evderen.tools.LwlImageBrowser;
import com.evderen.tools.PhoneCaller;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageTracker;
import unnamed.ProductDetail;

public class GongLueXiangXiActivity extends Activity {
	String itemId;
	Button backButton;
	Button commentButton;
	Button callButton;
	TextView nameView;
	TextView addressView;
	TextView contactView;
	DataService service;
	ProductDetail detail;
	LwlImageBrowser imageBrowser;
	TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gonglue_xiangxi);
		service=new DataService(GongLueXiangXiActivity.this);
		itemId=getIntent().getStringExtra("id");
		contactView=(TextView)findViewById(R.id.textview_gonglue_contact);
		addressView=(TextView)findViewById(R.id.textview_gonglue_dizhi);
		nameView=(TextView)findViewById(R.id.textview_gonglue_mingzi);
		imageBrowser=(LwlImageBrowser)findViewById(R.id.LwlImageBrowser_test);
		callButton=(Button)findViewById(R.id.Button_boda);
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dials only once a record has loaded and its phone string is non-empty; otherwise
				// it shows a toast instead.
				if (detail!=null&&!detail.getPhone().equals("")) {
					new PhoneCaller(GongLueXiangXiActivity.this).Call(detail.getPhone(), true, detail.getId(), 2);
				} else {
					AppHelper.MakeToast(GongLueXiangXiActivity.this, "没有获取到该商家电话，请联系示例商城客服");
				}
			}
		});
		commentButton=(Button)findViewById(R.id.Button_pinglun);
		commentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Does nothing until the record has loaded; then opens the comment screen with the
				// record's id and type 1.
				if (detail!=null) {
					Intent intent=new Intent(GongLueXiangXiActivity.this, PingLunActivity.class);
					intent.putExtra("id", detail.getId());
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			}
		});
		backButton=(Button)findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GongLueXiangXiActivity.this.finish();
			}
		});
		//对TextView初始化
		titleView=(TextView)findViewById(R.id.TextView_top);
		titleView.setText("详情");
		
		// Starts the asynchronous load; the text views stay empty until handler receives message
		// 1.
		GetModel();
	}
	public void GetModel()
	{
		AppHelper.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread and writes detail, which the handler reads only after
				// message 1 arrives; a null itemId becomes the string "null" through the
				// concatenation.
				detail=service.getGongLueXiangxi(itemId+"");
				if (detail!=null) {
					handler.sendEmptyMessage(1);
				}else {
					handler.sendEmptyMessage(2);
				}
			}
		});
		// The dialog is shown after the task is queued, so the handler's dismiss check copes with
		// a message arriving either before or after this line.
		showLoading("正在获取数据");
	}
	public void GetImage()
	{
		// With a null or empty list, the else branch installs a one-item placeholder list and
		// calls GetImage again, which then takes this branch because the size is now 1.
		if (detail.getImages()!=null&&detail.getImages().size()>0) {
			AppHelper.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < detail.getImages().size(); i++) {
						ImageItem imagemodel=detail.getImages().get(i);
						// Only items without a bitmap and with a non-empty URL are fetched, so
						// calling GetImage again after onStop reloads just the released images;
						// each fetch posts message 3 to refresh the browser.
						if (imagemodel.getBitmap()==null&&!imagemodel.getImageUrl().equals("")) {
							imagemodel.setBitmap(service.GetBitmapByUri_XQ(imagemodel.getImageUrl(), 1000,"glxq"));
							handler.sendEmptyMessage(3);
						}
					}
				}
			});
		}else {
			List<ImageItem> models=new ArrayList<ImageItem>();
			models.add(new ImageItem());
			detail.setImages(models);
			GetImage();
		}
	}
	/**
	 * Message 1 means the record loaded, 2 means nothing was returned, and 3 means one image
	 * bitmap is ready; every message also runs the dialog dismissal below.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				contactView.setText(detail.getDescription());
				addressView.setText(detail.getAddress());
				nameView.setText(detail.getName());
				//将实体内容赋予浏览视图-并获取到图片的bitmap对象
				if (detail.getImages()!=null&&detail.getImages().size()>0) {
					imageBrowser.init(detail.getImages(),ImageView.ScaleType.FIT_XY);
					GetImage();
				}else {
					// GetImage runs first here so that the browser is initialized with the
					// placeholder list rather than the null or empty one.
					GetImage();
					imageBrowser.init(detail.getImages(),ImageView.ScaleType.FIT_XY);
				}
				break;
			case 2:
				AppHelper.MakeToast(GongLueXiangXiActivity.this, "没有相关数据");
				break;
			case 3:
				imageBrowser.NotifyDataSetChange();
				break;
			default:
				break;
			}
			// Only the first message finds a dialog; later messages such as 3 see null and skip
			// this.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			super.handleMessage(msg);
		};
	};
	
	private GifProgressDialog loadingDialog;
	private void showLoading(String content) {
		loadingDialog = GifProgressDialog.createDialog(this);
		loadingDialog.show();
	}
	@Override
	protected void onStop() {
		// Each image's cache entry under the same "glxq" key used for loading is cleared and its
		// bitmap is set to null, so the next GetImage treats every image as missing.
		if (detail!=null&&detail.getImages()!=null&&detail.getImages().size()>0) {
			for (int i = 0; i < detail.getImages().size(); i++) {
				service.ClearBitmap_XQ(detail.getImages().get(i).getImageUrl(),"glxq");
				detail.getImages().get(i).setBitmap(null);
				imageBrowser.NotifyDataSetChange();
			}
		}
		super.onStop();
	}
	@Override
	protected void onResume() {
		// On the first resume the record is usually still loading and detail is null, so this
		// reload mainly happens when returning after onStop.
		if (detail!=null&&detail.getImages()!=null&&detail.getImages().size()>0) {
			GetImage();
		}
		PageTracker.onResume(this);
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}
}
