package com.valrinia.activity.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.util.photo.ImageItem;
import com.valrinia.util.photo.SelectedImages;

/**
 * 预览退换申请里已选的一张图片（extra "ID" 为它在 SelectedImages.items 中的序号），
 * 可以删除；左右不翻页，返回后 TuiHuan_newActivity 在 onRestart 时刷新格子。
 */
public class GalleryActivity extends Activity {

	int index;
	ImageView imageView;
	TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		index = getIntent().getIntExtra("ID", 0);
		imageView = (ImageView) findViewById(R.id.gallery01);
		titleView = (TextView) findViewById(R.id.headerTitle);

		findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.gallery_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index >= 0 && index < SelectedImages.items.size()) {
					// 不回收图片：返回前退换页的格子可能还在显示它
					SelectedImages.items.remove(index);
				}
				finish();
			}
		});
		if (index < 0 || index >= SelectedImages.items.size()) {
			finish();
			return;
		}
		ImageItem item = SelectedImages.items.get(index);
		titleView.setText((index + 1) + "/" + SelectedImages.items.size());
		if (item.getBitmap() != null && !item.getBitmap().isRecycled()) {
			imageView.setImageBitmap(item.getBitmap());
		} else {
			imageView.setImageBitmap(AlbumActivity.decodeThumbnail(item.getImagePath(), 800));
		}
	}
}
