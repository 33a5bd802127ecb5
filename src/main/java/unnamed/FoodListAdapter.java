/*
 * Builds one list row per ShopInfo, showing its image, name and an address line prefixed with a
 * fixed label. Rows are recycled through a ViewHolder kept in the view's tag, so children are
 * looked up only when a row is first inflated. The distance view is looked up but only ever
 * hidden, and nothing ever sets its text.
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

public class FoodListAdapter extends BaseAdapter {

	List<ShopInfo> items;
	Context context;
	public FoodListAdapter(Context context, List<ShopInfo> items){
		this.context = context;
		this.items = items;
	}
	

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the ShopInfo at that index.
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
		if(convertView == null){
			convertView = View.inflate(context, R.layout.chi_listview_item, null);
			vHolder = new ViewHolder();
			
			vHolder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout_listview_item);
			vHolder.image = (ImageView)convertView.findViewById(R.id.ImageView_type_image);
			vHolder.title = (TextView)convertView.findViewById(R.id.textview_type_title);
			vHolder.description = (TextView)convertView.findViewById(R.id.textview_type_description);
			vHolder.distance = (TextView)convertView.findViewById(R.id.textview_distance);
			// The distance view is hidden once, at inflate time, and no later bind shows it again.
			vHolder.distance.setVisibility(View.GONE);
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder)convertView.getTag();
		}
		try {
			// Falls back to the shared default image when the shop has no bitmap; any exception
			// here is swallowed and leaves the previous image in place.
			vHolder.image.setImageBitmap(item.getBitmap() == null?AppHelper.getDefaultImage(context):item.getBitmap());
		}catch(Exception ex) {}
		vHolder.title.setText(item.getName());
		// String concatenation turns a null address into the text "null" after the label.
		vHolder.description.setText("地址:"+item.getAddress());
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
