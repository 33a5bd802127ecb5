/*
 * Shows MessageType entries as rows of bendixinxi_listview_item, each with an image and a name,
 * reusing recycled rows through a ViewHolder kept in the view tag.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.MessageType;
import com.valrinia.util.ComendTools;

import java.util.List;

public class BendiXinxiLeibieAdapter extends BaseAdapter {
	Context context = null;
	List<MessageType> Params = null;

	public BendiXinxiLeibieAdapter(Context c, List<MessageType> params) {
		this.context = c;
		this.Params = params;
	}

	@Override
	public int getCount() {
		return Params.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the MessageType; getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageType item = Params.get(position);
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.bendixinxi_listview_item, null);
			vHolder = new ViewHolder();
			vHolder.TypeImage = (ImageView) convertView
					.findViewById(R.id.ImageView_type_image);
			vHolder.TypeTitle = (TextView) convertView
					.findViewById(R.id.TextView_name);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		try {

			// Uses the ComendTools default image when the item has no bitmap; an exception here is
			// swallowed and the title is still set.
			vHolder.TypeImage
					.setImageBitmap(item.getBitmap() == null ? ComendTools
							.getDefaultImage(context) : item.getBitmap());
		} catch (Exception e) {

		}

		// Text and image are set on every call because a recycled row still shows the previous
		// item's data.
		vHolder.TypeTitle.setText(item.getName());
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder {
		public ImageView TypeImage = null;
		public TextView TypeTitle = null;
	}
}
