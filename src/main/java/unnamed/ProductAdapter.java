/*
 * Binds ProductSummary entries to rows inflated from userinfolistview, showing an image, title,
 * specification and discount price. Each row's view lookups are cached in a ViewHolder stored as
 * the view tag. The adapter only displays data and installs no listeners.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.model.ProductSummary;
import com.valrinia.util.AppHelper;

import java.util.List;

public class ProductAdapter extends BaseAdapter{
	Context context;
	List<ProductSummary> items;

	public ProductAdapter(Context context, List<ProductSummary> lists) {
		this.context = context;
		this.items = lists;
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
	public View getView(int position, View view, ViewGroup parent) {
		final ProductSummary item = this.items.get(position);

		ViewHolder viewHelper;
		// A null view means a new row must be inflated and its views found; otherwise the holder
		// from the tag is reused.
		if (view == null) {

			view = View.inflate(this.context, R.layout.userinfolistview, null);
			viewHelper = new ViewHolder();
			viewHelper.itemLayout = (RelativeLayout) view
					.findViewById(R.id.userInfo_rr);
			viewHelper.image = (ImageView) view.findViewById(R.id.userInfo_iv);
			viewHelper.titleText = (TextView) view
					.findViewById(R.id.userInfo_name);
			viewHelper.specificationText = (TextView) view
					.findViewById(R.id.userInfo_size);
			viewHelper.priceText = (TextView) view
					.findViewById(R.id.userInfo_price);

			view.setTag(viewHelper);
		} else {
			viewHelper = (ViewHolder) view.getTag();
		}
		// Falls back to the default image when the entry has no bitmap. Any exception is
		// swallowed, and the recycled row's image stays.
		try {
			viewHelper.image.setImageBitmap(item.getBitmap() == null ? AppHelper.getDefaultImage(context) : item.getBitmap());
		} catch (Exception e) {
		}
		
		viewHelper.titleText.setText(item.getTitle());
		viewHelper.specificationText.setText(item.getSpecification());
		// Appends the discount price after the currency sign as it is, with no formatting or
		// rounding in this code.
		viewHelper.priceText
				.setText("￥" + (item.getDiscountPrice()));

		view.setTag(viewHelper);
		return view;
	}

	static class ViewHolder {
		public RelativeLayout itemLayout;
		public ImageView image;
		public TextView titleText;
		public TextView specificationText;
		public TextView priceText;
	}
}
