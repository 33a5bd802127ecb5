/*
 * Binds activity products to rows for group-buy or flash-sale lists. Each row shows the image,
 * title, struck-through original price, discounted price, seller, remaining quantity and a
 * start-time line. The constructor's type picks the suffix of the start-time text and stays fixed
 * for the adapter's life. The start-time line is hidden once the item reports it has started. The
 * quantity text depends on whether the quantity string parses as a positive number.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ActivityProduct;
import com.valrinia.util.AppHelper;

import java.util.List;

public class GroupBuyAdapter extends BaseAdapter {
	Context context;
	List<ActivityProduct> items;
	int type;

	public GroupBuyAdapter(Context context, List<ActivityProduct> lists, int type) {
		this.context = context;
		this.items = lists;
		this.type = type;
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

		final ActivityProduct item = items.get(position);

		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.qianggou_listview_item, null);
			vHolder = new ViewHolder();
			vHolder.productImage = (ImageView) convertView
					.findViewById(R.id.ImageView_tupian);
			vHolder.titleText = (TextView) convertView
					.findViewById(R.id.textview_biaoti);
			vHolder.originalPriceText = (TextView) convertView
					.findViewById(R.id.textview_yuanjia);
			// Strike-through is added to the paint's flags once at inflation, and the recycled view
			// keeps it.
			vHolder.originalPriceText.getPaint().setFlags(vHolder.originalPriceText.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			vHolder.discountPriceText = (TextView) convertView
					.findViewById(R.id.textview_xianjia);
			vHolder.quantityText = (TextView) convertView
					.findViewById(R.id.textview_shuliang);
			vHolder.startTimeText = (TextView) convertView
					.findViewById(R.id.textview_kaishishijian);
			vHolder.usernameText=(TextView)convertView.findViewById(R.id.textview_gongsi);
			
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		try {

			// A null bitmap uses the default image. An exception while setting it is ignored, so
			// the rest of the row still binds.
			vHolder.productImage.setImageBitmap((item.getBitmap() == null)?AppHelper.getDefaultImage(context):item.getBitmap());
		} catch (Exception e) {
		}
		vHolder.titleText.setText(item.getTitle());
		vHolder.originalPriceText.setText("￥" + item.getOriginalPrice());
		vHolder.discountPriceText.setText("￥" + item.getDiscountedPrice());
		// The seller name is wrapped in full-width brackets.
		vHolder.usernameText.setText("【"+item.getUsername()+"】");
		try {
			// Quantity is a string. "5" gives the remaining-count text with 5, and "0" or "-1"
			// gives the sold-out text. A value that parseInt rejects, such as "abc" or null, lands
			// in the catch and still shows the remaining-count text with the raw value.
			if (Integer.parseInt(item.getQuantity())>0)
			{
				vHolder.quantityText.setText("还剩" + item.getQuantity() + "件");
			}
			else {
				vHolder.quantityText.setText("已经抢完了");
			}
		} catch (Exception e) {
			vHolder.quantityText.setText("还剩" + item.getQuantity() + "件");
		}
		// Type 1 uses one suffix, types 2 and 3 share another, and any other type uses a generic
		// one. String.valueOf turns a null start date into the text "null".
		switch (type) {
		case 1:
			vHolder.startTimeText.setText(new StringBuilder(
					String.valueOf(item.getStartDate())).append("开团")
					.toString());
			break;

		case 2:
			vHolder.startTimeText.setText(new StringBuilder(
					String.valueOf(item.getStartDate())).append("开抢")
					.toString());
			break;

		case 3:
			vHolder.startTimeText.setText(new StringBuilder(
					String.valueOf(item.getStartDate())).append("开抢")
					.toString());
			break;
		default:
			vHolder.startTimeText.setText(new StringBuilder(
					String.valueOf(item.getStartDate())).append("开始")
					.toString());
			break;
		}
		// Visibility is set in both branches, so a recycled row never keeps the previous item's
		// state.
		if (item.isHadStart())
		{
			vHolder.startTimeText.setVisibility(View.GONE);
		}
		else {
			vHolder.startTimeText.setVisibility(View.VISIBLE);
		}
		convertView.setTag(vHolder);
		return convertView;
	}

	/**
	 * Caches the row's views. The original-price view already carries its strike-through flag from
	 * inflation.
	 */
	static class ViewHolder {
		public ImageView productImage = null;

		public TextView titleText = null;

		public TextView originalPriceText = null;

		public TextView discountPriceText = null;

		public TextView quantityText = null;

		public TextView startTimeText = null;
		public TextView usernameText=null;

	}

}
