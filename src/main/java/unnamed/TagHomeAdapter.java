/*
 * Binds TagModel entries the same way as the tag list but inflates biaoqian_home_item. That layout
 * must also contain a TextView with id TextView_biaoqian.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.TagModel;

import java.util.List;

public class TagHomeAdapter extends BaseAdapter {
	Context context;
	List<TagModel>tags;
	
	public TagHomeAdapter(Context context,List<TagModel> tags){
		this.context = context;
		this.tags = tags;
	}
	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public TextView tagView = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		TagModel item = tags.get(position);
		
		if (convertView == null){	
			convertView = View.inflate(context, R.layout.biaoqian_home_item, null);
			vHolder = new ViewHolder();	
			vHolder.tagView = (TextView)convertView.findViewById(R.id.TextView_biaoqian);
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder) convertView.getTag();
		}
	
		vHolder.tagView.setText(item.getTagName());
		// The colour is used as a packed ARGB int, so a value with zero alpha draws no background.
		vHolder.tagView.setBackgroundColor(item.getColor());
		convertView.setTag(vHolder);
		return convertView;
	}

}
