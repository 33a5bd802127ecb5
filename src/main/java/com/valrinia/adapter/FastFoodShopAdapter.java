/*
 * Lists nearby shops (ShopLocation) with image, name, address and a coarse distance label,
 * inflating fastfood_shop_listview_item and reusing recycled rows through the ViewHolder tag. The
 * distance text is derived from a string distance by bucketing it into fixed thresholds.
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
import unnamed.ShopLocation;
import com.valrinia.util.ComendTools;

import java.util.List;

/**
 * 快餐列表的适配器
 * 
 */
public class FastFoodShopAdapter extends BaseAdapter
{
	Context context;
	List<ShopLocation> Params;

	public FastFoodShopAdapter(Context c, List<ShopLocation> params)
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
		ShopLocation item = Params.get(position);
		ViewHolder vHolder;
		if (convertView == null)
		{
			convertView = View.inflate(context,
					R.layout.fastfood_shop_listview_item, null);
			vHolder = new ViewHolder();
			vHolder.TypeLayout = (RelativeLayout) convertView
					.findViewById(R.id.RelativeLayout_listview_item);
			vHolder.TypeImage = (ImageView) convertView
					.findViewById(R.id.ImageView_type_image);
			vHolder.TypeTitle = (TextView) convertView
					.findViewById(R.id.textview_type_title);
			vHolder.Typedescription = (TextView) convertView
					.findViewById(R.id.textview_type_description);
			vHolder.distance = (TextView) convertView
					.findViewById(R.id.textview_distance);
			convertView.setTag(vHolder);
		}
		else
		{
			vHolder = (ViewHolder) convertView.getTag();
		}
		try
		{
			// Uses the default image when the shop has no bitmap; any exception here is ignored so
			// the text fields still get bound.
			vHolder.TypeImage
					.setImageBitmap(item.getBitmap() == null ? ComendTools
							.getDefaultImage(context) : item.getBitmap());
		}
		catch (Exception e)
		{

		}
		vHolder.TypeTitle.setText(item.getName());
		// Concatenating with "" turns a null address into the text "null" instead of passing null
		// to setText.
		vHolder.Typedescription.setText("" + item.getAddress());
		// Visibility is reset on every bind because a recycled row may have had its distance
		// hidden by an earlier item.
		vHolder.distance.setVisibility(View.VISIBLE);
		try
		{
			// Distance is parsed as whole meters and the first threshold it does not exceed wins,
			// so "250" passes 100 and shows the 300 m label, and "1000" shows the 1 km label.
			int distince = Integer.parseInt(item.getDistance());
			if (distince <= 100)
			{
				vHolder.distance.setText("100米以内");
			}
			else if (distince <= 300)
			{
				vHolder.distance.setText("300米以内");
			}
			else if (distince <= 500)
			{
				vHolder.distance.setText("500米以内");
			}
			else if (distince <= 1000)
			{
				vHolder.distance.setText("1公里以内");
			}
			else if (distince <= 3000)
			{
				vHolder.distance.setText("3公里以内");
			}
			else if (distince <= 5000)
			{
				vHolder.distance.setText("5公里以内");
			}
			else
			{
				// Beyond 5000 meters the label is cleared and removed from layout.
				vHolder.distance.setText("");
				vHolder.distance.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			// A null or non-integer distance makes parseInt throw, which lands here and hides the
			// label the same way as an out-of-range distance.
			vHolder.distance.setText("");
			vHolder.distance.setVisibility(View.GONE);
		}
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
