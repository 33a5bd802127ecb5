/*
 * Lists GuigeModel spec names as selectable chips, drawing the row at selectPosition with the
 * guige_select background and colour and every other row with the guige_nomal style. Rows are
 * recycled through a ViewHelper in the view's tag.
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

public class GuigeGouMaiAdapter extends BaseAdapter {

	Context context;

	List<GuigeModel> lists;

	/**
	 * The default -1 matches no row, so nothing is highlighted. Callers assign an index and must
	 * call notifyDataSetChanged for the change to show.
	 */
	public int selectPosition = -1;

	public GuigeGouMaiAdapter(Context context, List<GuigeModel> lists) {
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.guige_goumai_item,
					null);
			viewHelper = new ViewHelper();
			viewHelper.title = (TextView) convertView
					.findViewById(R.id.TextView_name);
			convertView.setTag(viewHelper);
		} else {
			viewHelper = (ViewHelper) convertView.getTag();
		}
		viewHelper.title.setText(item.getSpecName());

		// Both branches set the background and text colour because a recycled row may still carry
		// the highlighted style from another position.
		if (position == selectPosition) {
			viewHelper.title.setBackgroundResource(R.drawable.guige_select);
			viewHelper.title.setTextColor(0xffc20303);
		} else {
			viewHelper.title.setBackgroundResource(R.drawable.guige_nomal);
			viewHelper.title.setTextColor(0xff807f80);
		}

		convertView.setTag(viewHelper);
		return convertView;
	}

	static class ViewHelper {

		public TextView title;
	}
}
