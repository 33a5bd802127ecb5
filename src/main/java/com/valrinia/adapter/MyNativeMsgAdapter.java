/*
 * Lists Msg records with an image, a title, the number from getNumber and the creation time, plus
 * a delete button on each row. The adapter removes nothing itself: a tap on delete passes the row
 * position to the public onDeleteListener. Any removal from lists, and any redraw, are left to
 * that listener.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.Msg;
import com.valrinia.tools.OnDeleteListener;
import com.valrinia.util.ComendTools;
import com.valrinia.util.CustomProgressDialog;

import java.util.List;

public class MyNativeMsgAdapter extends BaseAdapter {
	Context context;
	List<Msg> lists;

	public MyNativeMsgAdapter(Context context, List<Msg> lists) {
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

	/**
	 * Set by the owner after construction; while it is null, delete taps do nothing.
	 */
	public OnDeleteListener onDeleteListener;
	CustomProgressDialog customProgressDialog;

	/**
	 * position is final because the delete listener captures it. The listener is reattached on
	 * every bind, so a recycled row reports its current position, not the one it was first
	 * inflated for.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Msg msg = lists.get(position);
		ViewHelper viewHelper;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.mynativemsg_listview,
					null);
			viewHelper = new ViewHelper();
			viewHelper.native_rl = (RelativeLayout) convertView
					.findViewById(R.id.lmnmlv_rl);
			viewHelper.native_imge = (ImageView) convertView
					.findViewById(R.id.lmnmlv_image);
			viewHelper.native_title = (TextView) convertView
					.findViewById(R.id.lmnmlv_title);
			viewHelper.mynativemsg_delete = (Button) convertView
					.findViewById(R.id.Button_delete);
			viewHelper.comment_number = (TextView) convertView
					.findViewById(R.id.msdf);
			viewHelper.native_time = (TextView) convertView
					.findViewById(R.id.mnmlv_time);	
			convertView.setTag(viewHelper);
		} else {
			viewHelper = (ViewHelper) convertView.getTag();
		}
		// The default image is used when the bitmap is null, and any exception while setting it is
		// ignored, so the text fields below are still filled.
		try {
			viewHelper.native_imge
					.setImageBitmap(msg.getBitmap() == null ? ComendTools
							.getDefaultImage(context) : msg.getBitmap());
		} catch (Exception e) {
		}
		viewHelper.native_title.setText(msg.getTitle());
		// Concatenating with "" gives setText a String rather than a number.
		viewHelper.comment_number.setText(msg.getNumber()+"");
		viewHelper.native_time.setText(msg.getCreateTime());
		viewHelper.mynativemsg_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (onDeleteListener != null) {
					onDeleteListener.OnDelete(position);
				}
			}
		});
		convertView.setTag(viewHelper);
		return convertView;
	}

	static class ViewHelper {
		public TextView native_title;
		public ImageView native_imge;
		public RelativeLayout native_rl;
		public Button mynativemsg_delete;
		public TextView comment_number;
		public TextView native_time;
	}
}
