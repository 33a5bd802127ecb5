/*
 * Binds each GoneLueModels entry to a row with image, name, address, a bucketed distance label and
 * provider name. Rows are recycled through a ViewHolder kept in the view tag, so every field is
 * rewritten on each bind. The distance text is parsed as whole metres and shown as the smallest
 * matching range, or hidden.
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
import com.valrinia.dto.GoneLueModels;
import com.valrinia.util.ComendTools;

import java.util.List;

public class ChiAdapter extends BaseAdapter {
	Context context;
	List<GoneLueModels> Params;
	public ChiAdapter(Context c,List<GoneLueModels> Params)
	{
		context=c;
		this.Params=Params;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		
		final GoneLueModels item=Params.get(position);
		ViewHolder vHolder=null;
		if(convertView==null)
		{
			convertView=View.inflate(context, R.layout.chi_listview_item, null);
			vHolder=new ViewHolder();
			vHolder.TypeLayout=(RelativeLayout)convertView.findViewById(R.id.RelativeLayout_listview_item);
			vHolder.TypeImage=(ImageView)convertView.findViewById(R.id.ImageView_type_image);
			vHolder.TypeTitle=(TextView)convertView.findViewById(R.id.textview_type_title);
			vHolder.Typedescription=(TextView)convertView.findViewById(R.id.textview_type_description);
			vHolder.distance=(TextView)convertView.findViewById(R.id.textview_distance);
			vHolder.gongyingshang=(TextView)convertView.findViewById(R.id.textview_gys);
			convertView.setTag(vHolder);
		}
		else
		{
			vHolder=(ViewHolder)convertView.getTag();
		}
		try 
		{
			// A null bitmap falls back to the default image. An exception here is swallowed,
			// leaving the recycled row's previous image.
			vHolder.TypeImage.setImageBitmap(item.getBitmap()==null?
					ComendTools.getDefaultImage(context):item.getBitmap());
		}catch(Exception ex)
		{}
		vHolder.TypeTitle.setText(item.getName());
		vHolder.Typedescription.setText(item.getAddress()+"");
		//设置距离
		try
		{
			// Example: 250 gives "300米以内", 1000 gives "1公里以内", and 5001 or more hides the label.
			// Negative values fall into the first bucket. The label is made visible first because
			// a recycled row may have hidden it.
			int distince=Integer.parseInt(item.getDistance());
			vHolder.distance.setVisibility(View.VISIBLE);
			if(distince<=100)
				vHolder.distance.setText("100米以内");
			else if(distince<=300)
				vHolder.distance.setText("300米以内");
			else if(distince<=500)
				vHolder.distance.setText("500米以内");
			else if(distince<=1000)
				vHolder.distance.setText("1公里以内");
			else if(distince<=3000)
				vHolder.distance.setText("3公里以内");
			else if(distince<=5000)
				vHolder.distance.setText("5公里以内");
			else
			{
				vHolder.distance.setText("");
				vHolder.distance.setVisibility(View.GONE);
			}
		}catch(Exception ex)
		{
			// Unparsable text, such as empty, null or "120.5", hides the label the same way as an
			// out-of-range distance.
			vHolder.distance.setText("");
			vHolder.distance.setVisibility(View.GONE);
		}
		vHolder.gongyingshang .setText(item.getProviderName());
		convertView.setTag(vHolder);
		return convertView;
	}
	static class ViewHolder
	{
		//列表背景
		public RelativeLayout TypeLayout=null;
		//列表项图片
		public ImageView TypeImage=null;
		//列表项标题
		public TextView TypeTitle=null;
		//列表项生活信息描述
		public TextView Typedescription=null;
		//距离
		public TextView distance=null;
		//供应商
		public TextView gongyingshang=null;
	}

}
