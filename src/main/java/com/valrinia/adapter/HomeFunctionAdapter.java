/*
 * Renders HomeFunctionModel entries as icon-and-title cells. Each cell gets a background drawable
 * chosen by its position, and rows are recycled through a ViewHolder kept in the view's tag.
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
import com.valrinia.model.HomeFunctionModel;

import java.util.List;

public class HomeFunctionAdapter extends BaseAdapter {

	Context context;

	List<HomeFunctionModel> Params;

	public HomeFunctionAdapter(Context c, List<HomeFunctionModel> params) {
		context = c;
		Params = params;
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
		ViewHolder vHolder = null;
		HomeFunctionModel item = Params.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_function_item,
					null);
			vHolder = new ViewHolder();
			vHolder.imageView = (ImageView) convertView
					.findViewById(R.id.ImageView_fun);
			vHolder.textView = (TextView) convertView
					.findViewById(R.id.TextView_title);
			vHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_listview_item);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.textView.setText(item.getTitle());
		try {
			// Both branches pass the model's bitmap, so a null bitmap leaves the ImageView with no
			// image rather than a default. Exceptions are swallowed.
			if (item.getBitmap() == null) {
				vHolder.imageView.setImageBitmap(item.getBitmap());
			} else {
				vHolder.imageView.setImageBitmap(item.getBitmap());
			}
		} catch (Exception e) {
		}

		// Position 0 gets the full background, and positions 1 to 3 get top-right-bottom.
		// Positions 4, 8, 12 and so on, where (position + 1) % 4 == 1, get left-right-bottom, and
		// all others get right-bottom. For example, position 5 is above 3 and gives 6 % 4 = 2, so
		// it gets right-bottom.
		if (position == 0) {
			vHolder.layout.setBackgroundResource(R.drawable.fuc_full_bg);
		} else if (position <= 3) {
			vHolder.layout.setBackgroundResource(R.drawable.fuc_top_right_bottom_bg);
		} else if ((position + 1) % 4 == 1) {
			vHolder.layout.setBackgroundResource(R.drawable.fuc_left_right_bottom_bg);
		} else {
			vHolder.layout.setBackgroundResource(R.drawable.fuc_right_bottom_bg);
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder {

		public RelativeLayout layout = null;

		public ImageView imageView;

		public TextView textView;

	}

}
