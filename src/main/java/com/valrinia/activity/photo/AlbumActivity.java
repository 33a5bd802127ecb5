package com.valrinia.activity.photo;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrinia.R;
import com.valrinia.util.photo.ImageItem;
import com.valrinia.util.photo.SelectedImages;

import java.util.ArrayList;
import java.util.List;

/**
 * 退换申请的相册选图：列出手机里的图片，点选/取消，“完成”后把选中的图片加入 SelectedImages.items
 * （与已有的合计最多 MAX 张），回到 TuiHuan_newActivity，它在 onRestart 时刷新图片格子。
 */
public class AlbumActivity extends Activity {

	/** 一次退换申请最多的图片数，与 TuiHuan_newActivity 的格子一致 */
	public static final int MAX = 5;

	GridView gridView;
	Button okButton;
	List<String> imagePaths = new ArrayList<String>();
	List<String> checkedPaths = new ArrayList<String>();
	/** 缩略图最多占可用内存的 1/8，超出时移出最久没有显示的 */
	LruCache<String, Bitmap> thumbnails = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String path, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);

		gridView = (GridView) findViewById(R.id.myGrid);
		okButton = (Button) findViewById(R.id.ok_button);
		TextView emptyText = (TextView) findViewById(R.id.myText);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedPaths.clear();
				finish();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCheckedToSelection();
				finish();
			}
		});

		loadImagePaths();
		emptyText.setVisibility(imagePaths.isEmpty() ? View.VISIBLE : View.GONE);
		adapter = new AlbumAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = imagePaths.get(position);
				if (checkedPaths.contains(path)) {
					checkedPaths.remove(path);
				} else if (SelectedImages.items.size() + checkedPaths.size() >= MAX) {
					Toast.makeText(AlbumActivity.this, "最多只能选择" + MAX + "张图片",
							Toast.LENGTH_SHORT).show();
				} else {
					checkedPaths.add(path);
				}
				updateOkButton();
				adapter.notifyDataSetChanged();
			}
		});
		updateOkButton();
	}

	/** 手机里的图片，新的在前 */
	private void loadImagePaths() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null)
					imagePaths.add(path);
			}
		} catch (Exception e) {
			// 没有读取权限或没有存储时列表为空
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	private void updateOkButton() {
		okButton.setText("完成(" + (SelectedImages.items.size() + checkedPaths.size()) + "/"
				+ MAX + ")");
	}

	/**
	 * 选中的图片加入 SelectedImages.items；缩略图作为初始图片，TuiHuan_newActivity 之后按需要再缩放
	 */
	private void addCheckedToSelection() {
		for (String path : checkedPaths) {
			if (SelectedImages.items.size() >= MAX)
				break;
			Bitmap bitmap = decodeThumbnail(path, 400);
			if (bitmap == null)
				continue;
			ImageItem item = new ImageItem();
			item.setImagePath(path);
			item.setBitmap(bitmap);
			SelectedImages.items.add(item);
		}
		checkedPaths.clear();
	}

	/** 按边长不小于 size 的比例缩小解码 */
	static Bitmap decodeThumbnail(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size)
			sample *= 2;
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	protected void onDestroy() {
		for (Bitmap bitmap : thumbnails.snapshot().values()) {
			bitmap.recycle();
		}
		thumbnails.evictAll();
		super.onDestroy();
	}

	class AlbumAdapter extends BaseAdapter {
		Context context;
		int cellSize;

		AlbumAdapter(Context context) {
			this.context = context;
			cellSize = context.getResources().getDisplayMetrics().widthPixels / 4;
		}

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int position) {
			return imagePaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView instanceof ImageView) {
				imageView = (ImageView) convertView;
			} else {
				imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new GridView.LayoutParams(cellSize, cellSize));
			}
			String path = imagePaths.get(position);
			Bitmap thumbnail = thumbnails.get(path);
			if (thumbnail == null) {
				thumbnail = decodeThumbnail(path, cellSize);
				if (thumbnail != null)
					thumbnails.put(path, thumbnail);
			}
			imageView.setImageBitmap(thumbnail);
			// 选中的图片加一层半透明的颜色
			if (checkedPaths.contains(path)) {
				imageView.setColorFilter(Color.argb(120, 228, 57, 60));
			} else {
				imageView.clearColorFilter();
			}
			return imageView;
		}
	}
}
