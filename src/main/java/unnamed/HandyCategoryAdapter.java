/*
 * Shows each category as an icon and a name in a list, inflating each row once and reusing it
 * through the ViewHolder kept in the view's tag. A category without a bitmap shows AppHelper's
 * default image.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.tools.PhoneCaller;
import com.valrinia.util.AppHelper;

import java.util.List;

public class HandyCategoryAdapter extends BaseAdapter{
	PhoneCaller helper;
	Context context;
	List<CategoryBrief> items;

	public HandyCategoryAdapter(Context c,List<CategoryBrief> params){
		context=c;
		items=params;
		this.helper=new PhoneCaller(c);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CategoryBrief.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CategoryBrief item=items.get(position);
		
		ViewHolder vHolder;
		if(convertView==null){
			convertView=View.inflate(context, com.valrinia.R.layout.people_handy_category_listview_item, null);
			vHolder=new ViewHolder();
			
			vHolder.image=(ImageView)convertView.findViewById(com.valrinia.R.id.ImageView_type_image);
			vHolder.title=(TextView) convertView.findViewById(com.valrinia.R.id.textview_type_title);
			
			convertView.setTag(vHolder);
		}else{
			vHolder=(ViewHolder) convertView.getTag();
		}
		
		// Any exception while setting the image is swallowed, so the title below is still set and
		// the row is still returned.
		try {
			 vHolder.image.setImageBitmap(item.getBitmap()==null?AppHelper.getDefaultImage(context):item.getBitmap());
		} catch (Exception e) {
		}
		vHolder.title.setText(item.getName());
		convertView.setTag(vHolder);
		return convertView;
		
	}
	
	static class ViewHolder{
		public ImageView image=null;
		public TextView title=null;
	}
}
