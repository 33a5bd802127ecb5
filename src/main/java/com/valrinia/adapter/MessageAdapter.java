/*
 * Displays Msg records as rows with an image, a title and a creation time. The image is the
 * message's own bitmap when it has one, otherwise the default from ComendTools.getDefaultImage. No
 * click handling is attached to the rows here.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.Msg;
import com.valrinia.util.ComendTools;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	Context context;
	List<Msg> lists;

	public MessageAdapter(Context context, List<Msg> lists) {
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
		// Fetched on every bind, so a recycled view always shows the message at the current
		// position.
		Msg msg = lists.get(position);
		ViewHelper viewHelper;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.nativmsg_listview,
					null);
			viewHelper = new ViewHelper();
			viewHelper.native_rl = (RelativeLayout) convertView
					.findViewById(R.id.native_listviewrl);
			viewHelper.native_imge = (ImageView) convertView
					.findViewById(R.id.native_imge);
			viewHelper.native_title = (TextView) convertView
					.findViewById(R.id.native_title);
			viewHelper.native_time = (TextView) convertView
					.findViewById(R.id.native_timemsg);
			convertView.setTag(viewHelper);
		} else {
			viewHelper = (ViewHelper) convertView.getTag();
		}
		// Any exception from loading the default image or setting the bitmap is swallowed. A
		// failure then leaves whatever bitmap the recycled view held, and the row still gets its
		// title and time.
		try {
			viewHelper.native_imge
					.setImageBitmap(msg.getBitmap() == null ? ComendTools
							.getDefaultImage(context) : msg.getBitmap());
		} catch (Exception e) {
		}
		viewHelper.native_title.setText(msg.getTitle());
		viewHelper.native_time.setText(msg.getCreateTime());
		convertView.setTag(viewHelper);
		return convertView;
	}

	/**
	 * Caches the row's views in the convertView tag so recycled rows skip the findViewById
	 * lookups.
	 */
	static class ViewHelper {
		public TextView native_title;
		public TextView native_time;
		public ImageView native_imge;
		public RelativeLayout native_rl;
	}
}
