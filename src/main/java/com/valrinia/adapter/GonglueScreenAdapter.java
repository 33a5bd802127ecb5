/*
 * Lists guide entries (GoneLueModels) using the chi_listview_item layout, showing image, name and
 * an address line, with views cached in a ViewHolder tag. The layout's distance view is hidden and
 * never filled.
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

public class GonglueScreenAdapter extends BaseAdapter
{
	Context context;
	List<GoneLueModels> Params;

	public GonglueScreenAdapter(Context c,List<GoneLueModels> params)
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
		// Returns the position rather than the model.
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

		GoneLueModels item = Params.get(position);
		ViewHolder vHolder;

		if (convertView == null) {
			convertView = View.inflate(context,R.layout.chi_listview_item,
					null);
			vHolder = new ViewHolder();
			vHolder.TypeLayout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_listview_item);
			vHolder.TypeImage = (ImageView) convertView
					.findViewById(R.id.ImageView_type_image);
			vHolder.TypeTitle = (TextView) convertView
					.findViewById(R.id.textview_type_title);
			vHolder.Typedescription = (TextView) convertView
					.findViewById(R.id.textview_type_description);
			vHolder.distance = (TextView) convertView
					.findViewById(R.id.textview_distance);
			// Hidden once at inflation; since no bind makes it visible again, recycled rows keep
			// it hidden.
			vHolder.distance.setVisibility(View.GONE);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		try{
			// Uses the default image when no bitmap is loaded; exceptions are swallowed so name
			// and address still get set.
			vHolder.TypeImage.setImageBitmap(item.getBitmap()==null?ComendTools.getDefaultImage(context):item.getBitmap());
		}catch(Exception e){
			
		}
		vHolder.TypeTitle.setText(item.getName());
		// Address gets an "地址:" label prefix; a null address prints as "null".
		vHolder.Typedescription.setText("地址:" + item.getAddress());
		
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder
	{
		public RelativeLayout TypeLayout = null;
		public ImageView TypeImage = null;
		public TextView TypeTitle = null;
		public TextView Typedescription = null;
		public TextView distance = null;
	}

}
