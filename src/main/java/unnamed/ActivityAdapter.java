/*
 * Binds a list of JoinedActivity entries to rows inflated from wodehuodong_item. Each row's view
 * lookups are reused through a ViewHolder kept in the row's tag. getView fills the image, code,
 * creation date, address, name and a type label. It then picks which of two buttons and the
 * end-time text to show from the entry's status. The contact button dials the entry's phone
 * number, or shows a toast when the number is empty; the confirm button hands the row position to
 * the ItemDeleteListener the caller assigned to confirmCallback or receiveCallback.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.evderen.tools.ItemDeleteListener;
import com.evderen.tools.PhoneCaller;
import com.valrinia.model.JoinedActivity;
import com.valrinia.util.AppHelper;

import java.util.List;

/**
 * Adapter for the user's joined activities (JoinedActivity). Which buttons are shown depends on
 * the item status.
 */
public class ActivityAdapter extends BaseAdapter {
	/**
	 * Called with the row position when the confirm button of a status-3 row is tapped. That click
	 * calls it with no null check, so it must be assigned before such a row can be shown and
	 * tapped.
	 */
	public ItemDeleteListener receiveCallback;
	/**
	 * Called with the row position from the confirm button of a status-0 row; while it is null the
	 * tap does nothing.
	 */
	public ItemDeleteListener confirmCallback;
	/**
	 * Stored as the caller's own list reference, so getCount and getView read whatever the list
	 * holds when the view is refreshed.
	 */
	List<JoinedActivity> items;
	Context context;

	public ActivityAdapter(Context context, List<JoinedActivity> list) {
		this.context = context;
		this.items = list;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the JoinedActivity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id follows the slot and not the entry when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The listeners below capture this item and position as finals. Each bind installs fresh
		// listeners on the buttons it shows, so a visible button acts on the entry bound in this
		// call.
		final JoinedActivity item = this.items.get(position);
		ViewHolder vHolder = null;
		// A null convertView means there is no row to recycle, so one is inflated and its views
		// are found once. Otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			convertView = View.inflate(this.context,
					R.layout.wodehuodong_item, null);
			vHolder = new ViewHolder();
			vHolder.couponImage = (ImageView) convertView
					.findViewById(R.id.ImageView_dingdan);
			vHolder.codeText = (TextView) convertView
					.findViewById(R.id.TextView_jiage);
			vHolder.endTimeText = (TextView) convertView
					.findViewById(R.id.TextView_jieshu);
			vHolder.productName = (TextView) convertView
					.findViewById(R.id.TextView_shangpinmingcheng);

			vHolder.contactButton = (Button) convertView.findViewById(R.id.Button_tixing_pingjia_queren);
			vHolder.confirmButton = (Button) convertView.findViewById(R.id.Button_wuliu);
			vHolder.typeText = (TextView) convertView
					.findViewById(R.id.TextView_count);
			vHolder.createTimeText = (TextView) convertView
					.findViewById(R.id.TextView_shijian);
			vHolder.addressText = (TextView) convertView
					.findViewById(R.id.TextView_dizhi);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Falls back to the default image when the entry has no bitmap. Any exception here is
		// swallowed, and the image the recycled row last showed stays.
		try {
			vHolder.couponImage.setImageBitmap(item.getBitmap() == null ? AppHelper.getDefaultImage(context) : item.getBitmap());
		} catch (Exception e) {
		}

		vHolder.codeText.setText("券号:" + item.getCode());
		vHolder.createTimeText.setText(item.getCreatedate());
		vHolder.addressText.setText("商家地址：" + item.getAddr());
		vHolder.productName.setText(item.getName());
		// Types other than 1, 2 and 3 set no label, so the row keeps the type text of whatever
		// entry last used this view.
		switch (item.getType()) {
		case 1:
			vHolder.typeText.setText("团购");
			break;
		case 2:
			vHolder.typeText.setText("秒杀");

			break;
		case 3:
			vHolder.typeText.setText("抢购");

			break;
		}

		// Status 2, and any status outside 0 to 4, shows no button and changes no end-time view.
		// The end-time visibility stays as the recycled row left it.
		vHolder.contactButton.setVisibility(View.GONE);
		vHolder.confirmButton.setVisibility(View.GONE);
		switch (item.getStatus()) {
		case 0:
			vHolder.contactButton.setVisibility(View.VISIBLE);
			vHolder.endTimeText.setVisibility(View.GONE);
			vHolder.contactButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// An empty phone string shows a toast instead of dialling; the status
							// 1 and 3 listeners repeat the same check.
							if (item.getTel().equals("")) {
								AppHelper.MakeToast(context,
										"没找到供应商电话，请联系星河客服");
							} else {
								new PhoneCaller(context).Call(
										item.getTel(), false, "", 2);

							}
						}
					});
			// Replaces the code text set above with a fixed notice, so a status-0 row does not
			// show the entry's code.
			vHolder.codeText.setText("券号:确认订单后生效");
			vHolder.confirmButton.setVisibility(View.VISIBLE);
			vHolder.confirmButton.setText("确认订单");
			vHolder.confirmButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (confirmCallback != null) {
								confirmCallback.OnDelete(position);
							}

						}
					});
			break;
		case 1:
			vHolder.contactButton.setVisibility(View.VISIBLE);
			// Status 1 shows only the contact button; the confirm button is hidden again even
			// though the reset above already hid it.
			vHolder.confirmButton.setVisibility(View.GONE);
			vHolder.endTimeText.setVisibility(View.GONE);
			vHolder.contactButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (item.getTel().equals("")) {
								AppHelper.MakeToast(context,
										"没找到供应商电话，请联系星河客服");
							} else {
								new PhoneCaller(context).Call(
										item.getTel(), false, "", 2);

							}
						}
					});
			break;
		case 2:

		break;

		case 3:

			vHolder.endTimeText.setVisibility(View.GONE);
			vHolder.contactButton.setVisibility(View.VISIBLE);
			
			vHolder.confirmButton.setVisibility(View.VISIBLE);
			vHolder.confirmButton.setText("确认收货");
			vHolder.confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					receiveCallback.OnDelete(position);
				}
			});
			vHolder.contactButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (item.getTel().equals("")) {
						AppHelper.MakeToast(context, "没找到供应商电话，请联系星河客服");
					} else {
						new PhoneCaller(context).Call(item.getTel(), false, "",
								2);

					}
				}
			});
			break;
		case 4:
			vHolder.contactButton.setVisibility(View.GONE);
			vHolder.confirmButton.setVisibility(View.GONE);
			// Only status 4 makes the end-time text visible. This adapter never sets that text, so
			// it shows whatever the layout holds.
			vHolder.endTimeText.setVisibility(View.VISIBLE);
			break;

		}

		convertView.setTag(vHolder);
		return convertView;
	}

	/**
	 * Caches one row's child views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public ImageView couponImage = null;
		public TextView productName = null;
		public TextView codeText = null;
		public TextView typeText = null;
		public TextView endTimeText = null;
		public TextView createTimeText = null;
		public TextView addressText = null;
		public Button confirmButton;
		public Button contactButton = null;
	}
}
