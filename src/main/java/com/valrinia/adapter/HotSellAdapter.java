/*
 * Shows FastFoodGoodModel rows with a picture, name and "￥" price. Tapping the picture places the
 * model's bitmap in the static ComendTools.currentBitmap and starts ShowImageActivity, so the
 * image is handed over through that shared static field rather than through the Intent. Rows are
 * recycled through a VHolder in the view's tag.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.ShowImageActivity;
import com.valrinia.dto.FastFoodGoodModel;
import com.valrinia.util.ComendTools;

import java.util.List;

public class HotSellAdapter extends BaseAdapter {

	Context context;

	private List<FastFoodGoodModel> params;

	public HotSellAdapter(Context context, List<FastFoodGoodModel> params) {

		this.context = context;
		this.params = params;
	}

	@Override
	public int getCount() {

		return params.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FastFoodGoodModel item = params.get(position);
		VHolder vHolder = null;
		// For a new row, the holder is stored in the tag only at the end of getView, after all
		// fields are bound.
		if (convertView == null) {
			vHolder = new VHolder();
			convertView = View.inflate(context,
					R.layout.hotsell_good_item_layout, null);
			vHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageview_gallery_img);
			vHolder.name = (TextView) convertView
					.findViewById(R.id.TextView_name);
			vHolder.price = (TextView) convertView
					.findViewById(R.id.TextView_price);
		} else {
			vHolder = (VHolder) convertView.getTag();
		}
		try {
			// A missing bitmap shows the default image; any exception during this leaves the
			// ImageView as it was.
			if (item.getBitmap() == null) {
				vHolder.imageView.setImageBitmap(ComendTools
						.getDefaultImage(context));
			} else {
				vHolder.imageView.setImageBitmap(item.getBitmap());
			}
		} catch (Exception e) {
		}

		vHolder.imageView
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The bitmap must be stored before startActivity so the new screen can
						// read it. A null model bitmap is stored as null, not as the default
						// image.
						ComendTools.currentBitmap = item.getBitmap();
						Intent intent = new Intent(context,
								ShowImageActivity.class);
						// The Intent carries no extras and no new-task flag, so the adapter's
						// Context is expected to be an Activity.
						context.startActivity(intent);
					}
				});

		vHolder.name.setText(item.getName());
		vHolder.price.setText("￥" + item.getPrice());

		convertView.setTag(vHolder);
		return convertView;
	}

	public static class VHolder {
		private ImageView imageView;

		private TextView name;

		private TextView price;

	}

}
