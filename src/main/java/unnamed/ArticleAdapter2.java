package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.util.AppHelper;

import java.util.List;

/**
 * 攻略列表中的店铺：图片、名称、地址和距离（chi_listview_item）。The list is held by reference;
 * the activities load the bitmaps into the items and then notify the adapter.
 */
public class ArticleAdapter2 extends BaseAdapter {
	Context context;
	List<ShopInfo> items;

	public ArticleAdapter2(Context context, List<ShopInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the shop.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopInfo item = items.get(position);
		ViewHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.chi_listview_item, null);
			vHolder = new ViewHolder();
			vHolder.image = (ImageView) convertView.findViewById(R.id.ImageView_type_image);
			vHolder.title = (TextView) convertView.findViewById(R.id.textview_type_title);
			vHolder.description = (TextView) convertView.findViewById(R.id.textview_type_description);
			vHolder.distance = (TextView) convertView.findViewById(R.id.textview_distance);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// Shops without a bitmap (not loaded yet, or released on refresh) get the default image.
			vHolder.image.setImageBitmap(item.getBitmap() == null ? AppHelper.getDefaultImage(context) : item.getBitmap());
		} catch (Exception ex) {
		}
		vHolder.title.setText(item.getName());
		vHolder.description.setText("地址:" + item.getAddress());
		// 设置距离: the server's distance in metres, shown in bands, e.g. 250 shows 300米以内.
		// Beyond 5 km, or when the text is missing or not a number, the label is cleared and hidden.
		try {
			int distance = (int) Double.parseDouble(item.getDistance());
			String band;
			if (distance <= 100)
				band = "100米以内";
			else if (distance <= 300)
				band = "300米以内";
			else if (distance <= 500)
				band = "500米以内";
			else if (distance <= 1000)
				band = "1公里以内";
			else if (distance <= 3000)
				band = "3公里以内";
			else if (distance <= 5000)
				band = "5公里以内";
			else
				band = "";
			vHolder.distance.setText(band);
			vHolder.distance.setVisibility(band.length() > 0 ? View.VISIBLE : View.GONE);
		} catch (Exception ex) {
			vHolder.distance.setText("");
			vHolder.distance.setVisibility(View.GONE);
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder {
		public ImageView image = null;
		public TextView title = null;
		public TextView description = null;
		public TextView distance = null;
	}
}
