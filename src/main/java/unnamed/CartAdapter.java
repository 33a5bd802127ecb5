/*
 * Binds shopping-cart rows of BuyCarModel entries to a list and lets the user toggle each entry's
 * selection and change its quantity. getView reuses recycled rows through a CartHolder kept in the
 * view tag, fills in the image, shop name, price, title, check image and quantity, and attaches
 * click handlers that change the model in place. After any change it calls notifyDataSetChanged to
 * rebind the rows and then activity.Tongji() on the hosting activity, so the adapter must be built
 * with that activity as its context.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.activity.chaoshi.ChaoShiGouWuCheActivity;
import com.evderen.tools.ItemDeleteListener;
import com.valrinia.tools.CountDialog;
import com.valrinia.util.AppHelper;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

public class CartAdapter extends BaseAdapter {
	Context context;
	ChaoShiGouWuCheActivity activity;
	List<BuyCarModel> items;
	FinalBitmap imageLoader;

	public CartAdapter(Context c, List<BuyCarModel> params,
			FinalBitmap finalBitmap) {
		context = c;
		// The cast requires the context passed in to be a ChaoShiGouWuCheActivity; any other
		// context throws ClassCastException here, at construction.
		activity = (ChaoShiGouWuCheActivity) context;
		items = params;
		imageLoader = finalBitmap;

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

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups; it is stored in
	 * the row's tag and read back from it.
	 */
	static class CartHolder {
		public ImageView selectView = null;
		public ImageView imageView = null;
		public TextView shopNameView = null;
		public TextView titleView = null;
		public TextView priceView = null;
		public Button countButton = null;
		public TextView quantityView = null;

	}

	public ItemDeleteListener onDeleteListener = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BuyCarModel item = items.get(position);
		CartHolder vHolder;
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.chaoshi_gouwuche_item, null);
			vHolder = new CartHolder();
			vHolder.selectView = (ImageView) convertView
					.findViewById(R.id.ImageView_select);
			vHolder.imageView = (ImageView) convertView
					.findViewById(R.id.ImageView_dingdan);
			vHolder.shopNameView = (TextView) convertView
					.findViewById(R.id.TextView_dianpumingcheng);
			vHolder.priceView = (TextView) convertView
					.findViewById(R.id.TextView_jiage);
			vHolder.titleView = (TextView) convertView
					.findViewById(R.id.TextView_shangpinmingcheng);

			vHolder.countButton = (Button) convertView
					.findViewById(R.id.EditText_count);
			vHolder.quantityView = (TextView) convertView
					.findViewById(R.id.TextView_shuliang);

			convertView.setTag(vHolder);
		} else {
			vHolder = (CartHolder) convertView.getTag();
		}
		imageLoader.display(vHolder.imageView, item.getImageUrl());
		vHolder.shopNameView.setText(item.getProviderName());
		// Visibility is set in both branches because a recycled row may still carry the state of a
		// different entry.
		if (item.isShowShop()) {
			vHolder.shopNameView.setVisibility(View.VISIBLE);
		} else {
			vHolder.shopNameView.setVisibility(View.GONE);
		}

		vHolder.priceView.setText("￥" + item.getPrice());

		vHolder.titleView.setText(item.getTitle());
		vHolder.selectView
				.setImageResource(item.isSelect() ? R.drawable.checked
						: R.drawable.btn_check);

		vHolder.quantityView.setText("x " + item.getCount());

		// Listeners are replaced on every bind, so a recycled row acts on the entry it now shows,
		// captured here as the final item.
		vHolder.selectView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (item.isSelect()) {
					item.setSelect(false);
				} else {
					item.setSelect(true);
				}
				// Rebinding redraws the check image from the flipped flag before the activity is
				// told to recompute.
				notifyDataSetChanged();
				activity.Tongji();
			}
		});

		vHolder.countButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showCountDialog(item.getCount(), item);
			}
		});
		convertView.setTag(vHolder);
		return convertView;
	}

	/**
	 * Opens a CountDialog prefilled with count. The positive button reads the dialog's value and
	 * writes it to buyCarModel; the negative button only closes the dialog.
	 */
	public void showCountDialog(int count, final BuyCarModel buyCarModel) {

		final CountDialog.Builder builder = new CountDialog.Builder(
				context);
		builder.setCount(count);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						int count = builder.GetCount();
						// Only counts above zero are stored. For example, 0 leaves the model
						// unchanged and shows a toast, and the dialog closes in both cases.
						if (count > 0) {
							buyCarModel.setCount(count);
							notifyDataSetChanged();
							activity.Tongji();
						} else {
							AppHelper.MakeToast(context, "数量必须大于0");
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		builder.create().show();
	}
}
