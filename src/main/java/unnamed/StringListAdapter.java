/*
 * Shows a list of strings, one per row, in the test_item layout, caching the row's TextView in a
 * holder kept as the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
	List<String> items = null;
	Context context = null;

	public StringListAdapter(List<String> strs,
			Context context) {
		this.items = strs;
		this.context = context;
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

		// This holder is used only when a new row is inflated. For recycled rows it is replaced by
		// the one from the tag.
		StringViewHolder vhHolder = new StringViewHolder();
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.test_item,
					null);
			vhHolder.textView = (TextView) convertView
					.findViewById(R.id.textGroup);
			
		} else {
			vhHolder = (StringViewHolder) convertView.getTag();
		}
		vhHolder.textView.setText(items.get(position));
		// Runs on both branches, so a newly inflated row is tagged before it can come back as a
		// convertView.
		convertView.setTag(vhHolder);
		return convertView;
	}

	class StringViewHolder {
		TextView textView = null;

	}

}
