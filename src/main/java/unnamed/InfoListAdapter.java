/*
 * Binds info items to rows inflated from an info item layout, each showing an image, a title and a
 * creation date. A holder tagged on each new row caches its three views so recycled rows skip the
 * lookups. Every bind overwrites the title and the date.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.InfoItem;
import com.valrinia.util.AppHelper;

import java.util.List;

public class InfoListAdapter extends BaseAdapter {

	Context context;
	int index;
	List<InfoItem> items;
	
	public InfoListAdapter(Context c,List<InfoItem> params){
		context=c;
		items=params;
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the InfoItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InfoItem item = items.get(position);
		InfoViewHolder vHolder;
		if(convertView == null){ 
			convertView=View.inflate(context, R.layout.xinxi_item, null);
			vHolder=new InfoViewHolder();
			vHolder.image=(ImageView)convertView.findViewById(R.id.ImageView_xinxi);
			vHolder.titleText=(TextView)convertView.findViewById(R.id.TextView_biaoti);
			vHolder.dateText=(TextView)convertView.findViewById(R.id.TextView_shijian);
			convertView.setTag(vHolder);
		}else{  
			vHolder=(InfoViewHolder)convertView.getTag();
		}
		// Any exception while choosing or setting the bitmap is swallowed, so the title and date
		// are still filled in. The image view then keeps whatever it showed before, which on a
		// recycled row is the previous item's picture.
		try {
			vHolder.image.setImageBitmap(item.getBitmap()==null?AppHelper.getDefaultImage(context):item.getBitmap());
		} catch (Exception e) {
				
		}
		vHolder.titleText.setText(item.getTitle());
		vHolder.dateText.setText(item.getCreatedate());
		convertView.setTag(vHolder);
		return convertView;
	}

	static class InfoViewHolder {
		public ImageView image=null;
		public TextView titleText = null;
		public TextView dateText = null;
	}
}
