/*
 * Shows three guide images in a MyGallery and reveals the open button only on the last image.
 * Tapping that button closes the screen and stores 1 under the "openhelp120" preference.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrinia.R;
import com.evderen.tools.MyGallery;
import com.valrinia.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageGalleryAdapter;
import unnamed.PageTracker;

public class HelpActivity extends Activity {
	// 相册视图
	MyGallery gallery;
	// 点的容器视图
	LinearLayout pointLayout;
	// 图片数组
	int[] imageIds;
	// 相册适配器
	ImageGalleryAdapter galleryAdapter;
	// 点的集合
	List<ImageView> pointViews;
	Button openButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		gallery=(MyGallery)findViewById(R.id.Gallery_help);
		pointLayout=(LinearLayout)findViewById(R.id.LinearLayout_help_point);
		imageIds=new int[]{R.drawable.yingdao1,R.drawable.yingdao2,R.drawable.yingdao3};
		galleryAdapter=new ImageGalleryAdapter(this, imageIds);
		gallery.setAdapter(galleryAdapter);
		pointViews=new ArrayList<ImageView>();
		//在页面切换事件中更新按钮的显示
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// arg2 is the selected position, which decides whether the open button is visible.
				SetPositionImage(arg2);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		openButton=(Button)findViewById(R.id.Button_open);
		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				// finish only requests closing, so this preference write still runs after it.
				AppHelper.SetSharedPreferencesInt(HelpActivity.this, "openhelp120", 1);
			}
		});
	}
	public void SetPositionImage(int position)
	{
		// Each pass overwrites the visibility, so only the last index decides. Position 0 ends
		// GONE after i=2, and position 2 ends VISIBLE, so the button shows only on the final
		// image.
		for (int i = 0; i < imageIds.length; i++) {
			if (i==position) {
				openButton.setVisibility(View.VISIBLE);
			}else {
				openButton.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 点视图
	 */
	private ImageView createPointImage(){
		// Builds one indicator dot: a wrap-content image with a 20-pixel left margin using the
		// focused indicator drawable.
		ImageView imageView=new ImageView(HelpActivity.this);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin=20;
		imageView.setLayoutParams(params);
		imageView.setImageResource(R.drawable.page_indicator_focused);
		return imageView;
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
}
