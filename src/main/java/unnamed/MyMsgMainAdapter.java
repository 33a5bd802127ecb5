/*
 * Binds message models to the same row layout that MyMsgListAdapter inflates, but fills only the
 * message text and the time. The title, icon, badge and count views are looked up into the
 * ViewHolder but never written here, so they show whatever the layout defines.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.model.MyMsgModel;
import com.evderen.tools.ItemDeleteListener;

import java.util.List;

public class MyMsgMainAdapter extends BaseAdapter {
	public ItemDeleteListener helper;
	Context context;
	List<MyMsgModel> items;

	public MyMsgMainAdapter(Context c, List<MyMsgModel> params) {
		context = c;
		items = params;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyMsgModel item = items.get(position);
		ViewHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context, com.valrinia.R.layout.my_msg_manin, null);

			vHolder = new ViewHolder();
			// All six views are resolved once at inflation and kept in the holder, which is reused
			// when the row is recycled.
			vHolder.message = (TextView) convertView
					.findViewById(com.valrinia.R.id.text_information);
			vHolder.image = (ImageView) convertView.findViewById(com.valrinia.R.id.img);
			vHolder.date = (TextView) convertView.findViewById(com.valrinia.R.id.text_date);
			vHolder.badgeLayout=(RelativeLayout) convertView.findViewById(com.valrinia.R.id.msgnumbr);
			vHolder.title=(TextView)convertView.findViewById(com.valrinia.R.id.tongzhi);
			
			vHolder.count = (TextView)convertView.findViewById(com.valrinia.R.id.num);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		vHolder.message.setText(item.getContent());
		// The time text is shown unformatted, as the model gives it.
		vHolder.date.setText(item.getTime());

		convertView.setTag(vHolder);
		return convertView;

	}

	static class ViewHolder {
		public RelativeLayout badgeLayout;
		public TextView message = null;
		public TextView date = null;
		public TextView title = null;
		public TextView count = null;

		public ImageView image = null;
	}
}
