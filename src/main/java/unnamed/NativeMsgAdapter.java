/*
 * Shows message items as rows with an image, a title and a creation time, like MyNativeMsgAdapter
 * but without the count or the delete button. Row views are inflated once and reused through the
 * ViewHolder in their tag.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.util.AppHelper;

import java.util.List;

public class NativeMsgAdapter extends BaseAdapter {
	Context context;
	List<MessageItem> messages;

	public NativeMsgAdapter(Context context, List<MessageItem> lists) {
		this.context = context;
		this.messages = lists;
	}

	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the message.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageItem msg = messages.get(position);
		ViewHolder viewHelper;

		if (convertView == null) {

			convertView = View.inflate(this.context,
					com.valrinia.R.layout.nativmsg_listview, null);

			viewHelper = new ViewHolder();
			viewHelper.layout = (RelativeLayout) convertView
					.findViewById(com.valrinia.R.id.native_listviewrl);
			viewHelper.image = (ImageView) convertView
					.findViewById(com.valrinia.R.id.native_imge);
			viewHelper.title = (TextView) convertView
					.findViewById(com.valrinia.R.id.native_title);
			viewHelper.time = (TextView) convertView
					.findViewById(com.valrinia.R.id.native_timemsg);
			convertView.setTag(viewHelper);
		} else {
			viewHelper = (ViewHolder) convertView.getTag();
		}
		// A null bitmap shows AppHelper's default image. Exceptions from setting it are swallowed,
		// so the title and time are still set.
		try {
			viewHelper.image.setImageBitmap(msg.getBitmap() == null ? AppHelper
					.getDefaultImage(context) : msg.getBitmap());
		} catch (Exception e) {
		}
		viewHelper.title.setText(msg.getTitle());
		viewHelper.time.setText(msg.getCreateTime());
		convertView.setTag(viewHelper);
		return convertView;
	}

	static class ViewHolder {
		public RelativeLayout layout;
		public ImageView image;
		public TextView title;
		public TextView time;

	}
}
