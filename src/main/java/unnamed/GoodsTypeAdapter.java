/*
 * Builds one row per ProductSummary with an image, name and description. Rows are recycled through
 * a ViewHolder stored in the view's tag. The public hideDetails flag is read on every bind and
 * decides whether the name and description are shown, so a caller can switch the list to images
 * only.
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

public class GoodsTypeAdapter extends BaseAdapter {

	List<ProductSummary> items;
	Context context;
	public GoodsTypeAdapter(Context context, List<ProductSummary> items){ 
		this.context = context;
		this.items = items;
	}
	/**
	 * Read during each getView call, so a change affects only rows bound after it.
	 */
	public boolean hideDetails = false;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the ProductSummary.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductSummary item = items.get(position);
		ViewHolder vHolder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.goodtype_listview_item, null);
			vHolder = new ViewHolder();
			
			vHolder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout_listview_item);
			vHolder.image = (ImageView)convertView.findViewById(R.id.ImageView_type_image);
			vHolder.title = (TextView)convertView.findViewById(R.id.textview_type_title);
			vHolder.description = (TextView)convertView.findViewById(R.id.textview_type_description);
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder)convertView.getTag();
		}
		try {
			// Uses the default image when the item has no bitmap; an exception here is ignored and
			// the view keeps its earlier image.
			vHolder.image.setImageBitmap(item.getBitmap() == null?AppHelper.getDefaultImage(context):item.getBitmap());
		}catch(Exception ex) {}
		vHolder.title.setText(item.getName());
		vHolder.description.setText(item.getDescription());
		// Both branches set visibility explicitly, because a recycled row may still hold the other
		// state from an earlier bind.
		if(this.hideDetails)
		{
			vHolder.description.setVisibility(View.GONE);
			vHolder.title.setVisibility(View.GONE);
		}else
		{
			vHolder.description.setVisibility(View.VISIBLE);
			vHolder.title.setVisibility(View.VISIBLE);
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder{ 
		public RelativeLayout rootLayout = null;
		public ImageView image = null;
		public TextView title = null;
		public TextView description = null;
	}


}
