package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.Recurit;

import java.util.List;

/**
 * Lists recent job posts: position, company, treatment and work address.
 */
public class maxnewrecruitAdapter extends BaseAdapter {
	Context context;
	List<Recurit> lists;

	public maxnewrecruitAdapter(Context context, List<Recurit> lists) {
		this.context = context;
		this.lists = lists;
	}

	public int getCount() {
		return lists.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Recurit msg = lists.get(position);
		ViewHelper viewHelper;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.zuixinzhaopin_item, null);
			viewHelper = new ViewHelper();
			viewHelper.title = (TextView) convertView
					.findViewById(R.id.TextView_title);
			viewHelper.company = (TextView) convertView
					.findViewById(R.id.TextView_company);
			viewHelper.daiyu = (TextView) convertView
					.findViewById(R.id.TextView_daiyu);
			viewHelper.address = (TextView) convertView
					.findViewById(R.id.TextView_address);
			convertView.setTag(viewHelper);
		} else {
			viewHelper = (ViewHelper) convertView.getTag();
		}
		viewHelper.title.setText(msg.getWorkePosition());
		viewHelper.company.setText(msg.getCompanyName());
		// The treatment and address are shown after fixed labels.
		viewHelper.daiyu.setText("待遇：" + msg.getTreatment());
		viewHelper.address.setText("地址：" + msg.getWorkeAddress());
		convertView.setTag(viewHelper);
		return convertView;
	}

	static class ViewHelper {
		public TextView title;
		public TextView company;
		public TextView daiyu;
		public TextView address;
	}
}
