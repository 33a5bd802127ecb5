/*
 * Binds résumés (Resume) to zhaorencai_item rows, showing title, experience, the owner's real name
 * and age, and creation time. Child views are cached in a ViewHelper stored as the row's tag so
 * recycled rows skip findViewById.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.Resume;

import java.util.List;

public class FindablepersonAdapter extends BaseAdapter {
	Context context;
	List<Resume> lists;

	public FindablepersonAdapter(Context context, List<Resume> lists) {
		this.context = context;
		this.lists = lists;
	}

	public int getCount() {

		return lists.size();

	}

	/**
	 * Returns the position itself rather than the Resume.
	 */
	public Object getItem(int position) {
		return position;

	}

	public long getItemId(int position) {

		return position;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Resume resume = lists.get(position);

		ViewHelper viewHelper = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.zhaorencai_item, null);

			viewHelper = new ViewHelper();

			viewHelper.title = (TextView) convertView.findViewById(R.id.TextView_title);
			viewHelper.experence = (TextView) convertView.findViewById(R.id.TextView_jingyan);
			viewHelper.name = (TextView) convertView.findViewById(R.id.TextView_name);
			viewHelper.age = (TextView) convertView.findViewById(R.id.TextView_age);
			viewHelper.time = (TextView) convertView.findViewById(R.id.TextView_time);

			convertView.setTag(viewHelper);
		} else {
			viewHelper = (ViewHelper) convertView.getTag();
		}

		viewHelper.title.setText(resume.getTitle());
		viewHelper.experence.setText(resume.getExprence());
		// Name and age come from resume.getUser(), so each Resume here must carry a non-null user
		// or binding throws.
		viewHelper.name.setText(resume.getUser().getRealName());
		// Age is shown after a full-width dash prefix.
		viewHelper.age.setText("－" + resume.getUser().getAge());
		viewHelper.time.setText(resume.getCreateTime());
		convertView.setTag(viewHelper);
		return convertView;
	}

	static class ViewHelper {
		public TextView title;
		public TextView experence;
		public TextView name;
		public TextView age;
		public TextView time;
	}
}
