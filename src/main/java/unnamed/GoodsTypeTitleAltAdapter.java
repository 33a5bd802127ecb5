/*
 * Builds a row per ProductSummary that shows only its name, using a second text-only layout. A
 * ViewHolder stored in the row's tag caches the title view, so the lookup happens once per
 * inflated row. Apart from the layout resource, each row is bound the same way as in
 * GoodsTypeTitleAdapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;

import java.util.List;

public class GoodsTypeTitleAltAdapter extends BaseAdapter {

	List<ProductSummary> items;
	Context context;
	public GoodsTypeTitleAltAdapter(Context context, List<ProductSummary> items){ 
		this.context = context;
		this.items = items;
	}
	

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the ProductSummary.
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
		// A null convertView means nothing can be recycled, so the layout is inflated and the
		// title lookup is cached.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.goodtype_listview_item_3, null);
			vHolder = new ViewHolder();
			vHolder.title = (TextView)convertView.findViewById(R.id.textview_type_title);
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder)convertView.getTag();
		}
		// Each bind overwrites the title, so no text from a recycled row survives.
		vHolder.title.setText(item.getName());
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder{ 
		public TextView title = null;
	}


}
