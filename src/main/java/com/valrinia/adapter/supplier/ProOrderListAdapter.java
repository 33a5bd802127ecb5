/*
 * Shows OrderListModel orders as rows of the orderlist_pro_item layout, each with order id,
 * creation time, consumer name, phone, total and a status label. getView recycles rows through a
 * ViewHolder held in the view's tag and picks the status label from the deliver type.
 * UntOrderListAdapter binds the same fields the same way and differs only in the layout it
 * inflates.
 */
package com.valrinia.adapter.supplier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.supplier.OrderListModel;

import java.util.List;

public class ProOrderListAdapter extends BaseAdapter {
	Context context;
	/**
	 * The list is kept by reference from the constructor, and getCount and getView read it live on
	 * every call, so a null list makes them throw.
	 */
	List<OrderListModel> Params;
	
	public ProOrderListAdapter(Context c,List<OrderListModel> params) {
		context=c;
		Params=params;
	}
	
	@Override
	public int getCount() {
		return Params.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the OrderListModel at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
   @Override
	public View getView(int position, View convertView, ViewGroup parent) {
	   OrderListModel orderListModel=Params.get(position);
		
		ViewHolder vHolder;
		// Inflates with a null parent and caches all six views in a new holder only when no row is
		// offered for reuse; otherwise it takes the holder back from the tag.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.orderlist_pro_item, null);
			vHolder=new ViewHolder();
			vHolder.dianhua=(TextView) convertView.findViewById(R.id.TextView_dianhua);
			vHolder.dingdanhao=(TextView) convertView.findViewById(R.id.TextView_dingdanhao);
			vHolder.shijian=(TextView) convertView.findViewById(R.id.TextView_xiadnashijian);
			vHolder.xingming=(TextView) convertView.findViewById(R.id.TextView_xingming);
			vHolder.zongjia=(TextView) convertView.findViewById(R.id.TextView_zongjia);
			vHolder.zhuangtai=(TextView) convertView.findViewById(R.id.TextView_zhuangtai);
			convertView.setTag(vHolder);
		}else{
			vHolder=(ViewHolder) convertView.getTag();
		}
		
		// The phone is wrapped in parentheses, so a tel of 123 shows as (123), and the total below
		// gets a ￥ prefix.
		vHolder.dianhua.setText("("+orderListModel.getConsumerTel()+")");
		vHolder.dingdanhao.setText(orderListModel.getOrderId());
		vHolder.shijian.setText(orderListModel.getCreateTime());
		vHolder.xingming.setText(orderListModel.getConsumerName()); 
		vHolder.zongjia.setText("￥"+orderListModel.getTotalPay());
		// Maps deliver types 1 to 5 to fixed labels. There is no default branch, so any other
		// value leaves the label unchanged, and on a recycled row it keeps the label of the item
		// shown there before.
		switch (orderListModel.getDeliverType()) {
		case 1:
			vHolder.zhuangtai.setText("未处理");
			break;
		case 2:
			vHolder.zhuangtai.setText("买家申请取消");
			break;
		case 3:
			vHolder.zhuangtai.setText("已发货");
			break;
		case 4:
			vHolder.zhuangtai.setText("已完成");
			break;
		case 5:
			vHolder.zhuangtai.setText("已取消");
			break;
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	
	
	  static class ViewHolder {
		public TextView dingdanhao = null;
		public TextView shijian = null;
		public TextView xingming = null;
		public TextView dianhua = null;
		public TextView zongjia = null;
		public TextView zhuangtai = null;
		
	}
}
