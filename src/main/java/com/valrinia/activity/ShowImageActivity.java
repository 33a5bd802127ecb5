package com.valrinia.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valrinia.R;
import com.valrinia.util.AppHelper;
import com.valrinia.util.ComendTools;

/**
 * 全屏查看一张商品图片，点击图片关闭。
 * 图片不经过Intent传递：列表在点击时把它放在静态字段 AppHelper.bitmap 或 ComendTools.currentBitmap 里，
 * 本页取出后清空这两个字段，避免下次显示上一张。没有图片时显示默认图。
 */
public class ShowImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.show_image_layout);

		Bitmap bitmap = AppHelper.bitmap != null ? AppHelper.bitmap : ComendTools.currentBitmap;
		AppHelper.bitmap = null;
		ComendTools.currentBitmap = null;

		ImageView imageView = (ImageView) findViewById(R.id.image_view);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.default_img);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
