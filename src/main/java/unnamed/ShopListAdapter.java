/*
 * Lists the shops returned by a shop search; each row shows image, name, address and a distance
 * band. getView reuses rows through a holder stored in the view tag. It turns the shop's distance
 * string into the smallest band that covers it and hides the distance view when no band applies.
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
import com.valrinia.model.Shop;
import com.valrinia.util.AppHelper;

import java.util.List;

/**
 * 搜索店铺返回的店铺列表
 */
public class ShopListAdapter extends BaseAdapter {
	
	Context context;
	List<Shop> shops;
	
	public ShopListAdapter(Context c, List<Shop> params) {
		context = c;
		shops = params;
	}
	
	@Override
	public int getCount() {
		return shops.size();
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
		Shop item = shops.get(position);
		ShopViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.sousuo_dianpu_listview_item, null);
			vHolder = new ShopViewHolder();
			vHolder.layout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout_listview_item);
			vHolder.image = (ImageView)convertView.findViewById(R.id.ImageView_type_image);
			vHolder.title = (TextView)convertView.findViewById(R.id.textview_type_title);
			vHolder.description = (TextView)convertView.findViewById(R.id.textview_type_description);
			vHolder.distance = (TextView) convertView.findViewById(R.id.textview_distance);
			vHolder.supplier = (TextView) convertView.findViewById(R.id.textview_gys);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ShopViewHolder)convertView.getTag();
		}
		
		try{
		// Falls back to AppHelper's default image when the shop has no bitmap; any exception here
		// is ignored.
		vHolder.image.setImageBitmap(item.getBitmap() == null ? AppHelper.getDefaultImage(context):item.getBitmap());
		}catch (Exception e) {
			
		}
		vHolder.title.setText(item.getName());
		// The concatenation makes a null address show as the text null.
		vHolder.description.setText(""+item.getAddress());
		
		int distince = 0;
		try {
			distince = Integer.parseInt(item.getDistance());
			// Made visible before banding, because a recycled row may have been hidden by an
			// earlier shop.
			vHolder.distance.setVisibility(View.VISIBLE);
			// Bands use inclusive upper bounds: 250 is past 100 and gets 300米以内, 1000 gets 1公里以内,
			// and anything above 5000 hides the view.
			if (distince <= 100) {
				vHolder.distance.setText("100米以内");
			} else if (distince <= 300) {
				vHolder.distance.setText("300米以内");
			} else if (distince <= 500) {
				vHolder.distance.setText("500米以内");
			} else if (distince <= 1000) {
				vHolder.distance.setText("1公里以内");
			} else if (distince <= 3000) {
				vHolder.distance.setText("3公里以内");
			} else if (distince <= 5000) {
				vHolder.distance.setText("5公里以内");
			} else {
				vHolder.distance.setText("");
				vHolder.distance.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// A null or non-integer distance such as "1.5" makes parseInt throw, and the row then
			// hides its distance.
			vHolder.distance.setText("");
			vHolder.distance.setVisibility(View.GONE);
		}
		
		
		convertView.setTag(vHolder);
		return convertView;
	}
	
	static class ShopViewHolder{
		public RelativeLayout layout = null;
		public ImageView image = null;
		public TextView title = null;
		public TextView description = null;
		public TextView distance = null;
		public TextView supplier = null;
	}
}
