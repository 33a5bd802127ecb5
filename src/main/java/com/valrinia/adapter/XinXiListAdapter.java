/*
 * Binds a list of message models to rows that show an image, a title and a creation time. Inflated
 * rows are reused through a ViewHolder kept in the tag. getItem and getItemId return the position
 * itself.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.XinXiListModel;
import com.valrinia.util.ComendTools;

import java.util.List;

public class XinXiListAdapter extends BaseAdapter
{

	Context context;
	List<XinXiListModel> Params;
int type;
	public XinXiListAdapter(Context c, List<XinXiListModel> params) 
	{
		context = c;
		Params = params;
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
		XinXiListModel item = Params.get(position);
		ViewHolder vHolder = null;
		// A null convertView means a fresh row: the layout is inflated once and its three views
		// are cached. Otherwise the views are read back from the tag.
		if (convertView == null) 
		{
			convertView = View.inflate(context, R.layout.xinxi_item, null);
			vHolder = new ViewHolder();
			vHolder.Image = (ImageView) convertView.findViewById(R.id.ImageView_xinxi);
			vHolder.biaoti = (TextView) convertView.findViewById(R.id.TextView_biaoti);
			vHolder.shijian = (TextView) convertView.findViewById(R.id.TextView_shijian);
			convertView.setTag(vHolder);
		} 
		else 
		{
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		try 
		{
			// A null bitmap falls back to the default image. Failures here are ignored, so the
			// title and time still bind.
			vHolder.Image.setImageBitmap(item.getBitmap() == null ? ComendTools.getDefaultImage(context) : item.getBitmap());
		} catch (Exception e) 
		{

		}
		
		vHolder.biaoti.setText(item.getTitle());
		vHolder.shijian.setText(item.getCreatedate());
		
		convertView.setTag(vHolder);
		return convertView;

	}

	static class ViewHolder 
	{
		public ImageView Image = null;
		public TextView biaoti = null;
		public TextView shijian = null;
	}
}
