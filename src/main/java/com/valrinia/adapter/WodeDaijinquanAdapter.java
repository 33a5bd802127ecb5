/*
 * Shows a list of coupons with an image and start and end dates, reusing rows through a ViewHolder
 * in the tag. Each row's use button broadcasts an intent carrying the coupon's goods id and then
 * closes the hosting screen.
 */
package com.valrinia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import unnamed.CouponItem;
import com.valrinia.util.ComendTools;

import java.util.List;

public class WodeDaijinquanAdapter extends BaseAdapter
{

	Context context;
	List<CouponItem> Params;
	public WodeDaijinquanAdapter(Context c, List<CouponItem> params) 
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
		final CouponItem item = Params.get(position);
		ViewHolder vHolder = null;
		if (convertView == null) 
		{
			convertView = View.inflate(context,R.layout.wodedaijinquan_item, null);
			vHolder = new ViewHolder();
			vHolder.Image = (ImageView) convertView.findViewById(R.id.ImageView_daijinquan);
			vHolder.kaishishijian = (TextView) convertView.findViewById(R.id.TextView_kaishishijian);
			vHolder.jieshushijian = (TextView) convertView.findViewById(R.id.TextView_jieshushijian);
			vHolder.shiyong = (Button) convertView.findViewById(R.id.Button_shiyong);
			convertView.setTag(vHolder);
		} 
		else 
		{
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		try 
		{
			// A null bitmap falls back to the default image. Failures while setting it are
			// ignored, so the dates are still filled.
			vHolder.Image.setImageBitmap(item.getBitmap() == null ? ComendTools.getDefaultImage(context) : item.getBitmap());
		} 
		catch (Exception e) 
		{

		}
		
		vHolder.kaishishijian.setText(item.getStartDate());
		vHolder.jieshushijian.setText(item.getEndDate());
		
		// The listener is replaced on every bind, so a recycled row sends the current coupon's id
		// rather than the one it showed before.
		vHolder.shiyong.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View arg0)
			{
				// The broadcast goes out before finish, so receivers registered for this action
				// get the extras. The cast below needs the adapter's context to be an Activity;
				// any other context throws ClassCastException on click.
				Intent intent = new Intent();
				intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				intent.putExtra("witch", 2);
				intent.putExtra("fromdaijinquan", true);
				intent.putExtra("id", item.getShangpinID());
				context.sendBroadcast(intent);
				((Activity)context).finish();
			}
		});
		convertView.setTag(vHolder);
		return convertView;

	}

	static class ViewHolder 
	{
		public ImageView Image = null;
		public TextView kaishishijian = null;
		public TextView jieshushijian = null;
		public Button shiyong = null;
	}
}
