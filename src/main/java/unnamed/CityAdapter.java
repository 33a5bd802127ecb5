/*
 * Lists CityModel entries, each as a clickable name under an initial-letter header, reusing rows
 * through a CityHolder in the view tag. Clicking a name reports the row position through
 * onCityClickListener. The header is shown only where a row's short code differs from the row
 * above. The list therefore needs to be ordered by short code for each code to head a single
 * group.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.CityModel;
import com.evderen.tools.ItemDeleteListener;

import java.util.List;

public class CityAdapter extends BaseAdapter {
	Context context;
	List<CityModel> cities;

	public CityAdapter(Context c, List<CityModel> params) {
		context = c;
		cities = params;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class CityHolder {
		public TextView initialView = null;
		public Button nameButton = null;
	}

	/**
	 * Receives the clicked position through OnDelete; while it is null, clicks on names do
	 * nothing.
	 */
	public ItemDeleteListener onCityClickListener = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CityModel item = cities.get(position);
		CityHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.chengshi_item, null);
			vHolder = new CityHolder();
			vHolder.nameButton = (Button) convertView.findViewById(R.id.TextView_mingzi);
			vHolder.initialView = (TextView) convertView.findViewById(R.id.TextView_shouzimu);
			convertView.setTag(vHolder);
		} else {
			vHolder = (CityHolder) convertView.getTag();
		}

		vHolder.nameButton.setText(item.getCityName());
		vHolder.initialView.setText(item.getShortCode());

		// position is final so that the listener reports the row this bind was for.
		vHolder.nameButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (onCityClickListener != null) {
					onCityClickListener.OnDelete(position);
				}
			}
		});

		// Show the initial letter only at the start of each letter group
		if (position == 0) {
			vHolder.initialView.setVisibility(View.VISIBLE);
		} else {
			// Example: codes A, A, B show the header at positions 0 and 2 and hide it at position
			// 1.
			if (cities.get(position).getShortCode().equals(cities.get(position - 1).getShortCode())) {
				vHolder.initialView.setVisibility(View.GONE);
			} else {
				vHolder.initialView.setVisibility(View.VISIBLE);
			}
		}

		convertView.setTag(vHolder);
		return convertView;
	}
}
