/*
 * Binds the OrderProduct2 rows of an order's details, showing quantity, unit price, name and a
 * subtotal computed as price times quantity. Rows are reused through a holder in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.util.AppHelper;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
	Context context;
	List<OrderProduct2> orderDetails;

	public OrderDetailAdapter(Context c, List<OrderProduct2> params) {
		context = c;
		orderDetails = params;
	}

	@Override
	public int getCount() {
		return orderDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	static class OrderDetailHolder {
		public TextView nameView = null;
		public TextView specView = null;
		public TextView totalView = null;
		public TextView priceView = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderProduct2 item = orderDetails.get(position);
		OrderDetailHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dingdanxiangxi_item,
					null);
			vHolder = new OrderDetailHolder();
			vHolder.specView = (TextView) convertView
					.findViewById(R.id.TextView_guige);
			vHolder.totalView = (TextView) convertView
					.findViewById(R.id.TextView_zongjia);
			vHolder.nameView = (TextView) convertView
					.findViewById(R.id.TextView_name);
			vHolder.priceView = (TextView) convertView
					.findViewById(R.id.TextView_danjia);

			convertView.setTag(vHolder);
		} else {
			vHolder = (OrderDetailHolder) convertView.getTag();
		}
		// The quantity is held as a String and shown with a fixed suffix.
		vHolder.specView.setText(item.getShuliang() + "件");
		// The subtotal is the price times the parsed quantity, passed through
		// AppHelper.FolmalDouble. For example, price 2.5 and quantity "3" give 7.5 before
		// formatting. A quantity that is not an integer string makes Integer.parseInt throw
		// NumberFormatException, and the bind fails.
		vHolder.totalView.setText("小计:￥"
				+ AppHelper.FolmalDouble(item.getJiage()
						* Integer.parseInt(item.getShuliang())));
		vHolder.nameView.setText(item.getMingcheng());
		vHolder.priceView.setText("单价：" + item.getJiage());
		convertView.setTag(vHolder);
		return convertView;
	}
}
