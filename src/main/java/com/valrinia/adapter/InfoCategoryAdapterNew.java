/*
 * Lists MessageType category names in single-TextView rows recycled through a ViewHolder in the
 * view's tag. The text size is chosen from the length of each name. The index set through
 * SetSelectItem is kept in the adapter's state.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.MessageType;

import java.util.List;

public class InfoCategoryAdapterNew extends BaseAdapter {

	Context context;

	List<MessageType> Params;

	int selectitem = -1;

	public InfoCategoryAdapterNew(Context c, List<MessageType> params) {
		context = c;
		Params = params;
	}

	public void SetSelectItem(int i) {
		selectitem = i;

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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		MessageType item = Params.get(position);
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.info_category_listview_tem, null);
			vHolder = new ViewHolder();
			vHolder.TypeTitle = (TextView) convertView
					.findViewById(R.id.textview_type_title);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.TypeTitle.setText(item.getName());
		// The size is reset to 20 on every bind so a recycled row does not keep 15 from a long
		// name. A name of 12 or more characters is then shrunk; for example, 12 characters give
		// 15, while 11 keep 20.
		vHolder.TypeTitle.setTextSize(20);
		if (item.getName().length() >= 12) {
			vHolder.TypeTitle.setTextSize(15);
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder {

		public TextView TypeTitle = null;

	}

}
