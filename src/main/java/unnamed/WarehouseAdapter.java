/*
 * Lists ShopInfo3 entries with a name and a distance label. getView truncates each entry's
 * distance to whole metres and maps it to the smallest matching bucket, from within 100 m up to
 * within 5 km, with a separate label beyond that. deleteListener is public for the owner to
 * assign.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.evderen.tools.ItemDeleteListener;

import java.util.List;

public class WarehouseAdapter extends BaseAdapter {
	Context context;
	List<ShopInfo3>warehouses;
	public ItemDeleteListener deleteListener;

	public WarehouseAdapter(Context context,List<ShopInfo3>shops){
		this.context = context;
		this.warehouses = shops;
	}
	
	@Override
	public int getCount() {
		return warehouses.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public TextView distanceText = null;
		public TextView warehouseName = null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		ShopInfo3 item = warehouses.get(position);
		
		if (convertView == null){	
			convertView = View.inflate(context, R.layout.chaoshi_cangku_item, null);
			vHolder = new ViewHolder();	
			vHolder.distanceText = (TextView)convertView.findViewById(R.id.TextView_juli);
			vHolder.warehouseName  = (TextView)convertView.findViewById(R.id.TextView_cangku);	
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder) convertView.getTag();
		}
				
		vHolder.warehouseName.setText(item.getName());
		// Visibility is restored before binding because the catch below hides the label, and a
		// recycled row may arrive with it hidden.
		vHolder.distanceText.setVisibility(View.VISIBLE);
		try {
			// The cast truncates toward zero and the checks run from smallest to largest. For
			// example, 250.7 becomes 250, fails the 100 test, passes the 300 test and shows the
			// within-300 m label. Anything above 5000 shows the outside-5 km label.
			int distince = (int)item.getDistance();
			if (distince <= 100)
				vHolder.distanceText.setText("100米以内");
			else if (distince <= 300)
				vHolder.distanceText.setText("300米以内");
			else if (distince <= 500)
				vHolder.distanceText.setText("500米以内");
			else if (distince <= 1000)
				vHolder.distanceText.setText("1公里以内");
			else if (distince <= 3000)
				vHolder.distanceText.setText("3公里以内");
			else if (distince <= 5000)
				vHolder.distanceText.setText("5公里以内");
			else
				vHolder.distanceText.setText("5公里以外");
		} catch (Exception ex) {
			// If reading the distance throws, the label is cleared and hidden instead of showing a
			// bucket left over from a recycled row.
			vHolder.distanceText.setText("");
			vHolder.distanceText.setVisibility(View.GONE);
		}
		convertView.setTag(vHolder);	
		
		return convertView;
	}
	
	
	
}
