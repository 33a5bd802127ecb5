/*
 * Lists CangKuModel entries with a name and a bucketed distance label, recycling rows through a
 * ViewHolder in the view tag. onDeleteListener is a public slot the owner may assign; getView does
 * not call it.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.chaoshi.CangKuModel;
import com.valrinia.tools.OnDeleteListener;

import java.util.List;

public class CaoShiCangKuAdapter extends BaseAdapter {
	Context context = null;
	List<CangKuModel> Params = null;
	public OnDeleteListener onDeleteListener = null;

	public CaoShiCangKuAdapter(Context c, List<CangKuModel> params) {
		this.context = c;
		this.Params = params;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CangKuModel item = Params.get(position);
		final ViewHolder vHolder;
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.chaoshi_cangku_item, null);
			vHolder = new ViewHolder();
			vHolder.juli = (TextView) convertView
					.findViewById(R.id.TextView_juli);
			vHolder.cangku = (TextView) convertView
					.findViewById(R.id.TextView_cangku);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.cangku.setText(item.getName());
		// Visibility is reset on each bind because a recycled row may have been hidden by the
		// catch branch for an earlier item.
		vHolder.juli.setVisibility(View.VISIBLE);
		try {
			// The distance is truncated to an int and matched against the first upper bound it
			// does not exceed: 250.7 becomes 250 and shows "300米以内" (within 300 m), 5000 shows
			// within 5 km, and anything above 5000 shows "5公里以外" (beyond 5 km).
			int distince=(int)item.getDistance();
			if(distince<=100){
				vHolder.juli.setText("100米以内");
			}else if(distince<=300){
				vHolder.juli.setText("300米以内");
			}else if(distince<=500){
				vHolder.juli.setText("500米以内");
			}else if(distince<=1000){
				vHolder.juli.setText("1公里以内");
			}else if(distince<=3000){
				vHolder.juli.setText("3公里以内");
			}else if(distince<=5000){
				vHolder.juli.setText("5公里以内");
			}else{
				vHolder.juli.setText("5公里以外");
			}
		} catch (Exception e) {
			vHolder.juli.setText("");
			vHolder.juli.setVisibility(View.GONE);
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder {
		public TextView juli = null;
		public TextView cangku = null;
	}
}
