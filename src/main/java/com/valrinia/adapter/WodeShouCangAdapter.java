/*
 * Renders the favourites list. Each row shows the image, title, specification and discount price
 * from one model, and inflated views are reused through a ViewHelper stored in the tag. getItem
 * and getItemId both return the position, so the list index is the only key the adapter gives out.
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
import com.valrinia.model.WodeShouCangModel;
import com.valrinia.util.ComendTools;

import java.util.List;

public class WodeShouCangAdapter extends BaseAdapter 
{

	Context context;
	List<WodeShouCangModel> lists;

	public WodeShouCangAdapter(Context context,List<WodeShouCangModel> lists) {
		super();
		this.context = context;
		this.lists = lists;

	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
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
		WodeShouCangModel article = lists.get(position);
		ViewHelper viewHelper;
		// On a row's first use the layout is inflated and its child views are cached; later binds
		// take them from the tag instead of searching again.
		if (convertView == null) 
		{
			convertView = View.inflate(context, R.layout.userinfolistview, null);
			viewHelper = new ViewHelper();
			viewHelper.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.userInfo_rr);
			viewHelper.imageView = (ImageView) convertView.findViewById(R.id.userInfo_iv);
			viewHelper.textViewName = (TextView) convertView.findViewById(R.id.userInfo_name);
			viewHelper.textViewDsc = (TextView) convertView.findViewById(R.id.userInfo_size);
			viewHelper.textViewPrice = (TextView) convertView.findViewById(R.id.userInfo_price);
			
			convertView.setTag(viewHelper);
		} 
		else
		{
			viewHelper = (ViewHelper) convertView.getTag();
		}
     
		try 
		{
			// A missing bitmap shows the default image. An exception while setting the image is
			// ignored, so the text fields are still filled.
			viewHelper.imageView.setImageBitmap(article.getBitmap() == null ? ComendTools.getDefaultImage(context) : article.getBitmap());
		} catch (Exception e) 
		{

		}

		viewHelper.textViewName.setText(article.getTitle());
		viewHelper.textViewDsc.setText(article.getSpecification());
		// The discount price is shown as the model returns it, with a yuan sign in front.
		viewHelper.textViewPrice.setText("￥"+article.getDiscountPrice());

		convertView.setTag(viewHelper);
		return convertView;
	}

	static class ViewHelper 
	{
		public RelativeLayout relativeLayout;

		public ImageView imageView;

		public TextView textViewName = null;
		
		public TextView textViewDsc=null;

		public TextView textViewPrice = null;


	}
}
