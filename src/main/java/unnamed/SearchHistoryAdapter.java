/*
 * Shows a String array of search-history records as text rows, reusing rows through a holder in
 * the view tag and trimming each record to the part shown.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;

public class SearchHistoryAdapter extends BaseAdapter {
	Context context;
	String[] records;

	public SearchHistoryAdapter(Context c, String[] params) {
		context = c;
		// Keeps the array passed in rather than a copy, so changes to its elements appear on the
		// next rebind.
		records = params;
	}

	@Override
	public int getCount() {
		return records.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class SearchHistoryHolder {
		public TextView nameView = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String item = records[position];
		SearchHistoryHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.chaoshi_sousuo_jilu_item, null);
			vHolder = new SearchHistoryHolder();
			vHolder.nameView = (TextView) convertView
					.findViewById(R.id.TextView_name);
			convertView.setTag(vHolder);
		} else {
			vHolder = (SearchHistoryHolder) convertView.getTag();
		}

		// Show only the part before the "-l-" separator, if present
		if(item.indexOf("-l-")!=-1){
			// Cuts at the first "-l-". For example, "abc-l-xyz" shows "abc", and a record that
			// starts with the separator shows empty text.
			vHolder.nameView.setText(item.substring(0, item.indexOf("-l-")));
		} else {
			vHolder.nameView.setText(item);
		}
		convertView.setTag(vHolder);
		return convertView;
	}

}
