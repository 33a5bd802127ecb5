/*
 * Shows categories as icon-and-name cells like HandyCategoryAdapter, but with a different item
 * layout and a background drawable on each cell picked from its position. Views are inflated once
 * and reused through the ViewHolder in their tag, which also holds the RelativeLayout whose
 * background is changed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.tools.PhoneCaller;
import com.valrinia.util.AppHelper;

import java.util.List;

public class HandyCategoryNewAdapter extends BaseAdapter {
	PhoneCaller helper;
	Context context;
	List<CategoryBrief> items;

	public HandyCategoryNewAdapter(Context c, List<CategoryBrief> params) {
		context = c;
		items = params;
		this.helper = new PhoneCaller(c);
	}

	@Override
	public int getCount() {
		return items.size();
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

		final CategoryBrief item = items.get(position);

		ViewHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					com.valrinia.R.layout.people_handy_category_listview_item_new, null);
			vHolder = new ViewHolder();

			vHolder.image = (ImageView) convertView
					.findViewById(com.valrinia.R.id.ImageView_type_image);
			vHolder.title = (TextView) convertView
					.findViewById(com.valrinia.R.id.textview_type_title);
			vHolder.layout = (RelativeLayout) convertView
					.findViewById(com.valrinia.R.id.RelativeLayout_listview_item);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// A missing bitmap falls back to AppHelper's default image. Any exception here is
		// swallowed, so the title and background are still set.
		try {
			vHolder.image.setImageBitmap(item.getBitmap() == null ? AppHelper
					.getDefaultImage(context) : item.getBitmap());
		} catch (Exception e) {
		}
		vHolder.title.setText(item.getName());
		// Background depends on the cell's place in the four-column grid
		if (position == 0) {
			// Every branch sets a background, so a recycled cell never keeps the drawable of the
			// position it showed before.
			vHolder.layout.setBackgroundResource(com.valrinia.R.drawable.fuc_full_bg);
		} else {
			// Reached for positions 1 to 3, the cells after 0 and before 4.
			if (position <= 3) {
				vHolder.layout
						.setBackgroundResource(com.valrinia.R.drawable.fuc_top_right_bottom_bg);
			} else {

				// (position + 1) % 4 == 1 holds when the position is a multiple of 4. Position 4
				// gives 5 % 4 = 1 and takes the left-right-bottom background, while positions 5, 6
				// and 7 give 2, 3 and 0 and take the right-bottom one.
				if ((position + 1) % 4 == 1) {
					vHolder.layout
							.setBackgroundResource(com.valrinia.R.drawable.fuc_left_right_bottom_bg);
				} else {
					vHolder.layout
							.setBackgroundResource(com.valrinia.R.drawable.fuc_right_bottom_bg);
				}

			}
		}

		convertView.setTag(vHolder);
		return convertView;

	}

	static class ViewHolder {
		public RelativeLayout layout = null;
		public ImageView image = null;
		public TextView title = null;
	}
}
