/*
 * Binds DianpuListModel items to rows inflated from dianpu_listview_item, caching the image and
 * three text views in a ViewHolder set as the row's tag. Each row shows a bitmap or default image
 * and a title, then either prices or a consultation prompt depending on the item's type string.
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

public class DianpuListAdapter extends BaseAdapter
{
	Context context;
	List<DianpuListModel> Params;

	public DianpuListAdapter(Context c,List<DianpuListModel> params)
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
		// Returns the position, not the model; callers read the item from their own list.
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
		// Only fresh rows get a holder here; recycled rows rely on the tag set in this branch when
		// they were first inflated.
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.dianpu_listview_item,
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
			vHolder.Image.setImageBitmap(item.getBitmap()==null?ComendTools.getDefaultImage(context):item.getBitmap());
		}catch(Exception e){
			
		}
		vHolder.biaoti.setText(item.getTitle());
		// Type "0" shows the original price and a yen-prefixed discount price; any other type
		// blanks the price line and shows the consultation text, so a reused row never keeps old
		// prices.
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
