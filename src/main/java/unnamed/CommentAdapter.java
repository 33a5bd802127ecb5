/*
 * Shows a list of comments, one row each with its content, author and creation date. A ViewHolder
 * stored in the row's tag lets recycled rows reuse their looked-up views. The author field prefers
 * the display name and falls back to the username.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.Comment;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	Context context;
	List<? extends Comment> items;
	int selectedIndex = -1;

	public CommentAdapter(Context context, List<? extends Comment> lists) {
		this.context = context;
		this.items = lists;
	}

	public void SetSelectItem(int i) {
		selectedIndex = i;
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

		final Comment item = items.get(position);

		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.pinglun_listview_item, null);

			vHolder = new ViewHolder();
			vHolder.contentText = (TextView) convertView
					.findViewById(R.id.TextView_pinglun_content);
			vHolder.userText = (TextView) convertView
					.findViewById(R.id.TextView_pinglun_user);
			vHolder.timeText = (TextView) convertView
					.findViewById(R.id.TextView_pinglun_time);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		vHolder.contentText.setText(item.getContent());
		// A null or empty name falls back to the username, so a comment with name "" and username
		// "u1" shows u1.
		if (item.getName() == null || item.getName().equals("")) {

			vHolder.userText.setText(item.getUsername());
		} else {
			vHolder.userText.setText(item.getName());
		}
		vHolder.timeText.setText(item.getCreatedate());
		
		convertView.setTag(vHolder);
		return convertView;
	}

	/**
	 * Caches the three text views of an inflated row, so recycled rows are bound without another
	 * lookup.
	 */
	static class ViewHolder {
		public TextView contentText = null;

		public TextView userText = null;

		public TextView timeText = null;

	}

}
