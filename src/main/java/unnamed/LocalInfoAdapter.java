/*
 * Shows BrandItem entries as rows with an image and a name, reusing rows through a ViewHolder kept
 * in the row's tag. Items with no bitmap get AppHelper's default image.
 */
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

public class LocalInfoAdapter extends BaseAdapter {
	Context context;
	List<BrandItem>items;
	public LocalInfoAdapter(Context context,List<BrandItem> items){
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	static class ViewHolder {
		public ImageView typeImage = null;
		public TextView nameText = null;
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
		ViewHolder vHolder = null;
		BrandItem item = items.get(position);
		// New rows are inflated from bendixinxi_listview_item and their views are found once.
		// Recycled rows return the holder that was stored when they were created.
		if (convertView == null){	
			convertView = View.inflate(context, R.layout.bendixinxi_listview_item, null);
			vHolder = new ViewHolder();	
			vHolder.typeImage = (ImageView)convertView.findViewById(R.id.ImageView_type_image);
			vHolder.nameText = (TextView)convertView.findViewById(R.id.TextView_name);	
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		try {
			// Exceptions while choosing or setting the image are ignored. A failed image leaves
			// whatever the recycled view showed, and the name is still set.
			vHolder.typeImage.setImageBitmap(item.getBitmap() == null ? AppHelper.getDefaultImage(context) : item.getBitmap());
		} catch (Exception ex) {}
		
		vHolder.nameText.setText(item.getName());
		convertView.setTag(vHolder);
		return convertView;
	}
	
}
