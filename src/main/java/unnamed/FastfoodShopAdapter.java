/*
 * Builds one list row per ShopLocation, showing its image, name, address and a distance label.
 * getView inflates a row only when none is recycled and stores a ViewHolder in the view's tag, so
 * later binds reuse the looked-up children. Each bind resets every child it touches, because a
 * recycled row still carries the previous shop's state. The distance string is parsed and mapped
 * to the smallest bucket that holds it, and the label is hidden when no bucket fits.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.util.AppHelper;

import java.util.List;

public class FastfoodShopAdapter extends BaseAdapter {

	List<ShopLocation> items;
	Context context;
	public FastfoodShopAdapter(Context context, List<ShopLocation> items){ 
		this.context = context;
		this.items = items;
	}
	

	@Override
	public int getCount() {
		// The count comes straight from the list passed in, so changes to that list show only once
		// the adapter is told to redraw.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the ShopLocation itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopLocation item = items.get(position);
		ViewHolder vHolder;
		// A null convertView means no row can be recycled, so the layout is inflated and its
		// children are looked up once.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.fastfood_shop_listview_item, null);
			vHolder = new ViewHolder();
			
			vHolder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout_listview_item);
			vHolder.image = (ImageView)convertView.findViewById(R.id.ImageView_type_image);
			vHolder.title = (TextView)convertView.findViewById(R.id.textview_type_title);
			vHolder.description = (TextView)convertView.findViewById(R.id.textview_type_description);
			vHolder.distance = (TextView)convertView.findViewById(R.id.textview_distance);
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder)convertView.getTag();
		}
		try {
			// Any exception while picking the bitmap is swallowed, and the ImageView then keeps
			// whatever it showed before.
			vHolder.image.setImageBitmap(item.getBitmap() == null?AppHelper.getDefaultImage(context):item.getBitmap());
		}catch(Exception ex) {}
		vHolder.title.setText(item.getName());
		// Concatenating with an empty string turns a null address into the text "null" instead of
		// passing null to setText.
		vHolder.description.setText(item.getAddress()+"");
		// The label is made visible again on every bind, because a recycled row may have been
		// hidden by an earlier out-of-range shop.
		vHolder.distance.setVisibility(View.VISIBLE);
		try {
			// The buckets are checked in ascending order, so the first bound that holds the value
			// wins: 250 fails the 100 test and passes 300, which selects the 300 label.
			int distance = Integer.parseInt(item.getDistance());
			if(distance <= 100) {
				vHolder.distance.setText("100米以内");
			} else if(distance <= 300) {
				vHolder.distance.setText("300米以内");
			} else if(distance <= 500) {
				vHolder.distance.setText("500米以内");
			} else if(distance <= 1000) {
				vHolder.distance.setText("1公里以内");
			} else if(distance <= 3000) {
				vHolder.distance.setText("3公里以内");
			} else if(distance <= 5000) {
				vHolder.distance.setText("5公里以内");
			}  else {
				vHolder.distance.setText("");
				vHolder.distance.setVisibility(View.GONE);
			}
		}catch(Exception ex) {
			// A null or non-numeric distance string makes parseInt throw, and the row then hides
			// the label just as it does for an out-of-range value.
			vHolder.distance.setText("");
			vHolder.distance.setVisibility(View.GONE);
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder{ 
		public RelativeLayout rootLayout = null;
		public ImageView image = null;
		public TextView title = null;
		public TextView description = null;
		public TextView distance = null;
	}
}
