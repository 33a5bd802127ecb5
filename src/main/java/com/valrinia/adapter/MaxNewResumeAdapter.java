/*
 * Shows a list of Resume records, one row each with title, experience text, the user's real name
 * and age. Views are looked up once per inflated row and cached in a ViewHelper tag, so recycled
 * rows are only refilled on later calls.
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

public class MaxNewResumeAdapter extends BaseAdapter {
	Context context;
	List<Resume> lists;

	public MaxNewResumeAdapter(Context context, List<Resume> lists) {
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
		// Reads the record for this position on every call, because a recycled view may last have
		// shown a different resume.
		Resume resume = lists.get(position);
		ViewHelper viewHelper;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.zuixinjianli, null);
			viewHelper = new ViewHelper();
			viewHelper.title = (TextView) convertView
					.findViewById(R.id.TextView_title);
			viewHelper.experence = (TextView) convertView
					.findViewById(R.id.TextView_experence);
			viewHelper.name = (TextView) convertView
					.findViewById(R.id.TextView_name);
			viewHelper.age = (TextView) convertView
					.findViewById(R.id.TextView_age);
			convertView.setTag(viewHelper);
		} else {
			viewHelper = (ViewHelper) convertView.getTag();
		}
		viewHelper.title.setText(resume.getTitle());
		viewHelper.experence.setText(resume.getExprence());
		// Name and age both come from resume.getUser(), so every Resume shown needs a non-null
		// user, or this line throws NullPointerException.
		viewHelper.name.setText(resume.getUser().getRealName());
		// The age is appended to a fixed label, which turns a numeric age into text; for example,
		// age 25 shows the label followed by 25.
		viewHelper.age.setText("年龄："+resume.getUser().getAge());
		convertView.setTag(viewHelper);
		return convertView;
	}

	static class ViewHelper {
		public TextView title;
		public TextView experence;
		public TextView name;
		public TextView age;
		
	}
}
