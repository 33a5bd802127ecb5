/*
 * Shows each BrandItem's name as a single text row and shrinks the font for long names, reusing
 * rows through a holder kept in the tag. SetSelectItem stores an index in selectedIndex, which
 * starts at -1.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;

import java.util.List;

public class CategoryAdapter3 extends BaseAdapter {

	int selectedIndex = -1;
	Context context;
	List<BrandItem> categories;

	public CategoryAdapter3(Context context, List<BrandItem> categories) {
		this.context = context;
		this.categories = categories;
	}

	// 将点中的item作为下标传入
	public void SetSelectItem(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int param) {
		return param;
	}

	@Override
	public long getItemId(int param) {
		return param;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list must hold an item at every position up to getCount; getItem returns only the
		// index.
		final BrandItem item = categories.get(position);
		CategoryHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.info_category_listview_tem, null);
			vHolder = new CategoryHolder();
			vHolder.title = (TextView) convertView
					.findViewById(R.id.textview_type_title);
			convertView.setTag(vHolder);
		} else {
			vHolder = (CategoryHolder) convertView.getTag();
		}
		vHolder.title.setText(item.getName());
		// The size is reset to 20 on every bind so that a recycled row shrunk for a long name does
		// not keep the small font. Example: a 12-character name gets 15, an 11-character one 20.
		vHolder.title.setTextSize(20);
		if (item.getName().length() >= 12) {
			vHolder.title.setTextSize(15);
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	static class CategoryHolder {
		public TextView title = null;
	}
}
