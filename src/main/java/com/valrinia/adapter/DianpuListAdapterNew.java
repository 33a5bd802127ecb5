/*
 * Adapts a list of DianpuListModel items to rows built from the dianpu_listview_item_new layout,
 * with a ViewHolder tag caching the image, title, original price and current price views. Per row
 * it sets the model's bitmap, or a default image when none is loaded, and the title, then fills
 * the price views according to the type string.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.DianpuListModel;
import com.valrinia.util.ComendTools;

import java.util.List;

public class DianpuListAdapterNew extends BaseAdapter
{
	Context context;
	List<DianpuListModel> Params;

	public DianpuListAdapterNew(Context c,List<DianpuListModel> params)
	{
		this.context = c;
		this.Params = params; 

	}

	@Override
	public int getCount()
	{
		return Params.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DianpuListModel item = Params.get(position);
		ViewHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.dianpu_listview_item_new,
					null);
			vHolder = new ViewHolder();
			vHolder.Image = (ImageView) convertView
					.findViewById(R.id.ImageView_tupian);
			vHolder.biaoti = (TextView) convertView
					.findViewById(R.id.textview_biaoti);
			vHolder.yuanjia = (TextView) convertView
					.findViewById(R.id.textview_yuanjia);
			vHolder.xianjia = (TextView) convertView
					.findViewById(R.id.textview_xianjia);
			
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		try{
			// Exceptions while setting the image are ignored so the text fields below are still
			// bound.
			vHolder.Image.setImageBitmap(item.getBitmap()==null?ComendTools.getDefaultImage(context):item.getBitmap());
		}catch(Exception e){
			
		}
		vHolder.biaoti.setText(item.getTitle());
		// Type "0" fills both price views, the second with a yen sign; every other type clears the
		// first and shows the free-consultation prompt, and both paths set both views so recycled
		// rows show no stale text.
		if(item.getType().equals("0"))
		{
			vHolder.yuanjia.setText("原价:"+item.getPrice());
			vHolder.xianjia.setText("￥"+item.getDiscountPrice());
		}else{
			vHolder.yuanjia.setText("");
			vHolder.xianjia.setText("点击免费咨询");
		}
		
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder
	{
		public ImageView Image = null;
		public TextView biaoti = null;
		public TextView yuanjia = null;
		public TextView xianjia = null;
		
	}

}
