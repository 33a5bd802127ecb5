/*
 * Shows each string of the given array as a single text row, reusing recycled rows through a
 * ViewHolder kept in the view tag. The row count is the array length, so the array must not be
 * null.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;

public class ChaoShiSouSuoJiLuAdapter extends BaseAdapter {
	  Context context ;
	  String[] Params;
	  
	  public ChaoShiSouSuoJiLuAdapter(Context c,String[] Params)
	  {
		  context=c;
		  this.Params=Params;
	  }
	public int getCount() {
		return Params.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The string is read straight from the array, so position must be inside its bounds.
		final String item=Params[position];
		ViewHolder vHolder=null;
		// Only a new row inflates the layout and finds the title view. A recycled row takes its
		// holder back from the tag and only has its text replaced.
		if(convertView==null)
		{
			convertView=View.inflate(context,R.layout.chaoshi_sousuo_jilu_item, null);
			vHolder=new ViewHolder();
			//标题
			vHolder.Title=(TextView)convertView.findViewById(R.id.TextView_name);
			convertView.setTag(vHolder);
		}
		else
		{
			vHolder=(ViewHolder)convertView.getTag();
		}
		//标题
		vHolder.Title .setText(item);
		
		
		
		convertView.setTag(vHolder);
		return convertView;
	}
	static class ViewHolder
	{
		public TextView Title=null;
		
	}

}
