/*
 * Lists GuigeModel spec options, with one row per option showing the spec name and its price
 * prefixed by "￥". Inflated rows are recycled through a ViewHelper kept in the view's tag, so the
 * two TextViews are looked up only once per row.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.GuigeModel;

import java.util.List;

public class GuigeAdapter extends BaseAdapter {

	Context context;

	List<GuigeModel> lists;

	public GuigeAdapter(Context context, List<GuigeModel> lists) {
		super();
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the GuigeModel; callers read the model from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHelper viewHelper = null;
		GuigeModel item = lists.get(position);
		// The layout is inflated only when no recycled view is offered. A recycled view already
		// carries its ViewHelper in the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.guige_item, null);
			viewHelper = new ViewHelper();
			viewHelper.title = (TextView) convertView
					.findViewById(R.id.TextView_name);
			viewHelper.Price = (TextView) convertView
					.findViewById(R.id.TextView_jiage);
			convertView.setTag(viewHelper);
		} else {
			viewHelper = (ViewHelper) convertView.getTag();
		}
		viewHelper.title.setText(item.getSpecName());
		// The price is concatenated as its string form after the currency sign.
		viewHelper.Price.setText("￥" + item.getPrice());
		convertView.setTag(viewHelper);
		return convertView;
	}

	static class ViewHelper {

		public TextView title;

		public TextView Price;
	}
}
