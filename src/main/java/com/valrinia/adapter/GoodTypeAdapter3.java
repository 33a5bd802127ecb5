/*
 * Binds a list of ProductSummary to single-TextView rows inflated from goodtype_listview_item_3.
 * Recycled rows are reused through a ViewHolder kept in the view's tag, so each TextView is found
 * only once.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import unnamed.ProductSummary;

import java.util.List;

/**
 * Shows each ProductSummary's name as one text row. The list is kept by reference, so edits to it
 * appear only after notifyDataSetChanged.
 */
public class GoodTypeAdapter3 extends BaseAdapter {

	Context context;

	List<ProductSummary> Params;

	public GoodTypeAdapter3(Context c, List<ProductSummary> params) {
		context = c;
		Params = params;
	}

	@Override
	public int getCount() {

		return Params.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position as an Integer, not the ProductSummary, so callers that want the
		// model must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		ProductSummary item = Params.get(position);
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// TextView is cached. Otherwise the tag already holds the holder set when that row was
		// first built.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.goodtype_listview_item_3, null);
			vHolder = new ViewHolder();
			vHolder.TypeTitle = (TextView) convertView
					.findViewById(R.id.textview_type_title);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every call because a recycled row still shows whatever item it
		// displayed last.
		vHolder.TypeTitle.setText(item.getName());
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder {

		public TextView TypeTitle = null;

	}

}
