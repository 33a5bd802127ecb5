/*
 * Renders TagModel entries as single TextView rows, with the tag name as text and the tag's colour
 * value as background, reusing rows through a ViewHolder in the tag. getItem returns the position,
 * not the tag.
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

public class TagAdapter extends BaseAdapter {
	Context context;
	List<TagModel>tags;
	
	public TagAdapter(Context context,List<TagModel> tags){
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
			convertView = View.inflate(context, R.layout.biaoqian_item, null);
			vHolder = new ViewHolder();	
			vHolder.tagView = (TextView)convertView.findViewById(R.id.TextView_biaoqian);
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder) convertView.getTag();
		}
	
		vHolder.tagView.setText(item.getTagName());
		// getColor is passed straight to setBackgroundColor, so it must be a packed ARGB int. For
		// example, 0x00FF0000 has alpha 0 and renders transparent, not red.
		vHolder.tagView.setBackgroundColor(item.getColor());
		convertView.setTag(vHolder);
		return convertView;
	}

}
