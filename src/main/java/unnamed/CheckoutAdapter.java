/*
 * Lists checkout groups, one row per Checkout, each showing the provider name, delivery fee, a
 * remark and a nested product list. Each Checkout gets its own CheckoutItemAdapter over its
 * BuyCarModel list the first time it is bound. That adapter is kept on the model, so rebinding the
 * row reuses the same inner adapter. Tapping the remark opens an input dialog, and the confirmed
 * text is written back to the model before the list is rebound.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.util.InputDialog;
import com.valrinia.util.UnGListView;

import java.util.List;

public class CheckoutAdapter extends BaseAdapter {
	Context context;
	List<Checkout> checkoutModels;

	public CheckoutAdapter(Context c, List<Checkout> Params) {
		context = c;
		checkoutModels = Params;
	}

	@Override
	public int getCount() {
		return checkoutModels.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	static class CheckoutHolder {
		public TextView shopNameView = null;
		public TextView deliveryFeeView = null;
		public TextView remarkView = null;
		public UnGListView productList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Checkout item = checkoutModels.get(position);
		CheckoutHolder vHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.chaoshi_jiesuan_item,
					null);
			vHolder = new CheckoutHolder();
			vHolder.shopNameView = (TextView) convertView
					.findViewById(R.id.TextView_dianpumingcheng);
			vHolder.deliveryFeeView = (TextView) convertView
					.findViewById(R.id.TextView_songhuofeiyong);
			vHolder.remarkView = (TextView) convertView
					.findViewById(R.id.EditText_liuyan);
			vHolder.productList = (UnGListView) convertView
					.findViewById(R.id.unGListView_shangpinliebiao);
			convertView.setTag(vHolder);
		} else {
			vHolder = (CheckoutHolder) convertView.getTag();
		}
		vHolder.shopNameView.setText(item.getProviderName());
		vHolder.remarkView.setText(item.getRemark());
		// Concatenating with an empty string passes a String to setText, whatever type the fee
		// has.
		vHolder.deliveryFeeView.setText("" + item.getDevlierFee());
		// Created once per Checkout and cached on it; later binds of that entry, including binds
		// into recycled rows, reuse the cached adapter.
		if (item.getJieSuanShangPinAdapter() == null) {
			item.setJieSuanShangPinAdapter(new CheckoutItemAdapter(context,item.getBuyCarModels()));
		}
		vHolder.productList.setAdapter(item.getJieSuanShangPinAdapter());
		vHolder.remarkView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showRemarkDialog(item.getRemark(), item);
			}
		});
		convertView.setTag(vHolder);
		return convertView;
	}

	/**
	 * Prefills the dialog with content. OK stores whatever text was entered, even empty text, and
	 * rebinds so remarkView shows it; Cancel leaves the remark as it was.
	 */
	public void showRemarkDialog(String content,
			final Checkout jieSuanModel) {

		final InputDialog.Builder builder = new InputDialog.Builder(context);
		builder.setTitle("请输入给该商家的留言");
		builder.SetText(content);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String remark = builder.GetText();

						jieSuanModel.setRemark(remark);
						notifyDataSetChanged();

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
