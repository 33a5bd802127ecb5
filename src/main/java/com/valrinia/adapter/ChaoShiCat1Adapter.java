/*
 * Shows TagModel names as a category column in which one row can be highlighted. The owner sets
 * the public selectPosition, and later getView calls paint that row light grey and all others
 * white.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.TagModel;

import java.util.List;

public class ChaoShiCat1Adapter extends BaseAdapter {
	Context context = null;
	List<TagModel> Params = null;

	/**
	 * -1 matches no position, so no row is highlighted until the owner assigns an index.
	 */
	public int selectPosition = -1;

	public ChaoShiCat1Adapter(Context c, List<TagModel> params) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TagModel item = Params.get(position);
		final ViewHolder vHolder;

		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.chaoshi_cat_item, null);
			vHolder = new ViewHolder();
			vHolder.mingzi = (TextView) convertView
					.findViewById(R.id.TextView_cat1);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Row 0 gets no compound drawable and every other row gets more_pro_sort on its right;
		// both branches are needed because a recycled row may carry either state.
		if(position==0){
			vHolder.mingzi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}else{
			vHolder.mingzi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.more_pro_sort,0);
		}
		vHolder.mingzi.setText(item.getTagName());
		
		// The background is set on every bind for the same reason, so a highlight never follows a
		// recycled view.
		if (this.selectPosition == position) {
			convertView.setBackgroundColor(0xFFF8F8F8);
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder {
		public TextView mingzi = null;
	}
}
