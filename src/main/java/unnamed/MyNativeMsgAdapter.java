/*
 * Shows message items as rows with an image, a title, a count and a creation time, plus a delete
 * button on each row. Rows are inflated once and reused through the ViewHolder kept in their tag.
 * The adapter does not change its list itself; what a deletion does is left to whoever sets
 * deleteListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.tools.ItemDeleteListener;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.List;

/**
 * Message rows with a count and a delete button. A deletion is reported to deleteListener with the row's
 * position.
 */
public class MyNativeMsgAdapter extends BaseAdapter {
	Context context;
	List<MessageItem> items;
	public ItemDeleteListener deleteListener;
      GifProgressDialog loader;
	public MyNativeMsgAdapter(Context context, List<MessageItem> lists) {
		this.context = context;
		this.items = lists;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageItem msg = items.get(position);
		// The position is copied into a final local so that the anonymous click listener can
		// capture it.
		final int index = position;
		ViewHolder viewHelper;

		if (convertView == null) {

			convertView = View.inflate(this.context,
					com.valrinia.R.layout.mynativemsg_listview, null);

			viewHelper = new ViewHolder();
			viewHelper.layout = (RelativeLayout) convertView
					.findViewById(com.valrinia.R.id.lmnmlv_rl);
			viewHelper.image = (ImageView) convertView
					.findViewById(com.valrinia.R.id.lmnmlv_image);
			viewHelper.title = (TextView) convertView
					.findViewById(com.valrinia.R.id.lmnmlv_title);
			viewHelper.deleteButton = (Button) convertView
					.findViewById(com.valrinia.R.id.Button_delete);
			
			viewHelper.count = (TextView) convertView
					.findViewById(com.valrinia.R.id.msdf);
			viewHelper.time = (TextView) convertView
					.findViewById(com.valrinia.R.id.mnmlv_time);
			convertView.setTag(viewHelper);

		} else {
			viewHelper = (ViewHolder) convertView.getTag();

		}

		// A missing bitmap falls back to AppHelper's default image. Any exception here is
		// swallowed, so the title, count and time are still filled in.
		try {
			viewHelper.image.setImageBitmap(msg.getBitmap() == null ? AppHelper
					.getDefaultImage(context) : msg.getBitmap());
		} catch (Exception e) {
		}
		viewHelper.title.setText(msg.getTitle());
		// Appending an empty string turns the number into a String; setText with an int would look
		// the value up as a string resource ID.
		viewHelper.count.setText(msg.getNumber() + "");
		viewHelper.time.setText(msg.getCreateTime());
		
		// A new listener is installed on every bind, so a recycled button reports the position of
		// the row it now shows and not the position it showed earlier.
		viewHelper.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// deleteListener is checked at click time, so it may be assigned after the adapter is
				// built. With none set, a click does nothing.
				if (deleteListener != null) {
					deleteListener.OnDelete(index);
				}

			}
		});
		
		
		convertView.setTag(viewHelper);
		return convertView;
	}

	static class ViewHolder {
		public RelativeLayout layout;
		public ImageView image;
		public TextView title;
		public TextView count;
		public TextView time;
		public Button deleteButton;
	}
}
