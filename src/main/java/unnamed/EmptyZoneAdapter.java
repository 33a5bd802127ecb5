/*
 * Adapter that always reports zero rows, so a list bound to it shows nothing. If getView is
 * called, it inflates a horizontal-list item, or reuses a recycled one through its tagged holder,
 * and clears the label.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;

public class EmptyZoneAdapter extends BaseAdapter {

	private Context context;
	
	public EmptyZoneAdapter(){
		
	}
	
	@Override
	public int getCount() {
		// With zero rows, the hosting list never asks getView for a row.
		return 0;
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
		EmptyZoneViewHolder vHolder;
		if(convertView == null) {
			vHolder = new EmptyZoneViewHolder();
			
			convertView = View.inflate(context, R.layout.zone_horlist_item, null);
			vHolder.label = (TextView) convertView.findViewById(R.id.horlist_item);
			convertView.setTag(vHolder);
		}else {
			vHolder = (EmptyZoneViewHolder) convertView.getTag();
		}
		
		vHolder.label.setText(null);
		
		return convertView;
	}
	
	private class EmptyZoneViewHolder{
		private TextView label;
	}

}
