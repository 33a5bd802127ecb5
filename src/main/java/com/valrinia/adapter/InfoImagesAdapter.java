/*
 * Shows TuPianModel images in rows that each have a framing background, using the default image
 * when a model has no bitmap. Rows are recycled through a VHolder kept in the view's tag, so the
 * layout and ImageView are found only once.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrinia.R;
import com.valrinia.model.TuPianModel;
import com.valrinia.util.ComendTools;

import java.util.List;

public class InfoImagesAdapter extends BaseAdapter {

	Context context;

	private List<TuPianModel> params;

	/**
	 * The bitmaps parameter is the list of TuPianModel items itself; it is kept by reference
	 * rather than copied.
	 */
	public InfoImagesAdapter(Context context, List<TuPianModel> bitmaps) {

		this.context = context;
		this.params = bitmaps;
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

		TuPianModel item = params.get(position);

		VHolder vHolder = null;
		if (convertView == null) {
			vHolder = new VHolder();
			convertView = View.inflate(context, R.layout.info_image_item_layout,
					null);
			vHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.LinearLayout_gallery);
			vHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageview_gallery_img);
			convertView.setTag(vHolder);
		} else {
			vHolder = (VHolder) convertView.getTag();
		}
		try{
			// A null bitmap falls back to ComendTools.getDefaultImage. Any exception is swallowed
			// and leaves the previously shown image in a recycled row.
			vHolder.imageView.setImageBitmap(item.getBitmap() == null ? ComendTools.getDefaultImage(context)
                    : item.getBitmap());
		} catch(Exception e){}
		
		// The background is applied on every bind, including to recycled rows.
		vHolder.layout.setBackgroundResource(R.drawable.image_bg);
		return convertView;
	}

	public static class VHolder {

		private RelativeLayout layout;

		private ImageView imageView;
	}

}
