/*
 * Shows order summaries, one row per OrderSummaryModel, with order number, a total prefixed by the
 * yuan sign, and payment method. Rows are reused through a holder kept in the view tag. getItem
 * and getItemId both return the position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.OrderSummaryModel;

import java.util.List;

public class OrderResultAdapter extends BaseAdapter {

	Context context;
	List<OrderSummaryModel> items;
	
	public OrderResultAdapter(Context context, List<OrderSummaryModel> list) {
		this.context = context;
		this.items = list;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderSummaryModel item = items.get(position);
		OrderResultViewHolder vHolder = null;
		if (convertView == null) {
			// A new row is inflated only when there is no view to recycle; otherwise the holder
			// saved in the tag supplies the three text views.
			convertView = View.inflate(context, R.layout.order_result_item1, null);
			vHolder = new OrderResultViewHolder();
			vHolder.orderNumber = (TextView)convertView.findViewById(R.id.TextView_bianhao);
			vHolder.total = (TextView)convertView.findViewById(R.id.TextView_zong_e);
			vHolder.paymentWay = (TextView)convertView.findViewById(R.id.TextView_zhifu_fangshi);
			convertView.setTag(vHolder);
		} else {
			vHolder = (OrderResultViewHolder)convertView.getTag();
		}
		
		// Concatenating with an empty string turns each value into text, so a null value appears
		// as the word null.
		vHolder.orderNumber.setText(""+item.getDingdanhao());
		vHolder.total.setText("￥"+item.getZongjia());
		vHolder.paymentWay.setText(""+item.getPaymentway());
		
		convertView.setTag(vHolder);
		return convertView;
	}
	
	static class OrderResultViewHolder{
		public TextView orderNumber;
		public TextView total;
		public TextView paymentWay;
	}
}
