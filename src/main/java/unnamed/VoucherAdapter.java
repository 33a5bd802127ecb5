/*
 * Binds CouponItem entries to rows inflated from wodedaijinquan_item, showing the coupon image and
 * its start and end dates. Each row's views are cached in a ViewHolder kept in the tag. Tapping a
 * row's use button broadcasts the action com.valrinia.catogry.BRODCAST_ART_LIST with the coupon's
 * product id. It then finishes the hosting activity, so the context must be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.util.AppHelper;

import java.util.List;

public class VoucherAdapter extends BaseAdapter {
	Context context;
	List<CouponItem> items;

	public VoucherAdapter(Context context, List<CouponItem> list) {
		this.context = context;
		this.items = list;
	}

	@Override
	public int getCount() {
		return this.items.size();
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
		// Captured by the use-button listener. That listener is reinstalled on every bind, so a
		// recycled row acts on the coupon it now shows.
		final CouponItem item = this.items.get(position);
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View.inflate(this.context,
					R.layout.wodedaijinquan_item, null);
			vHolder = new ViewHolder();
			vHolder.couponImage = (ImageView) convertView
					.findViewById(R.id.ImageView_daijinquan);
			vHolder.startTimeText = (TextView) convertView
					.findViewById(R.id.TextView_kaishishijian);
			vHolder.endTimeText = (TextView) convertView
					.findViewById(R.id.TextView_jieshushijian);
			vHolder.useButton = (Button) convertView
					.findViewById(R.id.Button_shiyong);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Falls back to the default image when the coupon has no bitmap. Any exception is
		// swallowed, and the recycled image stays.
		try {
			vHolder.couponImage.setImageBitmap(item.getBitmap() == null ? AppHelper.getDefaultImage(context) : item.getBitmap());
		} catch (Exception e) {
		}

		vHolder.startTimeText.setText(item.getStartDate());
		vHolder.endTimeText.setText(item.getEndDate());
		vHolder.useButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The broadcast carries witch set to 2, fromdaijinquan set to true and the product
				// id under id. The host activity is finished right after the broadcast is sent.
				Intent intent = new Intent();
				intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
				intent.putExtra("witch", 2);
				intent.putExtra("fromdaijinquan", true);
				intent.putExtra("id", item.getShangpinID());
				context.sendBroadcast(intent);
				((Activity)context).finish();
			}
		});
		convertView.setTag(vHolder);
		return convertView;
	}

	static class ViewHolder {
		public ImageView couponImage = null;
		public TextView startTimeText = null;
		public TextView endTimeText = null;

		public Button useButton = null;

	}

}
