/*
 * Binds each DaiPingJiaModel in the caller's list to a read-only row showing name, spec with
 * quantity, and price. Rows are recycled through a ViewHolder kept in the view tag. No listeners
 * are attached.
 */
package com.valrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.DaiPingJiaModel;

import java.util.List;

public class DaiPingJiaPinAdapter extends BaseAdapter {
	Context context ;
	List<DaiPingJiaModel> Params ;
	public DaiPingJiaPinAdapter(Context c,List<DaiPingJiaModel> params)
	{
		this.context=c;
		this.Params=params;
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
	   final DaiPingJiaModel item=Params.get(position);
	   ViewHolder vHolder=null;
	   // Only a new row inflates the layout and looks up its three text views; recycled rows reuse
	   // the tagged holder.
	   if(convertView==null)
	   {
		  convertView=View.inflate(context, R.layout.daipingjia_item, null);
		  vHolder=new ViewHolder();
		  //商品名称
		  vHolder.mingzi=(TextView)convertView.findViewById(R.id.TextView_name);
		  //商品规格
		  vHolder.guige=(TextView)convertView.findViewById(R.id.TextView_guige);
		  //商品价格
		  vHolder.jiage=(TextView)convertView.findViewById(R.id.TextView_zongjia);
		  convertView.setTag(vHolder);
	   }
	   else
	   {
		   vHolder=(ViewHolder)convertView.getTag();
	   }
	   //商品规格
	   vHolder.guige.setText(item.getGuigemingcheng()+" x "+item.getShuliang()+"件");
	   //商品价格
	   vHolder.jiage.setText("￥"+item.getJiage());
	   //商品名称
	   vHolder.mingzi.setText(item.getMingcheng());
	   convertView.setTag(vHolder);
		return convertView;
	}
	static class ViewHolder
	{
	   //商品名称
		public TextView mingzi=null;
		//商品规格
		public TextView guige=null;
		//商品价格
		public TextView jiage=null;
	}

}
