/*
 * Binds the products of one checkout group, a list of BuyCarModel entries, as read-only rows of
 * name, price and quantity, reusing recycled rows through a holder in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;

import java.util.List;

public class CheckoutItemAdapter extends BaseAdapter {
	Context context;
	List<BuyCarModel> items;

	public CheckoutItemAdapter(Context c, List<BuyCarModel> params) {
		context = c;
		items = params;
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

	static class CheckoutItemHolder {
		public TextView nameView = null;
		public TextView specView = null;
		public TextView totalView = null;
		public TextView quantityView = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuyCarModel item = items.get(position);
		CheckoutItemHolder vHolder;
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.jiesuan_shangpin_item, null);
			vHolder = new CheckoutItemHolder();
			vHolder.specView = (TextView) convertView
					.findViewById(R.id.TextView_guige);
			vHolder.totalView = (TextView) convertView
					.findViewById(R.id.TextView_zongjia);
			vHolder.nameView = (TextView) convertView
					.findViewById(R.id.TextView_name);
			vHolder.quantityView = (TextView) convertView
					.findViewById(R.id.TextView_shuliang);
			convertView.setTag(vHolder);
		} else {
			vHolder = (CheckoutItemHolder) convertView.getTag();
		}
		// The spec field always shows the same fixed text, whatever the entry.
		vHolder.specView.setText("无");
		// Shows the entry's price as stored; the quantity is not multiplied in here.
		vHolder.totalView.setText("￥" + item.getPrice());
		vHolder.nameView.setText(item.getTitle());
		// Appending an empty string makes the count a String for setText.
		vHolder.quantityView.setText(item.getCount()+"");
		convertView.setTag(vHolder);
		return convertView;
	}
}
