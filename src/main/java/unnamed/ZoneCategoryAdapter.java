/*
 * Binds categories to horizontal-list items, each a single text label showing the category's name.
 * New items cache the label in a holder set as the view tag, and recycled items reuse it, so only
 * the text is rewritten.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.Category;

import java.util.ArrayList;

/**
 * 专区商品分类列表
 */
public class ZoneCategoryAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<Category> categories;
	
	public ZoneCategoryAdapter(ArrayList<Category> zoneCateGoryModels, Context context) {
		categories = zoneCateGoryModels;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position, not the Category.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Category item = categories.get(position);
		ZoneCategoryViewHolder vHolder;
		if(convertView == null) {
			vHolder = new ZoneCategoryViewHolder();
			
			convertView = View.inflate(context, R.layout.zone_horlist_item, null);
			vHolder.nameText = (TextView) convertView.findViewById(R.id.horlist_item);
			convertView.setTag(vHolder);
			
		}else {
			vHolder = (ZoneCategoryViewHolder) convertView.getTag();
		}
		
		// Every bind overwrites the label, so a recycled item never keeps the previous category's
		// name.
		vHolder.nameText.setText(item.getName());
		
		return convertView;
	}
	
	/**
	 * 列表界面缓存数据
	 */
	private class ZoneCategoryViewHolder{
		private TextView nameText;
	}

}
