/*
 * Shows TagModel names as plain rows, using the same chaoshi_cat_item layout as ChaoShiCat1Adapter
 * but with no selection or highlighting.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.TagModel;

import java.util.List;

public class ChaoShiCat2Adapter extends BaseAdapter{
	Context context = null;
	List<TagModel> Params = null;
	
	public ChaoShiCat2Adapter(Context c, List<TagModel> params) {
		this.context = c;
		this.Params = params;
	}

	@Override
	public int getCount() {
		return Params.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the TagModel.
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
			// Compound drawables are cleared only when the row is inflated, since this adapter
			// never sets one; a row recycled within this adapter therefore stays without a
			// drawable.
			vHolder.mingzi.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.mingzi.setText(item.getTagName());

		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder {
		public TextView mingzi = null;
	}
}
