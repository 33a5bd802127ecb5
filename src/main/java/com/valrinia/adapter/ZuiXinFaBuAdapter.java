/*
 * Binds a list of ZuiXinFaBuModel items to the rows of a list widget, one zuixinfabu_item layout
 * per item. getCount reports the list size. getView fills five TextViews from the model at the
 * requested position, and recycled rows are reused through a ViewHolder stored in each view's tag.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ZuiXinFaBuModel;

import java.util.List;

public class ZuiXinFaBuAdapter extends BaseAdapter {
	Context context;
	/**
	 * The constructor keeps the caller's list by reference, and getCount and getView read it on
	 * every call, so a null list makes them throw.
	 */
	List<ZuiXinFaBuModel> Params;
	
	public ZuiXinFaBuAdapter(Context c,List<ZuiXinFaBuModel> params) {
		context=c;
		Params=params;
	}
	
	@Override
	public int getCount() {
		return Params.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the model, so callers must look the item up in
		// Params themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
   @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZuiXinFaBuModel zuiXinFaBuModel=Params.get(position);
		ViewHolder vHolder;
		// A null convertView means there is no row to recycle. The layout is inflated with no
		// parent and the five lookups are cached in a new holder; otherwise the holder already
		// stored in the tag is reused and findViewById is skipped.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.zuixinfabu_item, null);
			vHolder=new ViewHolder();
			vHolder.biaoti=(TextView) convertView.findViewById(R.id.TextView_biaoti);
			vHolder.fnelei=(TextView) convertView.findViewById(R.id.TextView_fenlei);
			vHolder.shijian=(TextView) convertView.findViewById(R.id.TextView_shijian);
			vHolder.dianzan=(TextView) convertView.findViewById(R.id.TextView_dianzanshu);
			vHolder.pinglun=(TextView) convertView.findViewById(R.id.TextView_pinglunshu);
			convertView.setTag(vHolder);
		}else{
			vHolder=(ViewHolder) convertView.getTag();
		}
		
		vHolder.biaoti.setText(zuiXinFaBuModel.getTitle());
		// Wraps the category name in corner brackets, so a catname of X shows as 【X】.
		vHolder.fnelei.setText("【"+zuiXinFaBuModel.getCatname()+"】");
		vHolder.shijian.setText(zuiXinFaBuModel.getCreatedate());
		vHolder.dianzan.setText(zuiXinFaBuModel.getLikecount());
		vHolder.pinglun.setText(zuiXinFaBuModel.getCmtcount());
		convertView.setTag(vHolder);
		return convertView;
	}

	
	
	  static class ViewHolder {
			public TextView biaoti = null;
			public TextView fnelei = null;
			public TextView shijian = null;
			public TextView dianzan = null;
		    public TextView pinglun = null;
			
		}
}
