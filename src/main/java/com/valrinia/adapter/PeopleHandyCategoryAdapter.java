/*
 * Shows PeopleHandyCategoryModel entries as rows with an image and a name. The image is the
 * entry's bitmap or, when that is null, the default from ComendTools.getDefaultImage. A PhoneTools
 * instance is built from the context at construction.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.PeopleHandyCategoryModel;
import com.valrinia.tools.PhoneTools;
import com.valrinia.util.ComendTools;

import java.util.List;

public class PeopleHandyCategoryAdapter extends BaseAdapter {

	Context context;
	List<PeopleHandyCategoryModel> Params;
	PhoneTools phoneTools;

	public PeopleHandyCategoryAdapter(Context c,
			List<PeopleHandyCategoryModel> Params) {
		this.context = c;
		this.Params = Params;
		phoneTools = new PhoneTools(c);
	}

	public int getCount() {
		return Params.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Read on every bind, so a recycled view is refilled with the entry now at this position.
		final PeopleHandyCategoryModel item = Params.get(position);
		ViewHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.people_handy_category_listview_item, null);
			vHolder = new ViewHolder();
			vHolder.TypeImage = (ImageView) convertView
					.findViewById(R.id.ImageView_type_image);
			vHolder.TypeTitle = (TextView) convertView
					.findViewById(R.id.textview_type_title);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		 // Errors while choosing or setting the image are caught and dropped, so a failure here
		 // does not stop the row from getting its name.
		 try {
		 vHolder.TypeImage.setImageBitmap(item.getBitmap() == null ?
		 ComendTools
		 .getDefaultImage(context) : item.getBitmap());
		 } catch (Exception e) {
		 }
		vHolder.TypeTitle.setText(item.getName());
		convertView.setTag(vHolder);
		return convertView;
	}

	/**
	 * Views found at inflate time are kept in the tag, so recycled rows are refilled without
	 * another findViewById.
	 */
	static class ViewHolder {
		public ImageView TypeImage = null;
		public TextView TypeTitle = null;
	}

}
