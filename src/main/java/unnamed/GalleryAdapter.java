/*
 * Shows a list of ImageItem bitmaps, one image per row over a fixed background, and falls back to
 * AppHelper's default image when an item has no bitmap. Rows are recycled through a holder stored
 * in the view tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrinia.R;
import com.valrinia.model.ImageItem;
import com.valrinia.util.AppHelper;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {

	Context context;

	private List<ImageItem> bitmaps;

	public GalleryAdapter(Context context, List<ImageItem> bitmaps) {
		this.context = context;
		this.bitmaps = bitmaps;
	}

	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Object getItem(int param) {
		return param;
	}

	@Override
	public long getItemId(int param) {
		return param;
	}

	/**
	 * Holds one row's container and image so recycled rows skip findViewById.
	 */
	public static class GalleryHolder {
		private RelativeLayout container;
		private ImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImageItem item = bitmaps.get(position);
		GalleryHolder vHolder;
		if (convertView == null) {
			vHolder = new GalleryHolder();
			convertView = View.inflate(context,
					R.layout.info_image_item_layout, null);
			vHolder.container = (RelativeLayout) convertView
					.findViewById(R.id.LinearLayout_gallery);
			vHolder.image = (ImageView) convertView
					.findViewById(R.id.imageview_gallery_img);
			convertView.setTag(vHolder);
		} else {
			vHolder = (GalleryHolder) convertView.getTag();
		}
		// Any exception while fetching or setting the bitmap is swallowed, and the image view
		// keeps whatever it showed before, which on a recycled row may be an earlier item's
		// picture.
		try {
			Bitmap bitmap;
			if (item.getBitmap() == null) {
				bitmap = AppHelper.getDefaultImage(context);
				vHolder.image.setImageBitmap(bitmap);
			} else {
				bitmap = item.getBitmap();
				vHolder.image.setImageBitmap(bitmap);
			}
		} catch (Exception e) {

		}

		// The background is set on every bind, so new and recycled rows look the same.
		vHolder.container.setBackgroundResource(R.drawable.image_bg);
		return convertView;
	}
}
