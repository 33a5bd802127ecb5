/*
 * Lists FastFoodGoodModel entries as name-and-price rows from caidan_good_item_layout, caching the
 * two TextViews in a VHolder attached as the view tag.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.FastFoodGoodModel;

import java.util.List;

public class CaidanAdapter extends BaseAdapter{
	Context context;
	private List<FastFoodGoodModel> params;
	public CaidanAdapter(Context context,List<FastFoodGoodModel> params){
		this.context=context;
		this.params=params;
	}
	@Override
	public int getCount() {
		return params.size();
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
		FastFoodGoodModel item = params.get(position);
		VHolder vHolder=null;
		// The holder is only created on inflation and is attached as the tag at the end of the
		// method, which is what lets the else branch find it on a recycled row.
		if(convertView==null){
			vHolder=new VHolder();
			convertView=View.inflate(context, R.layout.caidan_good_item_layout, null);
			vHolder.name=(TextView) convertView.findViewById(R.id.TextView_name);
			vHolder.price=(TextView) convertView.findViewById(R.id.TextView_price);
		}else{
			vHolder=(VHolder) convertView.getTag();
		}
		vHolder.name.setText(item.getName());
		// The price is appended as given after a yuan sign.
		vHolder.price.setText("￥"+item.getPrice());
		convertView.setTag(vHolder);
		return convertView;
	}
	public static class VHolder{
		private TextView name;
		private TextView price;
	}
}
