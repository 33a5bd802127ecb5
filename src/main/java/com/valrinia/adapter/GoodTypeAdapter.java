/*
 * Shows product summaries (ProductSummary) in goodtype_listview_item rows with image, name and
 * description, reusing rows through a ViewHolder tag. The public hide flag switches every row
 * between image only and image with text.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import unnamed.ProductSummary;
import com.valrinia.util.ComendTools;

import java.util.List;

public class GoodTypeAdapter extends BaseAdapter {
	Context context;
	List<ProductSummary> Params;
	/**
	 * Read during each getView, so a change appears only on rows bound after it; rows already on
	 * screen keep their look until rebound.
	 */
	public boolean hide = false;

	public GoodTypeAdapter(Context c, List<ProductSummary> params) {
		this.context = c;
		this.Params = params;

	}

	@Override
	public int getCount() {
		return Params.size();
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

		ProductSummary item = Params.get(position);
		ViewHolder vHolder;

		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.goodtype_listview_item, null);
			vHolder = new ViewHolder();
			vHolder.TypeLayout = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_listview_item);
			vHolder.TypeImage = (ImageView) convertView
					.findViewById(R.id.ImageView_type_image);
			vHolder.TypeTitle = (TextView) convertView
					.findViewById(R.id.textview_type_title);
			vHolder.Typedescription = (TextView) convertView
					.findViewById(R.id.textview_type_description);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// Falls back to ComendTools' default image when the product has no bitmap, ignoring
			// any exception.
			vHolder.TypeImage
					.setImageBitmap(item.getBitmap() == null ? ComendTools
							.getDefaultImage(context) : item.getBitmap());
		} catch (Exception e) {

		}
		vHolder.TypeTitle.setText(item.getName());
		vHolder.Typedescription.setText(item.getDescription());
		// Both texts are set before this check, and both branches assign visibility, so turning
		// hide back to false restores the text on recycled rows.
		if (hide) {
			vHolder.Typedescription.setVisibility(View.GONE);
			vHolder.TypeTitle.setVisibility(View.GONE);
		} else {
			vHolder.Typedescription.setVisibility(View.VISIBLE);
			vHolder.TypeTitle.setVisibility(View.VISIBLE);
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder {
		public RelativeLayout TypeLayout = null;
		public ImageView TypeImage = null;
		public TextView TypeTitle = null;
		public TextView Typedescription = null;

	}

}
