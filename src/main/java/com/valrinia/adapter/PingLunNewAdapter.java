/*
 * Lists PingLunModel comments, each row showing the content, the author and the creation time.
 * Rows are reused through a ViewHolder kept in the view tag. The author shown is the display name
 * when one is set, otherwise the username.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.PingLunModel;

import java.util.List;

public class PingLunNewAdapter extends BaseAdapter {
	/**
	 * Starts at -1 and is replaced by whatever index SetSelectItem receives.
	 */
	int selectitem = -1;

	Context context;
	List<PingLunModel> Params;

	public PingLunNewAdapter(Context context, List<PingLunModel> Params) {
		this.context = context;
		this.Params = Params;
	}
	public void SetSelectItem(int item){
		selectitem=item;
	}
	public int getCount() {
		return Params.size();
	}
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	static class ViewHolder {
		public TextView Title = null;
		public TextView user = null;// 用户
		public TextView time = null;// 时间

	}
	public View getView(int position, View convertView, ViewGroup parent) {

		PingLunModel item = Params.get(position);
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.pinglun_listview_item, null);
			vHolder = new ViewHolder();
			vHolder.Title = (TextView) convertView.findViewById(R.id.TextView_pinglun_content);// 内容
			vHolder.user = (TextView) convertView.findViewById(R.id.TextView_pinglun_user);// 发贴用户
			vHolder.time = (TextView) convertView.findViewById(R.id.TextView_pinglun_time);// 时间
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		vHolder.Title.setText(item.getContent());
		// The display name wins when it is non-null and non-empty. Otherwise the row falls back to
		// the username, so a comment with name "" shows its username.
		if(item.getName()==null||item.getName().equals("")){
			vHolder.user.setText(item.getUsername());
		}else{
			vHolder.user.setText(item.getName());
		}
		vHolder.time.setText(item.getCreatedate());
		convertView.setTag(vHolder);
		return convertView;
	}

}
