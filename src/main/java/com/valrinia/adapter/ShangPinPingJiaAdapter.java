/*
 * Shows ProductComment reviews with reviewer, text, time, spec name, a star rating and an optional
 * merchant reply, reusing rows through a ViewHolder tag. The reply line appears only when
 * isCommented equals 3 and is hidden for any other value.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ProductComment;

import java.util.List;

public class ShangPinPingJiaAdapter extends BaseAdapter {
	Context context;
	List<ProductComment> Params;

	public ShangPinPingJiaAdapter(Context context, List<ProductComment> Params) {
		this.context = context;
		this.Params = Params;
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
		public TextView TextView_yonghu = null;
		public RatingBar ratingbar_Indicator = null;
		public TextView TextView_neirong = null;
		public TextView TextView_shijian = null;
		public TextView TextView_guige = null;
		public TextView TextView_huifu = null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ProductComment item = Params.get(position);
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shangpin_pinglun_item, null);
			vHolder = new ViewHolder();
			vHolder.TextView_yonghu = (TextView) convertView.findViewById(R.id.TextView_yonghu);
			vHolder.TextView_neirong = (TextView) convertView.findViewById(R.id.TextView_neirong);
			vHolder.TextView_shijian = (TextView) convertView.findViewById(R.id.TextView_shijian);
			vHolder.TextView_guige = (TextView) convertView.findViewById(R.id.TextView_guige);
			vHolder.TextView_huifu = (TextView) convertView.findViewById(R.id.TextView_huifu);
			vHolder.ratingbar_Indicator = (RatingBar) convertView.findViewById(R.id.ratingbar_Indicator);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// An empty name falls back to the username. getName must be non-null here, because equals
		// is called on it.
		vHolder.TextView_yonghu.setText(item.getName().equals("") ? item.getUsername() : item.getName());

		vHolder.TextView_neirong.setText(item.getComment());
		vHolder.TextView_shijian.setText(item.getCmtTime());
		vHolder.TextView_guige.setText("规格:"+ item.getSpecName());
		// Both branches set visibility because a recycled row may still show an earlier item's
		// reply. The reply text is rewritten only when it is shown.
		if (item.getIsCommented()==3) {
			vHolder.TextView_huifu.setText("商家回复:"+item.getReply());
			vHolder.TextView_huifu.setVisibility(View.VISIBLE);
		} else {
			vHolder.TextView_huifu.setVisibility(View.GONE);
		}
		// getScore is handed straight to the RatingBar, which draws it as filled stars.
		vHolder.ratingbar_Indicator.setRating(item.getScore());

		convertView.setTag(vHolder);
		return convertView;
	}
}
