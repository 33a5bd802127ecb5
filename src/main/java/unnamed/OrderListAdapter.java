/*
 * Binds order records to rows inflated from the unprocessed-order item layout, showing the order
 * id, the creation time, the total payment with a yuan sign, and a status label chosen from the
 * deliver type. Rows are reused through a holder stored as the view tag, and every field, the
 * status included, is rewritten on each bind. It differs from OrderProAdapter only in the layout
 * it inflates.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;

import java.util.List;

/**
 * --未处理订单列表数据适配器 --
 * 
 */
public class OrderListAdapter extends BaseAdapter {

	Context context;
	List<OrderInfo> orders;
	
	public OrderListAdapter(Context c,List<OrderInfo> params){
		context=c;
		orders=params;
	}
	@Override                      
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the OrderInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OrderInfo item = orders.get(position);
		OrderListViewHolder vHolder;
		if(convertView == null){ 
			convertView=View.inflate(context, R.layout.orderlist_unt_item, null);
			vHolder=new OrderListViewHolder();
			vHolder.orderIdText=(TextView)convertView.findViewById(R.id.TextView_dingdanhao);
			vHolder.createTimeText=(TextView)convertView.findViewById(R.id.TextView_xiadnashijian);
			vHolder.totalPayText=(TextView)convertView.findViewById(R.id.TextView_zongjia);
			vHolder.statusText=(TextView)convertView.findViewById(R.id.TextView_zhuangtai);
			
			convertView.setTag(vHolder);
		}else{  
			vHolder=(OrderListViewHolder)convertView.getTag();
		}
	
		vHolder.orderIdText.setText(item.getOrderId());
		vHolder.createTimeText.setText(item.getCreateTime());
		// A total pay of 88 shows as "￥88".
		vHolder.totalPayText.setText("￥"+item.getTotalPay());
		// Deliver types 1 to 5 each map to a status label. Any other value clears the status
		// text.
		switch (item.getDeliverType()) {
		case 1:
			vHolder.statusText.setText("未处理");
			break;
		case 2:
			vHolder.statusText.setText("买家申请取消");
			break;
		case 3:
			vHolder.statusText.setText("已发货");
			break;
		case 4:
			vHolder.statusText.setText("已完成");
			break;
		case 5:
			vHolder.statusText.setText("已取消");
			break;
		default:
			// Clearing the text keeps a recycled row from showing the status of the order it
			// displayed before.
			vHolder.statusText.setText("");
			break;
		}
		
		convertView.setTag(vHolder);
		return convertView;
	}

	static class OrderListViewHolder {
		public TextView orderIdText=null;
		public TextView createTimeText = null;
		public TextView totalPayText=null;
		public TextView statusText=null;
	}
}
