/*
 * Shows a list of TagModel entries as one text row per tag name, reusing recycled rows through a
 * CategoryHolder stored in each row's tag.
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

public class CategoryAdapter2 extends BaseAdapter {
	Context context;
	List<TagModel> categories;

	public CategoryAdapter2(Context c, List<TagModel> params) {
		context = c;
		categories = params;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class CategoryHolder {
		public TextView nameView = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagModel item = categories.get(position);
		CategoryHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.chaoshi_cat_item2, null);
			vHolder = new CategoryHolder();
			vHolder.nameView = (TextView) convertView.findViewById(R.id.TextView_cat1);			
			// Passing zero for all four resource ids removes any compound drawables the layout
			// gives the text view. This runs only on inflation, because recycled rows have already
			// had them cleared.
			vHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0);
			convertView.setTag(vHolder);
		} else {
			vHolder = (CategoryHolder) convertView.getTag();
		}
		
		// Only the text changes on each bind; nothing else in the row depends on the position.
		vHolder.nameView.setText(item.getTagName());
		convertView.setTag(vHolder);
		return convertView;
	}

}
