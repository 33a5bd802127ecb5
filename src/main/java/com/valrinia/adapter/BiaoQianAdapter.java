package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.TagModel;

import java.util.List;

/**
 * 首页标签翻页中一页的格子：每格显示一个标签名（biaoqian_home_item）。
 */
public class BiaoQianAdapter extends BaseAdapter {

	Context context;
	List<TagModel> tags;

	public BiaoQianAdapter(Context context, List<TagModel> tags) {
		this.context = context;
		this.tags = tags;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tagView;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.biaoqian_home_item, null);
			tagView = (TextView) convertView.findViewById(R.id.TextView_biaoqian);
			convertView.setTag(tagView);
		} else {
			tagView = (TextView) convertView.getTag();
		}
		tagView.setText(tags.get(position).getTagName());
		return convertView;
	}
}
