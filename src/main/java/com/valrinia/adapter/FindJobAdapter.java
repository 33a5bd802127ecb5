/*
 * Binds job postings (Recurit) to rows of the findjob_listview layout, showing position, company,
 * work address and creation time, with child views cached in a ViewHelper kept as the row's tag so
 * recycled rows skip findViewById.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.Recurit;

import java.util.List;

/**
 * 找工作
 * 
 */
public class FindJobAdapter extends BaseAdapter
{
	Context context;
	List<Recurit> lists;

	public FindJobAdapter(Context context, List<Recurit> lists)
	{
		this.context = context;
		this.lists = lists;
	}

	public int getCount()
	{

		return lists.size();

	}

	/**
	 * Returns the position, not the Recurit; callers index their own list.
	 */
	public Object getItem(int position)
	{
		return position;

	}

	public long getItemId(int position)
	{

		return position;

	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		Recurit recurit = lists.get(position);

		ViewHelper viewHelper = null;

		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.findjob_listview,
					null);

			viewHelper = new ViewHelper();

			viewHelper.native_rl = (LinearLayout) convertView
					.findViewById(R.id.findjob_linearll_);

			viewHelper.title = (TextView) convertView
					.findViewById(R.id.findjob_title_);
			viewHelper.experence = (TextView) convertView
					.findViewById(R.id.findjob_experence_);
			// The address holder points at the view with id findjob_age_, which receives the work
			// address.
			viewHelper.address = (TextView) convertView
					.findViewById(R.id.findjob_age_);

			viewHelper.time = (TextView) convertView
					.findViewById(R.id.findjob_time_);

			convertView.setTag(viewHelper);
		}
		else
		{
			viewHelper = (ViewHelper) convertView.getTag();
		}

		// All four texts are set on every bind, so a recycled row shows only the current posting.
		viewHelper.title.setText(recurit.getWorkePosition());
		viewHelper.experence.setText("公司:" + recurit.getCompanyName());
		viewHelper.address.setText("地址:" + recurit.getWorkeAddress());
		viewHelper.time.setText(recurit.getCreateTime());
		convertView.setTag(viewHelper);
		return convertView;
	}

	static class ViewHelper
	{
		public LinearLayout native_rl;

		public TextView title;
		public TextView experence;
		public TextView address;
		public TextView time;
	}

}
